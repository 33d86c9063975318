/* Stand-in for Google's ads library: hands an ad request its signals. */
package com.google.android.gms.c;

public final class jg {

    public jg(ib signals) {
    }
}
