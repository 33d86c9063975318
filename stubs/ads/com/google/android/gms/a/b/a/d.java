/*
 * Stand-in for Google's ads library: writes numbered parcel fields. Each field starts with a header
 * holding the id in the low 16 bits and the byte size in the high 16 bits; a frame's header has
 * 0xffff there and the size follows in the next int, written back when the frame closes. Null
 * objects are left out, so the reader keeps its default.
 */
package com.google.android.gms.a.b.a;

import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public final class d {

    // Opens a frame for field id (20293 for a whole object) and returns where its data starts.
    public static int a(Parcel parcel, int id) {
        parcel.writeInt(0xffff0000 | id);
        parcel.writeInt(0);
        return parcel.dataPosition();
    }

    // Closes the frame whose data starts at start by writing its size back.
    public static void b(Parcel parcel, int start) {
        int end = parcel.dataPosition();
        parcel.setDataPosition(start - 4);
        parcel.writeInt(end - start);
        parcel.setDataPosition(end);
    }

    public static void a(Parcel parcel, int id, int value) {
        parcel.writeInt(4 << 16 | id);
        parcel.writeInt(value);
    }

    public static void a(Parcel parcel, int id, boolean value) {
        a(parcel, id, value ? 1 : 0);
    }

    public static void a(Parcel parcel, int id, long value) {
        parcel.writeInt(8 << 16 | id);
        parcel.writeLong(value);
    }

    public static void a(Parcel parcel, int id, String value) {
        if (value != null) {
            int start = a(parcel, id);
            parcel.writeString(value);
            b(parcel, start);
        }
    }

    public static void a(Parcel parcel, int id, Bundle value) {
        if (value != null) {
            int start = a(parcel, id);
            parcel.writeBundle(value);
            b(parcel, start);
        }
    }

    public static void a(Parcel parcel, int id, List value) {
        if (value != null) {
            int start = a(parcel, id);
            parcel.writeStringList(value);
            b(parcel, start);
        }
    }

    public static void a(Parcel parcel, int id, Parcelable value, int flags) {
        if (value != null) {
            int start = a(parcel, id);
            value.writeToParcel(parcel, flags);
            b(parcel, start);
        }
    }
}
