package com.scoreloop.android.coreui;

import android.view.View;

import com.scoreloop.client.android.core.b.h;
import com.scoreloop.client.android.core.b.k;

/**
 * Update button of the profile screen: sends the two fields as the user's new login and email.
 */
final class b implements android.view.View.OnClickListener
{
    private ProfileActivity a;

    b(ProfileActivity activity)
    {
        a = activity;
    }

    @Override
    public final void onClick(View view)
    {
        h user = k.a().f();
        user.c(a.b.getText().toString());
        user.b(a.a.getText().toString());
        // Both flags are turned on before the request goes out; c turns them off again on success.
        a.b(true);
        a.a(true);
        a.g.i();
    }
}
