/*
 * Timer callback that posts a message with what = 1 to the splash's handler, moving work from the
 * timer thread onto that handler's thread.
 */
package com.obvelin.game.srush;

import android.os.Message;

import java.util.TimerTask;

final class SplashTimerTask extends TimerTask {

	private AdSplash splash;
	
	SplashTimerTask(AdSplash splash) {
		
		this.splash = splash;
	}
	
	/* (non-Javadoc)
	 * @see java.util.TimerTask#run()
	 */
	@Override
	public final void run() {

		Message m = new Message();
		m.what = 1;
		splash.handler.sendMessage(m);
	}
}
