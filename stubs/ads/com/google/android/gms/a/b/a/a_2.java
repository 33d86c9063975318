/* Stand-in for Google's ads library: a parcelable written field by field through d and read through b. */
package com.google.android.gms.a.b.a;

import android.os.Parcelable;

public interface a_2 extends Parcelable {
}
