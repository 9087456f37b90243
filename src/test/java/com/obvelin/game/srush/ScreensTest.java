/*
 * Screen tests that build MainActivity through Robolectric and start the real game loop thread by
 * creating the surface through its fake holder. The loop updates and draws under the holder's
 * lock, so startGame and the steps that change the game from outside hold that lock to keep the
 * loop parked. Java monitors are reentrant, which lets Launch.startGame take the same lock inside.
 * endGame stops any loop after each test by setting gameState 3 and joining its thread.
 */
package com.obvelin.game.srush;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.media.SoundPool;
import android.os.Bundle;
import android.os.Looper;
import android.os.Message;
import android.os.SystemClock;
import android.os.Vibrator;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;

import com.obvelin.game.srush.sprite.GameManager;
import com.obvelin.game.srush.sprite.UIModel;


import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowSurfaceView;

@RunWith(RobolectricTestRunner.class)
public class ScreensTest {

    private ActivityController<MainActivity> controller;
    private MainActivity main;
    private GameView view;
    private ShadowSurfaceView.FakeSurfaceHolder holder;

    @Before
    public void startApp() {
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(100, 0));
        // setup runs create, start and resume; onCreate also starts the splash, which is never
        // built here.
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        main = controller.get();
        view = main.gameView;
        holder = shadowOf(view).getFakeSurfaceHolder();
    }

    @After
    public void endGame() throws InterruptedException {
        // thread stays null when a test never creates the surface.
        if (view.thread != null) {
            // gameState 3 makes the loop finish, as finishedGameShowsScoreAndStartsANewOne shows,
            // so join returns.
            view.thread.getModel().gameState = 3;
            view.thread.join();
        }
    }

    /** Creates the surface, as Android does when the game shows, and pauses once the runner runs. */
    private UIModel startGame() {
        synchronized (holder) {
            // With a score of 0 it returns once the runner runs with at least one point; the pause
            // then lands before the loop gets the lock back.
            UIModel model = Launch.startGame(view, holder, 0);
            controller.pause();
            return model;
        }
    }

    @Test
    public void surfaceStartsGameThatTakesTouchesAndKeys() throws Exception {
        UIModel model = startGame();
        assertEquals(2, model.gameState); // the activity's pause paused the game
        // The right key is taken while the game runs and moves dartSpeed from -4 to -5.
        assertTrue(view.onKeyDown(KeyEvent.KEYCODE_DPAD_RIGHT, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_RIGHT)));
        assertEquals(-5, UIModel.dartSpeed);
        // A touch down on the paused game resumes it.
        view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 200, 300, 0));
        assertEquals(1, model.gameState);
        // A second surface, as after the settings screen, keeps the running game.
        holder.getCallbacks().forEach(callback -> callback.surfaceCreated(holder));
        assertSame(model, view.thread.getModel());
    }

    @Test
    public void finishedGameShowsScoreAndStartsANewOne() throws Exception {
        UIModel model = startGame();
        // Ends the loop; once it exits and the main looper delivers its message, MainActivity is
        // finishing and has started GameOver with the score extra.
        model.gameState = 3;
        view.thread.join();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(main.isFinishing());
        Intent over = shadowOf(main).getNextStartedActivity();
        assertEquals(GameOver.class.getName(), over.getComponent().getClassName());
        assertEquals(model.player.getScore(), over.getIntExtra("score", -1));

        GameOver gameOver = Robolectric.buildActivity(GameOver.class, over).setup().get();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        // The dialog message is R.string.final_score filled in with the score extra.
        assertEquals("Score: " + model.player.getScore(), shadowOf(dialog).getMessage().toString());
        // The neutral button is the rate button.
        dialog.getButton(DialogInterface.BUTTON_NEUTRAL).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Started activities come back last first: the new game after the store page.
        assertEquals(MainActivity.class.getName(),
                shadowOf(gameOver).getNextStartedActivity().getComponent().getClassName());
        // The store page equals AdHelper.getDownloadUrl() for the default showGameId.
        assertEquals("market://details?id=com.obvelin.game.srush",
                shadowOf(gameOver).getNextStartedActivity().getDataString());
        assertTrue(gameOver.isFinishing());
    }

    @Test
    public void settingsTurnPartsOfTheNextGameOffAndOn() throws Exception {
        Prefs prefs = Robolectric.buildActivity(Prefs.class).setup().get();
        // Each check box starts on, its default, so one click turns each one off.
        for (int id : new int[] {R.id.sound, R.id.effect, R.id.vibrate}) {
            prefs.findViewById(id).performClick();
        }
        assertFalse(prefs.preferences.getBoolean(Prefs.SOUND, true));
        assertFalse(prefs.preferences.getBoolean(Prefs.EFFECT, true));
        assertFalse(prefs.preferences.getBoolean(Prefs.VIBRATE, true));
        // startGame runs resetState, which applies the stored settings to the static gameManager
        // before the check.
        startGame();
        assertParts(false);

        prefs = Robolectric.buildActivity(Prefs.class).setup().get();
        for (int id : new int[] {R.id.sound, R.id.effect, R.id.vibrate}) {
            prefs.findViewById(id).performClick();
        }
        // The loop is live here, so resetState runs under the holder lock that the loop draws
        // with.
        synchronized (holder) {
            view.resetState();
            assertParts(true);
        }
    }

    private void assertParts(boolean on) throws Exception {
        GameManager manager = SLDemoApplication.gameManager;
        // music is null exactly when music is off.
        assertEquals(on, GameModelTest.get(manager, "music") != null);
        SoundPool sounds = (SoundPool) GameModelTest.get(manager, "soundPool");
        shadowOf(sounds).clearPlayed();
        // Sound 2 plays R.raw.jump when effects are on.
        manager.playSound(2);
        assertEquals(on, shadowOf(sounds).wasResourcePlayed(R.raw.jump));
        Vibrator vibrator = (Vibrator) main.getSystemService(Context.VIBRATOR_SERVICE);
        // SystemClock.sleep moves Robolectric's clock forward 100 ms instead of blocking.
        SystemClock.sleep(100);
        manager.vibrate();
        assertEquals(on, shadowOf(vibrator).isVibrating());
    }

    @Test
    public void newGameAsksFirst() throws Exception {
        UIModel model = startGame();
        int score = model.player.getScore();
        // Menu item 2 is new game, which asks first; the negative button keeps both the model and
        // the score.
        shadowOf(main).clickMenuItem(2);
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertSame(model, view.thread.getModel());
        assertEquals(score, model.player.getScore());

        shadowOf(main).clickMenuItem(2);
        // Confirming replaces the model with a fresh one at score 0; the lock keeps the loop
        // parked while that is checked.
        synchronized (holder) {
            ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            shadowOf(Looper.getMainLooper()).idle();
            assertNotSame(model, view.thread.getModel());
            assertEquals(0, view.thread.getModel().player.getScore());
        }
    }

    @Test
    public void bannerShowsDuringGameOverAnimation() throws Exception {
        // The loop sends -1 after drawing a frame of the animation; the host gives it no canvas.
        GameViewMessageHandler handler = new GameViewMessageHandler(view);
        // The banner starts hidden; STATE -1 shows it, and -100 hides it again and clears running.
        assertEquals(View.GONE, main.findViewById(R.id.banner).getVisibility());
        handler.handleMessage(state(-1));
        assertEquals(View.VISIBLE, main.findViewById(R.id.banner).getVisibility());
        handler.handleMessage(state(-100));
        assertEquals(View.GONE, main.findViewById(R.id.banner).getVisibility());
        assertFalse(view.running);
    }

    private static Message state(int state) {
        // Builds a message the way the loop sends it: the state as the int "STATE" in its data
        // bundle.
        Message message = Message.obtain();
        Bundle data = new Bundle();
        data.putInt("STATE", state);
        message.setData(data);
        return message;
    }
}
