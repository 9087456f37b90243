/*
 * Draws the lives row and a two-frame hurt animation. setLives sets how many icons draw() lays
 * out, and showHurt() starts the animation, which update() then steps through; draw() shows it
 * only while tick is non-negative and a frame above 0 is active.
 */
package com.obvelin.game.srush.sprite;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;

public final class ScoreBar extends BaseScene {
    private int          count;
    private final int    frameLimit = 4;
    private int          tick       = -1;
    private int          frame      = 0;
    private Bitmap       lifeIcon;
    private Bitmap       animationSheet;
    private int          width;
    private int          height;

    public ScoreBar(Bitmap ani, Bitmap icon, int w, int h) {
        animationSheet = ani;
        lifeIcon = icon;
        width = w;
        height = h;
    }

    public final void showHurt() {
        tick = 0;
        frame = 0;
    }

    public final void setLives(int lives) {
        count = lives;
    }

    @Override
    public final void draw(Canvas canvas) {

        // 生命图标
        for (int a = 0; a < count; a++) {
            int uiw = 35;
            int uih = 30;
            Rect lifeRectSrc = new Rect(0, 0, uiw, uih);
            // Icons sit 35 px apart from x = 120, each 33 px wide, so the third life (a = 2)
            // covers x 190..223.
            Rect lifeRectDst = new Rect(a * uiw + 120, 5, a * uiw + 120 + 33, 35);
            canvas.drawBitmap(lifeIcon, lifeRectSrc, lifeRectDst, null);
        }

        // 动画
        if (tick >= 0 && frame > 0) {
            int perWidth = 180;
            int perHeight = 120;
            // Frames are 180 px wide in the sheet: frame 1 reads 0..180, frame 2 reads 180..360,
            // each stretched to the full width and height.
            int aniIndex = perWidth * (frame - 1);
            Rect aniRectSrc = new Rect(aniIndex, 0, aniIndex + perWidth, perHeight);
            Rect aniRectDst = new Rect(0, 0, width, height);
            canvas.drawBitmap(animationSheet, aniRectSrc, aniRectDst, null);
        }
    }

    @Override
    public final void update() {
        if (tick >= 0) {
            // After showHurt the counter climbs 0..4, so each frame lasts five update() calls;
            // frame 0 is a hidden lead-in, frames 1 and 2 draw, and the step that would reach
            // frame 3 returns to idle.
            if (tick >= frameLimit) {
                frame++;
                tick = 0;
                if (frame > 2) {
                    // 显示完毕
                    tick = -1;
                    frame = 0;
                }
            } else {
                tick++;
            }
        }

    }
}
