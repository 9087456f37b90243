/*
 * Game-over screen: on creation it shows a dialog with the score from the starting intent's
 * "score" extra (0 if it has none), three buttons and a dismiss listener.
 */
package com.obvelin.game.srush;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;

/**
 * Shows the final score; closing its dialog starts a new game.
 */
public class GameOver extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		new AlertDialog.Builder(this).setTitle(R.string.game_over)
				.setMessage(getString(R.string.final_score, getIntent().getIntExtra("score", 0)))
				.setPositiveButton(R.string.ok, new GameOverDialogListener(this))
				.setNeutralButton(R.string.rate, new RateAppClickListener(this))
				.setNegativeButton(R.string.cancel, new GameOverDismissListener(this))
				.setOnDismissListener(new GameOverExitListener(this)).show();
	}

	/**
	 * Takes the screen as a parameter and starts a fresh MainActivity; it does not finish the
	 * screen itself.
	 */
	static void onDismissed(GameOver over) {

		over.startActivity(new Intent(over, MainActivity.class));
	}
}
