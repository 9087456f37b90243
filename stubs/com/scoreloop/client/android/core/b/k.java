// Stand-in for the leaderboard service's library, which no registry serves: the session, which
// here also holds the service's users and scores in memory. Only a test's or a try's own call
// adds scores.
package com.scoreloop.client.android.core.b;

import java.util.ArrayList;
import java.util.List;

public final class k {
    private static final k session = new k();

    private final h user = new h("Player", "");
    private boolean known;
    private final List searchLists = new ArrayList();

    /** Every user the service knows, the session's own one first. */
    public final List<h> users = new ArrayList<h>();
    /** Every score the service holds, in the order they came. */
    public final List<n> scores = new ArrayList<n>();

    private k() {
        users.add(user);
        searchLists.add(t.a());
    }

    public static k a() {
        return session;
    }

    public h f() {
        return user;
    }

    public boolean g() {
        return known;
    }

    /** Marks the session's user as known to the service, or as not yet known. */
    public void a(boolean known) {
        this.known = known;
    }

    public List i() {
        return searchLists;
    }
}
