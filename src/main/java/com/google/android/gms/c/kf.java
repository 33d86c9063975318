/*
 * Holds a Handler; a(Runnable) removes that runnable's pending posts.
 */
package com.google.android.gms.c;

import android.os.Handler;

public final class kf {
    final Handler a;

    public kf(Handler handler) {
        a = handler;
    }

    public final void a(Runnable runnable) {
        a.removeCallbacks(runnable);
    }
}
