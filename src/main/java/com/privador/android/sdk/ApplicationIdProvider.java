/*
 * Gives the SDK an application id that is a random UUID, kept in a private SharedPreferences file
 * under a key built from the app's version code. The id stays the same across calls and restarts
 * while the version code is unchanged, and a new one is made once it changes.
 */
package com.privador.android.sdk;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;

import java.util.UUID;

final class ApplicationIdProvider {

    private final Context context;
    private final SharedPreferences preferences;

    ApplicationIdProvider(final Context context) {
        this.context = context;
        this.preferences = context.getSharedPreferences("com.privador.android.sdk.ApplicationId", Context.MODE_PRIVATE);
    }

    private String getStoredValue(final String key) {
        return preferences.getString(key, null);
    }

    private void storeValue(final String key, final String value) {
        final SharedPreferences.Editor editor = preferences.edit();
        editor.putString(key, value);
        editor.apply();
    }

    private String generateUuid() {
        return UUID.randomUUID().toString();
    }

    String getApplicationId() {
        try {
            final String packageName = context.getPackageName();
            final int appVersionCode = context.getPackageManager().getPackageInfo(packageName, 0).versionCode;
            // For example, version code 12 gives the key "SdkAppId-12", so ids stored for earlier
            // versions are left in the file but never read again.
            final String applicationIdKey = "SdkAppId-" + appVersionCode;

            String applicationId = getStoredValue(applicationIdKey);

            // The first call for a version finds nothing and stores a new UUID. apply writes to
            // disk in the background, but later reads through the same SharedPreferences already
            // return the value.
            if (applicationId == null) {
                applicationId = generateUuid();
                storeValue(applicationIdKey, applicationId);
            }

            return applicationId;
        } catch (PackageManager.NameNotFoundException e) {
            // A failed lookup of the app's own package info is rethrown as SdkRuntimeException
            // with the generic SDK error's message and code.
            throw new threeds.spec.sdk.core.exception.SdkRuntimeException(ErrorCode.GENERIC_SDK_ERROR.getMessage(), ErrorCode.GENERIC_SDK_ERROR.getCode(), e);
        }
    }
}
