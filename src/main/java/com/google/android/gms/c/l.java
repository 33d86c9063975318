/*
 * Drives a gx created for the default s() size, forwarding URL loads, JSON messages and handler
 * registrations to it or to its f() object. A callback k is wrapped in m so that k.a() fires when
 * f() reports back, and a() and b() hand the gx to gl.a and gl.b.
 */
package com.google.android.gms.c;

import android.content.Context;

import org.json.JSONObject;

public final class l
    implements j {

    private final gx a;

    public l(Context context, gv versioninfoparcel)
    {
        a = gx.a(context, new s(), false, false, null, versioninfoparcel);
    }

    @Override
    public final void a()
    {
        gl.a(a);
    }

    @Override
    public final void a(k callback)
    {
        a.f().a(new m(this, callback));
    }

    @Override
    public final void a(String url)
    {
        a.loadUrl(url);
    }

    @Override
    public final void a(String name, ba handler)
    {
        a.f().a(name, handler);
    }

    @Override
    public final void a(String name, JSONObject data)
    {
        a.a(name, data);
    }

    @Override
    public final void b()
    {
        gl.b(a);
    }

    @Override
    public final void b(String name)
    {
        a.f().a(name, null);
    }
}
