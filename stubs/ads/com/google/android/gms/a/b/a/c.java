/* Stand-in for Google's ads library: raised when a reader ends past its object's frame. */
package com.google.android.gms.a.b.a;

import android.os.Parcel;

public class c extends RuntimeException {

    public c(String message, Parcel parcel) {
        super(message);
    }
}
