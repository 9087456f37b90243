// Stand-in for the leaderboard service's library, which no registry serves: a user.
package com.scoreloop.client.android.core.b;

public final class h {
    private String login;
    private String email;

    public h(String login, String email) {
        this.login = login;
        this.email = email;
    }

    public String f() {
        return login;
    }

    public String d() {
        return email;
    }

    public void c(String login) {
        this.login = login;
    }

    public void b(String email) {
        this.email = email;
    }
}
