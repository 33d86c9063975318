/*
 * Forwards x callbacks to an ads listener, but not name for name: a() calls c(), b() calls d(),
 * c() calls a(), d() calls b(), and a(int) passes the code through.
 */
package com.google.android.gms.c;

public final class n extends x {

    private final com.google.android.gms.ads.a_2 a;

    public n(com.google.android.gms.ads.a_2 listener) {
        a = listener;
    }

    @Override
    public final void a() {
        a.c();
    }

    @Override
    public final void a(int code) {
        a.a(code);
    }

    @Override
    public final void b() {
        a.d();
    }

    @Override
    public final void c() {
        a.a();
    }

    @Override
    public final void d() {
        a.b();
    }
}
