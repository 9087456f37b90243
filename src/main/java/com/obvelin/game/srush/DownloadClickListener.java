/*
 * Opens the download URL from AdHelper in a viewing activity when the splash screen's download
 * control is clicked, after logging the click and calling AdHelper.getShowGameId().
 */
package com.obvelin.game.srush;

import android.content.Intent;
import android.net.Uri;
import android.util.Log;
import android.view.View;

final class DownloadClickListener implements View.OnClickListener {

	private AdSplash splash;
	
	DownloadClickListener(AdSplash splash) {
		
		this.splash = splash;
	}
	
	/* (non-Javadoc)
	 * @see android.view.View.OnClickListener#onClick(android.view.View)
	 */
	@Override
	public final void onClick(View v) {
		
		Log.v("AdSplash", "btnDownload, getShowGameId()");
		AdHelper.getShowGameId();
		
		// There is no try block here, unlike MoreGameClickListener, so if no activity can view the
		// URL, startActivity throws out of the click.
		splash.startActivity(new Intent(Intent.ACTION_VIEW, Uri
				.parse(AdHelper.getDownloadUrl())));
	}
}
