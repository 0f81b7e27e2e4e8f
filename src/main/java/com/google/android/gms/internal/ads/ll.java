package com.google.android.gms.internal.ads;

/**
 * a(obj) passes the text "Ending javascript session." to Z.r0_2.k, then calls c() on obj cast to
 * xl.
 */
final class ll implements Br {
    ll(pl sessionOwner) {
    }

    @Override
    public final void a(Object obj) {
        wl jsSession = (wl) obj;
        Z.r0_2.k("Ending javascript session.");
        ((xl) jsSession).c();
    }
}
