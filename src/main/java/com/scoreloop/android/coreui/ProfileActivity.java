/*
 * Profile screen that shows the user's login and email and lets them be updated. onCreate
 * snapshots the current values into d and c, disables the inputs and starts request g, whose
 * callbacks live in c; b() copies the user object into the two fields and the title. On failure
 * showFailure writes the snapshot back into the user object, so the screen returns to the last
 * known values.
 */
package com.scoreloop.android.coreui;

import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.obvelin.game.srush.R;
import com.scoreloop.client.android.core.b.h;
import com.scoreloop.client.android.core.b.k;
import com.scoreloop.client.android.core.d.u;

public class ProfileActivity extends i
{
    private TextView   f;
    EditText              b;
    EditText              a;
    String                d;
    String                c;
    u g;
    /**
     * True between onStart and onPause; showFailure opens its dialog only while it is set.
     */
    boolean               e;

    final void a() {
        h user = k.a().f();
        d = user.f();
        c = user.d();
    }

    /**
     * The inputs are re-enabled only when enableControls is true, while the saved values are
     * always restored and redrawn by b().
     */
    static void showFailure(ProfileActivity activity, int dialogId, boolean enableControls) {
        activity.a(false);
        if (enableControls) {
            activity.b(false);
        }
        if (activity.e) {
            activity.showDialog(dialogId);
        }
        // 还原之前保存的资料
        h user = k.a().f();
        user.c(activity.d);
        user.b(activity.c);
        activity.b();
    }

    final void b() {
        h user = k.a().f();
        b.setText(user.f());
        a.setText(user.d());
        f.setText(user.f());
    }

    /**
     * Login, email and update button are disabled while flag is true.
     */
    final void b(boolean flag) {
        ((Button) findViewById(R.id.update_button)).setEnabled(!flag);
        ((EditText) findViewById(R.id.login)).setEnabled(!flag);
        ((EditText) findViewById(R.id.email)).setEnabled(!flag);
    }

    @Override
    public void onCreate(Bundle bundle) {

        super.onCreate(bundle);
        setContentView(R.layout.sl_profile);

        g = new u(new c(this));

        b = (EditText) findViewById(R.id.login);
        a = (EditText) findViewById(R.id.email);
        f = (TextView) findViewById(R.id.title_login);
        if (k.a().g()) {
            String login = k.a().f().f();
            f.setText(login);
        }

        ((Button) findViewById(R.id.update_button))
                .setOnClickListener(new b(this));

        // The snapshot is taken before the request so showFailure can restore it; inputs stay
        // disabled while the request runs.
        a();
        b(true);
        a(true);
        g.h();
    }

    // 菜单
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        menu.add(0, 0, 0, R.string.sl_highscores).setIcon(
                R.drawable.sl_menu_highscores);
        return true;
    }

    // 菜单事件
    @Override
    public boolean onOptionsItemSelected(MenuItem menuitem) {
        // Any menu item leads to the highscores screen and closes this one.
        startActivity(new Intent(this, HighscoresActivity.class));
        finish();
        return true;
    }

    @Override
    protected void onPause() {
        e = false;
        super.onPause();
    }

    @Override
    protected void onStart() {
        super.onStart();
        e = true;
    }

}
