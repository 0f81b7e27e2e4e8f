package com.google.android.gms.internal.ads;

/**
 * Stand-in for the ad SDK's javascript session type that ll receives; it is also an xl.
 */
public interface wl {
}
