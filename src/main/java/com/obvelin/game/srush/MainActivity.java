package com.obvelin.game.srush;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import com.scoreloop.android.coreui.HighscoresActivity;

/**
 * The game screen: the game's surface with the ad banner over it. The house-ad splash opens over
 * it at start.
 */
public class MainActivity extends Activity {

	GameView gameView;

	private TextView banner;

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		setContentView(R.layout.main);
		gameView = (GameView) findViewById(R.id.game_view);
		banner = (TextView) findViewById(R.id.banner);
		// The ad stand-in serves for the publisher's id that was saved before this start.
		banner.setText(getString(R.string.banner, SLDemoApplication.getPlayerId()));
		// The splash opens on every create, including the new MainActivity that GameOver starts.
		startActivity(new Intent(this, AdSplash.class));
	}

	/**
	 * Sets the game's music, sound effects and vibration from the settings that Prefs stores.
	 */
	final void applySettings() {

		// Mode 0 is private. The default of true matches Prefs, so a setting never saved counts as
		// on.
		SharedPreferences preferences = getSharedPreferences(Prefs.NAME, 0);
		SLDemoApplication.gameManager.setMusicEnabled(preferences.getBoolean(Prefs.SOUND, true));
		SLDemoApplication.gameManager.setSoundEffectsEnabled(preferences.getBoolean(Prefs.EFFECT, true));
		SLDemoApplication.gameManager.setVibrationEnabled(preferences.getBoolean(Prefs.VIBRATE, true));
	}

	final void setPrimaryAdVisible(boolean visible) {

		// GONE also frees the banner's space in the layout.
		banner.setVisibility(visible ? View.VISIBLE : View.GONE);
	}

	@Override
	protected void onPause() {

		super.onPause();
		// Before the first surface there is no thread, and running is false.
		if (gameView.running) {

			gameView.thread.getModel().pauseGame();
		}
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {

		// These item ids must match onOptionsItemSelected, where any id other than 0 or 1 asks
		// about a new game.
		menu.add(0, 0, 0, R.string.menu_settings);
		menu.add(0, 1, 0, R.string.sl_highscores);
		menu.add(0, 2, 0, R.string.menu_new_game);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {

		if (item.getItemId() == 0) {

			startActivity(new Intent(this, Prefs.class));
		} else if (item.getItemId() == 1) {

			startActivity(new Intent(this, HighscoresActivity.class));
		} else {

			new AlertDialog.Builder(this).setMessage(R.string.new_game_confirm)
					.setPositiveButton(R.string.yes, new MainConfirmListener(this))
					.setNegativeButton(R.string.no, new DialogDismissListener(this)).show();
		}
		return true;
	}
}
