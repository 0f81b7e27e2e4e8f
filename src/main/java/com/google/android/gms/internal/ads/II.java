package com.google.android.gms.internal.ads;

/**
 * a() returns the instance held in HI.a; b() always returns the string "native".
 */
public final class II implements aA0 {
    public static II a() {
        return HI.a;
    }

    @Override
    public final Object b() {
        return "native";
    }
}
