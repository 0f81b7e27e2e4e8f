package com.google.android.gms.internal.ads;

/**
 * Stand-in for the ad SDK's check of a provided value: b fails when the value is null.
 */
public final class jA0 {

    private jA0() {
    }

    public static Object b(Object value) {
        if (value == null) {
            throw new NullPointerException("Cannot provide null.");
        }
        return value;
    }
}
