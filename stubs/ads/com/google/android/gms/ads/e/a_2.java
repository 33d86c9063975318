/* Stand-in for Google's ads library: a search ad request. */
package com.google.android.gms.ads.e;

public class a_2 {
}
