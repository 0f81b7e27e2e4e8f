package com.google.android.gms.internal.ads;

/**
 * Stand-in for the ad SDK's one-argument callback that ll implements: a(obj) handles obj.
 */
public interface Br {

    void a(Object obj);
}
