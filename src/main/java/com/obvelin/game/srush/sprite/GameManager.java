/*
 * Central audio and vibration helper: the constructor loads every sound effect into one SoundPool
 * under small integer keys, playSound plays them by key, and playMusic/resumeMusic run one looping
 * MediaPlayer at a time. Three flags gate each output; music starts disabled, so playMusic does
 * nothing until setMusicEnabled(true). Teardown is release(), which frees the pool and the player,
 * followed by clear(), which drops the context and vibrator.
 */
package com.obvelin.game.srush.sprite;

import android.content.Context;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.SoundPool;
import android.os.Vibrator;
import android.util.Log;

import com.obvelin.game.srush.R;

import java.util.HashMap;
import java.util.Random;

public final class GameManager {
    private Context              context;
    public static final int[]    bgmTracks       = { R.raw.bg1, R.raw.bg2 };

    private Vibrator             vibrator        = null;
    /**
     * Duration in milliseconds handed to Vibrator.vibrate, so each vibrate() call is a 25 ms
     * pulse.
     */
    protected static final long TIME_VIBRATE    = 25;
    private MediaPlayer          music           = null;
    private SoundPool            soundPool;
    private HashMap              soundIds;
    private Random               random          = new Random();
    private int                  currentTrack;

    private boolean              musicEnabled        = false;
    private boolean              vibrationEnabled    = true;
    private boolean              soundEffectsEnabled = true;

    public GameManager(Context context) {

        this.context = context;
        currentTrack = 0;
        // Up to 30 effects can sound at once, all on the music stream.
        soundPool = new SoundPool(30, AudioManager.STREAM_MUSIC, 100);
        soundIds = new HashMap();

        // Keys are the ids callers pass to playSound (Spike.collect uses 6 for the eat sound);
        // values are the pool's sample ids, and key 1 is never filled.
        soundIds.put(2, soundPool.load(this.context, R.raw.jump, 1));
        soundIds.put(3, soundPool.load(this.context, R.raw.fight1, 1));
        soundIds.put(4, soundPool.load(this.context, R.raw.hit, 1));
        soundIds.put(5, soundPool.load(this.context, R.raw.press_btn, 1));
        soundIds.put(6, soundPool.load(this.context, R.raw.eat, 1));
        soundIds.put(7, soundPool.load(this.context, R.raw.hurt, 1));
        soundIds.put(8, soundPool.load(this.context, R.raw.manhurt, 1));
        soundIds.put(9, soundPool.load(this.context, R.raw.drop, 1));
        soundIds.put(10, soundPool.load(this.context, R.raw.nextlevel, 1));
        soundIds.put(11, soundPool.load(this.context, R.raw.enemydead, 1));
        soundIds.put(12, soundPool.load(this.context, R.raw.land, 1));
        soundIds.put(13, soundPool.load(this.context, R.raw.walk, 1));
        soundIds.put(17, soundPool.load(this.context, R.raw.enemydown, 1));
        soundIds.put(14, soundPool.load(this.context, R.raw.rotate, 1));
        soundIds.put(15, soundPool.load(this.context, R.raw.power_on, 1));
        soundIds.put(16, soundPool.load(this.context, R.raw.power_off, 1));
        soundIds.put(18, soundPool.load(this.context, R.raw.fly, 1));
        soundIds.put(19, soundPool.load(this.context, R.raw.eatfly, 1));

        if (vibrator == null) {
            vibrator = (Vibrator) this.context
                    .getSystemService(Context.VIBRATOR_SERVICE);
        }
    }

    public final void stopMusic() {
        // Stopping also releases and nulls the player, so a second call does nothing and the next
        // start builds a fresh player.
        if (music != null) {
            if (music.isPlaying()) {
                music.stop();
            }
            music.release();
            music = null;
        }
    }

    private void startMusic(int resId) {
        // Clearing the old player first keeps at most one track alive; create() returns a prepared
        // player, so start() can follow directly.
        stopMusic();
        if (music == null)
            music = MediaPlayer.create(context, resId);
        music.start();
        music.setLooping(true);
    }

    /**
     * 震动，震动/拆
     */
    public final void vibrate() {

        // Both the setting and a null service skip the pulse.
        if (vibrationEnabled && vibrator != null) {
            vibrator.vibrate(TIME_VIBRATE);
        }
    }

    /**
     * 播放音效
     * 
     * @param id
     */
    public final void playSound(int id) {
        try {
            if (soundEffectsEnabled) {
                // Plays at full left and right volume, priority 1, no loop, normal rate. An
                // unmapped key unboxes null, and after release() the map itself is null; both
                // throw NullPointerException, which is caught and logged instead of crashing.
                soundPool.play(((Integer) soundIds.get(id)).intValue(), 1, 1,
                        1, 0, 1.0f);
            }
        } catch (Exception ex) {
            Log.d("PlaySounds", ex.toString());
        }
    }

    /**
     * 设置音乐开/拆
     * 
     * @param musicEnabled
     */
    public final void setMusicEnabled(boolean musicEnabled) {
        this.musicEnabled = musicEnabled;
    }

    /**
     * 游戏结束时 释放资源
     */
    public final void release() {
        // Only the pool, the map and the music are freed here; context and vibrator stay until
        // clear(), so vibrate() still works in between.
        if (soundPool != null) {
            soundPool.release();
            soundPool = null;
        }
        if (soundIds != null) {
            soundIds.clear();
            soundIds = null;
        }
        stopMusic();

    }

    /**
     * Drops what release() leaves behind: the vibrator and the context.
     */
    public final void clear() {
        vibrator = null;
        context = null;
    }

    /**
     * 播放指定音乐
     * 
     * @param resId
     */
    public final void playMusic(int resId) {
        if (musicEnabled)
            startMusic(resId);
    }

    /**
     * 设置音效开/拆
     * 
     * @param soundEffectsEnabled
     */
    public final void setSoundEffectsEnabled(boolean soundEffectsEnabled) {
        this.soundEffectsEnabled = soundEffectsEnabled;
    }

    /**
     * Pausing keeps the player, so resumeMusic continues from the same position.
     */
    public final void pauseMusic() {
        if (music != null) {
            music.pause();
        }
    }

    public final void resumeMusic(int id) {
        // When music is disabled any paused player is torn down; otherwise a paused player
        // continues from where it stopped, and only if none exists is a new one built for id.
        if (!musicEnabled) {

            Log.v("SoundEffect", "resumeMusic(), mSoundOn = false");
            stopMusic();

        } else {
            Log.v("SoundEffect", "resumeMusic(), mSoundOn = true");
            if (music != null)
                music.start();
            else
                playMusic(id);
        }

    }

    /**
     * 设置 震动开/拆
     * 
     * @param vibrationEnabled
     */
    public final void setVibrationEnabled(boolean vibrationEnabled) {
        this.vibrationEnabled = vibrationEnabled;
    }

}
