package com.scoreloop.android.coreui;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;

import com.obvelin.game.srush.R;

/**
 * Base of the leaderboard screens: a busy dialog while a request runs, and the message dialogs
 * that the screens show by id.
 */
class i extends Activity
{
    /**
     * Dialog 0 is the busy dialog; the other ids index R.array.sl_dialogs.
     */
    final void a(boolean busy)
    {
        if(busy)
            showDialog(0);
        else
            removeDialog(0);
    }

    @Override
    protected Dialog onCreateDialog(int id)
    {
        // id must index R.array.sl_dialogs, or this throws ArrayIndexOutOfBoundsException. Entry 0
        // is the busy message.
        String message = getResources().getStringArray(R.array.sl_dialogs)[id];
        if(id == 0)
        {
            ProgressDialog progress = new ProgressDialog(this);
            progress.setMessage(message);
            return progress;
        }
        // With a null listener, OK only closes the dialog.
        return (new AlertDialog.Builder(this)).setMessage(message).setPositiveButton(android.R.string.ok, null).create();
    }
}
