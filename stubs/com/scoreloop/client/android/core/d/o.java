// Stand-in for the leaderboard service's library, which no registry serves: the observer of a
// request controller.
package com.scoreloop.client.android.core.d;

public interface o {
    void a(a controller);

    void a(Exception exception);
}
