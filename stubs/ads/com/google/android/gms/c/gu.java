/* Stand-in for Google's ads library: the ads log. */
package com.google.android.gms.c;

import android.util.Log;

final class gu {

    // Whether lines of this log level are written.
    static boolean a(int level) {
        return Log.isLoggable("Ads", level);
    }

    static void b(String message) {
        Log.w("Ads", message);
    }

    static void b(String message, Throwable error) {
        Log.w("Ads", message, error);
    }
}
