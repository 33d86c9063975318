/* Stand-in for Google's ads library: a creator of ad adapters. */
package com.google.android.gms.c;

public interface bt {
}
