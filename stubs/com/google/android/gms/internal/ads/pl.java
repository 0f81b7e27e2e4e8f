package com.google.android.gms.internal.ads;

/**
 * Stand-in for the ad SDK's session owner handed to ll's constructor (which ignores it).
 */
public class pl {
}
