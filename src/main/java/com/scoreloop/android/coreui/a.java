/*
 * Success and failure callback for HighscoresActivity's score request. On success it wraps the
 * result list in adapter l, inserts null placeholder rows for paging, finds the current user's
 * entry and fills the own-score row; both paths re-enable the controls and set b so later mode
 * changes can reload.
 */
package com.scoreloop.android.coreui;

import android.view.View;
import android.widget.TextView;

import com.obvelin.game.srush.R;
import com.scoreloop.client.android.core.b.h;
import com.scoreloop.client.android.core.b.k;
import com.scoreloop.client.android.core.b.n;
import com.scoreloop.client.android.core.d.o;
import com.scoreloop.client.android.core.d.r;

import java.util.Iterator;
import java.util.List;

final class a implements o
{
    private HighscoresActivity a;
    
    a(HighscoresActivity activity)
    {
        a = activity;
    }

    @Override
    public final void a(com.scoreloop.client.android.core.d.a requestcontroller)
    {
        List scores = a.f.j();
        l scoresAdapter = new l(a, a, scores);
        a.a.setAdapter(scoresAdapter);
        // ArrayAdapter shows this same list, so the two leading nulls become the top and previous
        // rows; e = -2 cancels them, making the first real entry at index 2 rank base + 1.
        if(a.f.l())
        {
            scores.add(0, null);
            scores.add(0, null);
            a.e = -2;
        } else
        {
            a.e = 0;
        }
        if(a.f.k())
            scores.add(null);
        boolean foundScore = false;
        h user = k.a().f();
        Iterator itr = scores.iterator();
        n score = null;
        int i = 0;
        // After the loop i is the user's index, or the list size when no entry matches.
        for (; itr.hasNext(); i++)
        {
            score = (n)itr.next();
            if (score != null && score.e().equals(user))
            {
                foundScore = true;
                break;
            }
        }

        if(a.c == j.ME)
        {
            // Scrolls so the user's row appears three rows down, e.g. index 10 selects row 7.
            if(foundScore)
                a.a.setSelection(i >= 3 ? i - 3 : 0);
            else if (a.g)
                a.showDialog(1);
        }
        if(foundScore)
        {
            ((TextView)a.d.findViewById(R.id.rank)).setText((new StringBuilder()).append(i + ((r) requestcontroller).h().b() + 1 + a.e).toString());
            ((TextView)a.d.findViewById(R.id.login)).setText(score.e().f());
            ((TextView)a.d.findViewById(R.id.score)).setText((new StringBuilder()).append(score.d().intValue()).toString());
            // The row is hidden even when filled; it shows only when no match was found and an
            // earlier load left a rank in it.
            a.d.setVisibility(View.GONE);
        } else
        if(((TextView)a.d.findViewById(R.id.rank)).getText().toString().equals(""))
            a.d.setVisibility(View.GONE);
        else
            a.d.setVisibility(View.VISIBLE);
        a.b = true;
        a.a(false);
        a.b(false);
    }

    @Override
    public final void a(Exception exception)
    {
        a.b = true;
        HighscoresActivity.showFailure(a, 3);
        a.b(false);
    }
}
