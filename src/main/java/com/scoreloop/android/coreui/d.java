package com.scoreloop.android.coreui;

import android.view.View;

/**
 * Own-score row: loads the range that holds the user's score.
 */
final class d implements android.view.View.OnClickListener
{
    private HighscoresActivity a;

    d(HighscoresActivity activity)
    {
        a = activity;
    }

    @Override
    public final void onClick(View view)
    {
        a.c(true);
    }
}
