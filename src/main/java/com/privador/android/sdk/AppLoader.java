/*
 * Collects device data. A fixed table pairs each parameter id with the name of a no-argument
 * method of this class. load finds each method by reflection, calls it at once and wraps its
 * string value in a MethodBinding under that id. The result list follows the table's order, and
 * the context is used only for the screen size.
 */
package com.privador.android.sdk;

import android.content.Context;
import android.os.Build;
import android.util.DisplayMetrics;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

/**
 * Reads the device data parameters: each is a method of this class, bound to the parameter's id.
 */
final class AppLoader implements BindingTarget {
    /**
     * Each row is {id, method name}. A renamed or removed method makes load throw
     * NoSuchMethodException, so the table and the methods must change together.
     */
    private static final String[][] PARAMETERS = {
            {"C001", "platform"},
            {"C002", "deviceModel"},
            {"C004", "osVersion"},
            {"C005", "locale"},
            {"C006", "timeZone"},
            {"C008", "screenResolution"},
    };

    private final Context context;

    AppLoader(Context context) {
        this.context = context;
    }

    /**
     * Runs every parameter's method; its value becomes the binding's restriction text.
     */
    List<MethodBinding> load() throws ReflectiveOperationException {
        List<MethodBinding> bindings = new ArrayList<>();
        for (String[] parameter : PARAMETERS) {
            MethodBinding binding = new MethodBinding(parameter[0], this, AppLoader.class.getDeclaredMethod(parameter[1]));
            // String.valueOf turns a null return into the text "null" rather than failing.
            binding.restriction = new MethodBinding.RestrictionDetail(String.valueOf(binding.method.invoke(this)));
            bindings.add(binding);
        }
        return bindings;
    }

    String platform() {
        return "Android";
    }

    String deviceModel() {
        return Build.MODEL;
    }

    String osVersion() {
        return Build.VERSION.RELEASE;
    }

    String locale() {
        return Locale.getDefault().toLanguageTag();
    }

    String timeZone() {
        return TimeZone.getDefault().getID();
    }

    String screenResolution() {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        // A 1080 by 1920 display gives "1080x1920".
        return metrics.widthPixels + "x" + metrics.heightPixels;
    }
}
