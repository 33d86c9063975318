/*
 * Holds the shared state of one ad slot: size, string, context, version data and many collaborator
 * fields filled later. Unless f_2 is set, the constructor makes an invisible (View.INVISIBLE) view
 * with minimum size h by e pixels.
 */
package com.google.android.gms.c;

import android.content.Context;
import android.view.View;

import java.util.HashSet;

final class jz {

    public final Context c;
    public w f;
    public fz j;
    public dt n;
    public ge o;
    public final jx a;
    public gg g;
    public boolean p;
    public s h;
    public final String b;
    public final jg d;
    public final gv e;
    public eg l;
    HashSet q;
    public fy i;
    public dy m;
    public af k;

    public jz(Context context, s size, String s, gv versionInfo)
    {
        o = null;
        p = false;
        q = null;
        if (size.f_2)
        {
            a = null;
        } else
        {
            a = new jx(context);
            a.setMinimumWidth(size.h);
            a.setMinimumHeight(size.e);
            a.setVisibility(View.INVISIBLE);
        }
        h = size;
        b = s;
        c = context;
        e = versionInfo;
        // Created last because jy may run inline and reads c and e, which must already be set.
        d = new jg(new jy(this));
    }
}
