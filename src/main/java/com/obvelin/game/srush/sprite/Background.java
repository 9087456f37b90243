/*
 * Scrolls a background bitmap sideways in a loop: each update() moves the source window offsetX by
 * speed and wraps it at wrapWidth, and draw() copies that window to the left edge of the canvas.
 * edgeX tracks the window's right end, wrapped the same way, so draw() can tell whether the window
 * crosses the seam and must be drawn in two pieces. Nothing moves until init() sets a nonzero
 * speed.
 */
package com.obvelin.game.srush.sprite;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;

public final class Background extends BaseScene {
    private int     screenWidth = 320;
    private Bitmap  image;
    private int     bitmapWidth;
    private int     bitmapHeight;
    private float   offsetX;
    private float   offsetY;
    private float   speed       = 0;
    private float   accel       = 0;
    private float   gravity     = 0;
    private float   drag        = 0;
    /**
     * Source pixels per loop; offsetX and edgeX are reduced by this once they pass it.
     */
    private int     wrapWidth   = 1127;
    private float   edgeX;
    private float   edgeY;
    private float   baseX;
    private float   travel;

    public Background(Bitmap newImage, int width, int height) {
        bitmapHeight = height;
        bitmapWidth = width;
        offsetX = 0;
        edgeX = offsetX + bitmapWidth;
        offsetY = 0;
        edgeY = offsetY + bitmapHeight;
        baseX = 0;
        travel = 0;
        image = newImage;
    }

    /**
     * Width of the first piece: the whole bitmapWidth when the window doesn't cross the seam,
     * otherwise only the part from offsetX up to wrapWidth, e.g. 1127 - 1000 = 127.
     */
    private float visibleWidth() {
        if (edgeX > offsetX) {
            return bitmapWidth;
        } else {
            return wrapWidth - offsetX;
        }
    }

    public final void init() {
        // Speed stays 0 until init(); after that update() moves 0.3 px per call.
        speed = (float) .3;
    }

    @Override
    public final void draw(Canvas canvas) {
        float imgX = offsetX;
        float imgXEnd = edgeX;
        int imgY = bitmapHeight;
        // With bitmapWidth 320 and offsetX 1000, edgeX is 193, so the else branch copies source
        // 1000..1127 to screen 0..127 and source 0..193 to screen 127..320.
        if (imgXEnd >= imgX) {
            float visibleWidth = visibleWidth();
            Rect srcRect_1 = new Rect((int) imgX, 0, (int) imgX + (int) visibleWidth,
                    imgY);
            Rect dstRect_1 = new Rect(0, 0, (int) visibleWidth, imgY);
            canvas.drawBitmap(image, srcRect_1, dstRect_1, null);
        } else {
            float visibleWidth = visibleWidth();
            Rect srcRect1 = new Rect((int) imgX, 0, (int) imgX + (int) visibleWidth,
                    imgY);
            Rect dstRect1 = new Rect(0, 0, (int) visibleWidth, imgY);
            canvas.drawBitmap(image, srcRect1, dstRect1, null);
            float imgWidth2 = edgeX <= imgX ? (int) edgeX : 0;
            Rect srcRect2 = new Rect(0, 0, (int) imgWidth2, imgY);
            Rect dstRect2 = new Rect((int) visibleWidth, 0, (int) imgWidth2
                    + (int) visibleWidth, imgY);
            canvas.drawBitmap(image, srcRect2, dstRect2, null);
        }
    }

    @Override
    public final void update() {
        float tmpOffsetX = offsetX + speed;
        travel += speed;
        if (tmpOffsetX > wrapWidth) {
            offsetX = tmpOffsetX - wrapWidth;
            edgeX = offsetX + bitmapWidth;
        } else if (tmpOffsetX <= wrapWidth) {
            offsetX = tmpOffsetX;
            float tmpEdgeX = offsetX + bitmapWidth;
            if (tmpEdgeX > wrapWidth) {
                edgeX = tmpEdgeX - wrapWidth;
            } else {
                edgeX = tmpEdgeX;
            }
        }
    }
}
