package com.privador.android.sdk;

import com.google.gson.annotations.SerializedName;

/**
 * The elements every message the SDK sends to the ACS carries.
 */
abstract class BaseMessage {
    @SerializedName("threeDSServerTransID")
    String threeDsServerTransId;

    @SerializedName("acsTransID")
    String acsTransId;

    @SerializedName("sdkTransID")
    String sdkTransId;

    String messageType;

    String messageVersion;
}
