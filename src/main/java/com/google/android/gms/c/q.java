/*
 * Reads and writes p as thirteen numbered fields inside a header frame. The writer emits fields 1
 * to 13 from p's members b through n in order and passes the flags on to the two nested
 * parcelables. The reader accepts fields in any order, skips unknown ids and builds p with
 * arguments in field-id order.
 */
package com.google.android.gms.c;

import android.location.Location;
import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

public final class q implements Parcelable.Creator {

    public static p a(Parcel parcel) {
        // end is where this object's frame stops; fields absent from the parcel keep the defaults
        // below (0, 0L, false or null).
        int end = com.google.android.gms.a.b.a.b.a(parcel);
        int i = 0;
        long l = 0L;
        Bundle bundle = null;
        int j = 0;
        ArrayList arraylist = null;
        boolean flag = false;
        int k = 0;
        boolean flag1 = false;
        String s = null;
        am searchparcel = null;
        Location location = null;
        String s1 = null;
        Bundle bundle1 = null;
        while (parcel.dataPosition() < end) {
            int header = parcel.readInt();
            // The field id is the low 16 bits of the header: 0x00080002 & 0xffff = 2 picks the
            // long in case 2, and the full header goes to the reader.
            switch (0xffff & header) {
            case 1:
                i = com.google.android.gms.a.b.a.b.d(parcel, header);
                break;

            case 2:
                l = com.google.android.gms.a.b.a.b.e(parcel, header);
                break;

            case 3:
                bundle = com.google.android.gms.a.b.a.b.h(parcel, header);
                break;

            case 4:
                j = com.google.android.gms.a.b.a.b.d(parcel, header);
                break;

            case 5:
                arraylist = com.google.android.gms.a.b.a.b.i(parcel, header);
                break;

            case 6:
                flag = com.google.android.gms.a.b.a.b.c(parcel, header);
                break;

            case 7:
                k = com.google.android.gms.a.b.a.b.d(parcel, header);
                break;

            case 8:
                flag1 = com.google.android.gms.a.b.a.b.c(parcel, header);
                break;

            case 9:
                s = com.google.android.gms.a.b.a.b.f(parcel, header);
                break;

            case 10:
                // Nested parcelables are rebuilt with their own creators: am.a for field 10 and
                // Location.CREATOR for field 11.
                searchparcel = (am)com.google.android.gms.a.b.a.b.a(parcel, header, am.a);
                break;

            case 11:
                location = (Location)com.google.android.gms.a.b.a.b.a(parcel, header, Location.CREATOR);
                break;

            case 12:
                s1 = com.google.android.gms.a.b.a.b.f(parcel, header);
                break;

            case 13:
                bundle1 = com.google.android.gms.a.b.a.b.h(parcel, header);
                break;

            default:
                com.google.android.gms.a.b.a.b.b(parcel, header);
                break;
            }
        }
        // A position past end means a reader overran its frame, so an exception is raised instead
        // of returning a partly read p.
        if (parcel.dataPosition() != end) {
            throw new com.google.android.gms.a.b.a.c((new StringBuilder(37)).append("Overread allowed size end=").append(end).toString(), parcel);
        }
        return new p(i, l, bundle, j, arraylist, flag, k, flag1, s, searchparcel, location, s1, bundle1);
    }

    /**
     * Mirror of a(Parcel): the ids here must match the cases there, or values would land in the
     * wrong constructor slot.
     */
    static void a(p requestparcel, Parcel parcel, int flags)
    {
        // start marks the frame opened here, and d.b closes it after the last field.
        int start = com.google.android.gms.a.b.a.d.a(parcel, 20293);
        com.google.android.gms.a.b.a.d.a(parcel, 1, requestparcel.b);
        com.google.android.gms.a.b.a.d.a(parcel, 2, requestparcel.c);
        com.google.android.gms.a.b.a.d.a(parcel, 3, requestparcel.d);
        com.google.android.gms.a.b.a.d.a(parcel, 4, requestparcel.e);
        com.google.android.gms.a.b.a.d.a(parcel, 5, requestparcel.f);
        com.google.android.gms.a.b.a.d.a(parcel, 6, requestparcel.g);
        com.google.android.gms.a.b.a.d.a(parcel, 7, requestparcel.h);
        com.google.android.gms.a.b.a.d.a(parcel, 8, requestparcel.i);
        com.google.android.gms.a.b.a.d.a(parcel, 9, requestparcel.j);
        com.google.android.gms.a.b.a.d.a(parcel, 10, requestparcel.k, flags);
        com.google.android.gms.a.b.a.d.a(parcel, 11, requestparcel.l, flags);
        com.google.android.gms.a.b.a.d.a(parcel, 12, requestparcel.m);
        com.google.android.gms.a.b.a.d.a(parcel, 13, requestparcel.n);
        com.google.android.gms.a.b.a.d.b(parcel, start);
    }

    @Override
    public final Object createFromParcel(Parcel parcel) {
        return a(parcel);
    }

    @Override
    public final Object[] newArray(int size) {
        return new p[size];
    }
}
