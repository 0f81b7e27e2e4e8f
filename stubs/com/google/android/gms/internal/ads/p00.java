package com.google.android.gms.internal.ads;

/**
 * Stand-in for the ad SDK's timing owner handed to o00's constructor (which ignores it).
 */
public class p00 {
}
