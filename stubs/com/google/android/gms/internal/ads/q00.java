package com.google.android.gms.internal.ads;

/**
 * Stand-in for the ad SDK's timing result that o00 returns: it holds the time difference.
 */
public final class q00 {

    public final long value;

    public q00(long value) {
        this.value = value;
    }
}
