/* Stand-in for Google's ads library: a search ad request as a parcel field; it carries nothing here. */
package com.google.android.gms.c;

import android.os.Parcel;
import android.os.Parcelable;

public final class am implements com.google.android.gms.a.b.a.a_2 {

    public static final Parcelable.Creator a = new Parcelable.Creator() {
        @Override
        public Object createFromParcel(Parcel parcel) {
            return null;
        }

        @Override
        public Object[] newArray(int size) {
            return new am[size];
        }
    };

    public am(com.google.android.gms.ads.e.a_2 request) {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
    }
}
