/*
 * Runs when a GameOver dialog is dismissed by any means: it first calls the static
 * GameOver.onDismissed with that activity, then finishes it, so the game-over screen closes
 * together with its dialog.
 */
package com.obvelin.game.srush;

import android.content.DialogInterface;

final class GameOverExitListener implements DialogInterface.OnDismissListener {

	private GameOver over;
	
	GameOverExitListener(GameOver over) {
		
		this.over = over;
	}
	
	/* (non-Javadoc)
	 * @see android.content.DialogInterface.OnDismissListener#onDismiss(android.content.DialogInterface)
	 */
	@Override
	public final void onDismiss(DialogInterface dialog) {

		GameOver.onDismissed(over);
		over.finish();
	}
}
