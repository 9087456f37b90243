// Stand-in for the leaderboard service's library, which no registry serves: a range of ranks.
package com.scoreloop.client.android.core.b;

public final class o {
    private final int start;
    private final int length;

    public o(int start, int length) {
        this.start = start;
        this.length = length;
    }

    public int a() {
        return length;
    }

    public int b() {
        return start;
    }
}
