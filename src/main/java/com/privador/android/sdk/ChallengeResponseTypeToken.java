/*
 * Captures the ChallengeResponse type so Gson can be given it as a Type.
 */
package com.privador.android.sdk;

import com.google.gson.reflect.TypeToken;

class ChallengeResponseTypeToken extends TypeToken<ChallengeResponse> {
    ChallengeResponseTypeToken(ResponseBase.ResponseDeserializer deserializer) {
    }
}
