/*
 * Tests the game rules by driving a UIModel straight from a GameLoopThread that has no view or
 * surface. Each test starts a 480 by 320 game and steps it by calling update itself, so timing
 * never affects a result. meet empties the randomly spawned monsters, roadblocks and pickups and
 * puts chosen ones in place, so each collision is exact. Private fields are reached by reflection,
 * and messages the loop sends are recorded only once the main looper is idled.
 */
package com.obvelin.game.srush;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.media.MediaPlayer;
import android.media.SoundPool;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.Vibrator;

import com.obvelin.game.srush.sprite.Bullet;
import com.obvelin.game.srush.sprite.Coin;
import com.obvelin.game.srush.sprite.Coin2;
import com.obvelin.game.srush.sprite.Enemy;
import com.obvelin.game.srush.sprite.Point;
import com.obvelin.game.srush.sprite.Runner;
import com.obvelin.game.srush.sprite.Spike;
import com.obvelin.game.srush.sprite.UIModel;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowSoundPool;
import org.robolectric.shadows.ShadowVibrator;

@RunWith(RobolectricTestRunner.class)
public class GameModelTest {

    private SLDemoApplication app;
    private final List<Integer> sent = new ArrayList<>();
    private GameLoopThread thread;
    private UIModel m;
    private Runner p;
    private ShadowSoundPool pool;

    @Before
    public void setUp() throws Exception {
        ShadowMediaPlayer.setMediaInfoProvider(ds -> new ShadowMediaPlayer.MediaInfo(100, 0));
        app = (SLDemoApplication) RuntimeEnvironment.getApplication();
        // Keeps the STATE int of each message the loop sends, in order of delivery.
        Handler handler = new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                sent.add(msg.getData().getInt("STATE"));
            }
        };
        // No view or holder is needed, since the tests call startGame, update and run directly.
        thread = new GameLoopThread(null, null, app, handler);
        thread.startGame(new Point(480, 320));
        m = thread.getModel();
        p = m.player;
        // Reads the private soundPool of the static gameManager so tests can check which sound
        // resources were played.
        pool = shadowOf((SoundPool) get(SLDemoApplication.gameManager, "soundPool"));
    }

    /**
     * getDeclaredField looks only at the runtime class, not its superclasses, so the name of an
     * inherited field throws NoSuchFieldException.
     */
    static Object get(Object o, String name) throws Exception {
        Field f = o.getClass().getDeclaredField(name);
        f.setAccessible(true);
        return f.get(o);
    }

    private static void set(Object o, String name, int v) throws Exception {
        Field f = o.getClass().getDeclaredField(name);
        f.setAccessible(true);
        f.setInt(o, v);
    }

    @SuppressWarnings("unchecked")
    private LinkedList<Object> list(String name) throws Exception {
        return (LinkedList<Object>) get(m, name);
    }

    /** Empties the random spawns, puts the given things in their lists, then runs one update. */
    private void meet(Object... things) throws Exception {
        for (String n : new String[] {"monsters", "barriers", "projectiles"}) {
            list(n).clear();
        }
        for (Object o : things) {
            // Sorts each thing by type: an Enemy goes into monsters, a Bullet into barriers, and
            // anything else into projectiles.
            list(o instanceof Enemy ? "monsters" : o instanceof Bullet ? "barriers" : "projectiles").add(o);
        }
        // Clears earlier plays so that wasResourcePlayed reports only the sounds from this update.
        pool.clearPlayed();
        m.update();
    }

    /** Updates without monsters, roadblocks or pickups until the condition holds. */
    private void runUntil(BooleanSupplier done, int bound) throws Exception {
        // The condition is checked before each step, so one that already holds costs no update;
        // the bound stops a rule that never triggers from looping forever.
        for (int n = 0; n < bound && !done.getAsBoolean(); n++) {
            meet();
        }
        assertTrue("not reached in " + bound + " updates", done.getAsBoolean());
    }

    private int intField(Object o, String name) throws Exception {
        return (Integer) get(o, name);
    }

    // Jobs

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void runnerLandsOnFirstRoadAndScoresWithDistance() throws Exception {
        m.update();
        assertEquals(1, p.getAction());
        // With no spawns the runner keeps running; the score check expects 196 / 20, which integer
        // division makes 9.
        for (int i = 0; i < 49; i++) {
            meet();
        }
        assertEquals(1, p.getAction());
        // 49 running updates at dartSpeed -4: 196 px, 20 px a point
        assertEquals(49 * 4 / 20, p.getScore());
        // A frame draws from the images that were decoded at the size they already had.
        m.draw(new Canvas(Bitmap.createBitmap(480, 320, Bitmap.Config.ARGB_8888)));
    }

    @Test
    public void touchesJumpFireAndTogglePause() throws Exception {
        m.update();
        // The return value tells which touch it was: 1 is a jump at the lower left, 2 is a fire at
        // the lower right, and 3 is a pause at the top left corner, as these points show.
        assertEquals(1, m.handleTouch(100, 250));
        assertEquals(2, p.getAction());
        assertTrue(pool.wasResourcePlayed(R.raw.jump));

        p.setAction(1);
        assertEquals(2, m.handleTouch(400, 250));
        assertEquals(5, p.getAction());

        MediaPlayer music = (MediaPlayer) get(SLDemoApplication.gameManager, "music");
        assertTrue(music.isPlaying());
        assertEquals(3, m.handleTouch(20, 20));
        // Pausing sets gameState 2 and stops the music; the next touch resumes play with gameState
        // 1 and the music on.
        assertEquals(2, m.gameState);
        assertFalse(music.isPlaying());
        m.handleTouch(400, 250);
        assertEquals(1, m.gameState);
        assertTrue(music.isPlaying());
    }

    @Test
    public void droppingOffTheRoadCostsLivesAndTheLastOneEndsTheGame() throws Exception {
        // Action 3 is the drop: lives stay at 3 while the runner falls and go to 2 once the fall
        // ends.
        runUntil(() -> p.getAction() == 3, 300);
        assertEquals(3, p.getLives());
        runUntil(() -> p.getAction() != 3, 100); // the runner may land on the next road at once
        assertEquals(2, p.getLives());

        // From 1 life, the next drop takes the last life and the drop after it brings action 6
        // with gameState 5, and then isGameOver.
        p.addLives(-1);
        runUntil(() -> p.getAction() == 6, 2000);
        assertEquals(5, m.gameState);
        runUntil(m::isGameOver, 400);

        // Runs the loop on the test thread; with the game already over it returns after sending
        // one message, whose STATE must be the final score.
        thread.run();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(List.of(p.getScore()), sent);
    }

    @Test
    public void pickupsActWhenRunnerMeetsThem() throws Exception {
        m.update();
        // A spike placed on the runner adds a life, taking 3 to 4, and plays eat.
        meet(new Spike(null, 60, p.getTop() + 10, 0));
        assertEquals(4, p.getLives());
        assertTrue(pool.wasResourcePlayed(R.raw.eat));

        // A coin sets action 4, and a Coin2 on a running runner sets action 9; both play eatfly.
        meet(new Coin(null, 60, p.getTop() + 10, 0));
        assertEquals(4, p.getAction());
        assertTrue(pool.wasResourcePlayed(R.raw.eatfly));

        p.setAction(1);
        meet(new Coin2(null, 60, p.getTop() + 10, 0));
        assertEquals(9, p.getAction());
        assertTrue(pool.wasResourcePlayed(R.raw.eatfly));
    }

    @Test
    public void monsterHurtsRunningRunnerAndDiesWhenFiredAtOrJumpedOn() throws Exception {
        m.update();
        ShadowVibrator.reset();
        // the monster moves 5 px left during the update: 30 px into the runner
        Enemy hurting = new Enemy(null, null, null, 75, p.getTop());
        meet(hurting);
        assertEquals(2, p.getLives());
        assertTrue(intField(get(m, "scoreBar"), "tick") >= 0);
        Vibrator vibrator = (Vibrator) app.getSystemService(Context.VIBRATOR_SERVICE);
        assertTrue(shadowOf(vibrator).isVibrating());

        // Each case starts from running and then fires (5) or jumps (2); the monster ends in state
        // 3 and the runner loses no life.
        for (int action : new int[] {5, 2}) {
            p.setAction(1);
            p.setAction(action);
            Enemy e = new Enemy(null, null, null, 75, p.getTop());
            meet(e);
            assertEquals(3, e.getState());
            assertEquals(2, p.getLives());
        }
    }

    @Test
    public void roadblockCostsOneLifeOnce() throws Exception {
        m.update();
        Bullet block = new Bullet(null, 50, p.getTop() + 10, -4, 0);
        meet(block);
        assertEquals(2, p.getLives());
        // The block is not removed and still overlaps the runner, but state 1 marks it used, so
        // lives stay at 2.
        m.update(); // still under the runner, but used up
        assertEquals(1, block.getState());
        assertEquals(2, p.getLives());
    }

    // Rules

    @Test
    public void stageSettingsFollowTheScore() throws Exception {
        int[] intervals = {40, 30, 20, 20, 20, 20, 20};
        int[] maxMonsters = {7, 7, 8, 8, 8, 8, 8};
        int[] gaps = {40, 80, 80, 70, 60, 50, 50};
        m.update();
        for (int stage = 2; stage <= 8; stage++) {
            set(p, "distance", (stage - 1) * 1000 * 20);
            // A distance of (stage - 1) * 20000 px is a score of (stage - 1) * 1000 at 20 px a
            // point; at 40000 px the score is 2000 and level must read 3.
            meet();
            meet(); // a second update in the same stage changes nothing
            // level and dartSpeed are static fields of UIModel, not fields of each model.
            assertEquals(stage, UIModel.level);
            assertEquals(intervals[stage - 2], intField(m, "enemyInterval"));
            assertEquals(maxMonsters[stage - 2], intField(m, "maxMonsters"));
            assertEquals(gaps[stage - 2], intField(m, "gapDistance"));
        }
    }

    @Test
    public void dartSpeedAdjustsOnlyWhileRunningOrJumpingWithinMinus7ToMinus4() {
        p.setAction(1);
        // dartSpeed starts at -4: -4 - 5 = -9 is clamped to -7, -7 + 2 = -5, and -5 + 5 = 0 is
        // clamped to -4.
        m.adjustDartSpeed(-5);
        assertEquals(-7, UIModel.dartSpeed);
        m.adjustDartSpeed(2);
        assertEquals(-5, UIModel.dartSpeed);
        m.adjustDartSpeed(5);
        assertEquals(-4, UIModel.dartSpeed);
        // Jumping (2) still allows a change, from -4 to -5; firing (5) leaves it at -5.
        p.setAction(2);
        m.adjustDartSpeed(-1);
        assertEquals(-5, UIModel.dartSpeed);
        p.setAction(1);
        p.setAction(5);
        m.adjustDartSpeed(-1);
        assertEquals(-5, UIModel.dartSpeed);
    }

    @Test
    public void addLivesDropsAtZeroAndEndsTheGameBelowZero() {
        // addLives returns the lives left: -3 from 3 gives 0 with action 3 while play goes on; one
        // more still returns 0 but sets action 6 and gameState 5.
        assertEquals(0, p.addLives(-3));
        assertEquals(3, p.getAction());
        assertEquals(1, m.gameState);
        assertEquals(0, p.addLives(-1));
        assertEquals(6, p.getAction());
        assertEquals(5, m.gameState);
    }

    @Test
    public void hitChecksIgnoreShallowMonsterOverlapAndTheGameOverAction() throws Exception {
        m.update();
        // At 29 px of overlap, one less than in the hurting test, the monster stays in state 1
        // with no cooldown and lives stay at 3.
        Enemy e = new Enemy(null, null, null, 76, p.getTop()); // 29 px into the runner
        meet(e);
        assertEquals(3, p.getLives());
        assertEquals(1, e.getState());
        assertEquals(0, e.getCooldown());

        // While the game-over action 6 runs, a roadblock and a spike on the runner leave lives,
        // block state and sounds unchanged.
        p.setAction(6);
        Bullet block = new Bullet(null, 50, p.getTop() + 10, -4, 0);
        meet(block, new Spike(null, 60, p.getTop() + 10, 0));
        assertEquals(0, block.getState());
        assertFalse(pool.wasResourcePlayed(R.raw.eat));
        assertEquals(3, p.getLives());
    }
}
