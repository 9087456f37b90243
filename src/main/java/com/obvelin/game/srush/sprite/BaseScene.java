/*
 * Base for scene elements; draw and update do nothing unless overridden.
 */
package com.obvelin.game.srush.sprite;

import android.graphics.Canvas;

public class BaseScene {
    public void draw(Canvas canvas) {

    }

    public void update() {

    }
}
