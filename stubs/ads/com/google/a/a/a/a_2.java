/* Stand-in for Google's ads library: the type whose extras an ad request is asked for. */
package com.google.a.a.a;

public interface a_2 {
}
