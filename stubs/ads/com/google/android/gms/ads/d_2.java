/* Stand-in for Google's ads library: an ad size in dp. */
package com.google.android.gms.ads;

public class d_2 {

    public int a() {
        return 0;
    }

    public int b() {
        return 0;
    }
}
