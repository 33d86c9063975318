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
        int start = com.google.android.gms.a.b.a.d.a(parcel, 20293);
        com.google.android.gms.a.b.a.d.a(parcel, 1, source.b);
        com.google.android.gms.a.b.a.d.a(parcel, 2, source.c);
        com.google.android.gms.a.b.a.d.a(parcel, 3, source.d);
        com.google.android.gms.a.b.a.d.b(parcel, start);
    }

    @Override
    public final Object createFromParcel(Parcel parcel)
    {
        boolean flag = false;
        // b.a gives the end position of this object's frame, and the loop reads fields until it is
        // reached.
        int end = com.google.android.gms.a.b.a.b.a(parcel);
        boolean flag1 = false;
        int version = 0;
        while (parcel.dataPosition() < end)
        {
            int header = parcel.readInt();
            // Only the low 16 bits name the field, so 0x00040002 selects field 2. Unknown ids are
            // skipped, and missing fields keep 0 and false.
            switch (0xffff & header)
            {
            case 1:
                version = com.google.android.gms.a.b.a.b.d(parcel, header);
                break;

            case 2:
                flag1 = com.google.android.gms.a.b.a.b.c(parcel, header);
                break;

            case 3:
                flag = com.google.android.gms.a.b.a.b.c(parcel, header);
                break;

            default:
                com.google.android.gms.a.b.a.b.b(parcel, header);
                break;
            }
        }
        // A position past the frame end means a field reader consumed too much, which is raised as
        // an exception.
        if (parcel.dataPosition() != end)
        {
            throw new com.google.android.gms.a.b.a.c((new StringBuilder(37)).append("Overread allowed size end=").append(end).toString(), parcel);
        }
        return new ka(version, flag1, flag);
    }

    @Override
    public final Object[] newArray(int size)
    {
        return new ka[size];
    }
}
