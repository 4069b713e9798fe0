/*
 * Serves as the SDK entry point, with its service being the same object. initialize loads the
 * device data asynchronously, and isReady turns true once the data has been stored.
 * createTransaction looks up the directory server by id and parses its RSA public key. It then
 * makes a fresh P-256 ephemeral key and a random sdkTransID, and hands them with the app info and
 * device data to a new ThreeDsTransaction.
 */
package com.privador.android.sdk;

import android.content.Context;

import com.nimbusds.jose.JOSEException;
import com.nimbusds.jose.jwk.Curve;
import com.nimbusds.jose.jwk.ECKey;
import com.nimbusds.jose.jwk.RSAKey;
import com.nimbusds.jose.jwk.gen.ECKeyGenerator;

import java.text.ParseException;
import java.util.List;
import java.util.UUID;

import sdk.threeds.AppInfo;
import sdk.threeds.DirectoryServer;
import sdk.threeds.DirectoryServerList;
import sdk.threeds.ResultCallback;
import sdk.threeds.SdkInstance;
import sdk.transaction.ChallengeTransaction;
import sdk.transaction.InvalidInputException;
import sdk.transaction.SdkKeyException;
import sdk.transaction.TransactionCreateException;

/**
 * The SDK behind {@link SdkInstance}: its directory servers, the app's look, and the device data
 * that initialize loads.
 */
public final class ThreeDsSdk implements SdkInstance, SdkInstance.Service {
    private final Logger logger = new Logger(ThreeDsSdk.class);

    private final Context context;
    private final DirectoryServerList directoryServers;
    private final AppInfo appInfo;
    /**
     * Volatile, so a store made in the loader's callback is seen by isReady and createTransaction
     * on any thread.
     */
    private volatile DeviceDataStore deviceData;

    public ThreeDsSdk(Context context, DirectoryServerList directoryServers, AppInfo appInfo) {
        this.context = context;
        this.directoryServers = directoryServers;
        this.appInfo = appInfo;
    }

    @Override
    public boolean isReady() {
        // True only after a successful load; it stays false after onError.
        return deviceData != null;
    }

    @Override
    public void initialize(final ResultCallback callback) {
        new AsyncLoader(context).loadDeviceData(new AsyncLoader.LoadCallback() {
            @Override
            public void onError(Exception error) {
                logger.error("Device data not loaded", error);
                callback.onError(error);
            }

            @Override
            public void onSuccess(List<MethodBinding> bindings) {
                // The store is set before callback.onSuccess, so the host's success callback
                // already sees isReady as true.
                deviceData = new DeviceDataStore(bindings);
                callback.onSuccess();
            }
        });
    }

    @Override
    public Service getService() {
        return this;
    }

    /**
     * A new sdkTransID and ephemeral EC P-256 key for the directory server of that id.
     */
    @Override
    public ChallengeTransaction createTransaction(String directoryServerId, String messageVersion)
            throws InvalidInputException, SdkKeyException, TransactionCreateException {
        // Linear search in list order, where the first server with an equal id wins.
        for (DirectoryServer server : directoryServers) {
            if (server.getId().equals(directoryServerId)) {
                RSAKey directoryServerKey;
                try {
                    // The server's public key text must parse as an RSA JWK, otherwise
                    // SdkKeyException is thrown.
                    directoryServerKey = RSAKey.parse(server.getPublicKey());
                } catch (ParseException e) {
                    throw new SdkKeyException("No RSA key for directory server " + directoryServerId, e);
                }
                ECKey ephemeralKey;
                try {
                    ephemeralKey = new ECKeyGenerator(Curve.P_256).generate();
                } catch (JOSEException e) {
                    throw new TransactionCreateException("No ephemeral key", e);
                }
                String sdkTransID = UUID.randomUUID().toString();
                logger.debug("Transaction " + sdkTransID + " with directory server " + directoryServerId);
                // deviceData is passed as it stands, and it is null until initialize has
                // succeeded.
                return new ThreeDsTransaction(context, sdkTransID, messageVersion, ephemeralKey,
                        directoryServerKey, server.getRootCertificate(), appInfo, deviceData);
            }
        }
        // Reached when no server id matches, including when the list is empty.
        throw new InvalidInputException("Unknown directory server " + directoryServerId, null);
    }
}
