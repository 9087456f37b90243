/*
 * Represents a 25-pixel square pickup. It draws only in state 1, reports its box through the four
 * edge getters, and on collect plays a sound and sets an action on the runner.
 */
package com.obvelin.game.srush.sprite;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;

import com.obvelin.game.srush.SLDemoApplication;

public final class Coin2 extends Projectile {
	private Bitmap sprite;
	
	private int posX, posY;
	private int velX, velY;
	private int spawnY;
	private int frames;
	private int lifetime;
	
	public Coin2(Bitmap sprite, int initialX, int initialY, int initialSpawnY) {
		this.sprite = sprite;
		this.posX = initialX;
		this.posY = initialY;
		this.spawnY = initialSpawnY;
		this.lifetime = 10;
		this.frames = 0;
		this.state = 1;
		this.kind = 2;
		this.velX = 0;
		this.velY = 0;
	}
	
	@Override
	public final int getLeft() {
		return this.posX;
	}
	
	@Override
	public final void draw(Canvas canvas) {
		if (this.state == 1) {
			// The 25 by 25 cell at the sprite's origin is drawn unscaled at the current position.
			Rect sourceRect = new Rect(0, 0, 25, 25);
			Rect destRect = new Rect(posX, posY, posX + 25, posY + 25);
			canvas.drawBitmap(this.sprite, sourceRect, destRect, null);
		}
	}
	
	@Override
	public final void collect(Runner runner) {
		SLDemoApplication.gameManager.playSound(19);
		runner.setAction(9);
	}
	
	@Override
	public final int getRight() {
		return this.posX + 25;
	}
	
	@Override
	public final int getTop() {
		return this.posY;
	}
	
	@Override
	public final int getBottom() {
		return this.posY + 25;
	}
	
	@Override
	public final void update() {
		// State 1 shifts the coin by UIModel.dartSpeed on each call. State 2 applies its own
		// velocity, which starts at zero. Any other state leaves it in place.
		if (this.state == 1) {
			this.posX += UIModel.dartSpeed;
		} else if (this.state == 2) {
			this.posX += this.velX;
			this.posY += this.velY;
		}
	}
}
