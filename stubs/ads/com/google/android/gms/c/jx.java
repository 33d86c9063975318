/* Stand-in for Google's ads library: the view that holds an ad. */
package com.google.android.gms.c;

import android.content.Context;
import android.widget.FrameLayout;

public final class jx extends FrameLayout {

    public jx(Context context) {
        super(context);
    }
}
