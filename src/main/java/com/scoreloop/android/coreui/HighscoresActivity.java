/*
 * Leaderboard screen backed by the request object f, whose callbacks in a fill the list and the
 * own-score row. If the user isn't known yet onCreate runs a user request first; otherwise b()
 * starts the score load. Each load started here disables the spinner, list and own-score row
 * through b(true), and the callbacks enable them again, setting b so that later mode changes (via
 * g and c(false)) are allowed to reload.
 */
package com.scoreloop.android.coreui;

import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.obvelin.game.srush.R;
import com.scoreloop.client.android.core.b.k;
import com.scoreloop.client.android.core.b.o;
import com.scoreloop.client.android.core.b.t;
import com.scoreloop.client.android.core.d.r;
import com.scoreloop.client.android.core.d.u;

import java.util.List;

/**
 * 排行榜
 */
 public class HighscoresActivity extends i
 {   
    /**
     * g is true between onStart and onPause; showFailure shows its dialog only while g is set.
     */
    boolean              g;
    ListView             a;
    r f;
    LinearLayout         d;
    /**
     * Offset added to every shown rank: a's success callback sets it to -2 when it prepends two
     * placeholder rows, otherwise 0.
     */
    int                  e;
    /**
     * Set to j.ME before a load; a's callback then scrolls to the user's row or, if it isn't
     * found, shows dialog 1.
     */
    j                    c;
    TextView          h;
    /**
     * Set by a's callbacks when a load ends, successfully or not; c(false) reloads only while it
     * is true.
     */
    boolean              b;

    final void a() {
        startActivity(new Intent(this, ProfileActivity.class));
        finish();
    }

    final void b() {

        List modes = k.a().i();
        modes.remove(t.a());

        ArrayAdapter gameModeAdapter = new ArrayAdapter(this,
                R.layout.sl_spinner_item, modes);
        gameModeAdapter
                .setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

        // Asks f for 20 entries starting at 0 before c(true) issues the load with the current
        // user.
        f.a(new o(0, 20)); // 加载数量
        b(true);
        a(true);
        c(true);

    }

    static void b(View view, boolean flag) {
        // Highlights a row when flag is true; -1 is opaque white for all other rows.
        int color = flag ? -13131824 : -1;
        ((TextView) view.findViewById(R.id.rank)).setTextColor(color);
        ((TextView) view.findViewById(R.id.login)).setTextColor(color);
        ((TextView) view.findViewById(R.id.score)).setTextColor(color);
    }

    /**
     * Called from a's failure callback with dialog 3; the dialog is skipped while the activity is
     * paused.
     */
    static void showFailure(HighscoresActivity activity, int dialogId) {
        activity.a(false);
        if (activity.g) {
            activity.showDialog(dialogId);
        }
    }

    final void b(boolean flag) {
        ((Spinner) findViewById(R.id.game_mode_spinner)).setEnabled(!flag);
        ((ListView) findViewById(R.id.list_view)).setEnabled(!flag);
        ((LinearLayout) findViewById(R.id.myscore_view)).setEnabled(!flag);
    }

    final void c(boolean forceLoad) {
        if (forceLoad || b) {
            c = j.ME;
            b(true);
            a(true);
            f.a(k.a().f());
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.sl_highscores);

        f = new r(new a(this));

        h = (TextView) findViewById(R.id.title_login);
        if (k.a().g()) {
            String login = k.a().f().f();
            h.setText(login);
        }

        d = (LinearLayout) findViewById(R.id.myscore_view);
        // The own-score row stays hidden, with an empty rank, until a load fills it.
        d.setVisibility(View.GONE);
        ((TextView) d.findViewById(R.id.rank)).setText("");
        b(d, true);
        ((Button) findViewById(R.id.btn_profile))
                .setOnClickListener(new e(this));
        d.setOnClickListener(new d(this));

        a = (ListView) findViewById(R.id.list_view);
        a.setOnItemClickListener(new h(this));

        ArrayAdapter gameModeAdapter = ArrayAdapter.createFromResource(this,
                R.array.sl_game_modes, R.layout.sl_spinner_item);
        gameModeAdapter
                .setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        Spinner gameModeSpinner = (Spinner) findViewById(R.id.game_mode_spinner);
        gameModeSpinner.setAdapter(gameModeAdapter);
        // 是否加 多游戏模式 spinner

        if (ScoreloopManager.client.a().a() > 1) {
            gameModeSpinner.setOnItemSelectedListener(new g(this));
        } else {
            gameModeSpinner.setVisibility(View.GONE);
        }

        if (!k.a().g()) {
            // login
            b(true);
            a(true);
            (new u(new f(this))).h();
        } else {
            // 加载 排行榜
            b();
        }
    }

 

    // 菜单
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        menu.add(0, 0, 0, R.string.sl_profile)
                .setIcon(R.drawable.sl_menu_profile);
        return true;
    }

    // 菜单事件
    @Override
    public boolean onOptionsItemSelected(MenuItem menuitem) {
        // Only one item is ever added, so any selection opens the profile.
        a();
        return true;
    }

    @Override
    protected void onPause() {
        g = false;
        super.onPause();
    }

    @Override
    protected void onStart() {
        super.onStart();
        g = true;
    }
}
