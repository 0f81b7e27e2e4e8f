package com.google.android.gms.internal.ads;

/**
 * Stand-in for the ad SDK's read buffer that I1 hands to K1.c.
 */
public class sC0 {
}
