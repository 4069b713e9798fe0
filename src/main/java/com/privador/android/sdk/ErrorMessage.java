/*
 * Builds the error message the SDK sends out. create copies the transaction ids, SDK transaction
 * id, message version and ACS URL from the TransactionContext, plus the error code's code, its
 * message as description, and the given detail. The constructor fixes the component to the SDK
 * value and the type to ERROR. setErrorMessageType records the type of the message that triggered
 * the error, and toJson serializes everything but acsUrl with Gson.
 */
package com.privador.android.sdk;

final class ErrorMessage extends BaseMessage {
  /**
   * The ACS URL the message is posted to; transient, so Gson leaves it out of the JSON.
   */
  transient String acsUrl;
  String errorCode;
  String errorComponent;
  String errorDescription;
  String errorDetail;
  String errorMessageType;

  private ErrorMessage() {
    errorComponent = ErrorComponent.THREE_DS_SDK.getValue();
    messageType = MessageType.ERROR.getValue();
  }

  static ErrorMessage create(TransactionContext transactionContext, ErrorCode errorCode, String detail) {

    ErrorMessage errorMessage = new ErrorMessage();
    errorMessage.acsTransId = transactionContext.getIds().getAcsTransId();
    errorMessage.threeDsServerTransId = transactionContext.getIds().getThreeDsServerTransId();
    errorMessage.sdkTransId = transactionContext.getSdkTransId();
    errorMessage.errorCode = errorCode.getCode();
    errorMessage.errorDescription = errorCode.getMessage();
    // The detail is stored as given and may be null, for example when an exception had no message.
    errorMessage.errorDetail = detail;
    errorMessage.messageVersion = transactionContext.getMessageVersion();
    errorMessage.acsUrl = transactionContext.getAcsUrl();

    return errorMessage;
  }

  String toJson() {
    return new com.google.gson.Gson().toJson(this);
  }

  void setErrorMessageType(String messageType) {
    this.errorMessageType = messageType;
  }
}
