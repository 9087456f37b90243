/*
 * Closes the splash screen when its close control is clicked, after first calling
 * AdHelper.getShowGameId() and discarding what it returns.
 */
package com.obvelin.game.srush;

import android.view.View;

final class CloseClickListener implements View.OnClickListener {

	private AdSplash splash;
	
	CloseClickListener(AdSplash splash) {
		
		this.splash = splash;
	}
	
	/* (non-Javadoc)
	 * @see android.view.View.OnClickListener#onClick(android.view.View)
	 */
	@Override
	public final void onClick(View v) {

		AdHelper.getShowGameId();
		splash.finish();
	}
}
