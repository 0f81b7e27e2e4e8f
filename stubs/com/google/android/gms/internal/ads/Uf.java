package com.google.android.gms.internal.ads;

import android.content.Context;

/**
 * Stand-in for the ad SDK's flag set: a(Context) readies the flags for a context (this stand-in's
 * flags need nothing), and vb is the flag that AdSettings.getFlag is asked for.
 */
public final class Uf {

    public static final Ug vb = new Ug(Boolean.FALSE);

    private Uf() {
    }

    public static void a(Context context) {
    }
}
