package com.google.android.gms.internal.ads;

/**
 * Final, package-private class implementing Z.F_2 with no members of its own.
 */
final class Il implements Z.F_2 {
}
