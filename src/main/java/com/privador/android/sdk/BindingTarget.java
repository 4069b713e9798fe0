package com.privador.android.sdk;

/**
 * An object whose methods read device data parameters, each bound to its parameter by a
 * {@link MethodBinding}.
 */
interface BindingTarget {
}
