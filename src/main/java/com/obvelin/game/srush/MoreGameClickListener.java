/*
 * Opens the more-games URL from AdHelper when clicked, logging that URL first; the URL is fetched
 * twice, once for the log and once for the intent.
 */
package com.obvelin.game.srush;

import android.content.Intent;
import android.net.Uri;
import android.util.Log;
import android.view.View;

final class MoreGameClickListener implements View.OnClickListener {

	private AdSplash splash;
	
	MoreGameClickListener(AdSplash splash) {
		
		this.splash = splash;
	}
	
	/* (non-Javadoc)
	 * @see android.view.View.OnClickListener#onClick(android.view.View)
	 */
	@Override
	public final void onClick(View v) {
		
		Log.v("AdSplash", new StringBuilder("moreGame.click(), more url=").append(
				AdHelper.getMoreGamesUrl()).toString());
		
		// Any failure, such as no activity able to view the URL, is caught and dropped, so the
		// click then has no effect.
		try {

			splash.startActivity(new Intent(Intent.ACTION_VIEW, Uri
					.parse(AdHelper.getMoreGamesUrl())));
		} catch (Exception e) {
		}
	}
}
