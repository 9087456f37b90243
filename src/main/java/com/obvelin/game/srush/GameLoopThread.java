package com.obvelin.game.srush;

import android.content.Context;
import android.graphics.Canvas;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.SurfaceHolder;

import com.obvelin.game.srush.sprite.GameManager;
import com.obvelin.game.srush.sprite.Point;
import com.obvelin.game.srush.sprite.UIModel;

/**
 * game engine
 *
 */
final class GameLoopThread extends Thread {

	private GameView gameView;
	
	private boolean running;

	/**
	 * The frame's start.
	 */
	private long frameStart;

	private SurfaceHolder surfaceHolder;

	/**
	 * The game's model.
	 */
	private UIModel model;

	private long startTime;

	private Context context;
	private Handler handler;

	private boolean paused;

	public GameLoopThread(GameView view,
			SurfaceHolder surfaceHolder, Context context, Handler handler) {

		running = true;
		this.gameView = view;
		this.surfaceHolder = surfaceHolder;
		this.context = context;
		this.handler = handler;
		startTime = System.currentTimeMillis();
		paused = false;
	}

	public final UIModel getModel() {

		return this.model;
	}

	/**
	 * Must be called before run starts, since the loop reads model without a null check.
	 */
	public final void startGame(Point screenSize) {

		model = new UIModel(screenSize);
		SLDemoApplication.gameManager.playMusic(GameManager.bgmTracks[0]);
	}

	/**
	 * Lets the run loop continue.
	 */
	public final void enableRunning() {
		
		running = true;
	}
	
	/**
	 * The main run loop of the entire Stick Rush game application.
	 */
	@Override
	public final void run() {

		Canvas c = null;
		// Leaves the loop on game over or when running turns false, then reports the player's
		// score to the handler.
		while (running) {
			try {
				frameStart = System.currentTimeMillis();
				c = null;

				// leave the loop once the game is over
				if (model.isGameOver()) {

					break;
				}
				// Update runs only in states 1, 2 and 5; other states are drawn without updating.
				if (model.gameState == 1 || model.gameState == 2
						|| model.gameState == 5) {

					model.update();
				}

				try {

					// lock the canvas and draw the current frame
					c = surfaceHolder.lockCanvas(null);

					// The surface lock keeps other threads from changing the surface while the
					// frame is drawn.
					synchronized (surfaceHolder) {

						model.draw(c);
					}
					
					// in state 5 tell the view handler with state -1
					if (model.gameState == 5) {

						Message msg = handler.obtainMessage();
				    	Bundle b = new Bundle();
				    	b.putInt("STATE", -1);
				    	msg.setData(b);
				    	handler.sendMessage(msg);
					}
				} catch (Exception ee) {

					Log.d("", "Error at 'run' method", ee);
				} finally {

					// The canvas is posted even when drawing failed, so the surface is never left
					// locked.
					if (c != null) {

						surfaceHolder.unlockCanvasAndPost(c);
					}
				}
			} catch (Exception e) {

				Log.d("", "Error at 'run' method", e);
			}
		}
		SLDemoApplication.gameManager.release();
		Message msg = handler.obtainMessage();
    	Bundle b = new Bundle();
    	// A value of zero or more makes the view handler open the game-over screen with it as the
    	// score.
    	b.putInt("STATE", model.player.getScore());
    	msg.setData(b);
    	handler.sendMessage(msg);
    	running = false;
    	Log.v("", "Exit The Thread");
	}
}
