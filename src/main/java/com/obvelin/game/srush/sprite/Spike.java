/*
 * A pickup that slides across the screen and gives the runner an extra life. In state 1 update()
 * moves it by UIModel.dartSpeed and draw() paints a 35 × 30 image; in state 2 it moves by dx and
 * dy, which stay 0 here, and is not drawn. The bounds getters describe the same 35 × 30 box used
 * for drawing, and collect() plays sound 6 and adds one life.
 */
package com.obvelin.game.srush.sprite;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;

import com.obvelin.game.srush.SLDemoApplication;

/**
 * 大飞镖.
 *
 */

public final class Spike extends Projectile {
    private Bitmap image;
    private int    x;
    private int    y;
    private int    height;
    private int    frameDelay;
    private int    tick;
    private int    dx;
    private int    dy;

    public Spike(Bitmap img, int spx, int spy, int level) {
        image = img;
        x = spx;
        y = spy;
        height = level;
        frameDelay = 10;
        tick = 0;
        state = 1;

        kind = 1;
        dx = 0;
        dy = 0;
    }

    @Override
    public final int getLeft() {
        return x;
    }

    @Override
    public final void draw(Canvas canvas) {
        if (state == 1) {
            int ww = 35;
            int hh = 30;
            Rect srcRect = new Rect(0, 0, ww, hh);
            Rect dstRect = new Rect(x, y, x + ww, y + hh);
            canvas.drawBitmap(image, srcRect, dstRect, null);
        }
    }

    @Override
    public final void collect(Runner user) {
        SLDemoApplication.gameManager.playSound(6);
        user.addLives(1);
    }

    @Override
    public final int getRight() {
        return x + 35;
    }

    @Override
    public final int getTop() {
        return y;
    }

    @Override
    public final int getBottom() {
        return y + 30;
    }

    @Override
    public final void update() {
        if (state == 1) {
            x += UIModel.dartSpeed;
        } else if (state == 2) {
            x += dx;
            y += dy;
        }
    }
}
