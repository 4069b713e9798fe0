package com.privador.android.sdk;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import threeds.spec.sdk.core.SoftwareInfo;

/**
 * The device data of the authentication requests: the loaded parameters by id, and the SDK's
 * warnings about the device by id (it raises none).
 */
final class DeviceDataStore {
    private final Map<String, MethodBinding> attributes = new HashMap<>();
    private final Map<String, SoftwareInfo> softwareInfos = new HashMap<>();

    DeviceDataStore(List<MethodBinding> bindings) {
        for (MethodBinding binding : bindings) {
            attributes.put(binding.getName(), binding);
        }
    }

    Map<String, MethodBinding> getAttributes() {
        return attributes;
    }

    Map<String, SoftwareInfo> getSoftwareInfos() {
        return softwareInfos;
    }
}
