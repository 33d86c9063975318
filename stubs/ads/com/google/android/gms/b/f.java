/* Stand-in for Google's ads library: a remote creator could not be loaded. */
package com.google.android.gms.b;

public class f extends Exception {

    public f(String message) {
        super(message);
    }
}
