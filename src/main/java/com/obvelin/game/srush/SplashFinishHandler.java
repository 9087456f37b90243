/*
 * Finishes the splash activity when any message arrives, but only if its finishRequested flag is
 * set at that moment; otherwise the message is ignored.
 */
package com.obvelin.game.srush;

import android.os.Handler;
import android.os.Message;

final class SplashFinishHandler extends Handler {

	private AdSplash splash;
	
	SplashFinishHandler(AdSplash splash) {
		
		this.splash = splash;
	}
	
	/* (non-Javadoc)
	 * @see android.os.Handler#handleMessage(android.os.Message)
	 */
	@Override
	public final void handleMessage(Message msg) {
		
		if (splash.finishRequested) {
			
			splash.finish();
		}
	}
}
