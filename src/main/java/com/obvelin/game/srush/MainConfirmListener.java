/*
 * Confirmation handler that resets the game by calling resetState() on the activity's GameView,
 * read through the activity's gameView field at click time, so that field must be set by then.
 */
package com.obvelin.game.srush;

import android.content.DialogInterface;

final class MainConfirmListener implements DialogInterface.OnClickListener {

	private MainActivity activity;
	
	MainConfirmListener(MainActivity activity) {
		
		this.activity = activity;
	}
	
	/* (non-Javadoc)
	 * @see android.content.DialogInterface.OnClickListener#onClick(android.content.DialogInterface, int)
	 */
	@Override
	public final void onClick(DialogInterface dialog, int which) {
		
		activity.gameView.resetState();
	}
}
