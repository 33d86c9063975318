/*
 * Single no-argument callback; m invokes it when its hb notification arrives.
 */
package com.google.android.gms.c;

public interface k {
    void a();
}
