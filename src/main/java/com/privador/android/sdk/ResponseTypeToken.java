/*
 * Type token capturing ErrorResponse so Gson can deserialize into that class.
 */
package com.privador.android.sdk;

import com.google.gson.reflect.TypeToken;

class ResponseTypeToken extends TypeToken<ErrorResponse> {
    ResponseTypeToken(ResponseBase.ResponseDeserializer deserializer) {
    }
}
