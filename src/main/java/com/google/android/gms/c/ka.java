/*
 * Parcelable pair of booleans with a version number b. The public constructor fixes the version at
 * 1, and both writing and reading go through kb.
 */
package com.google.android.gms.c;

import android.os.Parcel;

public final class ka implements com.google.android.gms.a.b.a.a_2
{

    public static final kb a = new kb();
    public final boolean d;
    public final boolean c;
    public final int b;

    ka(int versionCode, boolean flag, boolean flag1)
    {
        b = versionCode;
        c = flag;
        d = flag1;
    }

    public ka(boolean flag, boolean flag1)
    {
        b = 1;
        c = flag;
        d = flag1;
    }

    @Override
    public final int describeContents()
    {
        return 0;
    }

    @Override
    public final void writeToParcel(Parcel parcel, int flags)
    {
        kb.a(this, parcel);
    }

}
