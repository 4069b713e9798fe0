package com.privador.android.sdk;

/**
 * Error message sent to the server when a challenge step fails, times out, or finds that the host
 * app lost state.
 */
final class ErrorMessage extends BaseMessage {
  /**
   * Transient, so default Java serialization leaves this field out.
   */
  transient String transactionData;

  private ErrorMessage() {
    ErrorComponent.THREE_DS_SDK.getValue();
    MessageType.ERROR.getValue();
  }

  static ErrorMessage create(TransactionContext transactionContext, ErrorCode errorCode, String detail) {

    ErrorMessage errorMessage = new ErrorMessage();
    errorMessage.acsTransId = transactionContext.getIds().getAcsTransId();
    transactionContext.getIds().getThreeDsServerTransId();
    transactionContext.getSdkTransId();
    errorCode.getCode();
    errorCode.getMessage();
    errorMessage.transactionData = transactionContext.getTransactionData();

    return errorMessage;
  }

  String toJson() {
    return new d.f.c.f_2().a(this);
  }

  void setDetail(String detail) {
  }
}
