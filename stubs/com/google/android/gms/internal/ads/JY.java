package com.google.android.gms.internal.ads;

/**
 * Stand-in for the ad SDK's provider whose value O00 takes unless its list contains "2": a kA0
 * of that kind.
 */
public interface JY extends kA0 {
}
