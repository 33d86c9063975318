/* Stand-in for Google's ads library: a handler of a web view's messages. */
package com.google.android.gms.c;

public interface ba {
}
