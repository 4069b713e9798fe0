package com.privador.android.sdk;

import android.text.TextUtils;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.annotations.SerializedName;

import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;
import java.util.regex.Pattern;

/**
 * Checks message elements: the required ones recorded one by one, the formats of all
 * {@link SerializedField} elements at once.
 */
final class FieldValidator {
    private static final Pattern UUID_FORMAT =
            Pattern.compile("[0-9a-fA-F]{8}-[0-9a-fA-F]{4}-[0-9a-fA-F]{4}-[0-9a-fA-F]{4}-[0-9a-fA-F]{12}");

    private final Set<String> missingFields = new LinkedHashSet<>();

    /**
     * Records the name when the value is null or empty.
     */
    void checkRequired(String name, String value) {
        if (TextUtils.isEmpty(value)) {
            missingFields.add(name);
        }
    }

    Set<String> getMissingFields() {
        return missingFields;
    }

    /**
     * Returns the names of the elements of json that break the rules of their field in type. Absent
     * and null elements are left to the required checks.
     */
    Collection<String> validateFields(Class<?> type, JsonObject json) {
        List<String> invalid = new ArrayList<>();
        for (Field field : getAnnotatedFields(type)) {
            SerializedField rule = field.getAnnotation(SerializedField.class);
            String name = field.getAnnotation(SerializedName.class).value();
            JsonElement value = json.get(name);
            if (rule != null && value != null && !value.isJsonNull() && !isValid(rule, value)) {
                invalid.add(name);
            }
        }
        return invalid;
    }

    boolean isLengthInRange(int length, int min, int max) {
        return length >= min && length <= max;
    }

    /**
     * The fields of type and its superclasses that carry a SerializedName.
     */
    List<Field> getAnnotatedFields(Class<?> type) {
        List<Field> fields = new ArrayList<>();
        for (Class<?> current = type; current != null; current = current.getSuperclass()) {
            for (Field field : current.getDeclaredFields()) {
                if (field.isAnnotationPresent(SerializedName.class)) {
                    fields.add(field);
                }
            }
        }
        return fields;
    }

    private boolean isValid(SerializedField rule, JsonElement value) {
        boolean typeMatches;
        int length = value.toString().length();
        switch (rule.type()) {
            case ARRAY:
                typeMatches = value.isJsonArray();
                break;
            case COMPLEX:
            case OBJECT:
                typeMatches = value.isJsonObject();
                break;
            case BOOLEAN:
                typeMatches = value.isJsonPrimitive() && value.getAsJsonPrimitive().isBoolean();
                break;
            default:
                typeMatches = value.isJsonPrimitive() && value.getAsJsonPrimitive().isString();
                if (typeMatches) {
                    String text = value.getAsString();
                    length = rule.unit() == SerializedField.Unit.bytes
                            ? text.getBytes(StandardCharsets.UTF_8).length : text.length();
                    typeMatches = rule.type() != FieldType.UUID || UUID_FORMAT.matcher(text).matches();
                }
        }
        return typeMatches && isLengthInRange(length, rule.minLength(), rule.maxLength());
    }
}
