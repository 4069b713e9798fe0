package com.privador.android.sdk;

import java.io.Serializable;

/**
 * What ChallengeFlowActivity needs of one challenge: the ids, the ACS and the keys agreed with it,
 * the deadline, the message counter and the last challenge response. It travels in the activity's
 * intent and saved state; the images and the UI customizer are rebuilt after that and are not
 * serialized.
 */
final class TransactionContext implements Serializable {
    private final String sdkTransId;
    private final TransactionIds ids;
    private final String acsUrl;
    /** The session keys: first SDK to ACS, second ACS to SDK. */
    private final ByteArrayPair sessionKeys;
    private final String messageVersion;
    private final long timeoutMillis;
    private final int theme;
    private final String headerText;
    private int sequenceNumber;
    private String encryptedResponse;
    private transient ImageHolder issuerImage;
    private transient ImageHolder paymentSystemImage;
    private transient TransactionListener listener;

    /**
     * @param timeoutMillis the deadline of the challenge, in epoch milliseconds
     * @param theme         the host's style resource for the screen, or 0
     * @param headerText    the host's toolbar title, or null
     */
    TransactionContext(String sdkTransId, TransactionIds ids, String acsUrl, ByteArrayPair sessionKeys,
                       String messageVersion, long timeoutMillis, int theme, String headerText) {
        this.sdkTransId = sdkTransId;
        this.ids = ids;
        this.acsUrl = acsUrl;
        this.sessionKeys = sessionKeys;
        this.messageVersion = messageVersion;
        this.timeoutMillis = timeoutMillis;
        this.theme = theme;
        this.headerText = headerText;
    }

    String getSdkTransId() {
        return sdkTransId;
    }

    TransactionIds getIds() {
        return ids;
    }

    /**
     * The ACS URL, where challenge requests and error messages go.
     */
    String getAcsUrl() {
        return acsUrl;
    }

    ByteArrayPair getSessionKeys() {
        return sessionKeys;
    }

    String getMessageVersion() {
        return messageVersion;
    }

    long getTimeoutMillis() {
        return timeoutMillis;
    }

    int getSequenceNumber() {
        return sequenceNumber;
    }

    void setSequenceNumber(int sequenceNumber) {
        this.sequenceNumber = sequenceNumber;
    }

    /**
     * The key the screen's UI customizer is registered under: the transaction's SDK id.
     */
    String getListenerKey() {
        return sdkTransId;
    }

    /**
     * The host gives no full-screen setting, so the screen is never marked secure.
     */
    boolean isFullScreen() {
        return false;
    }

    /**
     * The last valid challenge response as received, or null before the first.
     */
    String getEncryptedResponse() {
        return encryptedResponse;
    }

    void setLastResponse(String response) {
        this.encryptedResponse = response;
    }

    ImageHolder getIssuerImage() {
        return issuerImage;
    }

    void setIssuerImage(ImageHolder issuerImage) {
        this.issuerImage = issuerImage;
    }

    ImageHolder getPaymentSystemImage() {
        return paymentSystemImage;
    }

    void setPaymentSystemImage(ImageHolder paymentSystemImage) {
        this.paymentSystemImage = paymentSystemImage;
    }

    /**
     * Keeps the listener as the UI customizer and hands it the host's theme and title.
     */
    void addListener(TransactionListener listener) {
        listener.theme = theme;
        listener.headerText = headerText;
        this.listener = listener;
    }

    TransactionListener getUiCustomization() {
        return listener;
    }
}
