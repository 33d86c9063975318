/* Stand-in for Google's ads library: the ads library's version. */
package com.google.android.gms.c;

public final class gv {
    public String c;
}
