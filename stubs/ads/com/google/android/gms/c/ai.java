/* Stand-in for Google's ads library: an app's ad request, as r reads it. */
package com.google.android.gms.c;

import android.content.Context;
import android.location.Location;
import android.os.Bundle;

import java.util.Date;
import java.util.Set;

public interface ai {
    Date a();

    String b();

    int c();

    Set d();

    boolean a(Context context);

    int k();

    Location e();

    Bundle a(Class adapter);

    boolean f();

    String g();

    com.google.android.gms.ads.e.a_2 h();

    Bundle j();
}
