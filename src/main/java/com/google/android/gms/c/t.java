/*
 * Writes and reads s as eight numbered fields inside a header frame, with field 8 holding the
 * optional sub-size array. When i is null, field 8 is left out and the reader keeps sizes null.
 * When reading, the array is rebuilt with s's creator, and the position then jumps to the end of
 * field 8's frame.
 */
package com.google.android.gms.c;

import android.os.Parcel;
import android.os.Parcelable;

public final class t
    implements Parcelable.Creator
{

    static void a(s adsizeparcel, Parcel parcel, int flags)
    {
        // frameStart is the outer frame start, which d.b closes after field 8, so the nested field
        // 8 frame sits inside it.
        int frameStart = com.google.android.gms.a.b.a.d.a(parcel, 20293);
        com.google.android.gms.a.b.a.d.a(parcel, 1, adsizeparcel.b);
        com.google.android.gms.a.b.a.d.a(parcel, 2, adsizeparcel.c);
        com.google.android.gms.a.b.a.d.a(parcel, 3, adsizeparcel.d);
        com.google.android.gms.a.b.a.d.a(parcel, 4, adsizeparcel.e);
        com.google.android.gms.a.b.a.d.a(parcel, 5, adsizeparcel.f_2);
        com.google.android.gms.a.b.a.d.a(parcel, 6, adsizeparcel.g);
        com.google.android.gms.a.b.a.d.a(parcel, 7, adsizeparcel.h);
        s[] subSizes = adsizeparcel.i;
        if (subSizes != null)
        {
            int subSizesStart = com.google.android.gms.a.b.a.d.a(parcel, 8);
            int length = subSizes.length;
            // The count comes first, then one entry per element, the layout createTypedArray reads
            // back.
            parcel.writeInt(length);
            // Each element is written with a presence flag and a length prefix.
            for (int l = 0; l < length; l++)
            {
                Parcelable parcelable = subSizes[l];
                if (parcelable == null)
                {
                    parcel.writeInt(0);
                } else
                {
                    int dataPosition = parcel.dataPosition();
                    // The 1 is a placeholder: after the element is written the code seeks back,
                    // overwrites it with the element's byte length and returns to end. A 40-byte
                    // element leaves 40 there, so a nonzero value marks an element and 0 marks
                    // null.
                    parcel.writeInt(1);
                    int start = parcel.dataPosition();
                    parcelable.writeToParcel(parcel, flags);
                    int end = parcel.dataPosition();
                    parcel.setDataPosition(dataPosition);
                    parcel.writeInt(end - start);
                    parcel.setDataPosition(end);
                }
            }
            com.google.android.gms.a.b.a.d.b(parcel, subSizesStart);
        }
        com.google.android.gms.a.b.a.d.b(parcel, frameStart);
    }

    @Override
    public final Object createFromParcel(Parcel parcel)
    {
        return a(parcel);
    }

    @Override
    public final Object[] newArray(int size)
    {
        return new s[size];
    }

    public static s a(Parcel parcel) {
        int pixelWidth = 0;
        int end = com.google.android.gms.a.b.a.b.a(parcel);
        s sizes[] = null;
        int width = 0;
        boolean flag = false;
        int pixelHeight = 0;
        int height = 0;
        String name = null;
        int version = 0;
        while (parcel.dataPosition() < end) {
            int header = parcel.readInt();
            switch (0xffff & header) {
            case 1:
                version = com.google.android.gms.a.b.a.b.d(parcel, header);
                break;

            case 2:
                name = com.google.android.gms.a.b.a.b.f(parcel, header);
                break;

            case 3:
                height = com.google.android.gms.a.b.a.b.d(parcel, header);
                break;

            case 4:
                pixelHeight = com.google.android.gms.a.b.a.b.d(parcel, header);
                break;

            case 5:
                flag = com.google.android.gms.a.b.a.b.c(parcel, header);
                break;

            case 6:
                width = com.google.android.gms.a.b.a.b.d(parcel, header);
                break;

            case 7:
                pixelWidth = com.google.android.gms.a.b.a.b.d(parcel, header);
                break;

            case 8:
                {
                    t creator = s.a;
                    // size is the byte length of field 8's frame, and 0 yields a null array.
                    int size = com.google.android.gms.a.b.a.b.a(parcel, header);
                    int dataPosition = parcel.dataPosition();
                    Object[] os;
                    if (size == 0) {
                        os = null;
                    } else {
                        os = parcel.createTypedArray(creator);
                        // Jumping to dataPosition + size keeps the outer loop on the next field
                        // boundary whatever the typed array consumed.
                        parcel.setDataPosition(dataPosition + size);
                    }
                    sizes = (s[]) os;
                    break;
                }

            default:
                com.google.android.gms.a.b.a.b.b(parcel, header);
                break;
            }
        }
        // A position past end means a reader overran its frame, which is raised as an exception.
        if (parcel.dataPosition() != end) {
            throw new com.google.android.gms.a.b.a.c((new StringBuilder(37)).append("Overread allowed size end=").append(end).toString(), parcel);
        }
        return new s(version, name, height, pixelHeight, flag, width, pixelWidth, sizes);
    }
}
