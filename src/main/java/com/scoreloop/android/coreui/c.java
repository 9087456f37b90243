package com.scoreloop.android.coreui;

import com.scoreloop.client.android.core.d.o;

/**
 * Listener for the user request g of the profile screen; a failure puts the previous values back.
 */
final class c implements o
{
    private ProfileActivity a;

    c(ProfileActivity activity)
    {
        a = activity;
    }

    @Override
    public final void a(com.scoreloop.client.android.core.d.a requestcontroller)
    {
        // The fields are refreshed first, then the busy flags that b set are cleared.
        a.a();
        a.b();
        a.a(false);
        a.b(false);
    }

    @Override
    public final void a(Exception exception)
    {
        ProfileActivity.showFailure(a, 2, true);
    }
}
