/* Stand-in for Google's ads library: drives an ad's web view. */
package com.google.android.gms.c;

import org.json.JSONObject;

public interface j {
    void a();

    void a(k callback);

    void a(String url);

    void a(String name, ba handler);

    void a(String name, JSONObject data);

    void b();

    void b(String name);
}
