/*
 * Checks the highscores and profile screens against an in-memory leaderboard. The k session
 * singleton holds every user and score, r ranks one mode's scores best first and loads ranges of
 * 20, and u validates profile updates. Every request answers on the main looper, so each action is
 * followed by idling it before asserting. The session is static, so it is reset before each test
 * and then seeded with other users' scores around the player's own.
 */
package com.scoreloop.android.coreui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.obvelin.game.srush.MainActivity;
import com.obvelin.game.srush.R;
import com.scoreloop.client.android.core.b.k;
import com.scoreloop.client.android.core.b.n;
import com.scoreloop.client.android.core.b.o;

import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class LeaderboardTest {
    /**
     * The rank text colour expected on the player's own row; the other rows are expected to read
     * -1.
     */
    private static final int MINE = -13131824;

    @Before
    public void resetSession() {
        // k.a() is one static instance for the whole JVM. Scores, extra users, the known flag and
        // the player's login and email left by an earlier test are undone here, and retainAll
        // keeps only the session's own user.
        k s = k.a();
        s.scores.clear();
        s.users.retainAll(List.of(s.f()));
        s.a(false);
        s.f().c("Player");
        s.f().b("");
    }

    @Test
    public void menuOpensHighscoresAroundOwnScore() {
        // The player gets 855, between u14's 860 and u15's 850, so 0-based rank 15. r then centres
        // a 20-long range at max(0, 15 - 10) = 5, which is ranks 6..25.
        seed(40, 15);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        shadowOf(main).clickMenuItem(1);
        Intent intent = shadowOf(main).getNextStartedActivity();
        // AdSplash was started too; take the highscores intent
        while (!intent.getComponent().getClassName().equals(HighscoresActivity.class.getName())) {
            intent = shadowOf(main).getNextStartedActivity();
        }
        HighscoresActivity h = Robolectric.buildActivity(HighscoresActivity.class, intent).setup().get();
        idle();
        // u.h sets the session's known flag when it loads the user, so opening the screen must
        // have loaded the player.
        assertTrue(k.a().g());
        assertEquals("Player", h.h.getText().toString());
        // ranks 6..25 between Top/Prev and Next, own rank 16 highlighted and scrolled to
        assertEquals(23, h.a.getAdapter().getCount());
        assertEquals("Top", row(h, 0));
        assertEquals("Previous", row(h, 1));
        assertEquals("6 u5", row(h, 2));
        assertEquals("16 Player", row(h, 12));
        assertEquals("25 u23", row(h, 21));
        assertEquals("Next", row(h, 22));
        View own = h.a.getAdapter().getView(12, null, h.a);
        assertEquals(MINE, colour(own));
        assertEquals(-1, colour(h.a.getAdapter().getView(11, null, h.a)));
        // Passing the highlighted row back as convertView for row 0 checks that the adapter resets
        // the colour when it reuses a view.
        assertEquals(-1, colour(h.a.getAdapter().getView(0, own, h.a))); // recycled own row
        assertEquals(9, h.a.getSelectedItemPosition());
        // From start 5 the next page starts at 25, and 41 scores leave 16, ranks 26..41. k() is
        // false since 25 + 20 is not below 41, so there is no Next row: 2 + 16 = 18.
        click(h, 22); // Next: ranks 26..41, the last ones
        assertEquals(18, h.a.getAdapter().getCount());
        assertEquals("26 u24", row(h, 2));
        assertEquals("41 u39", row(h, 17));
        click(h, 1); // Prev
        assertEquals("6 u5", row(h, 2));
        // Top loads start 0, where l() is false, so the list holds only the 20 scores and Next: 21
        // rows.
        click(h, 0); // Top: no Top/Prev rows
        assertEquals(21, h.a.getAdapter().getCount());
        assertEquals("1 u0", row(h, 0));
        assertEquals("Next", row(h, 20));
    }

    @Test
    public void ownScoreRowNoScoreAndFailedRequest() {
        n mine = seed(40, 15);
        HighscoresActivity h = open();
        // h.d is expected to stay hidden while the player's score is in the shown range, and to
        // show the player's rank when it is not.
        View my = h.d;
        assertEquals(View.GONE, my.getVisibility());
        click(h, 22); // Next: the user's score is not in the range
        assertEquals(View.VISIBLE, my.getVisibility());
        assertEquals("16 Player", row(my));
        // Clicking that row asks again for the range around the player, which brings back ranks
        // 6..25.
        my.performClick();
        idle();
        assertEquals("16 Player", row(h, 12));
        assertEquals(9, h.a.getSelectedItemPosition());
        assertEquals(View.GONE, my.getVisibility());
        // a failed load shows dialog 3 and enables the inputs again
        h.b(true);
        h.a(true);
        // A range that starts at -1 lies before the first rank. The test expects dialog 3 and no
        // dialog 0, with every input usable again.
        h.f.a(new o(-1, 20));
        idle();
        assertDialog(h, 3, "request failed");
        assertNull(shadowOf(h).getDialogById(0));
        assertTrue(h.a.isEnabled() && my.isEnabled());
        assertTrue(h.findViewById(R.id.game_mode_spinner).isEnabled());
        // no score at all
        k.a().scores.remove(mine);
        my.performClick();
        idle();
        assertDialog(h, 1, "no score");
    }

    @Test
    public void profileShowsUpdatesAndRestoresUser() {
        // Bob's login is what makes the later change to "Bob" clash, since u.i refuses any login
        // another user in k's list already has.
        k.a().users.add(new com.scoreloop.client.android.core.b.h("Bob", ""));
        HighscoresActivity hs = open();
        hs.findViewById(R.id.btn_profile).performClick();
        Intent intent = shadowOf(hs).getNextStartedActivity();
        // The profile button is expected to start the profile and finish the highscores; menu item
        // 0 must start the same component.
        assertTrue(hs.isFinishing());
        shadowOf(hs).clickMenuItem(0);
        assertEquals(intent.getComponent(), shadowOf(hs).getNextStartedActivity().getComponent());
        ProfileActivity p = Robolectric.buildActivity(ProfileActivity.class, intent).setup().get();
        idle();
        // fields() joins the title's login, the login field and the email field, so
        // "Player|Player|" means an empty email.
        assertEquals("Player|Player|", fields(p));
        update(p, "Ann", "ann@x.org");
        assertEquals("Ann|Ann|ann@x.org", fields(p));
        assertEquals("Ann|ann@x.org", user());
        // a taken login is refused: dialog 2, previous values back
        update(p, "Bob", "bob@x.org");
        assertDialog(p, 2, "could not be updated");
        assertEquals("Ann|Ann|ann@x.org", fields(p));
        assertEquals("Ann|ann@x.org", user());
        assertTrue(p.findViewById(R.id.update_button).isEnabled());
        // the menu leads back to the highscores
        shadowOf(p).clickMenuItem(0);
        assertTrue(p.isFinishing());
        intent = shadowOf(p).getNextStartedActivity();
        HighscoresActivity back = Robolectric.buildActivity(HighscoresActivity.class, intent).setup().get();
        assertEquals("Ann", back.h.getText().toString());
    }

    @Test
    public void refusedUpdatesShowDialogEachTime() {
        ProfileActivity p = Robolectric.buildActivity(ProfileActivity.class).setup().get();
        idle();
        // u.i throws when a non-empty email has no '@'. The whole update is then expected to roll
        // back, the login as well.
        update(p, "Zed", "no-at-sign"); // the bad email also undoes the new login
        assertDialog(p, 2, "could not be updated");
        assertEquals("Player|Player|", fields(p));
        // Dismissing first makes the next assertion prove that the dialog is shown again, not just
        // left open.
        shadowOf(p).getDialogById(2).dismiss();
        // An empty login is refused by the first check in u.i.
        update(p, "", "a@b.c");
        assertDialog(p, 2, "could not be updated");
        assertEquals("Player|Player|", fields(p));
        assertEquals("Player|", user());
    }

    @Test
    public void prevStopsAtFirstRank() {
        seed(40, 15);
        HighscoresActivity h = open();
        // A whole page back from start 5 would give -15, so the range is expected to clamp to
        // start 0, the same 21 rows as Top.
        click(h, 1); // from rank 6, a whole page back would start before rank 1
        assertEquals(21, h.a.getAdapter().getCount());
        assertEquals("1 u0", row(h, 0));
    }

    @Test
    public void ownScoreOnFirstRow() {
        // The player's 1005 beats u0's 1000, giving rank 1 and start max(0, 0 - 10) = 0. With no
        // Top or Previous rows, the player is row 0 and Next is row 20.
        seed(25, 0);
        HighscoresActivity h = open();
        assertEquals("1 Player", row(h, 0));
        assertEquals(MINE, colour(h.a.getAdapter().getView(0, null, h.a)));
        assertEquals(0, h.a.getSelectedItemPosition());
        // Next loads start 20 of 26 scores. Index 0 is the player, so index 20 is u19, and since
        // rank 1 is now outside the range, the player shows in h.d.
        click(h, 20); // Next
        assertEquals("21 u19", row(h, 2));
        assertEquals("1 Player", row(h.d));
    }

    @Test
    public void olderLoadAnswerIsDropped() {
        // opening asks for ranks 1..20 and then for the user's range; only the latter answers
        seed(40, 30);
        // The player's 705 lands at 0-based 30 and the range starts at 20, so row 12 is score
        // index 30, rank 31. a's send runs only the newest request's work, and the test expects no
        // dialog 1.
        HighscoresActivity h = open();
        assertNull(shadowOf(h).getDialogById(1));
        assertEquals("31 Player", row(h, 12));
    }

    // Other users' scores 1000, 990, ...; the user's own lands at the 0-based rank.
    private static n seed(int others, int rank) {
        // Scores fall by 10 from 1000, so the player's 1005 - 10 * rank sits 5 above the score at
        // that rank and pushes it and every later score down one place. All scores are in mode 0.
        k s = k.a();
        for (int i = 0; i < others; i++) {
            var u = new com.scoreloop.client.android.core.b.h("u" + i, "");
            s.users.add(u);
            s.scores.add(new n(u, 1000 - 10 * i, 0));
        }
        n mine = new n(s.f(), 1005 - 10 * rank, 0);
        s.scores.add(mine);
        return mine;
    }

    private static HighscoresActivity open() {
        // setup() creates and resumes the activity, which posts its requests; idle() runs them so
        // the list is filled.
        HighscoresActivity h = Robolectric.buildActivity(HighscoresActivity.class).setup().get();
        idle();
        return h;
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    // Clicks a list row; the inputs stay disabled until the answer comes.
    private static void click(HighscoresActivity h, int pos) {
        // Clicks the row with no view, then expects h.a to stay disabled until idle() runs the
        // answer.
        h.a.performItemClick(null, pos, 0);
        assertFalse(h.a.isEnabled());
        idle();
    }

    private static String row(HighscoresActivity h, int pos) {
        return row(h.a.getAdapter().getView(pos, null, h.a));
    }

    private static String row(View v) {
        // trim drops the joining space when one of the two texts is empty, as on the Top, Previous
        // and Next rows.
        return (text(v, R.id.rank) + " " + text(v, R.id.login)).trim();
    }

    private static String text(View v, int id) {
        return ((TextView) v.findViewById(id)).getText().toString();
    }

    private static int colour(View v) {
        return ((TextView) v.findViewById(R.id.rank)).getCurrentTextColor();
    }

    private static void update(ProfileActivity p, String login, String email) {
        p.b.setText(login);
        p.a.setText(email);
        p.findViewById(R.id.update_button).performClick();
        idle();
    }

    private static String fields(ProfileActivity p) {
        View v = p.getWindow().getDecorView();
        return text(v, R.id.title_login) + "|" + p.b.getText() + "|" + p.a.getText();
    }

    private static String user() {
        // Gives the login and email of the session's own user as k holds them after an update.
        return k.a().f().f() + "|" + k.a().f().d();
    }

    private static void assertDialog(Activity a, int id, String message) {
        // Robolectric returns null for a dialog that was never created, and the next line would
        // then throw a NullPointerException.
        Dialog d = shadowOf(a).getDialogById(id);
        assertTrue(d.isShowing());
        assertTrue(shadowOf((AlertDialog) d).getMessage().toString().contains(message));
    }
}
