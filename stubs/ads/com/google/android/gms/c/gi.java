/* Stand-in for Google's ads library: runs a task off the calling thread. */
package com.google.android.gms.c;

final class gi {

    static void a(Runnable task) {
        new Thread(task).start();
    }
}
