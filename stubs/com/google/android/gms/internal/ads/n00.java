package com.google.android.gms.internal.ads;

/**
 * Stand-in for the ad SDK's type of the value O00 takes when its list contains "2".
 */
public class n00 {
}
