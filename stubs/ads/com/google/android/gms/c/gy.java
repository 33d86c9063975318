/* Stand-in for Google's ads library: the client of an ad's web view. */
package com.google.android.gms.c;

public interface gy {
    void a(hb listener);

    void a(String name, ba handler);
}
