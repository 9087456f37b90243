// Stand-in for the leaderboard service's library, which no registry serves: a search list.
package com.scoreloop.client.android.core.b;

public final class t {
    private static final t buddies = new t();

    /** The list of the user's buddies. */
    public static t a() {
        return buddies;
    }
}
