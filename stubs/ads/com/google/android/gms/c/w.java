/* Stand-in for Google's ads library: a field type of an ad slot's state. */
package com.google.android.gms.c;

public interface w {
}
