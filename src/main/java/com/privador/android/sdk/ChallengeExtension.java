/*
 * Models one challenge message extension read from JSON, made of a name, an id, a criticality flag
 * and a data object. The custom deserializer copies a field only when its JSON value has the
 * expected kind and leaves it null otherwise. hasMissingFields then treats a wrongly typed value
 * the same as an absent one.
 */
package com.privador.android.sdk;

import android.text.TextUtils;

import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.annotations.SerializedName;

import java.lang.reflect.Type;
import java.util.Map;

final class ChallengeExtension {

    @SerializedField(maxLength = 64, minLength = 1)
    @SerializedName("name")
    private String name;

    @SerializedField(maxLength = 64, minLength = 1)
    @SerializedName("id")
    private String id;

    @SerializedField(maxLength = 5, minLength = 4, type = FieldType.BOOLEAN)
    @SerializedName("criticalityIndicator")
    private Boolean criticalityIndicator;

    @SerializedField(maxLength = 8059, minLength = 1, type = FieldType.OBJECT)
    @SerializedName("data")
    private Map<String, Object> data;

    /**
     * Empty strings count as missing, as does a data object with no entries. For example,
     * "criticalityIndicator":"true" is a string rather than a boolean, so the flag stays null and
     * this returns true.
     */
    boolean hasMissingFields() {
        return TextUtils.isEmpty(name) || TextUtils.isEmpty(id) || criticalityIndicator == null || data == null || data.isEmpty();
    }

    String getId() {
        return id;
    }

    Boolean getCriticalityIndicator() {
        return criticalityIndicator;
    }

    static class ChallengeExtensionDeserializer implements JsonDeserializer<ChallengeExtension> {
        @Override
        public ChallengeExtension deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) {
            ChallengeExtension extension = new ChallengeExtension();

            // getAsJsonObject throws IllegalStateException when the extension element is not a
            // JSON object, such as an array or a string.
            final JsonObject jsonObject = json.getAsJsonObject();
            final JsonElement jsonElementName = jsonObject.get("name");
            // JSON null and numbers fail these checks, so "name": 5 leaves name null instead of
            // turning it into "5".
            if (jsonElementName != null && jsonElementName.isJsonPrimitive() && jsonElementName.getAsJsonPrimitive().isString()) {
                extension.name = jsonElementName.getAsString();
            }

            final JsonElement jsonElementId = jsonObject.get("id");
            if (jsonElementId != null && jsonElementId.isJsonPrimitive() && jsonElementId.getAsJsonPrimitive().isString()) {
                extension.id = jsonElementId.getAsString();
            }

            final JsonElement jsonElementCriticality = jsonObject.get("criticalityIndicator");
            if (jsonElementCriticality != null && jsonElementCriticality.isJsonPrimitive() && jsonElementCriticality.getAsJsonPrimitive().isBoolean()) {
                extension.criticalityIndicator = jsonElementCriticality.getAsBoolean();
            }

            final JsonElement jsonElementData = jsonObject.get("data");
            if (jsonElementData != null && jsonElementData.isJsonObject()) {
                // The nested object goes back through the Gson context with the Map<String,
                // Object> type, so its values follow Gson's mapping for Object.
                extension.data = context.deserialize(jsonElementData, new ExtensionDataTypeToken().getType());
            }
            return extension;
        }

    }
}
