/*
 * Adapter from hb to k: it ignores the gx argument and calls the stored callback.
 */
package com.google.android.gms.c;

final class m
    implements hb {

    final k a;
    final l b;

    m(l controller, k callback)
    {
        b = controller;
        a = callback;
    }

    @Override
    public final void a(gx webview)
    {
        a.a();
    }
}
