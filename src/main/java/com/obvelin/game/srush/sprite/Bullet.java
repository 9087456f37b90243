/*
 * Scrolls one 60x25 cell of a sprite sheet across the screen by the shared UIModel.dartSpeed. It
 * draws the cell chosen at construction and keeps a 0/1 destroyed flag that destroy sets and
 * getState reads.
 */
package com.obvelin.game.srush.sprite;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;

/**
 * Roadblock sprite using 60x25 cells, scrolled at dartSpeed.
 */
public final class Bullet extends BaseScene {

    private static int speed = -4;

    private Bitmap sheet;
    private int x, y;
    private int destroyed;
    private int frameIndex;

    public Bullet(Bitmap bmp, int startX, int startY, int moveSpeed, int frame) {
        sheet = bmp;
        x = startX;
        y = startY;
        speed = moveSpeed;
        destroyed = 0;
        frameIndex = frame;
    }

    public final int getState() { return destroyed; }

    @Override
    public final void draw(Canvas canvas) {
        // Cell n spans x 60n to 60n+60, so frame 2 samples x 120 to 180.
        Rect srcRect = new Rect(frameIndex * 60, 0, 60 * (frameIndex + 1), 25);
        Rect dstRect = new Rect(x, y, x + 60, y + 25);
        canvas.drawBitmap(sheet, srcRect, dstRect, null);
    }

    public final void destroy() {
        destroyed = 1;
    }

    public final int getLeft() { return x; }
    public final int getRight() { return x + 60; }
    public final int getTop() { return y; }

    @Override
    public final void update() {
        // Adds the same per-update shift that the scenery sprites use, so the bullet keeps pace
        // with them.
        x += UIModel.dartSpeed;
    }
}
