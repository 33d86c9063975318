/*
 * Reports visibility changes to the wrapped gx as an onAdVisibilityChanged event whose isVisible
 * entry is "1" or "0".
 */
package com.google.android.gms.c;

import java.util.HashMap;

final class kc
    implements kg {

    private gx a;

    public kc(gx webview) {
        a = webview;
    }

    @Override
    public final void a(boolean visible)
    {
        HashMap hashmap = new HashMap();
        String s;
        if (visible)
        {
            s = "1";
        } else
        {
            s = "0";
        }
        hashmap.put("isVisible", s);
        a.a("onAdVisibilityChanged", hashmap);
    }
}
