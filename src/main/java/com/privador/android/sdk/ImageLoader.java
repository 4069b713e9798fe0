package com.privador.android.sdk;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;

import com.google.gson.Gson;
import com.nimbusds.jose.EncryptionMethod;
import com.nimbusds.jose.JOSEException;
import com.nimbusds.jose.JWEAlgorithm;
import com.nimbusds.jose.JWEHeader;
import com.nimbusds.jose.JWEObject;
import com.nimbusds.jose.Payload;
import com.nimbusds.jose.crypto.DirectEncrypter;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.SocketTimeoutException;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * The SDK's HTTP client for the ACS: challenge requests, error messages and the images a challenge
 * response names. Requests run on a worker thread.
 */
final class ImageLoader {
    private static final ExecutorService EXECUTOR = Executors.newCachedThreadPool();

    private ImageLoader() {
    }

    /**
     * The answer to a challenge request, delivered on the main thread.
     */
    interface ServerCallback {
        void onResponse(String msg, String cType);

        void onFailure(Exception e);

        void onNetworkError(Exception e);
    }

    /**
     * Sends the request as JWE (dir, A128GCM, kid = acsTransID) under the SDK-to-ACS key. A 2xx answer
     * goes to onResponse with its content type, a timeout to onNetworkError (the connection may
     * last until the challenge's deadline), anything else to onFailure.
     */
    static void send(ChallengeRequest request, ServerCallback callback) {
        Handler mainThread = new Handler(Looper.getMainLooper());
        EXECUTOR.execute(() -> {
            TransactionContext context = request.transactionContext;
            try {
                JWEObject jwe = new JWEObject(
                        new JWEHeader.Builder(JWEAlgorithm.DIR, EncryptionMethod.A128GCM).keyID(request.acsTransId).build(),
                        new Payload(new Gson().toJson(request)));
                jwe.encrypt(new DirectEncrypter(context.getSessionKeys().getFirstBytes()));
                long timeLeft = context.getTimeoutMillis() - System.currentTimeMillis();
                HttpURLConnection connection = post(context.getAcsUrl(), jwe.serialize(),
                        "application/jose; charset=UTF-8", (int) Math.max(1, Math.min(timeLeft, Integer.MAX_VALUE)));
                if (connection.getResponseCode() / 100 != 2) {
                    throw new IOException("HTTP " + connection.getResponseCode());
                }
                String body = read(connection.getInputStream());
                String contentType = connection.getContentType();
                mainThread.post(() -> callback.onResponse(body, contentType));
            } catch (SocketTimeoutException e) {
                mainThread.post(() -> callback.onNetworkError(e));
            } catch (IOException | JOSEException e) {
                mainThread.post(() -> callback.onFailure(e));
            }
        });
    }

    /**
     * Posts the error message as plain JSON to the ACS; its answer and any failure are ignored.
     */
    static void send(ErrorMessage message) {
        EXECUTOR.execute(() -> {
            try {
                post(message.acsUrl, message.toJson(), "application/json; charset=UTF-8", 0).getResponseCode();
            } catch (IOException ignored) {
            }
        });
    }

    /**
     * Downloads and decodes an image on the worker, waiting for it.
     */
    static Bitmap load(String url) throws InterruptedException, ExecutionException {
        return EXECUTOR.submit(() -> {
            try (InputStream in = new URL(url).openStream()) {
                return BitmapFactory.decodeStream(in);
            }
        }).get();
    }

    private static HttpURLConnection post(String url, String body, String contentType, int timeoutMillis) throws IOException {
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        connection.setConnectTimeout(timeoutMillis);
        connection.setReadTimeout(timeoutMillis);
        connection.setRequestMethod("POST");
        connection.setDoOutput(true);
        connection.setRequestProperty("Content-Type", contentType);
        try (OutputStream out = connection.getOutputStream()) {
            out.write(body.getBytes(StandardCharsets.UTF_8));
        }
        return connection;
    }

    private static String read(InputStream in) throws IOException {
        try (InputStream stream = in) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            for (int n; (n = stream.read(buffer)) != -1; ) {
                out.write(buffer, 0, n);
            }
            return new String(out.toByteArray(), StandardCharsets.UTF_8);
        }
    }
}
