package com.privador.android.sdk;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;

import com.nimbusds.jose.EncryptionMethod;
import com.nimbusds.jose.JOSEException;
import com.nimbusds.jose.JWEAlgorithm;
import com.nimbusds.jose.JWEHeader;
import com.nimbusds.jose.JWEObject;
import com.nimbusds.jose.Payload;
import com.nimbusds.jose.crypto.RSAEncrypter;
import com.nimbusds.jose.jwk.ECKey;
import com.nimbusds.jose.jwk.RSAKey;

import sdk.api.RequestEvent;
import sdk.threeds.AppInfo;
import sdk.transaction.ChallengeData;
import sdk.transaction.ChallengeTransaction;
import sdk.transaction.SdkKeyException;
import threeds.protocol.ChallengeListener;
import threeds.spec.sdk.core.exception.SdkRuntimeException;

/**
 * One transaction of {@link ThreeDsSdk}, with the SDK's ephemeral key for it and the key of its
 * directory server.
 */
final class ThreeDsTransaction implements ChallengeTransaction {
    final Context context;
    final String sdkTransID;
    final String messageVersion;
    /** EC P-256, with its private part; null once the transaction is closed. */
    ECKey ephemeralKey;
    /** The directory server's public key. */
    final RSAKey directoryServerKey;
    final AppInfo appInfo;
    private final DeviceDataStore deviceData;

    ThreeDsTransaction(Context context, String sdkTransID, String messageVersion, ECKey ephemeralKey,
                       RSAKey directoryServerKey, AppInfo appInfo, DeviceDataStore deviceData) {
        this.context = context;
        this.sdkTransID = sdkTransID;
        this.messageVersion = messageVersion;
        this.ephemeralKey = ephemeralKey;
        this.directoryServerKey = directoryServerKey;
        this.appInfo = appInfo;
        this.deviceData = deviceData;
    }

    @Override
    public AlertDialog createProgressDialog(Activity activity) {
        return new LoadingDialog(activity);
    }

    /**
     * The device data goes JWE-encrypted to the directory server (RSA-OAEP-256, A128CBC-HS256).
     */
    @Override
    public RequestEvent createAcsRequest() {
        JWEObject deviceDataJwe = new JWEObject(
                new JWEHeader(JWEAlgorithm.RSA_OAEP_256, EncryptionMethod.A128CBC_HS256),
                new Payload(new ResultsJson.ResultsBuilder(context, deviceData).build().toString()));
        try {
            deviceDataJwe.encrypt(new RSAEncrypter(directoryServerKey));
        } catch (JOSEException e) {
            ErrorCode code = ErrorCode.DEVICE_INFORMATION_ENCRYPTION_FAILURE;
            throw new SdkRuntimeException(code.getMessage(), code.getCode(), e);
        }
        return new RequestEvent(sdkTransID, new ApplicationIdProvider(context).getApplicationId(),
                deviceDataJwe.serialize(), ephemeralKey.toPublicJWK().toJSONObject(), messageVersion);
    }

    // PLACEHOLDER (issue 7): the challenge flow joins here.
    @Override
    public void doChallenge(Activity activity, ChallengeData data, ChallengeListener listener, int timeoutMinutes)
            throws SdkKeyException {
        throw new UnsupportedOperationException("challenge flow");
    }

    @Override
    public void close() {
        ephemeralKey = null;
    }
}
