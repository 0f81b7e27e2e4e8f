package com.google.android.gms.internal.ads;

/**
 * Stand-in for the ad SDK's value provider that II and O00 implement: b() gives the value.
 */
public interface aA0 {

    Object b();
}
