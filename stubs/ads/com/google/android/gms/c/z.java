/* Stand-in for Google's ads library: an ad manager. */
package com.google.android.gms.c;

public interface z {
}
