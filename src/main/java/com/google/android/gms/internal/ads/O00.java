package com.google.android.gms.internal.ads;

import java.util.List;

/**
 * b() takes the value supplied by a, but uses the value supplied by b instead when the list
 * supplied by c contains "2". The chosen value is passed to jA0.b and then returned; all three
 * providers are read on every call.
 */
public final class O00 implements aA0 {
    private final kA0 a;
    private final kA0 b;
    private final kA0 c;

    @Override
    public final Object b() {
        Object result = ((JY) a).b();
        n00 fallbackResult = (n00) b.b();
        if (true == ((List) c.b()).contains("2")) {
            result = fallbackResult;
        }
        jA0.b(result);
        return result;
    }

    public O00(kA0 valueProvider, kA0 valueProvider2, kA0 valueProvider3) {
        this.a = valueProvider;
        this.b = valueProvider2;
        this.c = valueProvider3;
    }
}
