/* Stand-in for Google's ads library: base of a remote creator, which no service can supply here. */
package com.google.android.gms.b;

import android.content.Context;
import android.os.IBinder;

public abstract class e {

    protected e(String className) {
    }

    protected final Object a(Context context) throws f {
        throw new f("Remote creators are not available.");
    }

    protected abstract Object a(IBinder binder);
}
