package com.scoreloop.android.coreui;

import android.view.View;
import android.widget.AdapterView;

import com.scoreloop.client.android.core.b.o;

/**
 * List clicks: the placeholder rows that a adds load the top, previous or next range of scores;
 * a score row does nothing.
 */
final class h implements android.widget.AdapterView.OnItemClickListener
{
    private HighscoresActivity a;

    h(HighscoresActivity activity)
    {
        a = activity;
    }

    @Override
    public final void onItemClick(AdapterView adapterview, View view, int i, long id)
    {
        // Score rows carry an item, and only the null placeholder rows start a load.
        if(adapterview.getItemAtPosition(i) != null)
            return;
        o range = a.f.h();
        int start;
        // Same positions as the rows that l labels Top, Prev and Next.
        if(i == 0)
        {
            a.c = j.TOP;
            start = 0;
        } else
        if(i == 1)
        {
            a.c = j.PREV;
            // Steps back by range.a() from range.b(), never below 0: b 5 with a 10 gives 0.
            start = Math.max(0, range.b() - range.a());
        } else
        {
            a.c = j.NEXT;
            // Steps forward by the same amount: b 10 with a 10 gives 20.
            start = range.b() + range.a();
        }
        a.b(true);
        a.a(true);
        // The new range keeps the old range's size.
        a.f.a(new o(start, range.a()));
    }
}
