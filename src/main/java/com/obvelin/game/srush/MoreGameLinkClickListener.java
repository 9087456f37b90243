/*
 * Calls AdHelper.getShowGameId(), discarding its result, then opens the more-games URL; unlike
 * MoreGameClickListener there is no catch, so a failing startActivity propagates out of the click.
 */
package com.obvelin.game.srush;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

final class MoreGameLinkClickListener implements View.OnClickListener {

	private AdSplash splash;
	
	MoreGameLinkClickListener(AdSplash splash) {
		
		this.splash = splash;
	}
	
	/* (non-Javadoc)
	 * @see android.view.View.OnClickListener#onClick(android.view.View)
	 */
	@Override
	public final void onClick(View v) {
		
		AdHelper.getShowGameId();
		splash.startActivity(new Intent(Intent.ACTION_VIEW, Uri
				.parse(AdHelper.getMoreGamesUrl())));
	}
}
