/*
 * Sets up shared state for the whole process. On creation it opens the preferences, loads the
 * stored player id, rescales every sprite and button image into public static bitmaps, builds the
 * shared GameManager with music on and initialises the Scoreloop client. Other classes, such as
 * GameLoopThread, read gameManager and the bitmaps directly through these static fields, so they
 * are valid only after onCreate has run. finalize frees the same resources: each bitmap is
 * recycled and its field set to null, then the GameManager is released and cleared.
 */
package com.obvelin.game.srush;

import android.app.Application;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Log;

import com.obvelin.game.srush.sprite.GameManager;
import com.scoreloop.android.coreui.ScoreloopManager;

/**
 * the game's application class
 *
 */
public class SLDemoApplication extends Application {

	/**
	 * Shared images, each set once in onCreate at a fixed pixel size and set back to null in
	 * finalize.
	 */
	public static Bitmap _backgroundImage;
	public static Bitmap _runRoadLeftImage;
	public static Bitmap _runRoadMidImage;
	public static Bitmap _runRoadRightImage;
	public static Bitmap _roleRunImage;
	public static Bitmap _enemyRunImage;
	public static Bitmap _enemyDropImage;
	public static Bitmap _enemyDeadImage;
	public static Bitmap _roleJumpImage;
	public static Bitmap _roleDropImage;
	public static Bitmap _roleFireImage;
	public static Bitmap _runPauseButtonImage;
	public static Bitmap _runJumpButtonImage;
	public static Bitmap _runFireButtonImage;
	public static Bitmap _roadElementImage;
	public static Bitmap _numImage;
	public static Bitmap _roleHurtImage;
	public static Bitmap _runPanelImage;
	public static Bitmap _runDisImage;
	public static Bitmap _pauseImage;
	public static Bitmap _resumeImage;
	public static Bitmap _roadblockImage;
	public static Bitmap _dartImage;
	public static Bitmap _dartShowImage;
	public static Bitmap _flyImage;
	public static Bitmap _footImage;

	/**
	 * Single music manager for the process, created in onCreate; GameLoopThread plays the first
	 * background track through it and releases it when its loop ends.
	 */
	public static GameManager gameManager;
	
	/**
	 * Opened in onCreate; savePlayerId writes through it, so calling that before onCreate with an
	 * id to store would throw NullPointerException.
	 */
	private static SharedPreferences prefs;

	/**
	 * Decodes a drawable and scales it to exactly w by h pixels with filtering, ignoring the
	 * source's aspect ratio; for example bg becomes 1127x320 whatever its decoded size.
	 */
	private Bitmap getBitmap(int id, int w, int h) {
		Bitmap bm = BitmapFactory.decodeResource(getBaseContext()
				.getResources(), id);
		Bitmap scaled = Bitmap.createScaledBitmap(bm, w, h, true);

		// The scaled bitmap is kept; only the decoded source is recycled, and only if it is still
		// live and not itself the scaled bitmap, as it is when it already has the size.
		if (bm != null && bm != scaled && !bm.isRecycled())
			bm.recycle();
		return scaled;
	}
	
	/**
	 * Player id loaded from preferences in onCreate; it starts empty and savePlayerId does not
	 * change it.
	 */
	private static String playerId = "";
	
	/**
	 * Stores the id from AdHelper.fetchPlayerId() under pId only when it is non-empty and differs
	 * from the id loaded at startup; playerId itself is left unchanged, so getPlayerId keeps
	 * returning the startup value until the next launch.
	 */
	public static void savePlayerId() {
		
		String p = AdHelper.fetchPlayerId();
		if (! p.equals("") && ! p.equals(playerId)) {
			
			prefs.edit().putString("pId", p).commit();
		}
	}
	
	public static String getPlayerId() {
		
		return playerId;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		
		// Mode 0 is Context.MODE_PRIVATE; the preferences are opened first because savePlayerId at
		// the end of onCreate writes through them.
		prefs = getBaseContext().getSharedPreferences(Prefs.NAME, 0);
		// When pId was never stored, the placeholder literal is used as the player id.
		playerId = prefs.getString("pId", "YOUR_PUBLISHER_ID");
		
		// Each image is decoded and rescaled once per process to absolute pixel sizes with no
		// density scaling, e.g. the background to 1127x320 and the pause button to 30x30.
		_backgroundImage = getBitmap(R.drawable.bg, 1127, 320);
		_runRoadLeftImage = getBitmap(R.drawable.road_left, 25, 220);
		_runRoadMidImage = getBitmap(R.drawable.road_mid, 80, 220);
		_runRoadRightImage = getBitmap(R.drawable.road_right, 25, 220);
		_roleRunImage = getBitmap(R.drawable.role_run, 400, 66);
		_enemyRunImage = getBitmap(R.drawable.enemy, 300, 66);
		_runPauseButtonImage = getBitmap(R.drawable.btn_pause, 30, 30);
		_runJumpButtonImage = getBitmap(R.drawable.btn_jump, 120, 60);
		_runFireButtonImage = getBitmap(R.drawable.btn_fire, 120, 60);
		_roadElementImage = getBitmap(R.drawable.road_element, 420, 150);
		_roleJumpImage = getBitmap(R.drawable.role_jump, 500, 66);
		_roleDropImage = getBitmap(R.drawable.role_drop, 50, 66);
		_roleFireImage = getBitmap(R.drawable.role_fire, 150, 66);
		_enemyDropImage = getBitmap(R.drawable.enemy_drop, 50, 66);
		_enemyDeadImage = getBitmap(R.drawable.enemy_dead, 150, 66);
		_numImage = getBitmap(R.drawable.num, 35, 30);
		_roleHurtImage = getBitmap(R.drawable.role_hurt, 360, 120);
		_pauseImage = getBitmap(R.drawable.pause_bg, 10, 10);
		_resumeImage = getBitmap(R.drawable.pause_resume, 200, 60);

		_runPanelImage = getBitmap(R.drawable.run_panel, 130, 40);
		_runDisImage = getBitmap(R.drawable.dis, 300, 30);

		_roadblockImage = getBitmap(R.drawable.roadblock, 180, 25);

		_dartImage = getBitmap(R.drawable.dart, 560, 70);
		_dartShowImage = getBitmap(R.drawable.dartshow, 25, 25);
		_flyImage = getBitmap(R.drawable.role_fly, 490, 70);
		_footImage = getBitmap(R.drawable.foot, 25, 25);
		
		// Built with the base context and with music enabled before any game thread asks it to
		// play.
		gameManager = new GameManager(getBaseContext());
		gameManager.setMusicEnabled(true);

		// Scoreloop is initialised with the game id and secret from string resources before the
		// player id is saved.
		ScoreloopManager.init(this, getString(R.string.sl_game_id),
				getString(R.string.sl_game_secret));
		ScoreloopManager.a();
		// Runs last, once prefs is open.
		savePlayerId();

		Log.v("", "Applictation OnCreate");
	}

	@Override
	public void finalize() {
		// Each bitmap is freed only when set and not yet recycled, then nulled so later reads see
		// null rather than a recycled bitmap; repeating this part is therefore harmless.
		if (_backgroundImage != null && !_backgroundImage.isRecycled()) {
			_backgroundImage.recycle();
			_backgroundImage = null;
		}

		if (_footImage != null && !_footImage.isRecycled()) {
			_footImage.recycle();
			_footImage = null;
		}
		if (_flyImage != null && !_flyImage.isRecycled()) {
			_flyImage.recycle();
			_flyImage = null;
		}
		
		if (_dartImage != null && !_dartImage.isRecycled()) {
			_dartImage.recycle();
			_dartImage = null;
		}

		if (_dartShowImage != null && !_dartShowImage.isRecycled()) {
			_dartShowImage.recycle();
			_dartShowImage = null;
		}

		if (_roadblockImage != null && !_roadblockImage.isRecycled()) {
			_roadblockImage.recycle();
			_roadblockImage = null;
		}

		if (_runPanelImage != null && !_runPanelImage.isRecycled()) {
			_runPanelImage.recycle();
			_runPanelImage = null;
		}

		if (_runDisImage != null && !_runDisImage.isRecycled()) {
			_runDisImage.recycle();
			_runDisImage = null;
		}

		if (_pauseImage != null && !_pauseImage.isRecycled()) {
			_pauseImage.recycle();
			_pauseImage = null;
		}

		if (_resumeImage != null && !_resumeImage.isRecycled()) {
			_resumeImage.recycle();
			_resumeImage = null;
		}

		if (_runRoadLeftImage != null && !_runRoadLeftImage.isRecycled()) {
			_runRoadLeftImage.recycle();
			_runRoadLeftImage = null;
		}

		if (_runRoadMidImage != null && !_runRoadMidImage.isRecycled()) {
			_runRoadMidImage.recycle();
			_runRoadMidImage = null;
		}

		if (_runRoadRightImage != null && !_runRoadRightImage.isRecycled()) {
			_runRoadRightImage.recycle();
			_runRoadRightImage = null;
		}
		if (_roleRunImage != null && !_roleRunImage.isRecycled()) {
			_roleRunImage.recycle();
			_roleRunImage = null;
		}
		if (_enemyRunImage != null && !_enemyRunImage.isRecycled()) {
			_enemyRunImage.recycle();
			_enemyRunImage = null;
		}
		if (_runPauseButtonImage != null && !_runPauseButtonImage.isRecycled()) {
			_runPauseButtonImage.recycle();
			_runPauseButtonImage = null;
		}
		if (_runJumpButtonImage != null && !_runJumpButtonImage.isRecycled()) {
			_runJumpButtonImage.recycle();
			_runJumpButtonImage = null;
		}
		if (_runFireButtonImage != null && !_runFireButtonImage.isRecycled()) {
			_runFireButtonImage.recycle();
			_runFireButtonImage = null;
		}
		if (_roadElementImage != null && !_roadElementImage.isRecycled()) {
			_roadElementImage.recycle();
			_roadElementImage = null;
		}
		if (_roleJumpImage != null && !_roleJumpImage.isRecycled()) {
			_roleJumpImage.recycle();
			_roleJumpImage = null;
		}
		if (_roleDropImage != null && !_roleDropImage.isRecycled()) {
			_roleDropImage.recycle();
			_roleDropImage = null;
		}
		if (_roleFireImage != null && !_roleFireImage.isRecycled()) {
			_roleFireImage.recycle();
			_roleFireImage = null;
		}
		if (_enemyDropImage != null && !_enemyDropImage.isRecycled()) {
			_enemyDropImage.recycle();
			_enemyDropImage = null;
		}
		if (_enemyDeadImage != null && !_enemyDeadImage.isRecycled()) {
			_enemyDeadImage.recycle();
			_enemyDeadImage = null;
		}
		if (_numImage != null && !_numImage.isRecycled()) {
			_numImage.recycle();
			_numImage = null;
		}
		if (_roleHurtImage != null && !_roleHurtImage.isRecycled()) {
			_roleHurtImage.recycle();
			_roleHurtImage = null;
			Log.v("", "Free mHurtImage image In Application");
		}
		Log.v("", "Free image In Application");

		// The shared GameManager is released and cleared after all bitmaps; its field stays set.
		gameManager.release();
		gameManager.clear();
	}

	@Override
	public void onTerminate() {
		super.onTerminate();
	}
}
