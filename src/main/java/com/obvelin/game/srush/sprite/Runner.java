/*
 * The player's sprite as a state machine. setAction switches state and resets frame, size, y and
 * timing, and update ticks the current state's frame counter, moves y during jumps, changes the
 * shared UIModel.dartSpeed during spin and flight, and calls setAction for each built-in
 * transition. draw picks a sheet and cell from state and frame. State 0 neither draws nor updates.
 * Lives, falling and state 6 are tied together through addLives and the falling branch of update,
 * and state 6 reports game over to the UIModel passed in.
 */
package com.obvelin.game.srush.sprite;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;

import com.obvelin.game.srush.SLDemoApplication;

public final class Runner extends BaseScene {
    // Animation states
    public static final int STATE_RUNNING   = 1;
    public static final int STATE_JUMPING   = 2;
    public static final int STATE_FALLING   = 3;
    /**
     * State 6 is terminal: entering it through setAction triggers game over on the UIModel.
     */
    public static final int STATE_DEAD      = 6;
    public static final int STATE_SPINNING  = 4;
    /**
     * States 5 and 9 to 12 are used as bare numbers. 5 is firing (entered only from running), 9
     * and 10 are flight, 11 and 12 land from a spin and from a flight.
     */
    public static final int STATE_SPIN_GLIDE = 8;

    /**
     * Receives only the fall sound played in setAction.
     */
    private GameManager callback;
    private Background listener;

    /**
     * Running, jumping and firing pick cell n-1 at x 50(n-1) for frame n, while falling always
     * uses the first cell of dropFrames.
     */
    private Bitmap fireFrames, runFrames, jumpFrames,
                   dropFrames, spinFrames, flyFrames;

    private int lives  = 3;
    /**
     * 0 until the first setAction, so a new runner is neither drawn nor updated.
     */
    private int state;
    private int frame;

    private int x, y;
    private int width, height;

    private int runDelay;
    private int fireDelay;
    private int fallDelay;
    private int slideDelay;
    private int spinDelay;
    private int flyDelay;

    /**
     * Per-frame tick thresholds for the jumping state, indexed by the current frame (1 to 9).
     * Index 0 is also the fixed threshold used when jumpHeld is off.
     */
    private int[] frameDelays;

    /**
     * Accumulates -dartSpeed per update, so at speed -4 it gains 4 per update and 20 updates raise
     * getScore by 4.
     */
    private int distance = 0;
    private int frameTimer = 0;
    private int frameCounter = 0;
    private int spareN = 0;
    /**
     * Ground line in pixels. Running puts the sprite top at groundY - 38 and jumping at groundY -
     * 103, so with 170 these are 132 and 67.
     */
    private int groundY = 170;
    private boolean jumpHeld = false;
    private int spareD = 0;
    /**
     * Counts onKill calls and is reset to 0 by hurt.
     */
    private int tickCount = 0;
    private UIModel game;
    private int spareE = 1;
    private int spareF = 0;

    public Runner(Bitmap jump, Bitmap run, Bitmap drop, Bitmap fire, Bitmap dart, Bitmap fly, UIModel game) {
        jumpFrames    = jump;
        runFrames     = run;
        dropFrames    = drop;
        fireFrames    = fire;
        spinFrames    = dart;
        flyFrames     = fly;

        x = 50;
        y = 104;
        width = 50;
        height = 66;

        runDelay    = 6;
        slideDelay  = 6;
        fallDelay   = 3;
        fireDelay   = 5;
        spinDelay   = 6;
        flyDelay    = 6;

        state = 0;
        frame = 1;

        frameDelays = new int[10];
        // While jump is held, the threshold for frame n is frameDelays[n] plus 3 while rising and
        // plus 1 while falling, so frame 1 needs 7 updates and frame 8 needs 4.
        frameDelays[0] = 4;
        frameDelays[1] = 4;
        frameDelays[2] = 5;
        frameDelays[3] = 5;
        frameDelays[4] = 5;
        frameDelays[5] = 6;
        frameDelays[6] = 6;
        frameDelays[7] = 5;
        frameDelays[8] = 3;
        frameDelays[9] = 3;

        tickCount = 0;
        this.game = game;
    }

    /**
     * Returns the clamped count. Reaching exactly zero starts the falling state, which update()
     * later turns into state 6. Going below zero clamps to 0 and enters state 6 at once.
     */
    public final int addLives(int amount) {
        lives += amount;
        if (lives == 0) {
            setAction(STATE_FALLING);
        } else if (lives < 0) {
            lives = 0;
            setAction(STATE_DEAD);
        }
        return this.lives;
    }

    public final void onKill() {
        tickCount++;
    }

    @Override
    public final void draw(Canvas canvas) {
        if (this.state == 0)
            return;

        // Frame n uses cell n-1 of the state's sheet.
        int drawFrame = frame - 1;
        switch (state) {
        case STATE_JUMPING:
            Rect r2 = new Rect(drawFrame * 50, 0, (drawFrame + 1) * 50, 66);
            // At -4 or above the sprite is drawn once; below -4 a five-copy trail replaces it.
            if (-4 <= UIModel.dartSpeed) {
                Rect r6 = new Rect(x, y, getRight(), getBottom());
                canvas.drawBitmap(jumpFrames, r2, r6, null);
            } else {
                Paint p4 = new Paint();
                p4.setColor(Color.BLACK);
                // Copies run from 24 px left of x to 8 px right of it in 8 px steps, with alpha 5,
                // 10, 20, 30 and 225, so the most opaque copy is painted last, on top.
                for (int l3 = 0; l3 < 5; l3++) {
                    p4.setAlpha(alphaForStep(l3));
                    Rect r4 = new Rect((x - (3 - l3) * 8), y, (getRight() - (3 - l3) * 8), getBottom());
                    canvas.drawBitmap(jumpFrames, r2, r4, p4);
                }
            }
            break;

        case STATE_FALLING:
            // Fall frames past 10 are not drawn. Each frame moves the sprite 20 px down, and
            // horizontally by fallDelay * dartSpeed per frame, e.g. frame 4 with speed -6 gives
            // drawFrame 3 and an x shift of -54.
            if (drawFrame < 11) {
                Rect r3 = new Rect(0, 0, 50, 66);
                Rect r7 = new Rect(x + fallDelay * UIModel.dartSpeed * drawFrame, (drawFrame * 20 + y), (getRight() + fallDelay * UIModel.dartSpeed * drawFrame), (drawFrame * 20 + getBottom()));
                canvas.drawBitmap(dropFrames, r3, r7, null);
            }
            break;

        case STATE_RUNNING:
            Rect r0 = new Rect(drawFrame * 50, 0, (drawFrame + 1) * 50, 66);
            if (-4 <= UIModel.dartSpeed) {
                // The running destination top is recomputed from groundY rather than y, so it
                // tracks setGroundY even between updates.
                Rect r5 = new Rect(x, (groundY - 66 + 28), (getRight()), getBottom());
                canvas.drawBitmap(runFrames, r0, r5, null);
            } else {
                Paint p3 = new Paint();
                p3.setColor(Color.BLACK);
                for (int l2 = 0; l2 < 5; l2++) {
                    p3.setAlpha(alphaForStep(l2));
                    Rect r3 = new Rect((x - (3 - l2) * 8), (groundY - 66 + 28), (getRight() - (3 - l2) * 8), getBottom());
                    canvas.drawBitmap(runFrames, r0, r3, p3);
                }
            }
            break;

        // State 5 shows fire cells 1 to 3 at the current y, with the same trail rule as running
        // and jumping.
        case 5:
            Rect r1 = new Rect(drawFrame * 50, 0, (drawFrame + 1) * 50, 66);
            if (-4 <= UIModel.dartSpeed) {
                Rect r4 = new Rect(x, y, (getRight()), getBottom());
                canvas.drawBitmap(fireFrames, r1, r4, null);
            } else {
                Paint p2 = new Paint();
                p2.setColor(Color.BLACK);
                for (int l1 = 0; l1 < 5; l1++) {
                    p2.setAlpha(alphaForStep(l1));
                    Rect r3 = new Rect((x - (3 - l1) * 8), y, (getRight() - (3 - l1) * 8), getBottom());
                    canvas.drawBitmap(fireFrames, r1, r3, p2);
                }
            }
            break;

        // Spin and flight sheets use 70x70 cells, unlike the 50x66 cells elsewhere. The trail is
        // always drawn for these states, whatever the speed.
        case STATE_SPINNING:
        case STATE_SPIN_GLIDE:
        case 11:
            Paint p1 = new Paint();
            p1.setColor(Color.BLACK);
            int offsetX = 0;
            if (state == STATE_SPINNING || state == STATE_SPIN_GLIDE) {
                // E.g. frame 6 gives drawFrame 5 and cell 210, and frame 7 gives 280, so after the
                // first three cells the spin flips between two cells.
                if (drawFrame >= 3) {
                    if ((drawFrame - 3) % 2 == 0)
                        offsetX = 210;
                    else
                        offsetX = 280;
                } else {
                    offsetX = drawFrame * 70;
                }
            } else if (state == 11) {
                // State 11 starts at frame 6 (set in setAction) and steps cell by cell up to frame
                // 8.
                offsetX = drawFrame * 70;
            }
            Rect r6 = new Rect(offsetX, 0, offsetX + 70, 70);
            for (int l0 = 0; l0 < 5; l0++) {
                p1.setAlpha(alphaForStep(l0));
                Rect r3 = new Rect((x - (3 - l0) * 8), y, (getRight() - (3 - l0) * 8), getBottom());
                canvas.drawBitmap(spinFrames, r6, r3, p1);
            }
            break;

        case 9:
        case 10:
        case 12:
            Paint p0 = new Paint();
            p0.setColor(Color.BLACK);
            int offsetX2 = 0;
            // Flight shows cells 0, 70 and 140, then holds 210 for the rest of states 9 and 10.
            if (state == 9 || state == 10) {
                if (drawFrame < 3)
                    offsetX2 = drawFrame * 70;
                else
                    offsetX2 = 210;
            } else if (state == 12) {
                // State 12 starts at frame 5, so it shows cells 280, 350 and 420 over frames 5 to
                // 7.
                offsetX2 = drawFrame * 70;
            }
            Rect r7 = new Rect(offsetX2, 0, offsetX2 + 70, 70);
            for (int l = 0; l < 5; l++) {
                p0.setAlpha(alphaForStep(l));
                Rect r4 = new Rect((x - (3 - l) * 8), y, (getRight() - (3 - l) * 8), getBottom());
                canvas.drawBitmap(flyFrames, r7, r4, p0);
            }
            break;
        }
    }

    /**
     * Alpha on the 0 to 255 scale for the five trail copies; step 4 and beyond return 225.
     */
    private static int alphaForStep(int i) {
        switch (i) {
        case 0:
            return 5;
        case 1:
            return 10;
        case 2:
            return 20;
        case 3:
            return 30;
        default:
            return 225;
        }
    }

    public final void setListener(Background l) {
        this.listener = l;
    }

    public final void setCallback(GameManager cb) {
        callback = cb;
    }

    /**
     * Only switches jumping between the per-frame delays (true) and the fixed delay frameDelays[0]
     * (false).
     */
    public final void setJumpPressed(boolean active) {
        jumpHeld = active;
    }

    public final void hurt() {
        tickCount = 0;
    }

    public final void setGroundY(int gy) {
        groundY = gy;
    }

    public final int getScore() {
        return distance / 20;
    }

    public final void setAction(int newState) {
        // Requests for the current state are ignored, so repeated calls do not restart a state's
        // frame, timing or sound.
        if (state != newState) {
            frameCounter = 0;

            // States 12 and 11 only preset frame and delay here; the final else sets state, and
            // width, height and y stay as the previous state left them.
            if (newState == 12) {
                frame = 5;
                flyDelay = 3;
                SLDemoApplication.gameManager.playSound(16);
            }
            if (newState == 11) {
                spinDelay = 3;
                frame = 6;
            }

            // Flight enlarges the box to 70x70 and lifts its top to y 50; states 10 and 8 keep the
            // geometry of whatever came before.
            if (newState == 9) {
                state = newState;
                frame = 1;
                width = 70;
                height = 70;
                y = 50;
                flyDelay = 6;
                frameCounter = 0;
            }
            if (newState == 10) {
                state = newState;
                frameCounter = 0;
            }
            if (newState == STATE_SPIN_GLIDE) {
                state = newState;
                frameCounter = 0;
            }
            if (newState == STATE_SPINNING) {
                state = newState;
                frame = 1;
                width = 70;
                height = 70;
                y = 110;
                spinDelay = 6;
                frameCounter = 0;
                SLDemoApplication.gameManager.playSound(14);
            }
            if (newState == STATE_RUNNING) {
                state = newState;
                frame = 1;
                width = 50;
                height = 66;
                // Running keeps 28 px of the 66 px sprite below groundY.
                y = groundY - 66 + 28;
            } else if (newState == STATE_JUMPING) {
                state = newState;
                frame = 1;
                width = 50;
                height = 66;
                y = groundY - 66 - 37;
                frameCounter = 0;
            } else if (newState == STATE_FALLING) {
                state = newState;
                // callback must be set through setCallback before any fall, or this call throws.
                callback.playSound(4);
                frame = 1;
                width = 50;
                height = 66;
                frameCounter = 0;
            } else if (newState == 5) {
                // Firing is accepted only while running; from any other state the request is
                // dropped and state stays unchanged.
                if (state == STATE_RUNNING) {
                    state = newState;
                    frame = 1;
                    width = 50;
                    height = 66;
                    frameCounter = 0;
                }
            } else if (newState == 0) {
                state = newState;
                frame = 1;
                width = 50;
                height = 66;
            } else if (newState == STATE_DEAD) {
                state = newState;
                // update has no branch for state 6, so only distance keeps counting, and draw has
                // no case for it, so nothing is drawn.
                game.triggerGameOver();
            } else {
                // States 4, 8, 9, 10, 11, 12 and any unlisted value end here; for 11 and 12 this
                // is where state actually changes.
                state = newState;
            }
        }
    }

    public final int getLives() {
        return lives;
    }

    public final int getLeft() {
        return x;
    }

    public final int getRight() {
        return x + width;
    }

    public final int getTop() {
        return y;
    }

    public final int getBottom() {
        return y + height;
    }

    public final int getAction() {
        return state;
    }

    @Override
    public final void update() {
        if (state == 0)
            return;

        frameCounter++;
        distance -= UIModel.dartSpeed;

        if (state == STATE_RUNNING) {
            // Re-anchored every update, so a setGroundY change moves the running sprite at once.
            y = groundY - 66 + 28;
            if (frameCounter >= runDelay) {
                frameCounter = 0;
                // Eight-frame loop at one frame per 6 updates, with sound 13 each time it wraps,
                // every 48 updates.
                frame++;
                if (frame > 8) {
                    SLDemoApplication.gameManager.playSound(13);
                    frame = 1;
                }
            }
        } else if (state == STATE_JUMPING) {
            // A jump is an arc: frames 1 to 4 rise (15 px per step while jump is held, 5 otherwise)
            // and frames 5 to 9 fall 10 px per step. Reaching frame 10 lands and returns to
            // running.
            if (frame < 5) {
                // While held, only the steps to frames 2, 3 and 4 rise, 45 px in all, against 20
                // px unheld; both paths fall 50 px before setAction re-anchors y to the ground.
                if (jumpHeld) {
                    if (frameCounter >= frameDelays[frame] + 3) {
                        frameCounter = 0;
                        frame++;
                        if (frame < 5)
                            y -= 15;
                    }
                } else if (frameCounter >= frameDelays[0]) {
                    frameCounter = 0;
                    frame++;
                    y -= 5;
                }
            } else if (frame >= 5 && frame < 10) {
                if (jumpHeld) {
                    if (frameCounter >= frameDelays[frame] + 1) {
                        frameCounter = 0;
                        frame++;
                        y += 10;
                        if (frame >= 10) {
                            SLDemoApplication.gameManager.playSound(12);
                            SLDemoApplication.gameManager.vibrate();
                            setAction(STATE_RUNNING);
                        }
                    }
                } else if (frameCounter >= frameDelays[0]) {
                    frameCounter = 0;
                    frame++;
                    y += 10;
                    if (frame >= 10) {
                        SLDemoApplication.gameManager.playSound(12);
                        SLDemoApplication.gameManager.vibrate();
                        setAction(STATE_RUNNING);
                    }
                }
            }
        } else if (state == 5) {
            if (frameCounter >= fireDelay) {
                frameCounter = 0;
                frame++;
                // Three fire frames at 5 updates each, so firing lasts 15 updates before returning
                // to running.
                if (frame > 3)
                    setAction(STATE_RUNNING);
            }
        } else if (state == STATE_FALLING) {
            if (frameCounter >= fallDelay) {
                frameCounter = 0;
                frame++;
                // Eleven steps at fallDelay 3 make a fall last 33 updates.
                if (frame > 11) {
                    // A finished fall costs one life and parks the runner in state 0 while more
                    // than one life remains. Otherwise it ends the game.
                    if (lives > 1) {
                        // A fall started by addLives reaching 0 has lives 0 here, so it takes the
                        // else and ends the game.
                        lives--;
                        setAction(0);
                    } else {
                        setAction(STATE_DEAD);
                    }
                }
            }
        } else if (state == STATE_SPINNING) {
            if (frameCounter >= spinDelay) {
                frameCounter = 0;
                frame++;
                // Sound 14 plays on frames 8, 16, 24 and every eighth frame after.
                if (frame % 8 == 0)
                    SLDemoApplication.gameManager.playSound(14);
                // dartSpeed is static and read by every scrolling sprite. The spin lowers it by 6
                // in total over frames 8, 16 and 24 and gives it back at 48, 56 and 64, so it ends
                // where it started; at spinDelay 6 the glide begins after 384 updates.
                if (frame == 8 || frame == 16 || frame == 24) {
                    UIModel.dartSpeed -= 2;
                }
                if (frame == 64 || frame == 56 || frame == 48) {
                    UIModel.dartSpeed += 2;
                }
                if (frame > 64)
                    setAction(STATE_SPIN_GLIDE);
            }
        } else if (state == STATE_SPIN_GLIDE) {
            // State 8 only counts frames; it stays until something outside calls setAction.
            if (frameCounter >= spinDelay) {
                frameCounter = 0;
                frame++;
                if (frame % 8 == 0)
                    SLDemoApplication.gameManager.playSound(14);
            }
        } else if (state == 11) {
            // Landing from a spin runs frames 6 to 8 at spinDelay 3 and returns to running after 9
            // updates.
            if (frameCounter >= spinDelay) {
                frameCounter = 0;
                frame++;
                if (frame > 8) {
                    SLDemoApplication.gameManager.playSound(12);
                    SLDemoApplication.gameManager.vibrate();
                    setAction(STATE_RUNNING);
                }
            }
        } else if (state == 9) {
            if (frameCounter >= flyDelay) {
                frameCounter = 0;
                frame++;
                // Same balance as spinning: speed drops by 2 at frames 6, 12 and 18 and rises back
                // at 48, 54 and 60 before handing off to state 10 after frame 61.
                if (frame == 6 || frame == 12 || frame == 18) {
                    UIModel.dartSpeed -= 2;
                }
                if (frame == 8) {
                    SLDemoApplication.gameManager.playSound(18);
                }
                if (frame == 60 || frame == 54 || frame == 48) {
                    UIModel.dartSpeed += 2;
                }
                // 61 steps at flyDelay 6 keep state 9 for 366 updates.
                if (frame > 61)
                    setAction(10);
            }
        } else if (state == 10) {
            // State 10 counts frames without end; only an outside setAction leaves it.
            if (frameCounter >= flyDelay) {
                frameCounter = 0;
                frame++;
            }
        } else if (state == 12) {
            if (frameCounter >= flyDelay) {
                frameCounter = 0;
                frame++;
                // From frame 5, three ticks at flyDelay 3 reach frame 8 and land after 9 updates.
                if (frame > 7) {
                    SLDemoApplication.gameManager.playSound(12);
                    SLDemoApplication.gameManager.vibrate();
                    setAction(STATE_RUNNING);
                }
            }
        }
    }
}
