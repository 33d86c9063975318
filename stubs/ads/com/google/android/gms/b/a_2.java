/* Stand-in for Google's ads library: an object wrapped for a remote call. */
package com.google.android.gms.b;

public interface a_2 {
}
