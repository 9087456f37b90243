package com.obvelin.game.srush;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.SurfaceHolder;

import com.obvelin.game.srush.sprite.UIModel;

import java.io.FileOutputStream;
import java.lang.management.ManagementFactory;
import java.lang.management.ThreadMXBean;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowSurfaceView;

/**
 * Starts the app in Robolectric, doing the host's part that Android does on a device: it starts
 * the manifest's launcher activity, closes the splash, creates the game's surface, and writes what
 * the game shows to target/screen.png. Not a test: `mvn test` leaves it out.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w480dp-h320dp-land-mdpi", application = SLDemoApplication.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Launch {

	@Test
	public void start() throws Exception {

		// The host has no media decoder: tell its player that every sound is 100 ms long.
		ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(100, 0));
		// The launcher is whatever the manifest names; the cast below holds only while that is
		// MainActivity.
		Intent launcher = RuntimeEnvironment.getApplication().getPackageManager()
				.getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
		MainActivity main = (MainActivity) Robolectric.buildActivity(
				Class.forName(launcher.getComponent().getClassName()).asSubclass(Activity.class),
				launcher).setup().get();
		System.out.println("screen: " + main.getLocalClassName());

		// MainActivity's onCreate asked for the splash; Robolectric only records that intent, so
		// the splash is built here from it.
		AdSplash splash = Robolectric.buildActivity(AdSplash.class,
				shadowOf(main).getNextStartedActivity()).setup().get();
		System.out.println("screen: " + splash.getLocalClassName());
		splash.findViewById(R.id.btn_close).performClick();
		System.out.println("closed: " + splash.getLocalClassName() + " " + splash.isFinishing());

		GameView view = main.gameView;
		ShadowSurfaceView.FakeSurfaceHolder holder = shadowOf(view).getFakeSurfaceHolder();
		// The bitmap takes the view's laid-out size, which follows the @Config qualifiers.
		Bitmap screen = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
		// While this thread holds the holder's lock the loop thread waits on it, so the model
		// stays still while it is drawn here.
		synchronized (holder) {
			UIModel model = startGame(view, holder, 20);
			model.draw(new Canvas(screen));
			System.out.println("screen: " + main.getLocalClassName() + ", game running, score "
					+ model.player.getScore() + ", lives " + model.player.getLives());
		}
		try (FileOutputStream out = new FileOutputStream("target/screen.png")) {
			screen.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		System.out.println("wrote target/screen.png (" + screen.getWidth() + "x" + screen.getHeight() + ")");

		// Once the lock is released the loop plays on with no input; join returns when its game
		// has ended.
		view.thread.join();
		// The loop's handler posts to the main looper; idling delivers the end message, which
		// starts GameOver.
		shadowOf(Looper.getMainLooper()).idle();
		Intent over = shadowOf(main).getNextStartedActivity();
		GameOver gameOver = (GameOver) Robolectric.buildActivity(GameOver.class, over).setup().get();
		System.out.println("screen: " + gameOver.getLocalClassName() + ", "
				+ shadowOf(ShadowDialog.getLatestDialog()).getTitle() + ", score "
				+ over.getIntExtra("score", -1));
	}

	/**
	 * Creates the game's surface as the host does, then plays the loop's game until the runner runs
	 * with more than the given score. The loop draws under the holder's lock: while the caller holds
	 * it, the loop waits there after its first update, and the frames are played here as the loop
	 * would. Without a canvas to pace it, the loop could end the game between two looks. The
	 * caller keeps the lock for as long as the model is to stay still.
	 */
	static UIModel startGame(GameView view, ShadowSurfaceView.FakeSurfaceHolder holder, int score) {

		// Callers already hold this lock; taking it again is allowed because Java locks are
		// reentrant.
		synchronized (holder) {
			// GameView starts its loop thread here, but only if no loop is running yet.
			for (SurfaceHolder.Callback callback : holder.getCallbacks()) {
				callback.surfaceCreated(holder);
			}
			ThreadMXBean threads = ManagementFactory.getThreadMXBean();
			// The loop thread waits on a lock whose owner is this thread only once it has done its
			// first update. Until then, its updates could race the ones below.
			while (threads.getThreadInfo(view.thread.getId()).getLockOwnerId() != Thread.currentThread().getId()) {
				Thread.yield();
			}
			UIModel model = view.thread.getModel();
			// Action 1 is running. The 1000-update bound turns a runner that never gets going into
			// an AssertionError instead of a hang.
			for (int n = 0; n < 1000 && (model.player.getAction() != 1 || model.player.getScore() <= score); n++) {
				model.update();
			}
			if (model.player.getAction() != 1 || model.player.getScore() <= score) {
				throw new AssertionError("the runner did not run");
			}
			return model;
		}
	}
}
