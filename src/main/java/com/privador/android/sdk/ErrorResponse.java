/*
 * Parses and checks an error message received from the server. ErrorResponseDeserializer lets Gson
 * fill the annotated fields, then maps the raw errorMessageType and errorComponent strings to
 * enums held in transient fields. validate runs the base checks, then the required fields, then
 * the format, then compares any present transaction ids with the TransactionContext. It returns
 * the first ValidationResult that fails. The getters supply the code, description and detail that
 * the activity puts into its protocol-error broadcast.
 */
package com.privador.android.sdk;

import android.content.Context;
import android.text.TextUtils;

import java.lang.reflect.Type;
import java.util.HashSet;
import java.util.Set;

/**
 * This object represents an error response holder, used for parsing the received responses.
 */

final class ErrorResponse extends ResponseBase {

    /**
     * The transaction ids are conditional, so an absent id passes. A present id must be exactly 36
     * characters, the length of a UUID string.
     */
    @com.google.gson.annotations.SerializedName("threeDSServerTransID")
    @SerializedField(minLength = 36, maxLength = 36, type = FieldType.UUID, requirement = SerializedField.Requirement.CONDITIONAL)
    String threeDsServerTransId;

    @com.google.gson.annotations.SerializedName("sdkTransID")
    @SerializedField(minLength = 36, maxLength = 36, type = FieldType.UUID, requirement = SerializedField.Requirement.CONDITIONAL)
    String sdkTransId;

    @com.google.gson.annotations.SerializedName("acsTransID")
    @SerializedField(minLength = 36, maxLength = 36, type = FieldType.UUID, requirement = SerializedField.Requirement.CONDITIONAL)
    String acsTransId;

    /**
     * Exactly three characters; a required field.
     */
    @com.google.gson.annotations.SerializedName("errorCode")
    @SerializedField(minLength = 3, maxLength = 3, requirement = SerializedField.Requirement.REQUIRED)
    String errorCode;

    @com.google.gson.annotations.SerializedName("errorComponent")
    @SerializedField(minLength = 1, maxLength = 1, requirement = SerializedField.Requirement.REQUIRED)
    String errorComponent;

    @com.google.gson.annotations.SerializedName("errorDescription")
    @SerializedField(minLength = 1, maxLength = 2048, requirement = SerializedField.Requirement.REQUIRED)
    String errorDescription;

    @com.google.gson.annotations.SerializedName("errorDetail")
    @SerializedField(minLength = 1, maxLength = 2048, requirement = SerializedField.Requirement.REQUIRED)
    String errorDetail;

    /**
     * Conditional and exactly four characters. Its enum form is kept in messageType.
     */
    @com.google.gson.annotations.SerializedName("errorMessageType")
    @SerializedField(minLength = 4, maxLength = 4, requirement = SerializedField.Requirement.CONDITIONAL)
    String errorMessageTypeValue;

    /**
     * Set by the deserializer only when errorMessageType is a JSON primitive. validateFormat
     * treats a present string with a null enum here as invalid.
     */
    transient MessageType messageType;

    /**
     * Set the same way from errorComponent and checked the same way in validateFormat.
     */
    transient ErrorComponent errorComponentType;

    /**
     * Missing fields are reported before format errors, and format errors before id mismatches.
     * For example, a response lacking errorDetail returns REQUIRED_ELEMENT_MISSING with
     * {errorDetail} even if other fields are malformed.
     */
    private ValidationResult validateErrorFields(Context context, TransactionContext txContext) {
        validator.checkRequired("errorCode", errorCode);
        validator.checkRequired("errorDescription", errorDescription);
        validator.checkRequired("errorDetail", errorDetail);
        validator.checkRequired("errorComponent", errorComponent);

        Set<String> missingFields = validator.getMissingFields();
        if (!missingFields.isEmpty()) {
            return new ValidationResult(ErrorCode.REQUIRED_ELEMENT_MISSING, missingFields);
        }

        ValidationResult result = validateFormat();
        if (!result.isValid()) {
            return result;
        }

        // An empty or absent id is skipped. A present id that differs from the context's value
        // gives TRANSACTION_ID_NOT_RECOGNIZED.
        if ((!TextUtils.isEmpty(sdkTransId) && !txContext.getSdkTransId().equals(sdkTransId))
                || (!TextUtils.isEmpty(threeDsServerTransId) && !txContext.getIds().getThreeDsServerTransId().equals(threeDsServerTransId))
                || (!TextUtils.isEmpty(acsTransId) && !txContext.getIds().getAcsTransId().equals(acsTransId))) {
            return errorResult(ErrorCode.TRANSACTION_ID_NOT_RECOGNIZED, context.getString(resources.strings.StringResources.msg_invalid_transaction_id));
        }

        return new ValidationResult();
    }

    private ValidationResult validateFormat() {

        // Copied into a new HashSet so the enum checks below can add to it.
        Set<String> invalidFields = new HashSet<>(
                validator.validateFields(ErrorResponse.class, json)
        );

        // A component string is present but its enum lookup left errorComponentType null, so the
        // field counts as badly formatted.
        if (errorComponent != null) {
            if (errorComponentType == null) {
                invalidFields.add("errorComponent");
            }
        }

        if (errorMessageTypeValue != null) {
            if (messageType == null) {
                invalidFields.add("errorMessageType");
            }
        }

        if (invalidFields.isEmpty()) {
            return new ValidationResult();
        } else {
            return new ValidationResult(ErrorCode.INVALID_FORMAT_OF_ELEMENTS, invalidFields);
        }
    }

    @Override
    ValidationResult validate(Context context, TransactionContext txContext) {
        ValidationResult result = super.validate(context, txContext);
        if (!result.isValid()) {
            return result;
        }

        return validateErrorFields(context, txContext);
    }

    public String getErrorCode() {
        return errorCode;
    }

    public String getErrorDescription() {
        return errorDescription;
    }

    public String getErrorDetail() {
        return errorDetail;
    }

    static class ErrorResponseDeserializer implements com.google.gson.JsonDeserializer {

        @Override
        public Object deserialize(com.google.gson.JsonElement json, Type type, com.google.gson.JsonDeserializationContext ctx) {
            return deserializeErrorResponse(json, type, ctx);
        }

        public ErrorResponse deserializeErrorResponse(com.google.gson.JsonElement json, Type type, com.google.gson.JsonDeserializationContext ctx) {
            // A new Gson without this deserializer does the plain field mapping, so the call does
            // not come back into this method.
            ErrorResponse errorResponse = new com.google.gson.Gson().fromJson(json.toString(), ErrorResponse.class);

            com.google.gson.JsonObject jsonObject = json.getAsJsonObject();
            com.google.gson.JsonElement element = jsonObject.get("errorMessageType");
            // Only primitive values are looked up. An object, an array or a missing key leaves the
            // enum null.
            if (element != null && element.isJsonPrimitive()) {
                errorResponse.messageType = EnumLookup.fromValue(MessageType.class, element.getAsString());
            }

            element = jsonObject.get("errorComponent");
            if (element != null && element.isJsonPrimitive()) {
                errorResponse.errorComponentType = EnumLookup.fromValue(ErrorComponent.class, element.getAsString());
            }

            return errorResponse;
        }
    }
}
