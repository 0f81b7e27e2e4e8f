package com.google.android.gms.internal.ads;

/**
 * Stand-in for the ad SDK's write buffer that I1 hands to K1.d.
 */
public class zZ {
}
