/*
 * Creates a z ad manager, trying a remote creator through b first and otherwise building a local
 * jv with a new gv. The remote path is tried only when com.google.android.gms.a.g.a(context)
 * returns 0, and a null from b also falls back, so a() never returns null.
 */
package com.google.android.gms.c;

import android.content.Context;
import android.os.IBinder;
import android.os.RemoteException;
import android.util.Log;

public final class o extends com.google.android.gms.b.e {

    private static final o a = new o();

    private o() {
        super("com.google.android.gms.ads.AdManagerCreatorImpl");
    }

    public static z a(Context context, s size, String s1, bt bt) {
        z manager;
        if (com.google.android.gms.a.g.a(context) == 0) {
            manager = o.a.b(context, size, s1, bt);
            if (manager != null) {
                return manager;
            }
        }
        gu.a(Log.DEBUG);
        return new jv(context, size, s1, bt, new gv());
    }

    private z b(Context context, s size, String s1, bt bt) {
        z manager;
        try {
            com.google.android.gms.b.a_2 wrappedContext = com.google.android.gms.b.d.a(context);
            // Wraps the context for binder transfer, calls the creator with a fixed integer
            // argument and converts the result to z with aa.a.
            manager = aa.a(((ac) a(context)).a(wrappedContext, size, s1, bt, 5089000));
        } catch (RemoteException remoteexception) {
            gu.b("Could not create remote AdManager.", remoteexception);
            manager = null;
        } catch (com.google.android.gms.b.f loadexception) {
            gu.b("Could not create remote AdManager.", loadexception);
            manager = null;
        }
        return manager;
    }

    /**
     * Converts the binder from the base class into the interface through ad.a.
     */
    @Override
    protected final Object a(IBinder binder) {
        return ad.a(binder);
    }
}
