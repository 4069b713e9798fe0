package com.privador.android.sdk;

import java.util.Collection;
import java.util.Collections;

/**
 * The outcome of a message validation: valid, or an error code with the names or texts at fault.
 */
final class ValidationResult {
    private final ErrorCode errorCode;
    private final Collection<String> errors;

    ValidationResult() {
        this(null, Collections.<String>emptyList());
    }

    ValidationResult(ErrorCode errorCode, Collection<String> errors) {
        this.errorCode = errorCode;
        this.errors = errors;
    }

    boolean isValid() {
        return errorCode == null;
    }

    ErrorCode getErrorCode() {
        return errorCode;
    }

    Collection<String> getErrors() {
        return errors;
    }
}
