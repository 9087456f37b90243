/*
 * Game mode spinner listener: passes the chosen index to the request object, blanks the own-score
 * rank so a's callback hides that row, and reloads through c(false), which acts only once an
 * earlier load has finished and set b.
 */
package com.scoreloop.android.coreui;

import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.obvelin.game.srush.R;

final class g
    implements android.widget.AdapterView.OnItemSelectedListener
{
    private HighscoresActivity a;
    
    g(HighscoresActivity activity)
    {
        this.a = activity;
    }

    @Override
    public final void onItemSelected(AdapterView v, View view, int i, long id)
    {
        a.f.a(Integer.valueOf(i));
        ((TextView)a.d.findViewById(R.id.rank)).setText("");
        a.c(false);
    }

    @Override
    public final void onNothingSelected(AdapterView adapterview)
    {
    }
}
