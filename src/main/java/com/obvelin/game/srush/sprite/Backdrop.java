/*
 * Paints a static title screen: the background bitmap stretched over the whole width by height
 * area, then a 200x60 title centred horizontally with its bottom edge 120 px above the bottom,
 * while update does nothing.
 */
package com.obvelin.game.srush.sprite;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;

public final class Backdrop extends BaseScene {
    private Bitmap background, title;
    private int width, height;

    public Backdrop(Bitmap bg, Bitmap title, int w, int h) {
        background = bg;
        this.title = title;
        width = w;
        height = h;
    }

    @Override
    public final void draw(Canvas c) {
        // Only the top-left 10x10 pixels of the background are sampled and scaled up to fill the
        // screen.
        Rect r = new Rect(0, 0, 10, 10);
        Rect r0 = new Rect(0, 0, width, height);
        c.drawBitmap(background, r, r0, null);

        Rect rTitle = new Rect(0, 0, 200, 60);
        // E.g. with 480x320 the title lands at x 140 to 340 and y 140 to 200.
        Rect rDest = new Rect(width / 2 - 100, height - 120 - 60, width / 2 + 100, height - 120);
        c.drawBitmap(title, rTitle, rDest, null);
    }

    @Override
    public final void update() {
    }
}
