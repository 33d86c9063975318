/* Stand-in for Google's ads library: turns a binder into the remote creator; there are none here. */
package com.google.android.gms.c;

import android.os.IBinder;

public final class ad {

    public static ac a(IBinder binder) {
        return null;
    }
}
