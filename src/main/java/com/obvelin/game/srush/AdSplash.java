package com.obvelin.game.srush;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;

import java.util.Timer;

/**
 * House-ad splash: shows one promoted game with links to it and to the publisher's other games.
 */
public class AdSplash extends Activity {

	/**
	 * Set once the player leaves for a link, so that the timer closes the splash.
	 */
	boolean finishRequested;

	Handler handler;

	private Timer timer;

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		setContentView(R.layout.splash);
		handler = new SplashFinishHandler(this);

		findViewById(R.id.ad).setOnClickListener(new MoreGameLinkClickListener(this));
		findViewById(R.id.btn_download).setOnClickListener(new DownloadClickListener(this));
		findViewById(R.id.btn_more).setOnClickListener(new MoreGameClickListener(this));
		findViewById(R.id.btn_close).setOnClickListener(new CloseClickListener(this));

		timer = new Timer();
		// The task first runs after 1 s, then every second, until onDestroy cancels the timer.
		timer.schedule(new SplashTimerTask(this), 1000, 1000);
	}

	@Override
	public void startActivity(Intent intent) {

		// Every start from the splash sets the flag, whichever button or link asked for it.
		finishRequested = true;
		super.startActivity(intent);
	}

	@Override
	protected void onDestroy() {

		// Cancelling keeps the timer's tasks from running against a destroyed activity.
		timer.cancel();
		super.onDestroy();
	}
}
