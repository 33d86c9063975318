/* Stand-in for Google's ads library: an ad request's parcel, fields 1 to 13 as q reads and writes them. */
package com.google.android.gms.c;

import android.location.Location;
import android.os.Bundle;

import java.util.List;

public final class p {
    public final int b;
    public final long c;
    public final Bundle d;
    public final int e;
    public final List f;
    public final boolean g;
    public final int h;
    public final boolean i;
    public final String j;
    public final am k;
    public final Location l;
    public final String m;
    public final Bundle n;

    p(int b, long c, Bundle d, int e, List f, boolean g, int h, boolean i, String j, am k, Location l, String m, Bundle n) {
        this.b = b;
        this.c = c;
        this.d = d;
        this.e = e;
        this.f = f;
        this.g = g;
        this.h = h;
        this.i = i;
        this.j = j;
        this.k = k;
        this.l = l;
        this.m = m;
        this.n = n;
    }
}
