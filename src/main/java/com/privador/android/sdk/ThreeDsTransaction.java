/*
 * Carries one transaction's keys from the request to the challenge. createAcsRequest encrypts the
 * device data to the directory server and sends the ephemeral public key with it. doChallenge
 * verifies the ACS signed content, derives the session keys and builds a TransactionContext. It
 * then registers two local broadcast receivers and starts ChallengeFlowActivity. The
 * "challengesFinished" broadcast removes the receivers and turns the screen's result into exactly
 * one listener call. close removes the receivers and drops the ephemeral key, which doChallenge
 * needs for the key agreement.
 */
package com.privador.android.sdk;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.nimbusds.jose.EncryptionMethod;
import com.nimbusds.jose.JOSEException;
import com.nimbusds.jose.JWEAlgorithm;
import com.nimbusds.jose.JWEHeader;
import com.nimbusds.jose.JWEObject;
import com.nimbusds.jose.JWSObject;
import com.nimbusds.jose.Payload;
import com.nimbusds.jose.crypto.RSAEncrypter;
import com.nimbusds.jose.crypto.factories.DefaultJWSVerifierFactory;
import com.nimbusds.jose.crypto.impl.ECDH;
import com.nimbusds.jose.jwk.ECKey;
import com.nimbusds.jose.jwk.RSAKey;
import com.nimbusds.jose.util.Base64;
import com.nimbusds.jose.util.JSONObjectUtils;
import com.nimbusds.jose.util.X509CertUtils;

import java.security.GeneralSecurityException;
import java.security.MessageDigest;
import java.security.cert.X509Certificate;
import java.text.ParseException;
import java.util.Arrays;
import java.util.Map;

import sdk.api.RequestEvent;
import sdk.threeds.AppInfo;
import sdk.transaction.ChallengeData;
import sdk.transaction.ChallengeTransaction;
import sdk.transaction.SdkKeyException;
import threeds.protocol.ChallengeEvent;
import threeds.protocol.ChallengeFailure;
import threeds.protocol.ChallengeListener;
import threeds.protocol.NetworkError;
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
    /** The directory server's root certificate, Base64 of its DER, or null. */
    final String rootCertificate;
    final AppInfo appInfo;
    private final DeviceDataStore deviceData;
    /** The receivers of the running challenge; null when none is registered. */
    private LocalBroadcastManager broadcasts;
    private BroadcastReceiver stateReceiver;
    private BroadcastReceiver finishedReceiver;

    ThreeDsTransaction(Context context, String sdkTransID, String messageVersion, ECKey ephemeralKey,
                       RSAKey directoryServerKey, String rootCertificate, AppInfo appInfo, DeviceDataStore deviceData) {
        this.context = context;
        this.sdkTransID = sdkTransID;
        this.messageVersion = messageVersion;
        this.ephemeralKey = ephemeralKey;
        this.directoryServerKey = directoryServerKey;
        this.rootCertificate = rootCertificate;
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
        // RSA-OAEP-256 wraps a content key for the directory server, and A128CBC-HS256 encrypts
        // the device data JSON under it.
        JWEObject deviceDataJwe = new JWEObject(
                new JWEHeader(JWEAlgorithm.RSA_OAEP_256, EncryptionMethod.A128CBC_HS256),
                new Payload(new ResultsJson.ResultsBuilder(context, deviceData).build().toString()));
        try {
            deviceDataJwe.encrypt(new RSAEncrypter(directoryServerKey));
        } catch (JOSEException e) {
            // A failed encryption becomes an unchecked SdkRuntimeException that carries
            // DEVICE_INFORMATION_ENCRYPTION_FAILURE's message and code.
            ErrorCode code = ErrorCode.DEVICE_INFORMATION_ENCRYPTION_FAILURE;
            throw new SdkRuntimeException(code.getMessage(), code.getCode(), e);
        }
        // Only the public part of the ephemeral key goes out; toPublicJWK leaves out the private
        // part.
        return new RequestEvent(sdkTransID, new ApplicationIdProvider(context).getApplicationId(),
                deviceDataJwe.serialize(), ephemeralKey.toPublicJWK().toJSONObject(), messageVersion);
    }

    /**
     * Checks the ACS's signed content with the directory server's root certificate, agrees the session keys
     * with the ACS's ephemeral key (K = SHA-256 of the ECDH secret: SDK to ACS K[0..16), ACS to
     * SDK K[16..32)) and starts the challenge screen. The screen's "challengesFinished" broadcast
     * goes on to the listener.
     */
    @Override
    public void doChallenge(Activity activity, ChallengeData data, final ChallengeListener listener, int timeoutMinutes)
            throws SdkKeyException {
        String acsUrl;
        ByteArrayPair keys;
        try {
            JWSObject signedContent = JWSObject.parse(data.getAcsSignedContent());
            X509Certificate root =
                    rootCertificate == null ? null : X509CertUtils.parse(new Base64(rootCertificate).decode());
            if (root == null || !signedContent.verify(
                    new DefaultJWSVerifierFactory().createJWSVerifier(signedContent.getHeader(), root.getPublicKey()))) {
                throw new SdkKeyException("ACS signed content does not verify under the directory server's root certificate", null);
            }
            Map<String, Object> content = signedContent.getPayload().toJSONObject();
            acsUrl = JSONObjectUtils.getString(content, "acsURL");
            // The ACS ephemeral key must be an EC JWK object; anything else throws ParseException.
            ECKey acsKey = ECKey.parse(JSONObjectUtils.getJSONObject(content, "acsEphemPubKey"));
            byte[] secret = ECDH.deriveSharedSecret(acsKey.toECPublicKey(), ephemeralKey.toECPrivateKey(), null)
                    .getEncoded();
            // Worked example of the split: the 32-byte digest K gives bytes 0 to 15 for SDK to ACS
            // and bytes 16 to 31 for ACS to SDK. ResponseBase.parse decrypts with the second of
            // these.
            byte[] k = MessageDigest.getInstance("SHA-256").digest(secret);
            keys = new ByteArrayPair(Arrays.copyOfRange(k, 0, 16), Arrays.copyOfRange(k, 16, 32));
        } catch (ParseException | JOSEException | GeneralSecurityException e) {
            throw new SdkKeyException("Invalid ACS signed content", e);
        }
        // The deadline is the current time plus timeoutMinutes times 60,000, computed as a long.
        // For example, 5 minutes gives a deadline of now plus 300,000 ms.
        TransactionContext transactionContext = new TransactionContext(sdkTransID,
                new TransactionIds(data.getThreeDSServerTransactionId(), data.getAcsTransactionId()), acsUrl, keys,
                messageVersion, System.currentTimeMillis() + timeoutMinutes * 60_000L, appInfo.getTheme(),
                appInfo.getToolbar().getHeaderText());

        broadcasts = LocalBroadcastManager.getInstance(activity);
        // Registered only so that the screen's "checkState" finds a receiver while the app holds
        // the transaction.
        stateReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
            }
        };
        finishedReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                // The receivers are removed before the listener is called, so a repeated
                // "challengesFinished" broadcast cannot reach the listener a second time.
                unregisterReceivers();
                finish(intent, listener);
            }
        };
        // Both receivers are registered before the activity starts, so no broadcast from the
        // screen can come before them.
        broadcasts.registerReceiver(stateReceiver, new IntentFilter("checkState"));
        broadcasts.registerReceiver(finishedReceiver, new IntentFilter("challengesFinished"));
        // TransactionContext is Serializable, so it can travel as an intent extra.
        activity.startActivity(new Intent(activity, ChallengeFlowActivity.class)
                .putExtra("transactionContext", transactionContext));
    }

    /**
     * Hands the screen's "result" to the listener; any result that is no local outcome is the
     * transStatus the ACS ended with.
     */
    private void finish(Intent intent, ChallengeListener listener) {
        String result = intent.getStringExtra("result");
        // The local outcomes are compared by their constant names, such as "TIMEOUT", because
        // those constants have no wire value.
        if (ResultCode.PROTOCOL_ERROR.toString().equals(result)) {
            listener.onProtocolError(new ChallengeFailure(sdkTransID, new threeds.spec.sdk.core.model.ErrorMessage(
                    intent.getStringExtra("error_code"), intent.getStringExtra("msg"), intent.getStringExtra("detail"),
                    MessageType.C_RES.getValue())));
        } else if (ResultCode.RUNTIME_ERROR.toString().equals(result)) {
            listener.onRuntimeError(new NetworkError(intent.getStringExtra("error_code"), intent.getStringExtra("msg")));
        } else if (ResultCode.TIMEOUT.toString().equals(result)) {
            listener.onTimeout();
        } else if (ResultCode.CANCELLED.toString().equals(result)) {
            listener.onCancelled();
        } else {
            // A result of "Y" or "N" lands here, and so does any other string, including a missing
            // result extra (null).
            listener.onCompleted(new ChallengeEvent(result));
        }
    }

    private void unregisterReceivers() {
        // broadcasts is cleared after removal, so a second call, for example close after the
        // finished broadcast, does nothing.
        if (broadcasts != null) {
            broadcasts.unregisterReceiver(stateReceiver);
            broadcasts.unregisterReceiver(finishedReceiver);
            broadcasts = null;
        }
    }

    @Override
    public void close() {
        unregisterReceivers();
        // Dropping the reference also means a later doChallenge has no private key for the ECDH
        // step.
        ephemeralKey = null;
    }
}
