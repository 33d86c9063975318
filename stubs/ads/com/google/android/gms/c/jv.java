/* Stand-in for Google's ads library: the local ad manager, which loads nothing here. */
package com.google.android.gms.c;

import android.content.Context;

public class jv implements z {

    public jv(Context context, s size, String adUnit, bt adapters, gv versionInfo) {
    }

    public void b(p request) {
    }
}
