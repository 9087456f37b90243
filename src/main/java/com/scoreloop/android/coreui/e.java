/*
 * Click listener that keeps the highscores screen it was built with and calls that screen's a() on
 * each click.
 */
package com.scoreloop.android.coreui;

import android.view.View;

/**
 * Profile button of the highscores screen.
 */
final class e implements android.view.View.OnClickListener
{
    private HighscoresActivity a;

    e(HighscoresActivity activity)
    {
        a = activity;
    }

    @Override
    public final void onClick(View view)
    {
        a.a();
    }
}
