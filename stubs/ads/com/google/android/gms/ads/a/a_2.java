/* Stand-in for Google's ads library: listener for app events. */
package com.google.android.gms.ads.a;

public interface a_2 {
}
