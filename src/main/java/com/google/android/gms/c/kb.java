/*
 * Writes and reads ka as numbered fields inside a header frame: field 1 is the version, fields 2
 * and 3 the booleans c and d.
 */
package com.google.android.gms.c;

import android.os.Parcel;
import android.os.Parcelable;

public final class kb
    implements Parcelable.Creator
{

    static void a(ka source, Parcel parcel)
    {
        // The returned position goes to d.b at the end to close the frame, so every field write
        // must sit between the two calls.
        int i = com.google.android.gms.a.b.a.d.a(parcel, 20293);
        com.google.android.gms.a.b.a.d.a(parcel, 1, source.b);
        com.google.android.gms.a.b.a.d.a(parcel, 2, source.c);
        com.google.android.gms.a.b.a.d.a(parcel, 3, source.d);
        com.google.android.gms.a.b.a.d.b(parcel, i);
    }

    @Override
    public final Object createFromParcel(Parcel parcel)
    {
        boolean flag = false;
        // b.a gives the end position of this object's frame, and the loop reads fields until it is
        // reached.
        int i = com.google.android.gms.a.b.a.b.a(parcel);
        boolean flag1 = false;
        int j = 0;
        while (parcel.dataPosition() < i)
        {
            int k = parcel.readInt();
            // Only the low 16 bits name the field, so 0x00040002 selects field 2. Unknown ids are
            // skipped, and missing fields keep 0 and false.
            switch (0xffff & k)
            {
            case 1:
                j = com.google.android.gms.a.b.a.b.d(parcel, k);
                break;

            case 2:
                flag1 = com.google.android.gms.a.b.a.b.c(parcel, k);
                break;

            case 3:
                flag = com.google.android.gms.a.b.a.b.c(parcel, k);
                break;

            default:
                com.google.android.gms.a.b.a.b.b(parcel, k);
                break;
            }
        }
        // A position past the frame end means a field reader consumed too much, which is raised as
        // an exception.
        if (parcel.dataPosition() != i)
        {
            throw new com.google.android.gms.a.b.a.c((new StringBuilder(37)).append("Overread allowed size end=").append(i).toString(), parcel);
        }
        return new ka(j, flag1, flag);
    }

    @Override
    public final Object[] newArray(int i)
    {
        return new ka[i];
    }
}
