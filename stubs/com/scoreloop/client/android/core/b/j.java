// Stand-in for the leaderboard service's library, which no registry serves: the client of one
// game, which knows the range of the game's modes.
package com.scoreloop.client.android.core.b;

import android.content.Context;

public final class j {
    private o modes = new o(0, 1);

    /** The stand-in asks no server, so it has no use for the game's id and secret. */
    public j(Context context, String gameId, String secret) {
    }

    public void a(o modes) {
        this.modes = modes;
    }

    public o a() {
        return modes;
    }
}
