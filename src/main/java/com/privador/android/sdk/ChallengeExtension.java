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

    @FieldSpec(maxLength = 64, minLength = 1)
    @SerializedName("name")
    private String name;

    @FieldSpec(maxLength = 64, minLength = 1)
    @SerializedName("id")
    private String id;

    /**
     * The lengths 4 and 5 are those of "true" and "false".
     */
    @FieldSpec(maxLength = 5, minLength = 4, type = FieldType.BOOLEAN)
    @SerializedName("criticalityIndicator")
    private Boolean criticalityIndicator;

    @FieldSpec(maxLength = 8059, minLength = 1, type = FieldType.OBJECT)
    @SerializedName("data")
    private Map<String, Object> data;

    /**
     * True if any of the four fields is absent. An empty name, an empty id or an empty data map
     * also counts as missing.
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

    /**
     * Absent or unaccepted keys never throw here. The matching field stays null, and
     * hasMissingFields reports it.
     */
    static class ChallengeExtensionDeserializer implements JsonDeserializer<ChallengeExtension> {
        @Override
        public ChallengeExtension deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) {
            ChallengeExtension e = new ChallengeExtension();

            final JsonObject jsonObject = json.g();
            final JsonElement jsonElementName = jsonObject.a("name");
            if (jsonElementName != null && jsonElementName.n() && jsonElementName.h().t()) {
                e.name = jsonElementName.i();
            }

            final JsonElement jsonElementId = jsonObject.a("id");
            if (jsonElementId != null && jsonElementId.n() && jsonElementId.h().t()) {
                e.id = jsonElementId.i();
            }

            final JsonElement jsonElementCriticality = jsonObject.a("criticalityIndicator");
            if (jsonElementCriticality != null && jsonElementCriticality.n() && jsonElementCriticality.h().r()) {
                e.criticalityIndicator = jsonElementCriticality.c();
            }

            final JsonElement jsonElementData = jsonObject.a("data");
            if (jsonElementData != null && jsonElementData.m()) {
                // The type token keeps the Map<String, Object> type that erasure would otherwise
                // drop.
                e.data = context.deserialize(jsonElementData, new ExtensionDataTypeToken().b());
            }
            return e;
        }

    }
}
