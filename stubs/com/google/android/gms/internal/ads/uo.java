package com.google.android.gms.internal.ads;

import android.content.Context;
import android.util.Log;

/**
 * Stand-in for the ad SDK's error reporter: b logs an error under the name of the call that
 * raised it.
 */
public final class uo {

    private uo() {
    }

    public static uo c(Context context) {
        return new uo();
    }

    public void b(Throwable error, String where) {
        Log.w("Ads", where, error);
    }
}
