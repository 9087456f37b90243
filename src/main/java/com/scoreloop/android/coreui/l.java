/*
 * Adapter that renders HighscoresActivity's score list, where null entries stand for navigation
 * rows. Real entries get a rank computed from the request's base rank, their position and the
 * activity's offset e, and the current user's row is highlighted through HighscoresActivity.b.
 */
package com.scoreloop.android.coreui;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.obvelin.game.srush.R;
import com.scoreloop.client.android.core.b.k;
import com.scoreloop.client.android.core.b.n;

import java.util.List;

final class l extends ArrayAdapter
{
    private HighscoresActivity a;
    
    public l(HighscoresActivity activity, Context context, List list)
    {
        super(context, R.layout.sl_highscores, list);
        a = activity;
    }

    @Override
    public final View getView(int i, View view, ViewGroup viewgroup)
    {
        View row;
        if(view == null)
            row = a.getLayoutInflater().inflate(R.layout.sl_highscores_list_item, null);
        else
            row = view;
        n score = (n)getItem(i);
        int rank = a.f.h().b();
        TextView rankView = (TextView)row.findViewById(R.id.rank);
        TextView loginView = (TextView)row.findViewById(R.id.login);
        TextView scoreView = (TextView)row.findViewById(R.id.score);
        if(score != null)
        {
            // With base 0, e = -2 and the first real score at position 2, the rank is 0 + 2 + 1 -
            // 2 = 1.
            rankView.setText((new StringBuilder()).append(rank + i + 1 + a.e).toString(), null);
            loginView.setText(score.e().f(), null);
            scoreView.setText((new StringBuilder()).append(score.d().intValue()).toString(), null);
        } else
        {
            // Position 0 is the top row and 1 the previous row; any other null, i.e. the trailing
            // one, is the next row.
            switch(i)
            {
            default:
                rankView.setText("", null);
                loginView.setText(R.string.sl_next, null);
                scoreView.setText("", null);
                break;

            case 0:
                rankView.setText("", null);
                loginView.setText(R.string.sl_top, null);
                scoreView.setText("", null);
                break;

            case 1:
                rankView.setText("", null);
                loginView.setText(R.string.sl_prev, null);
                scoreView.setText("", null);
                break;
            }
        }
        // Views are reused, so the highlight is set again on every call.
        if(score != null)
            HighscoresActivity.b(row, score.e().equals(k.a().f()));
        else
            HighscoresActivity.b(row, false);
        return row;
    }
}
