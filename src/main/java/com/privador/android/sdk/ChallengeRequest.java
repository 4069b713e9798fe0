package com.privador.android.sdk;

/**
 * A challenge request (CReq). It carries the SDK's counter and at most one answer of the
 * cardholder; create sets the rest from the transaction.
 */
final class ChallengeRequest extends BaseMessage {
    String sdkCounterStoA;
    String challengeCancel;
    Boolean oobContinue;
    String challengeHTMLDataEntry;
    String challengeDataEntry;
    String resendChallenge;

    /** Where and with which key ImageLoader sends the request. */
    transient TransactionContext transactionContext;

    static ChallengeRequest create(TransactionContext transactionContext) {
        ChallengeRequest request = new ChallengeRequest();
        request.threeDsServerTransId = transactionContext.getIds().getThreeDsServerTransId();
        request.acsTransId = transactionContext.getIds().getAcsTransId();
        request.sdkTransId = transactionContext.getSdkTransId();
        request.messageType = MessageType.C_REQ.getValue();
        request.messageVersion = transactionContext.getMessageVersion();
        request.sdkCounterStoA = String.format(java.util.Locale.ROOT, "%03d", transactionContext.getSequenceNumber());
        request.transactionContext = transactionContext;
        return request;
    }

    void setCancelReason(String reason) {
        this.challengeCancel = reason;
    }

    void setOobContinue(boolean oobContinue) {
        this.oobContinue = oobContinue;
    }

    void setHtmlData(String data) {
        this.challengeHTMLDataEntry = data;
    }

    void setUserEntry(String entry) {
        this.challengeDataEntry = entry;
    }

    void setResendRequested(String resend) {
        this.resendChallenge = resend;
    }
}
