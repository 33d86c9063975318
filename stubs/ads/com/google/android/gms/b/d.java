/* Stand-in for Google's ads library: wraps objects for remote calls; there are none here. */
package com.google.android.gms.b;

public final class d {

    public static a_2 a(Object object) {
        return null;
    }
}
