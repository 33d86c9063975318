/* Stand-in for Google's ads library: an ad's web view, which is not built here. */
package com.google.android.gms.c;

import android.content.Context;

import java.util.Map;

import org.json.JSONObject;

public class gx {

    public static gx a(Context context, s size, boolean flag, boolean flag1, Object engine, gv versionInfo) {
        return null;
    }

    public gy f() {
        return null;
    }

    public void loadUrl(String url) {
    }

    public void a(String name, JSONObject data) {
    }

    public void a(String name, Map data) {
    }
}
