/* Stand-in for Google's ads library: builds ad sizes. */
package com.google.android.gms.ads;

public final class f {

    public static d_2 a(int width, int height, String name) {
        return null;
    }
}
