/* Stand-in for Google's ads library: the remote creator of ad managers. */
package com.google.android.gms.c;

import android.os.IBinder;
import android.os.RemoteException;

public interface ac {
    IBinder a(com.google.android.gms.b.a_2 context, s size, String adUnit, bt adapters, int version) throws RemoteException;
}
