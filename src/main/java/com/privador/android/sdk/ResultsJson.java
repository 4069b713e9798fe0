/*
 * Packages collected device data as one JSON string. ResultsBuilder.build takes every key from the
 * DeviceDataStore's attribute and software maps and fills the two lists. toString then groups
 * attributes by whether their restriction has text and writes a single JSON object.
 */
package com.privador.android.sdk;

import android.content.Context;

import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import threeds.spec.sdk.core.SoftwareInfo;

final class ResultsJson {
    private List<MethodBinding> attributes;
    private List<SoftwareInfo> softwareInfos;

    private ResultsJson(List<MethodBinding> attributes, List<SoftwareInfo> softwareInfos) {
        this.attributes = attributes;
        this.softwareInfos = softwareInfos;
    }

    @Override
    public String toString() {
        // Bindings whose restriction hasText go under "DD" and the rest under "DPNA", keyed by
        // binding name. "SW" holds each getInfo result and "DV" is the fixed string "1.1". HashMap
        // gives no fixed key order in the output.
        Map<String, String> dd = new HashMap<>();
        Map<String, String> dpna = new HashMap<>();
        for (MethodBinding binding : attributes) {
            if (binding.getRestriction().hasText()) {
                dd.put(binding.getName(), binding.getRestriction().toString());
            } else {
                dpna.put(binding.getName(), binding.getRestriction().toString());
            }
        }
        List<Object> sw = new ArrayList<>();
        for (SoftwareInfo info : softwareInfos) {
            sw.add(info.getInfo());
        }

        Map<String, Object> resultMap = new HashMap<>();
        resultMap.put("DD", dd);
        resultMap.put("DPNA", dpna);
        resultMap.put("SW", sw);
        resultMap.put("DV", "1.1");
        return new Gson().toJson(resultMap);
    }

    static class ResultsBuilder {
        private final Logger logger = new Logger(ResultsBuilder.class);

        private DeviceDataStore source;
        private List<MethodBinding> attributeList;
        private List<SoftwareInfo> softwareList;

        ResultsBuilder(Context context, DeviceDataStore deviceData) {
            source = deviceData;
        }

        /**
         * Keys are routed by prefix: one starting with "SW" is looked up only among software
         * infos, and any other only among attributes. A key missing from its map is skipped, with
         * a warning logged only for attributes.
         */
        private void addAttributes(List<String> keys) {
            Map<String, MethodBinding> attr = source.getAttributes();
            Map<String, SoftwareInfo> sw = source.getSoftwareInfos();
            for (String key : keys) {
                if (!key.startsWith("SW")) {
                    if (!attr.containsKey(key)) {
                        logger.warn("Can't find attr with index " + key);
                        continue;
                    }
                    attributeList.add(attr.get(key));
                } else {
                    if (!sw.containsKey(key)) {
                        continue;
                    }
                    softwareList.add(sw.get(key));
                }
            }
        }

 /**
  * Creates fresh lists on each call; addAttributes needs them, and results already built are left
  * unaffected.
  */
 ResultsJson build() {
            attributeList = new ArrayList<>();
            softwareList = new ArrayList<>();
            List<String> allKeys = new ArrayList<>(source.getAttributes().keySet());
            allKeys.addAll(source.getSoftwareInfos().keySet());
            addAttributes(allKeys);
            return new ResultsJson(attributeList, softwareList);
        }
    }

}
