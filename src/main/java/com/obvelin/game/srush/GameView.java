package com.obvelin.game.srush;

import android.content.Context;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import com.obvelin.game.srush.sprite.Point;

/**
 * The game's surface: starts the game loop when its surface is created and hands touches and the
 * directional keys to the running model.
 */
public class GameView extends SurfaceView implements SurfaceHolder.Callback {

	Context context;

	MainActivity activity;

	/**
	 * True while a game loop runs for this view; a new surface starts a game only when it is false.
	 */
	boolean running;

	GameLoopThread thread;

	public GameView(Context context, AttributeSet attrs) {

		super(context, attrs);
		this.context = context;
		// The view must sit in a MainActivity's layout; any other Context throws
		// ClassCastException here.
		this.activity = (MainActivity) context;
		getHolder().addCallback(this);
		setFocusable(true);
	}

	/**
	 * Starts a fresh game in the running loop.
	 */
	public final void resetState() {

		// The settings are applied before the new game starts, so that game uses them.
		activity.applySettings();
		thread.startGame(new Point(getWidth(), getHeight()));
		thread.enableRunning();
	}

	@Override
	public final void surfaceCreated(SurfaceHolder holder) {

		// running stays true after the surface is recreated. A later surfaceCreated keeps the same
		// loop and model.
		if (!running) {

			thread = new GameLoopThread(this, holder, context,
					new GameViewMessageHandler(this));
			resetState();
			running = true;
			thread.start();
		}
	}

	@Override
	public final void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
	}

	@Override
	public final void surfaceDestroyed(SurfaceHolder holder) {
	}

	@Override
	public final boolean onTouchEvent(MotionEvent event) {

		if (running) {

			if (event.getAction() == MotionEvent.ACTION_DOWN) {

				thread.getModel().handleTouch((int) event.getX(), (int) event.getY());
			} else if (event.getAction() == MotionEvent.ACTION_UP) {

				thread.getModel().resetButtons();
			}
		}
		// Returning true for ACTION_DOWN keeps the rest of the gesture, including ACTION_UP,
		// coming to this view.
		return true;
	}

	/**
	 * Right makes the road faster, left slower.
	 */
	@Override
	public final boolean onKeyDown(int keyCode, KeyEvent event) {

		if (running && keyCode == KeyEvent.KEYCODE_DPAD_RIGHT) {

			// dartSpeed is negative, so -1 makes the road faster.
			thread.getModel().adjustDartSpeed(-1);
			return true;
		} else if (running && keyCode == KeyEvent.KEYCODE_DPAD_LEFT) {

			thread.getModel().adjustDartSpeed(1);
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
}
