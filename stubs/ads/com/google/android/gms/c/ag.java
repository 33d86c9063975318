/* Stand-in for Google's ads library: receives an app event's name and data. */
package com.google.android.gms.c;

public abstract class ag {
    public abstract void a(String name, String data);
}
