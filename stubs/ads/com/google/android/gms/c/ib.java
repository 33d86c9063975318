/* Stand-in for Google's ads library: the signals that an ad request carries. */
package com.google.android.gms.c;

import android.content.Context;
import android.view.MotionEvent;

interface ib {
    String a(Context context);

    String a(Context context, String s);

    void a(int i, int j, int k);

    void a(MotionEvent motionevent);

    String b(Context context);
}
