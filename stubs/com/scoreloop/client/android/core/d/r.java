// Stand-in for the leaderboard service's library, which no registry serves: loads ranges of the
// scores of one game mode, ranked by result, the best first.
package com.scoreloop.client.android.core.d;

import com.scoreloop.client.android.core.b.h;
import com.scoreloop.client.android.core.b.k;
import com.scoreloop.client.android.core.b.n;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

public final class r extends a {
    private Integer mode = 0;
    private com.scoreloop.client.android.core.b.o range = new com.scoreloop.client.android.core.b.o(0, 20);
    private List<n> loaded = new ArrayList<n>();
    private int total;

    public r(o observer) {
        super(observer);
    }

    public void a(Integer mode) {
        this.mode = mode;
    }

    /** Loads the scores of that range of ranks. */
    public void a(final com.scoreloop.client.android.core.b.o wanted) {
        send(() -> load(ranked(), wanted.b(), wanted.a()));
    }

    /** Loads the range of the current length that holds the user's best score in its middle. */
    public void a(final h user) {
        send(() -> {
            List<n> ranked = ranked();
            int rank = 0;
            while (rank < ranked.size() && ranked.get(rank).e() != user) {
                rank++;
            }
            int length = range.a();
            return load(ranked, rank == ranked.size() ? 0 : Math.max(0, rank - length / 2), length);
        });
    }

    private Object load(List<n> ranked, int start, int length) {
        if (start < 0 || length < 1) {
            throw new IllegalArgumentException("no such range: " + start + ", " + length);
        }
        range = new com.scoreloop.client.android.core.b.o(start, length);
        loaded = new ArrayList<n>(ranked.subList(Math.min(start, ranked.size()),
                Math.min(start + length, ranked.size())));
        total = ranked.size();
        return null;
    }

    private List<n> ranked() {
        List<n> ranked = new ArrayList<n>();
        for (n score : k.a().scores) {
            if (score.mode == mode) {
                ranked.add(score);
            }
        }
        ranked.sort(Comparator.comparingInt((n score) -> -score.d().intValue()));
        return ranked;
    }

    public List j() {
        return loaded;
    }

    public com.scoreloop.client.android.core.b.o h() {
        return range;
    }

    public boolean l() {
        return range.b() > 0;
    }

    public boolean k() {
        return range.b() + range.a() < total;
    }
}
