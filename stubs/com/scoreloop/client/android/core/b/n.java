// Stand-in for the leaderboard service's library, which no registry serves: one score of a user.
package com.scoreloop.client.android.core.b;

public final class n {
    private final h user;
    private final Integer result;
    /** The game mode the score was made in. */
    public final int mode;

    public n(h user, int result, int mode) {
        this.user = user;
        this.result = result;
        this.mode = mode;
    }

    public h e() {
        return user;
    }

    public Number d() {
        return result;
    }
}
