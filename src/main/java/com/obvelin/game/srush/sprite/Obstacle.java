/*
 * A scrolling platform block. Its x is kept times ten and shifted by the shared scroll speed each
 * update. draw paints one of three sheets by kind, with an optional 70x150 overlay cell, and
 * getGroundY reports the platform's top y to a caller whose x lies over it. A blocked flag can be
 * set and read back.
 */
package com.obvelin.game.srush.sprite;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;

public final class Obstacle extends BaseScene {

    private Bitmap leftSheet;    // kind 1 and any other kind
    private Bitmap rightSheet;   // kind 3
    private Bitmap midSheet;     // kind 2
    private Bitmap effectSheet;

    private int x, y;
    private int width;
    private int spareD = -1;
    private int kind;
    private int frame;
    private int frameDelay;
    private int spareI = 0;
    private int effectFrame;
    private int effectX, effectY;
    private boolean blocked;

    /**
     * effectFrame picks the overlay's cell, 0 for none, and effectX its x offset; the fields frame
     * and frameDelay are set to fixed values.
     */
    public Obstacle(Bitmap left, Bitmap right, Bitmap mid, Bitmap effect, int x, int y, int width, int kind, int effectFrame, int effectX) {
        leftSheet = left;
        rightSheet = right;
        midSheet = mid;
        effectSheet = effect;
        // The constructor takes x in pixels; storing x * 10 and adding dartSpeed * 10 per update
        // keeps x a multiple of ten, so x / 10 is exact.
        this.x = x * 10;
        this.y = y;
        this.width = width;
        this.spareD = -1;
        this.kind = kind;
        this.frame = 0;
        this.frameDelay = 10;
        this.spareI = 0;
        this.effectFrame = effectFrame;
        this.effectX = effectX;
        // Places the overlay's top 138 px above the platform top.
        effectY = -138;
    }

    public final int getGroundY(int playerX) {
        int startX = x / 10;
        int endX = getRight();
        // Both ends count: with left 30 and width 100, playerX 30 to 130 gets y and anything else
        // gets 0.
        return (startX <= playerX && endX >= playerX) ? y : 0;
    }

    public final void setBlocked() {
        blocked = true;
    }

    @Override
    public final void draw(Canvas canvas) {
        Bitmap sheet;
        switch (kind) {
        case 1: sheet = leftSheet; break;
        case 2: sheet = midSheet; break;
        case 3: sheet = rightSheet; break;
        default: sheet = leftSheet; break;
        }

        // Drawn at the bitmap's own size; width only matters for getRight and getGroundY.
        canvas.drawBitmap(sheet, x / 10, y, null);

        if (effectFrame != 0) {
            int idx = effectFrame - 1;
            // Cell n spans x 70(n-1) to 70n, so effectFrame 3 samples 140 to 210.
            Rect r1 = new Rect(idx * 70, 0, idx * 70 + 70, 150);
            Rect r2 = new Rect(x / 10 + effectX, y + effectY, x / 10 + effectX + 70, y + effectY + 150);
            canvas.drawBitmap(effectSheet, r1, r2, null);
        }
    }

    public final boolean isBlocked() { return blocked; }
    public final int getLeft() { return x / 10; }
    public final int getRight() { return x / 10 + width; }
    public final int getTop() { return y; }
    public final int getType() { return kind; }

    @Override
    public final void update() {
        x += UIModel.dartSpeed * 10;
    }
}
