/* Stand-in for Google's ads library: receives an ad's events. */
package com.google.android.gms.c;

public abstract class x {
    public abstract void a();

    public abstract void a(int code);

    public abstract void b();

    public abstract void c();

    public abstract void d();
}
