/*
 * Forwards signal calls to an ib delegate that run() builds with je.a from the jz's data, either
 * through gi.a(this) when gt.b() is true or inline in the constructor. Input callbacks never wait:
 * until the delegate exists they queue their arguments in a, and afterwards a call replays the
 * queue once, then empties it, before forwarding. String-returning calls wait on latch b and
 * return an empty string if no delegate was produced.
 */
package com.google.android.gms.c;

import android.content.Context;
import android.view.MotionEvent;

import java.util.Iterator;
import java.util.List;
import java.util.Vector;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.atomic.AtomicReference;

final class jy implements ib, Runnable {

    /**
     * Synchronized queue of pending input: a one-element array holds a MotionEvent and a
     * three-element array holds three Integers, the two shapes b() recognises.
     */
    private final List a = new Vector();
    /**
     * Released only in run's finally block, so waiting callers are let go even when je.a throws.
     */
    private final CountDownLatch b = new CountDownLatch(1);
    private final AtomicReference c = new AtomicReference();
    private jz d;

    public jy(jz context) {
        this.d = context;
        if (gt.b()) {
            gi.a(this);
        } else {
            run();
        }
    }

    /**
     * On interrupt it logs and returns early, and callers then treat a still-missing delegate as
     * absent.
     */
    private void a() {
        try {
            b.await();
        } catch (InterruptedException interruptedexception) {
            gu.b("Interrupted during GADSignals creation.", interruptedexception);
        }
    }

    // Replays input that was queued before the delegate was available, once.
    private void b() {
        if (!a.isEmpty()) {
            Iterator iterator = a.iterator();
            do {
                if (!iterator.hasNext()) {
                    break;
                }
                Object entry[] = (Object[])iterator.next();
                if (entry.length == 1) {
                    ((ib)c.get()).a((MotionEvent)entry[0]);
                } else
                if (entry.length == 3) {
                    ((ib)c.get()).a(((Integer)entry[0]).intValue(), ((Integer)entry[1]).intValue(), ((Integer)entry[2]).intValue());
                }
            } while (true);
            a.clear();
        }
    }

    @Override
    public final String a(Context context) {
        // Waits for construction to be attempted; an empty string is the answer when no delegate
        // came of it.
        a();
        String s;
        if (c.get() != null) {
            b();
            s = ((ib)c.get()).a(context);
        } else {
            s = "";
        }
        return s;
    }

    @Override
    public final String a(Context context, String s) {
        a();
        String s1;
        if (c.get() != null) {
            b();
            s1 = ((ib)c.get()).a(context, s);
        } else {
            s1 = "";
        }
        return s1;
    }

    @Override
    public final void a(int i, int j, int k) {
        // The delegate is read once into a local so the null check and the call use the same
        // value.
        ib signals = (ib)c.get();
        if (signals != null) {
            b();
            signals.a(i, j, k);
            return;
        } else {
            // Input is queued rather than dropped, so events that arrive before the delegate
            // exists are still delivered later by b().
            a.add(new Object[] {
                Integer.valueOf(i), Integer.valueOf(j), Integer.valueOf(k)
            });
            return;
        }
    }

    @Override
    public final void a(MotionEvent motionevent) {
        ib signals = (ib)c.get();
        if (signals != null) {
            b();
            signals.a(motionevent);
            return;
        } else {
            a.add(new Object[] {
                motionevent
            });
            return;
        }
    }

    @Override
    public final String b(Context context) {
        a();
        String s;
        if (c.get() != null) {
            b();
            s = ((ib)c.get()).b(context);
        } else {
            s = "";
        }
        return s;
    }

    @Override
    public final void run() {
        try {
            // The latch opens and d is cleared even if je.a fails, releasing the jz after it was
            // read once.
            c.set(je.a(d.e.c, d.c));
        } finally {
            b.countDown();
            d = null;
        }
    }
}
