// Stand-in for the leaderboard service's library, which no registry serves: loads and updates
// the session's user.
package com.scoreloop.client.android.core.d;

import com.scoreloop.client.android.core.b.h;
import com.scoreloop.client.android.core.b.k;

public final class u extends a {
    public u(o observer) {
        super(observer);
    }

    /** Loads the session's user, which makes it known. */
    public void h() {
        send(() -> {
            k.a().a(true);
            return null;
        });
    }

    /** Stores the login and email that the session's user now holds, or refuses them. */
    public void i() {
        send(() -> {
            h user = k.a().f();
            if (user.f() == null || user.f().isEmpty()) {
                throw new IllegalArgumentException("a login is needed");
            }
            if (user.d() != null && !user.d().isEmpty() && user.d().indexOf('@') < 0) {
                throw new IllegalArgumentException("not an email: " + user.d());
            }
            for (h other : k.a().users) {
                if (other != user && user.f().equals(other.f())) {
                    throw new IllegalArgumentException("login taken: " + user.f());
                }
            }
            return null;
        });
    }
}
