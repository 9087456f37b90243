/*
 * Dialog button handler that only dismisses the dialog it is attached to; the stored MainActivity
 * is not read on the click path.
 */
package com.obvelin.game.srush;

import android.content.DialogInterface;

final class DialogDismissListener implements DialogInterface.OnClickListener {

	private MainActivity activity;
	
	DialogDismissListener(MainActivity activity) {
		
		this.activity = activity;
	}
	
	/* (non-Javadoc)
	 * @see android.content.DialogInterface.OnClickListener#onClick(android.content.DialogInterface, int)
	 */
	@Override
	public final void onClick(DialogInterface dialog, int which) {

		dialog.dismiss();
	}
}
