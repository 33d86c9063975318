/* Stand-in for Google's ads library: the main thread and screen units. */
package com.google.android.gms.c;

import android.os.Handler;
import android.os.Looper;
import android.util.DisplayMetrics;
import android.util.TypedValue;

final class gt {

    // The main thread's handler.
    static final Handler a = new Handler(Looper.getMainLooper());

    // Whether the caller runs on the main thread.
    static boolean b() {
        return Looper.myLooper() == Looper.getMainLooper();
    }

    // dp to whole pixels on the given display.
    static int a(DisplayMetrics metrics, int dp) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, metrics);
    }
}
