package com.privador.android.sdk;

import android.os.Debug;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import threeds.spec.sdk.core.SoftwareInfo;

/**
 * The device data of the authentication requests: the loaded parameters by id, and the SDK's
 * warnings about the device by id.
 */
final class DeviceDataStore {
    private final Map<String, MethodBinding> attributes = new HashMap<>();
    private final Map<String, SoftwareInfo> softwareInfos = new HashMap<>();

    DeviceDataStore(List<MethodBinding> bindings) {
        for (MethodBinding binding : bindings) {
            attributes.put(binding.getName(), binding);
        }
        // SW04: a debugger is attached to the app.
        if (Debug.isDebuggerConnected()) {
            softwareInfos.put("SW04", new SoftwareInfo("SW04"));
        }
    }

    Map<String, MethodBinding> getAttributes() {
        return attributes;
    }

    Map<String, SoftwareInfo> getSoftwareInfos() {
        return softwareInfos;
    }
}
