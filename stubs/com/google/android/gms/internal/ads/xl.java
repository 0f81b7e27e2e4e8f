package com.google.android.gms.internal.ads;

/**
 * Stand-in for the ad SDK's javascript session that can be ended: c() ends it.
 */
public interface xl {

    void c();
}
