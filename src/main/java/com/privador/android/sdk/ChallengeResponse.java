/*
 * Holds a parsed challenge response and decides whether it is acceptable for the current
 * transaction. The nested deserializer copies each annotated JSON member into its raw String
 * field. It then derives typed values from those fields: the counter number, enums, select map,
 * images, extensions and decoded HTML. If a raw value is present but its derived value is null,
 * the element is treated as badly formatted. validate runs the parent checks first, then
 * validateRequired. validateRequired checks in a fixed order (empty counter, missing required
 * elements, format errors, mismatched transaction IDs, critical extensions) and returns the first
 * failure.
 */
package com.privador.android.sdk;

import android.content.Context;
import android.text.TextUtils;

import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.annotations.SerializedName;

import java.lang.reflect.Field;
import java.lang.reflect.Type;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

final class ChallengeResponse extends ResponseBase {

    /**
     * Each raw member keeps its JSON text. SerializedName gives the key the deserializer reads,
     * and checkOptionalFields checks the SerializedField limits through validator.validateFields.
     */
    @SerializedField(maxLength = 36, minLength = 36, type = FieldType.UUID, requirement = SerializedField.Requirement.REQUIRED)
    @SerializedName("threeDSServerTransID")
    String threeDSServerTransID;

    @SerializedField(maxLength = 36, minLength = 36, type = FieldType.UUID, requirement = SerializedField.Requirement.REQUIRED)
    @SerializedName("sdkTransID")
    String sdkTransID;

    @SerializedField(maxLength = 36, minLength = 36, type = FieldType.UUID, requirement = SerializedField.Requirement.REQUIRED)
    @SerializedName("acsTransID")
    String acsTransID;

    /**
     * Three-character counter kept as text. The deserializer also parses it into
     * acsCounterAtoSNumber, so "007" becomes 7. An empty value fails validation as a decryption
     * failure.
     */
    @SerializedField(maxLength = 3, minLength = 3, requirement = SerializedField.Requirement.REQUIRED)
    @SerializedName("acsCounterAtoS")
    String acsCounterAtoS;

    /**
     * Demanded only when challengeCompletionInd maps to COMPLETED; see validateRequired.
     */
    @SerializedField(maxLength = 1, minLength = 1, requirement = SerializedField.Requirement.CONDITIONAL)
    @SerializedName("transStatus")
    String transStatus;

    /**
     * validateRequired demands it only when the challenge is not completed. The ChallengeType it
     * maps to decides which display fields must also be present.
     */
    @SerializedField(maxLength = 2, minLength = 2, requirement = SerializedField.Requirement.REQUIRED)
    @SerializedName("acsUiType")
    String acsUiType;

    @SerializedField(maxLength = 1, minLength = 1, requirement = SerializedField.Requirement.REQUIRED)
    @SerializedName("challengeCompletionInd")
    String challengeCompletionInd;

    @SerializedField(maxLength = 1, minLength = 1)
    @SerializedName("challengeInfoTextIndicator")
    String challengeInfoTextIndicator;

    @SerializedField(maxLength = 45, minLength = 1)
    @SerializedName("challengeInfoHeader")
    String challengeInfoHeader;

    @SerializedField(maxLength = 45, minLength = 1)
    @SerializedName("challengeInfoLabel")
    String challengeInfoLabel;

    @SerializedField(maxLength = 350, minLength = 1)
    @SerializedName("challengeInfoText")
    String challengeInfoText;

    @SerializedField(maxLength = 45, minLength = 1, requirement = SerializedField.Requirement.CONDITIONAL)
    @SerializedName("submitAuthenticationLabel")
    String submitAuthenticationLabel;

    @SerializedField(maxLength = 45, minLength = 1, requirement = SerializedField.Requirement.CONDITIONAL)
    @SerializedName("resendInformationLabel")
    String resendInformationLabel;

    /**
     * Holds the array's raw JSON text, because the deserializer stores non-primitive members with
     * toString; the usable options are in challengeSelectMap.
     */
    @SerializedField(type = FieldType.ARRAY)
    @SerializedName("challengeSelectInfo")
    String challengeSelectInfo;

    /**
     * Base64 text. The decoded HTML goes to acsHtmlRefreshDecoded, which stays null if decoding
     * throws.
     */
    @SerializedField(maxLength = 102400, minLength = 1, unit = SerializedField.Unit.bytes)
    @SerializedName("acsHTMLRefresh")
    String acsHTMLRefresh;

    @SerializedField(maxLength = 102400, minLength = 1, unit = SerializedField.Unit.bytes, requirement = SerializedField.Requirement.CONDITIONAL)
    @SerializedName("acsHTML")
    String acsHTML;

    @SerializedField(maxLength = 256, minLength = 1)
    @SerializedName("challengeAddInfo")
    String challengeAddInfo;

    @SerializedField(maxLength = 45, minLength = 1, requirement = SerializedField.Requirement.CONDITIONAL)
    @SerializedName("oobContinueLabel")
    String oobContinueLabel;

    @SerializedField(maxLength = 45, minLength = 1)
    @SerializedName("whyInfoLabel")
    String whyInfoLabel;

    @SerializedField(maxLength = 256, minLength = 1)
    @SerializedName("whyInfoText")
    String whyInfoText;

    @SerializedField(maxLength = 45, minLength = 1)
    @SerializedName("expandInfoLabel")
    String expandInfoLabel;

    @SerializedField(maxLength = 256, minLength = 1)
    @SerializedName("expandInfoText")
    String expandInfoText;

    /**
     * Raw JSON text of an image object; ImageHolder builds issuerImageHolder from the same JSON
     * member.
     */
    @SerializedField(maxLength = 2048, minLength = 1, type = FieldType.COMPLEX, requirement = SerializedField.Requirement.CONDITIONAL)
    @SerializedName("issuerImage")
    String issuerImage;

    @SerializedField(maxLength = 2048, minLength = 1, type = FieldType.COMPLEX, requirement = SerializedField.Requirement.CONDITIONAL)
    @SerializedName("psImage")
    String psImage;

    /**
     * The fields below are derived by the deserializer from the raw members above. Each is null
     * when its raw member is absent or could not be interpreted.
     */
    ChallengeCompletionIndicator completionIndicator;

    transient ResultCode transStatusValue;

    transient ChallengeType uiTypeValue;

    DisplayIndicator infoTextIndicatorValue;

    String acsHtmlDecoded;

    String acsHtmlRefreshDecoded;

    /**
     * Insertion-ordered, so options keep the order they had in the JSON array.
     */
    transient LinkedHashMap<String, String> challengeSelectMap;

    transient ImageHolder issuerImageHolder;

    transient ImageHolder psImageHolder;

    transient List<ChallengeExtension> messageExtensions;

    Integer acsCounterAtoSNumber;

    ResultCode getTransStatusValue() {
        return transStatusValue;
    }

    public ChallengeType getAcsUiType() {
        return uiTypeValue;
    }

 Integer getAcsCounterNumber() {
        return acsCounterAtoSNumber;
    }

    String getChallengeInfoHeader() {
        return challengeInfoHeader;
    }

 String getResendInformationLabel() {
        return resendInformationLabel;
    }

 String getSubmitAuthenticationLabel() {
        return submitAuthenticationLabel;
    }

 /**
  * These optional display texts return an empty string instead of null, unlike the header and
  * label getters above.
  */
 String getChallengeInfoText() {
        return challengeInfoText == null ? "" : challengeInfoText;
    }

 String getChallengeAddInfo() {
        return challengeAddInfo == null ? "" : challengeAddInfo;
    }

 String getChallengeInfoLabel() {
        return challengeInfoLabel == null ? "" : challengeInfoLabel;
    }

 String getWhyInfoLabel() {
        return whyInfoLabel == null ? "" : whyInfoLabel;
    }

 String getWhyInfoText() {
        return whyInfoText == null ? "" : whyInfoText;
    }

 String getExpandInfoLabel() {
        return expandInfoLabel == null ? "" : expandInfoLabel;
    }

 String getExpandInfoText() {
        return expandInfoText == null ? "" : expandInfoText;
    }

 String getOobContinueLabel() {
        return oobContinueLabel;
    }

 /**
  * Decoded HTML; null when acsHTML was absent or its decoding threw.
  */
 String getAcsHtml() {
        return acsHtmlDecoded;
    }

 
    public String getAcsHtmlRefresh() {
        return acsHtmlRefreshDecoded;
    }

 /**
  * Returns the field itself, so callers share the map. It is null unless challengeSelectInfo was a
  * JSON array.
  */
 Map<String, String> getChallengeSelectMap() {
        return challengeSelectMap;
    }

 ImageHolder getIssuerImageHolder() {
        return issuerImageHolder;
    }

 ImageHolder getPsImageHolder() {
        return psImageHolder;
    }

ChallengeCompletionIndicator getCompletionIndicator() {
        return completionIndicator;
    }

    /**
     * If parent validation fails, its result is returned unchanged and the checks in this class
     * are skipped.
     */
    @Override
    ValidationResult validate(Context context, TransactionContext txCont) {
        ValidationResult parentVal = super.validate(context, txCont);
        if (!parentVal.isValid()) {
            return parentVal;
        }

        return validateRequired(context, txCont);
    }

    /**
     * Collects format errors as field names in a set, so a field that fails several checks is
     * listed once. Most checks catch a raw member that was present but could not be converted into
     * its derived value. For example, acsCounterAtoS "A1" leaves acsCounterAtoSNumber null and
     * adds "acsCounterAtoS".
     */
    private ValidationResult checkOptionalFields(TransactionContext txCont) {
        Set<String> errorFields = new HashSet<String>(validator.validateFields(ChallengeResponse.class, json));
        if (acsCounterAtoS != null && acsCounterAtoSNumber == null) {
            errorFields.add("acsCounterAtoS");
        }
        // A transStatus that did map to a ResultCode can still be rejected by EnumLookup.isValid.
        if (transStatus != null && (transStatusValue == null || !EnumLookup.isValid(transStatusValue))) {
            errorFields.add("transStatus");
        }
        if (acsUiType != null && getAcsUiType() == null) {
            errorFields.add("acsUiType");
        }
        if (challengeSelectInfo != null && (challengeSelectMap == null || challengeSelectMap.isEmpty())) {
            errorFields.add("challengeSelectInfo");
        }
        if (challengeCompletionInd != null && completionIndicator == null) {
            errorFields.add("challengeCompletionInd");
        }
        if (issuerImage != null && (issuerImageHolder == null || issuerImageHolder.getBitmap() == null)) {
            errorFields.add("issuerImage");
        }
        if (psImage != null && (psImageHolder == null || psImageHolder.getBitmap() == null)) {
            errorFields.add("psImage");
        }
        if (challengeInfoTextIndicator != null && infoTextIndicatorValue == null) {
            errorFields.add("challengeInfoTextIndicator");
        }
        if (acsHTML != null && acsHtmlDecoded == null) {
            errorFields.add("acsHTML");
        }
        if (acsHTMLRefresh != null && acsHtmlRefreshDecoded == null) {
            errorFields.add("acsHTMLRefresh");
        }

        // Each option's key and value must be non-empty, and their combined length must be 1 to
        // 45. For example, key "1" plus value "Mobile phone" gives 13 characters. The empty-object
        // placeholder fails here.
        if (challengeSelectMap != null) {
            for (Map.Entry<String, String> entry : challengeSelectMap.entrySet()) {
                String value = entry.getKey() + entry.getValue();
                if (TextUtils.isEmpty(entry.getKey()) || TextUtils.isEmpty(entry.getValue())
                        || !validator.isLengthInRange(value.length(), 1, 45)) {
                    errorFields.add("challengeSelectInfo");
                }
            }
        }
        // Each raw extension object is checked against ChallengeExtension's annotated limits, then
        // each deserialized extension is checked for missing fields. The deserializer sets
        // messageExtensions only when the messageExtension member is an array, which is why it can
        // be read here as one.
        if (messageExtensions != null) {
            for (JsonElement rawExtension: json.get("messageExtension").getAsJsonArray()) {
                if (!validator.validateFields(ChallengeExtension.class, rawExtension.getAsJsonObject()).isEmpty()) {
                    errorFields.add("messageExtension");
                }
            }
            for (ChallengeExtension ext : messageExtensions) {
                if (ext.hasMissingFields()) {
                    errorFields.add("messageExtension");
                }
            }
        }
        // More than ten extensions is a format error even when each one is well formed.
        if (messageExtensions != null &&  messageExtensions.size() > 10) {
            errorFields.add("messageExtension");
        }
        if (errorFields.isEmpty()) {
            return new ValidationResult();
        } else {
            return new ValidationResult(
                    ErrorCode.INVALID_FORMAT_OF_ELEMENTS
                    , errorFields
            );
        }
    }

    /**
     * Any critical extension at all makes validateRequired fail, and this set of IDs becomes that
     * error's field list.
     */
    private Set<String> collectCriticalExtensions(List<ChallengeExtension> messageExtensions) {
        Set<String> criticalExtensions = new HashSet<String>();
        for(ChallengeExtension ext : messageExtensions) {
            if (ext.getCriticalityIndicator()) {
                criticalExtensions.add(ext.getId());
            }
        }
        return criticalExtensions;
    }

/**
 * Returns at the first failing stage, so a response with a missing element never reaches the
 * format, ID or extension checks.
 */
private ValidationResult validateRequired(Context context, TransactionContext txCont) {
        // An empty or null counter is reported as a decryption failure, not as a missing element,
        // and it ends validation before any other check.
        if (TextUtils.isEmpty(acsCounterAtoS)) {
            return errorResult(
                    ErrorCode.DATA_DECRYPTION_FAILURE,
                    "acsCounterAtoS"
            );
        }
        validator.checkRequired("sdkTransID", sdkTransID);
        validator.checkRequired("threeDSServerTransID", threeDSServerTransID);
        validator.checkRequired("acsTransID", acsTransID);
        validator.checkRequired("challengeCompletionInd", challengeCompletionInd);
        // A completed challenge must carry its transStatus.
        if (completionIndicator == ChallengeCompletionIndicator.COMPLETED) {
            validator.checkRequired("transStatus", transStatus);
        }
        // For an unfinished challenge, the UI type picks further required fields. SINGLE_SELECT
        // needs the header, info text, info label, submit label and select info, while HTML needs
        // only acsHTML. An unmapped type still demands the header and info text.
        if (completionIndicator == ChallengeCompletionIndicator.NOT_COMPLETED) {
            validator.checkRequired("acsUiType", acsUiType);
            if (getAcsUiType() != ChallengeType.HTML) {
                validator.checkRequired("challengeInfoHeader", challengeInfoHeader);
                validator.checkRequired("challengeInfoText", challengeInfoText);
            }
            if (getAcsUiType() == ChallengeType.TEXT
                    || getAcsUiType() == ChallengeType.SINGLE_SELECT
                    || getAcsUiType() == ChallengeType.MULTI_SELECT
            ) {
                validator.checkRequired("challengeInfoLabel", challengeInfoLabel);
                validator.checkRequired("submitAuthenticationLabel", submitAuthenticationLabel);
            }
            if (getAcsUiType() == ChallengeType.SINGLE_SELECT
                    || getAcsUiType() == ChallengeType.MULTI_SELECT
            ) {
                validator.checkRequired("challengeSelectInfo", challengeSelectInfo);
            }
            if (getAcsUiType() == ChallengeType.OOB) {
                validator.checkRequired("oobContinueLabel", oobContinueLabel);
            }
            if (getAcsUiType() == ChallengeType.HTML) {
                validator.checkRequired("acsHTML", acsHTML);
            }
        }

        // All names gathered by the checkRequired calls above are reported together in one result.
        Set<String> missingFields = validator.getMissingFields();
        if (!missingFields.isEmpty()) {
            return new ValidationResult(
                    ErrorCode.REQUIRED_ELEMENT_MISSING
                    , missingFields
            );
        }

        ValidationResult optionalValidation = checkOptionalFields(txCont);
        if (!optionalValidation.isValid()) {
            return optionalValidation;
        }

        // Because && binds tighter than ||, each line means "present and different", so a blank
        // acsTransID never triggers this error. The transaction context must hold non-null IDs,
        // since equals is called on them.
        if (!TextUtils.isEmpty(sdkTransID) && !txCont.getSdkTransId().equals(sdkTransID)
                || !TextUtils.isEmpty(threeDSServerTransID) && !txCont.getIds().getThreeDsServerTransId().equals(threeDSServerTransID)
                || !TextUtils.isEmpty(acsTransID) && !txCont.getIds().getAcsTransId().equals(acsTransID)) {
            return errorResult(
                    ErrorCode.TRANSACTION_ID_NOT_RECOGNIZED,
                    context.getString(R.string.msg_invalid_transaction_id)
            );
        }
        if (messageExtensions != null) {
            Set<String> criticalExtensions = collectCriticalExtensions(messageExtensions);
            if (!criticalExtensions.isEmpty()) {
                return new ValidationResult( ErrorCode.CRITICAL_MESSAGE_EXTENSION_NOT_RECOGNISED, criticalExtensions);
            }
        }

        return new ValidationResult();
    }

    /**
     * Builds the response in two passes: raw fields first, then derived values, because each
     * derived step reads raw fields already set.
     */
    static class ChallengeResponseDeserializer implements JsonDeserializer<ChallengeResponse> {
    private final Logger logger = new Logger(ChallengeResponseDeserializer.class);

        @Override
        public ChallengeResponse deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) {
            ChallengeResponse result = new ChallengeResponse();
            JsonObject jsonObject = json.getAsJsonObject();
            // Only fields returned by getAnnotatedFields that also carry SerializedName are
            // filled. A member missing from the JSON leaves its field null.
            for (Field field : result.validator.getAnnotatedFields(ChallengeResponse.class)) {
                field.setAccessible(true);
                SerializedName annotation = field.getAnnotation(SerializedName.class);
                if (annotation != null) {
                    try {
                        JsonElement fieldValue = jsonObject.get(annotation.value());
                        if (fieldValue != null ) {
                            Object value;
                            // String fields take a primitive's text, or the JSON text of any
                            // object or array, so challengeSelectInfo becomes
                            // "[{\"1\":\"Mobile\"}]". Other field types are read with getAsInt.
                            if (field.getType().isAssignableFrom(String.class)) {
                                value = fieldValue.isJsonPrimitive() ? fieldValue.getAsString() : fieldValue.toString();
                            } else {
                                value = fieldValue.getAsInt();
                            }
                            field.set(result, value);
                        }
                    } catch (IllegalAccessException e) {
                        // setAccessible(true) was called just before, so this path is not expected
                        // to be reached.
                        throw new RuntimeException("That is impossible situation", e);
                    }
                }
            }
            // A non-numeric or null counter throws NumberFormatException and leaves
            // acsCounterAtoSNumber null, which checkOptionalFields then reports; "012" parses to
            // 12.
            try {
                result.acsCounterAtoSNumber = Integer.valueOf(result.acsCounterAtoS);
            } catch (NumberFormatException ignored) {
            }
            // The format checks treat a null result here, when the raw value is present, as a
            // badly formatted element.
            result.transStatusValue = EnumLookup.fromValue(ResultCode.class, result.transStatus);
            result.completionIndicator = EnumLookup.fromValue(ChallengeCompletionIndicator.class, result.challengeCompletionInd);
            result.uiTypeValue = EnumLookup.fromValue(ChallengeType.class, result.acsUiType);

            // Each array element is read as a one-member object. Non-objects and non-primitive
            // values are skipped, only the first member of a larger object is kept, and a repeated
            // key overwrites the earlier option. For example, [{"1":"Mobile"},{"2":"Email"}] gives
            // 1=Mobile, 2=Email.
            JsonElement selectInfo = jsonObject.get("challengeSelectInfo");
            if (selectInfo != null && selectInfo.isJsonArray()) {
                result.challengeSelectMap = new LinkedHashMap<String, String>();
                for (JsonElement value : selectInfo.getAsJsonArray()) {
                    if (value == null || !value.isJsonObject()) {
                        continue;
                    }
                    // An empty object is an option without key or value, which checkOptionalFields
                    // reports as a format error.
                    if (value.getAsJsonObject().entrySet().isEmpty()) {
                        result.challengeSelectMap.put("", "");
                        continue;
                    }
                    Map.Entry<String, JsonElement> entry = value.getAsJsonObject().entrySet().iterator().next();
                    if (entry.getValue().isJsonPrimitive()) {
                        result.challengeSelectMap.put(entry.getKey(), entry.getValue().getAsString());
                    }
                }
            }

            // Looked up only when present, so a missing indicator leaves infoTextIndicatorValue
            // null without raising an error.
            if (jsonObject.get("challengeInfoTextIndicator") != null) {
                result.infoTextIndicatorValue = EnumLookup.fromValue(DisplayIndicator.class, result.challengeInfoTextIndicator);
            }

            // A non-object image gives a null holder, which checkOptionalFields reports as a bad
            // issuerImage.
            JsonElement issuerImage = jsonObject.get("issuerImage");
            if (issuerImage != null) {
                result.issuerImageHolder = ImageHolder.fromJson(issuerImage);
            }

            JsonElement psImage = jsonObject.get("psImage");
            if (psImage != null) {
                result.psImageHolder = ImageHolder.fromJson(psImage);
            }

            // Gson deserializes the array through the context, using the List type from
            // MessageExtensionListTypeToken. A non-array member leaves messageExtensions null.
            JsonElement messageExtension = jsonObject.get("messageExtension");
            if (messageExtension != null && messageExtension.isJsonArray()) {
                result.messageExtensions = context.deserialize(messageExtension, new MessageExtensionListTypeToken(this).getType());
            }

            // Decoding failures are logged and swallowed. The null decoded value then becomes an
            // acsHTML format error during validation.
            if (result.acsHTML != null) {
                try {
                    result.acsHtmlDecoded = Base64Util.decode(result.acsHTML);
                } catch (Exception e) {
                    logger.error("Can't make de-base64 for acsHtml", e);
                }
            }
            if (result.acsHTMLRefresh != null) {
                try {
                    result.acsHtmlRefreshDecoded = Base64Util.decode(result.acsHTMLRefresh);
                } catch (Exception e) {
                    logger.error("Can't make de-base64 for acsHtmlRefresh", e);
                }
            }
            return result;
        }
    }
}
