package com.google.android.gms.internal.ads;

/**
 * Stand-in for the ad SDK's value provider that O00 reads from: b() gives the value.
 */
public interface kA0 {

    Object b();
}
