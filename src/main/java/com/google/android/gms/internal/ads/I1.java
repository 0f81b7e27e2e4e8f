/*
 * Static helpers that forward each call to the given K1 object's c or d, adding a final 0 and
 * passing the other arguments unchanged.
 */
package com.google.android.gms.internal.ads;

import java.io.IOException;

public abstract class I1 {
    public static int a(K1 sourceStream, sC0 readBuffer, int amount, boolean blocking) throws IOException {
        return sourceStream.c(readBuffer, amount, blocking, 0);
    }

    public static void b(K1 sourceStream, zZ writeBuffer, int amount) {
        sourceStream.d(writeBuffer, amount, 0);
    }
}
