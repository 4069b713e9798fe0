/*
 * Type token capturing ErrorMessage so Gson can deserialize into that class.
 */
package com.privador.android.sdk;

import com.google.gson.reflect.TypeToken;

import threeds.spec.sdk.core.model.ErrorMessage;

final class ErrorTypeToken extends TypeToken<ErrorMessage> {
}
