/* Stand-in for Google's ads library: told when an ad's web view has loaded. */
package com.google.android.gms.c;

public interface hb {
    void a(gx webview);
}
