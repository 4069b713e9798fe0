package com.privador.android.sdk;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * The format rules of a message element, checked by {@link FieldValidator#validateFields}. The
 * length of a string is counted in {@link #unit()}; that of any other type is the length of its
 * JSON text.
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.FIELD)
@interface SerializedField {
    int maxLength() default Integer.MAX_VALUE;

    int minLength() default 0;

    FieldType type() default FieldType.STRING;

    Requirement requirement() default Requirement.OPTIONAL;

    Unit unit() default Unit.chars;

    enum Requirement {
        REQUIRED,
        CONDITIONAL,
        OPTIONAL
    }

    enum Unit {
        chars,
        bytes
    }
}
