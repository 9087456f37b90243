/*
 * A 25x25 pickup that scrolls with the scenery while its inherited state is 1, and is drawn only
 * in that state. Collecting it plays sound 19 and switches the runner into its spinning state,
 * whose setAction resets the runner's size, y and spin timing.
 */
package com.obvelin.game.srush.sprite;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;

import com.obvelin.game.srush.SLDemoApplication;

public final class Coin extends Projectile {

    private Bitmap sheet;
    private int x, y;

    private int spareH = 0;
    private int spareI = 10;
    private int spareJ = 0;
    private int speedX = 0;
    private int speedY = 0;

    public Coin(Bitmap bmp, int startX, int startY, int levelOffset) {
        sheet = bmp;
        x = startX;
        y = startY;
        spareH = levelOffset;
        state = 1;
        kind = 3;
        speedX = 0;
        speedY = 0;
    }

    @Override
    public final int getLeft() { return x; }

    @Override
    public final void draw(Canvas canvas) {
        if (state != 1)
            return;
        Rect r0 = new Rect(0, 0, 25, 25);
        Rect r1 = new Rect(x, y, x + 25, y + 25);
        canvas.drawBitmap(sheet, r0, r1, null);
    }

    @Override
    public final void collect(Runner runner) {
        SLDemoApplication.gameManager.playSound(19);
        // Runner.setAction ignores a request for the state it is already in, so a coin taken
        // mid-spin does not restart the spin, though the sound still plays.
        runner.setAction(Runner.STATE_SPINNING);
    }

    @Override
    public final int getRight() { return x + 25; }

    @Override
    public final int getTop() { return y; }

    @Override
    public final int getBottom() { return y + 25; }

    @Override
    public final void update() {
        if (state == 1) {
            x += UIModel.dartSpeed;
        } else if (state == 2) {
            // In state 2 the coin moves by its own per-update velocity instead of the scroll.
            x += speedX;
            y += speedY;
        }
    }
}
