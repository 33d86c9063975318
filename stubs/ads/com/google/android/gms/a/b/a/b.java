/*
 * Stand-in for Google's ads library: reads the fields that d writes. The caller reads a field's
 * header and passes it in; each reader takes the size from it and then the value.
 */
package com.google.android.gms.a.b.a;

import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

public final class b {

    // Reads an object's header and returns the position where its frame ends.
    public static int a(Parcel parcel) {
        int size = a(parcel, parcel.readInt());
        return parcel.dataPosition() + size;
    }

    // The field's size: the high 16 bits of the header, or the next int when they are 0xffff.
    public static int a(Parcel parcel, int header) {
        if ((header & 0xffff0000) != 0xffff0000) {
            return header >>> 16;
        }
        return parcel.readInt();
    }

    // Skips a field whose id the reader does not know.
    public static void b(Parcel parcel, int header) {
        int size = a(parcel, header);
        parcel.setDataPosition(parcel.dataPosition() + size);
    }

    public static boolean c(Parcel parcel, int header) {
        return d(parcel, header) != 0;
    }

    public static int d(Parcel parcel, int header) {
        a(parcel, header);
        return parcel.readInt();
    }

    public static long e(Parcel parcel, int header) {
        a(parcel, header);
        return parcel.readLong();
    }

    public static String f(Parcel parcel, int header) {
        int end = a(parcel, header);
        end += parcel.dataPosition();
        String value = parcel.readString();
        parcel.setDataPosition(end);
        return value;
    }

    public static Bundle h(Parcel parcel, int header) {
        int end = a(parcel, header);
        end += parcel.dataPosition();
        Bundle value = parcel.readBundle();
        parcel.setDataPosition(end);
        return value;
    }

    public static ArrayList i(Parcel parcel, int header) {
        int end = a(parcel, header);
        end += parcel.dataPosition();
        ArrayList value = parcel.createStringArrayList();
        parcel.setDataPosition(end);
        return value;
    }

    public static Parcelable a(Parcel parcel, int header, Parcelable.Creator creator) {
        int end = a(parcel, header);
        end += parcel.dataPosition();
        Parcelable value = (Parcelable) creator.createFromParcel(parcel);
        parcel.setDataPosition(end);
        return value;
    }
}
