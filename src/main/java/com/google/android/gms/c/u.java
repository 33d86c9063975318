/*
 * ag subclass holding a listener given at construction; its only override takes two strings.
 */
package com.google.android.gms.c;

public final class u extends ag {

    private final com.google.android.gms.ads.a.a_2 a;

    public u(com.google.android.gms.ads.a.a_2 listener) {
        a = listener;
    }

    @Override
    public final void a(String name, String data) {
    }
}
