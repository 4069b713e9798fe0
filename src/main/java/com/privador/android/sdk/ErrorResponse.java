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
     * Transaction ids are UUIDs of exactly 36 characters, the hyphenated 8-4-4-4-12 form. They are
     * only compared with the transaction when present.
     */
    @d.f.c.x.c_2("threeDSServerTransID")
    @SerializedField(minLength = 36, maxLength = 36, type = FieldType.UUID, requirement = SerializedField.Requirement.CONDITIONAL)
    String threeDsServerTransId;

    @d.f.c.x.c_2("sdkTransID")
    @SerializedField(minLength = 36, maxLength = 36, type = FieldType.UUID, requirement = SerializedField.Requirement.CONDITIONAL)
    String sdkTransId;

    @d.f.c.x.c_2("acsTransID")
    @SerializedField(minLength = 36, maxLength = 36, type = FieldType.UUID, requirement = SerializedField.Requirement.CONDITIONAL)
    String acsTransId;

    @d.f.c.x.c_2("errorCode")
    @SerializedField(minLength = 3, maxLength = 3, requirement = SerializedField.Requirement.REQUIRED)
    String errorCode;

    @d.f.c.x.c_2("errorComponent")
    @SerializedField(minLength = 1, maxLength = 1, requirement = SerializedField.Requirement.REQUIRED)
    String errorComponent;

    @d.f.c.x.c_2("errorDescription")
    @SerializedField(minLength = 1, maxLength = 2048, requirement = SerializedField.Requirement.REQUIRED)
    String errorDescription;

    @d.f.c.x.c_2("errorDetail")
    @SerializedField(minLength = 1, maxLength = 2048, requirement = SerializedField.Requirement.REQUIRED)
    String errorDetail;

    @d.f.c.x.c_2("errorMessageType")
    @SerializedField(minLength = 4, maxLength = 4, requirement = SerializedField.Requirement.CONDITIONAL)
    String errorMessageTypeValue;

    transient MessageType messageType;

    transient ErrorComponent errorComponentType;

    /**
     * Checks run in a fixed order: required fields, then format, then transaction ids. The first
     * failing step decides the error code, so a missing field is never reported as a format error.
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

        // An empty or absent id is skipped, and only ids that are present must match this
        // transaction. One mismatch gives TRANSACTION_ID_NOT_RECOGNIZED.
        if ((!TextUtils.isEmpty(sdkTransId) && !txContext.getSdkTransId().equals(sdkTransId))
                || (!TextUtils.isEmpty(threeDsServerTransId) && !txContext.getIds().getThreeDsServerTransId().equals(threeDsServerTransId))
                || (!TextUtils.isEmpty(acsTransId) && !txContext.getIds().getAcsTransId().equals(acsTransId))) {
            result = validationFailure(ErrorCode.TRANSACTION_ID_NOT_RECOGNIZED, context.getString(StringIds.msg_invalid_transaction_id));
            return result;
        }

        return new ValidationResult();
    }

    private ValidationResult validateFormat() {

        Set<String> invalidFields = new HashSet<>(
                validator.collectFormatErrors(ErrorResponse.class, fieldMetadata)
        );

        // A raw errorComponent that found no matching enum constant counts as a format error, on
        // top of the length checks.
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
        // Base checks run first, and a failure there stops error-field validation.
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

    static class ErrorResponseDeserializer implements d.f.c.k_2 {

        @Override
        public Object a(d.f.c.l_2 json, Type type, d.f.c.j_2 ctx) {
            return deserializeErrorResponse(json, type, ctx);
        }

        /**
         * The enum fields are transient, so the reflective parse leaves them null. They are
         * resolved here from the raw strings, and a lookup that yields null is later reported by
         * validateFormat.
         */
        public ErrorResponse deserializeErrorResponse(d.f.c.l_2 json, Type type, d.f.c.j_2 ctx) {
            ErrorResponse errorResponse = new d.f.c.f_2().a(json.toString(), ErrorResponse.class);

            d.f.c.o_2 obj = json.g();
            d.f.c.l_2 elem = obj.a("errorMessageType");
            if (elem != null && elem.n()) {
                errorResponse.messageType = EnumLookup.find(MessageType.class, elem.i());
            }

            elem = obj.a("errorComponent");
            if (elem != null && elem.n()) {
                errorResponse.errorComponentType = EnumLookup.find(ErrorComponent.class, elem.i());
            }

            return errorResponse;
        }
    }
}
