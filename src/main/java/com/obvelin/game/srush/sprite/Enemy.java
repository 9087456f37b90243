/*
 * An enemy sprite driven by a small mode machine: update moves it according to its mode and
 * advances a frame timer, setState switches modes and restarts the frame, and draw picks the walk,
 * drop or dead sheet. Walking loops frames 1 to 6, while dropping and dying count up and then
 * settle in MODE_DONE, where frame stays 0 and nothing is drawn. Callers read the mode through
 * getState and a separate hit flag through getCooldown.
 */
package com.obvelin.game.srush.sprite;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;

import com.obvelin.game.srush.SLDemoApplication;

/**
 * Enemy that walks, drops off the end of a road, or dies when the runner kills it. Y is kept times
 * ten so that fractional per-update moves add up.
 */
public final class Enemy extends BaseScene {

    private static final int SPRITE_W = 50;
    private static final int SPRITE_H = 66;

    // Mode constants
    private static final int MODE_WALKING  = 1;
    private static final int MODE_DROPPING = 2;
    private static final int MODE_DYING    = 3;
    /**
     * Terminal mode: no movement, and each frame tick forces frame back to 0, so draw returns
     * early.
     */
    private static final int MODE_DONE     = 4;

    private Bitmap walkFrames;
    private Bitmap dropFrames;
    private Bitmap deadFrames;

    private int x;
    private int scaledY;
    private int width, height;

    private int frameTimer = 0;
    /**
     * Frames advance once every frameDelay updates; at 3, a six-frame walk cycle takes 18 updates.
     */
    private int frameDelay;
    private int mode;
    private int frame;
    /**
     * Set to 1 by onHitPlayer; nothing in the class resets it.
     */
    private int done;
    private int spareHh;
    private int spareK = 0;

    public Enemy(Bitmap walk, Bitmap drop, Bitmap dead, int startX, int pos) {
        x = startX;
        // E.g. pos 104 is stored as 1040 and read back as 104 by getTop and draw.
        scaledY = pos * 10;
        width = SPRITE_W;
        height = SPRITE_H;
        frameDelay = 3;
        mode = MODE_WALKING;
        frame = 1;
        walkFrames = walk;
        dropFrames = drop;
        deadFrames = dead;
        spareHh = UIModel.dartSpeed - 1;
        done = 0;
    }

    private void move(int speed) {
        x += speed;
    }

    private int getBottom() {
        return scaledY / 10 + height;
    }

    public final int getLeft() { return x; }

    /**
     * Any other value, including MODE_DONE, only changes mode and leaves frame and timer as they
     * were.
     */
    public final void setState(int newMode) {
        mode = newMode;
        if (mode == MODE_WALKING) {
            frame = 1;
        } else if (mode == MODE_DROPPING) {
            // Dropping and dying start at frame 0, which draw() skips until the first frame tick.
            frame = 0;
            frameTimer = 0;
        } else if (mode == MODE_DYING) {
            frame = 0;
            frameTimer = 0;
        }
    }

    @Override
    public final void draw(Canvas canvas) {
        // Frame n draws cell n-1, so frame 0 draws nothing.
        int drawFrame = frame - 1;
        if (drawFrame < 0)
            return;

        if (mode == MODE_WALKING) {
            Rect src = new Rect(drawFrame * SPRITE_W, 0, (drawFrame + 1) * SPRITE_W, SPRITE_H);
            Rect dst = new Rect(x, scaledY / 10, getRight(), getBottom());
            canvas.drawBitmap(walkFrames, src, dst, null);
        } else if (mode == MODE_DROPPING) {
            // Dropping shows the first cell of its sheet whatever the frame.
            Rect src = new Rect(0, 0, SPRITE_W, SPRITE_H);
            Rect dst = new Rect(x, scaledY / 10, getRight(), getBottom());
            canvas.drawBitmap(dropFrames, src, dst, null);
        } else if (mode == MODE_DYING) {
            Rect src = new Rect(drawFrame * SPRITE_W, 0, (drawFrame + 1) * SPRITE_W, SPRITE_H);
            Rect dst = new Rect(x, scaledY / 10, getRight(), getBottom());
            canvas.drawBitmap(deadFrames, src, dst, null);
        }
    }

    public final int getRight() { return x + width; }

    public final int getTop() { return scaledY / 10; }

    public final int getCooldown() { return done; }

    public final void onHitPlayer() {
        done = 1;
    }

    public final int getState() { return mode; }

    @Override
    public final void update() {
        if (mode == MODE_WALKING) {
            // Walkers move 1 px per update faster than the scroll, and 2 px from level 4 on.
            if (UIModel.level < 4) {
                move(UIModel.dartSpeed - 1);
            } else {
                move(UIModel.dartSpeed - 2);
            }
        } else if (mode == MODE_DROPPING) {
            move(UIModel.dartSpeed);
            // Adds 2.5 px per update; over the 36 updates before the drop ends that is 900 scaled
            // units, a 90 px fall.
            scaledY += 25;
        } else if (mode == MODE_DYING) {
            // Dying moves right 15 px per update except on frame 2.
            if (frame != 2)
                move(15);
        }

        // The timer counts in every mode, MODE_DONE included.
        frameTimer++;
        if (frameTimer == frameDelay) {
            frameTimer = 0;

            if (mode == MODE_WALKING) {
                if (frame == 1)
                    frame = 2;
                else if (frame == 2)
                    frame = 3;
                else if (frame == 3)
                    frame = 4;
                else if (frame == 4)
                    frame = 5;
                else if (frame == 5)
                    frame = 6;
                else
                    frame = 1;
            } else if (mode == MODE_DROPPING) {
                frame++;
                // Starting from 0, frame passes 11 after 12 ticks, which is 36 updates at delay 3.
                if (frame > 11) {
                    frame = 0;
                    mode = MODE_DONE;
                }
            } else if (mode == MODE_DYING) {
                // Dying shows frames 1 to 3, and the fourth tick plays sound 17 and ends it. Over
                // these 12 updates the enemy moves 15 px on 9 of them, skipping the three with
                // frame 2, for 135 px in all.
                frame++;
                if (frame > 3) {
                    frame = 0;
                    SLDemoApplication.gameManager.playSound(17);
                    mode = MODE_DONE;
                }
            } else if (mode == MODE_DONE) {
                frame = 0;
            }
        }
    }
}
