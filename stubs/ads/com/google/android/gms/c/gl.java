/* Stand-in for Google's ads library: pauses and resumes an ad's web view. */
package com.google.android.gms.c;

public final class gl {

    public static void a(gx webview) {
    }

    public static void b(gx webview) {
    }
}
