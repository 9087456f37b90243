// Stand-in for the leaderboard service's library, which no registry serves: the base of the
// request controllers. It answers on the main looper, as the service's network reply would, and
// a newer request on the same controller drops the answer of an older one still waiting.
package com.scoreloop.client.android.core.d;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.Callable;

public abstract class a {
    private final o observer;
    private int newest;

    a(o observer) {
        this.observer = observer;
    }

    /** Sends a request; the work runs when the answer comes, and throws to refuse it. */
    final void send(final Callable<?> work) {
        final int request = ++newest;
        new Handler(Looper.getMainLooper()).post(() -> {
            if (request != newest) {
                return;
            }
            try {
                work.call();
            } catch (Exception e) {
                observer.a(e);
                return;
            }
            observer.a(this);
        });
    }
}
