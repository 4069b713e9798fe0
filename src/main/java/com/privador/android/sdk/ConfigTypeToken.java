package com.privador.android.sdk;

import com.google.gson.reflect.TypeToken;

/**
 * Gson type token for MessageTypes.Config.
 */
final class ConfigTypeToken extends TypeToken<MessageTypes.Config> {
}
