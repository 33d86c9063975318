/*
 * Keeps one delayed refresh pending on the Handler from gt.a. a(p) stores the request and posts
 * ke, which later passes it to the jv, and a() cancels the post.
 */
package com.google.android.gms.c;

import android.util.Log;

public final class kd {
    boolean d = false;
    p c;
    boolean e = false;
    final kf a;
    final Runnable b;
    long f = 0L;

    public kd(jv controller) {
        this(controller, new kf(gt.a));
    }

    private kd(jv controller, kf wrapper) {
        a = wrapper;
        b = new ke(this, controller);
    }

    public final void a(p request) {
        a(request, 60000L);
    }

    public final void a(p request, long delay) {
        // d stays true until ke runs or a() is called, so a second request in between is logged
        // and dropped.
        if (d) {
            gu.b("An ad refresh is already scheduled.");
            return;
        }
        c = request;
        d = true;
        f = delay;
        // With e set, the request and delay are still recorded but nothing is posted.
        if (!e) {
            gu.a(Log.INFO);
            a.a.postDelayed(b, delay);
        }
    }

    public final void a() {
        d = false;
        a.a(b);
    }
}
