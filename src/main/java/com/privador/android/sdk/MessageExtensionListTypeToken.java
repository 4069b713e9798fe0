/*
 * Captures the generic List<ChallengeExtension> type so Gson can deserialize the messageExtension
 * array.
 */
package com.privador.android.sdk;

import com.google.gson.reflect.TypeToken;

import java.util.List;

class MessageExtensionListTypeToken extends TypeToken<List<ChallengeExtension>> {
    MessageExtensionListTypeToken(ChallengeResponse.ChallengeResponseDeserializer deserializer) {
    }
}
