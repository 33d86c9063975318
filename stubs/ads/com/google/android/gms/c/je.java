/* Stand-in for Google's ads library: builds the signals, which there are none of here. */
package com.google.android.gms.c;

import android.content.Context;

final class je {

    static ib a(String version, Context context) {
        return null;
    }
}
