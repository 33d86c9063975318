/* Stand-in for Google's ads library: one mixing pass over shared state. */
package com.google.android.gms.c;

interface hl {
    void a(byte[] input, byte[] output);
}
