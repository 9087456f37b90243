/*
 * Rating button handler: dismisses the dialog, then sends the user to this app's market page,
 * built from the GameOver activity's package name.
 */
package com.obvelin.game.srush;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

final class RateAppClickListener implements DialogInterface.OnClickListener {

	private GameOver over;
	
	RateAppClickListener(GameOver over) {
		
		this.over = over;
	}
	
	/* (non-Javadoc)
	 * @see android.content.DialogInterface.OnClickListener#onClick(android.content.DialogInterface, int)
	 */
	@Override
	public final void onClick(DialogInterface dialog, int which) {

		dialog.dismiss();
		try {
			over.startActivity(new Intent(Intent.ACTION_VIEW,
					Uri.parse(new StringBuilder("market://details?id=").append(
							over.getPackageName()).toString())));
		} catch (Exception e) {
		}
	}
}
