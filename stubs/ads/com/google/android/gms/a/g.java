/* Stand-in for Google's ads library: whether Google Play services can be used. */
package com.google.android.gms.a;

import android.content.Context;

public final class g {

    // 1: the services are missing here, so callers take their local path.
    public static int a(Context context) {
        return 1;
    }
}
