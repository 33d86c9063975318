/*
 * Runnable posted by kd. It clears kd's scheduled flag first so the controller may schedule again,
 * then hands kd's stored request to the controller if the weak reference still resolves.
 */
package com.google.android.gms.c;

import java.lang.ref.WeakReference;

final class ke
    implements Runnable {

    final jv a;
    private final WeakReference c;
    final kd b;

    ke(kd scheduler, jv controller) {
        b = scheduler;
        a = controller;
        c = new WeakReference(a);
    }

    @Override
    public final void run() {
        b.d = false;
        jv controller = (jv)c.get();
        if (controller != null) {
            controller.b(b.c);
        }
    }
}
