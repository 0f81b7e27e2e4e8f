package com.google.android.gms.internal.ads;

import java.io.IOException;

/**
 * Stand-in for the ad SDK's data stream that I1 forwards to: c reads into a buffer, d writes
 * from one. The last argument of each is the one I1 always passes as 0.
 */
public interface K1 {

    int c(sC0 readBuffer, int amount, boolean blocking, int last) throws IOException;

    void d(zZ writeBuffer, int amount, int last);
}
