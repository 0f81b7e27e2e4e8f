package com.google.android.gms.internal.ads;

/**
 * Stand-in for the ad SDK's holder of the one II that II.a() returns.
 */
public final class HI {

    public static final II a = new II();

    private HI() {
    }
}
