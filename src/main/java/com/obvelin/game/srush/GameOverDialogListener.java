/*
 * Button handler for a GameOver dialog that only dismisses the dialog; the GameOver reference is
 * kept but not used when the button is clicked.
 */
package com.obvelin.game.srush;

import android.content.DialogInterface;

final class GameOverDialogListener implements DialogInterface.OnClickListener {

	private GameOver over;
	
	GameOverDialogListener(GameOver over) {
		
		this.over = over;
	}
	
	/* (non-Javadoc)
	 * @see android.content.DialogInterface.OnClickListener#onClick(android.content.DialogInterface, int)
	 */
	@Override
	public final void onClick(DialogInterface dialog, int whichButton) {

		dialog.dismiss();
	}
}
