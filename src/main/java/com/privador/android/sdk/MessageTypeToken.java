package com.privador.android.sdk;

import com.google.gson.reflect.TypeToken;

/**
 * Gson type token for MessageTypes.Message.
 */
final class MessageTypeToken extends TypeToken<MessageTypes.Message> {
}
