package com.google.android.gms.internal.ads;

import java.util.concurrent.Callable;

/**
 * call() returns a new q00 built from the difference between two values read through V.v_2.
 */
public final class o00 implements Callable {
    public o00(p00 timingOwner) {
    }

    @Override
    public final Object call() {
        return new q00(V.v_2.d().a() - V.v_2.t().j().f().a());
    }
}
