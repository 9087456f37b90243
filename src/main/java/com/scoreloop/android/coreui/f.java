package com.scoreloop.android.coreui;

import com.scoreloop.client.android.core.b.k;
import com.scoreloop.client.android.core.d.o;

/**
 * Listener for the login request of the highscores screen: shows the login, then loads the list.
 */
final class f implements o
{
    private HighscoresActivity a;

    f(HighscoresActivity activity)
    {
        a = activity;
    }

    @Override
    public final void a(com.scoreloop.client.android.core.d.a requestcontroller)
    {
        // The list loads only after a successful login; on failure nothing loads.
        a.h.setText(k.a().f().f());
        a.b();
    }

    @Override
    public final void a(Exception exception)
    {
        HighscoresActivity.showFailure(a, 3);
    }
}
