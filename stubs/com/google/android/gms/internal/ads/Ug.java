package com.google.android.gms.internal.ads;

/**
 * Stand-in for an ad SDK flag: it holds a value, read with e(). InterstitialAd.load loads in the
 * background only when both i and Uf.vb read true; here both are false, so it loads at once.
 */
public final class Ug {

    public static final Ug i = new Ug(Boolean.FALSE);

    private final Object value;

    public Ug(Object value) {
        this.value = value;
    }

    public Object e() {
        return value;
    }
}
