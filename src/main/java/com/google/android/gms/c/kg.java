/*
 * Single visibility-flag callback, implemented by kc.
 */
package com.google.android.gms.c;

public interface kg {
    public abstract void a(boolean flag);
}
