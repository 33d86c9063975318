/* Stand-in for Google's ads library: listener for an ad's events. */
package com.google.android.gms.ads;

public interface a_2 {
    void a();

    void a(int code);

    void b();

    void c();

    void d();
}
