/*
 * Turns an ACS message from its wire text into a typed message object, then runs the checks that
 * every message type shares. parse first decrypts the text with the ACS-to-SDK session key when
 * the content type is application/jose. It then reads the text as JSON, and ResponseDeserializer
 * hands it to the concrete class named by messageType. The parsed JSON object is kept on the
 * result for the later format checks. A decryption failure surfaces as DecryptionException, while
 * malformed JSON or an unknown messageType surfaces as MessageFormatException.
 */
package com.privador.android.sdk;

import android.content.Context;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.google.gson.JsonParser;
import com.google.gson.annotations.SerializedName;
import com.nimbusds.jose.JOSEException;
import com.nimbusds.jose.JWEObject;
import com.nimbusds.jose.crypto.DirectDecrypter;

import java.lang.reflect.Type;
import java.text.ParseException;
import java.util.Collections;
import java.util.Locale;

/**
 * A message received from the ACS: a challenge response or an error message.
 */
abstract class ResponseBase {
    @SerializedName("messageType")
    String messageTypeValue;

    @SerializedName("messageVersion")
    String messageVersion;

    /**
     * Transient, so Gson neither reads nor writes this field or json; json is filled in by parse
     * after deserialization.
     */
    transient FieldValidator validator = new FieldValidator();

    /** The message as received, for the format checks. */
    transient JsonObject json;

    /**
     * Reads a message. A content type of application/jose (with or without parameters) means a JWE
     * under the ACS-to-SDK key; any other is plain JSON.
     */
    static ResponseBase parse(String msg, String contentType, TransactionContext transactionContext)
            throws DecryptionException, MessageFormatException {
        String text = msg;
        // The content type is lowercased with Locale.ROOT, so "Application/JOSE; charset=UTF-8"
        // still counts as a JWE. A null content type takes the plain JSON path.
        if (contentType != null && contentType.toLowerCase(Locale.ROOT).startsWith("application/jose")) {
            try {
                JWEObject jwe = JWEObject.parse(msg);
                // Uses the second half of the session keys, which is the ACS-to-SDK key that
                // ThreeDsTransaction takes from bytes 16 to 31 of its SHA-256 digest.
                jwe.decrypt(new DirectDecrypter(transactionContext.getSessionKeys().getSecondBytes()));
                text = jwe.getPayload().toString();
            } catch (ParseException | JOSEException e) {
                throw new DecryptionException("The message could not be decrypted", e);
            }
        }
        try {
            // Text that is not JSON throws JsonParseException. Valid JSON that is not an object,
            // such as "[1]", throws IllegalStateException from getAsJsonObject. Both are turned
            // into MessageFormatException below.
            JsonObject object = JsonParser.parseString(text).getAsJsonObject();
            // ResponseBase and the concrete classes are registered together, so that
            // ResponseDeserializer can delegate through the context to their own deserializers.
            Gson gson = new GsonBuilder()
                    .registerTypeAdapter(ResponseBase.class, new ResponseDeserializer())
                    .registerTypeAdapter(ChallengeResponse.class, new ChallengeResponse.ChallengeResponseDeserializer())
                    .registerTypeAdapter(ErrorResponse.class, new ErrorResponse.ErrorResponseDeserializer())
                    .registerTypeAdapter(ChallengeExtension.class, new ChallengeExtension.ChallengeExtensionDeserializer())
                    .create();
            ResponseBase response = gson.fromJson(object, ResponseBase.class);
            response.json = object;
            return response;
        } catch (JsonParseException | IllegalStateException e) {
            throw new MessageFormatException(e);
        }
    }

    MessageType getMessageType() {
        return EnumLookup.fromValue(MessageType.class, messageTypeValue);
    }

    /**
     * The checks common to all messages: the message version is present and is the one sent.
     */
    ValidationResult validate(Context context, TransactionContext transactionContext) {
        // TextUtils.isEmpty covers both a missing element (null) and an empty string.
        if (TextUtils.isEmpty(messageVersion)) {
            return errorResult(ErrorCode.REQUIRED_ELEMENT_MISSING, "messageVersion");
        }
        // The version must match the sent version exactly as a string, so a reply of "2.1.0" to a
        // request sent as "2.2.0" gives MESSAGE_VERSION_NOT_SUPPORTED.
        if (!messageVersion.equals(transactionContext.getMessageVersion())) {
            return errorResult(ErrorCode.MESSAGE_VERSION_NOT_SUPPORTED, "messageVersion");
        }
        // The no-argument result has no error code, so isValid is true.
        return new ValidationResult();
    }

    ValidationResult errorResult(ErrorCode errorCode, String error) {
        return new ValidationResult(errorCode, Collections.singleton(error));
    }

    /**
     * Picks the message class by messageType; any other type is not a message the SDK reads.
     */
    static class ResponseDeserializer implements JsonDeserializer<ResponseBase> {
        @Override
        public ResponseBase deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) {
            JsonElement type = json.getAsJsonObject().get("messageType");
            // A missing messageType, or one that is an object or an array, becomes null and falls
            // through to the exception.
            String value = type != null && type.isJsonPrimitive() ? type.getAsString() : null;
            if (MessageType.C_RES.getValue().equals(value)) {
                return context.deserialize(json, new ChallengeResponseTypeToken(this).getType());
            } else if (MessageType.ERROR.getValue().equals(value)) {
                return context.deserialize(json, new ResponseTypeToken(this).getType());
            }
            // This is caught in parse and rethrown as MessageFormatException.
            throw new JsonParseException("Unknown messageType " + value);
        }
    }
}
