/* Stand-in for Google's ads library: turns a remote binder into an ad manager; there are none here. */
package com.google.android.gms.c;

import android.os.IBinder;

public final class aa {

    public static z a(IBinder binder) {
        return null;
    }
}
