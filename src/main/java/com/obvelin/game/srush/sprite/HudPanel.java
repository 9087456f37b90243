/*
 * Draws a heads-up layer with two 60-pixel toggle icons, a pause icon, a 130 by 40 bar and a
 * five-digit score. Each element is located by a point number from 1 to 4, which the edge getters
 * map to stored coordinates. press and release set the icon states that draw reads to pick sprite
 * frames. start arms a counter that tick advances once per call.
 */
package com.obvelin.game.srush.sprite;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;

public final class HudPanel extends BaseScene {
	private Bitmap leftIcon;
	private Bitmap rightIcon;
	private Bitmap digitSheet;
	private Bitmap pauseIcon;
	private Bitmap barSheet;
	
	private int leftX, leftY, rightX, rightY;
	private int pauseX, pauseY;
	private int barX, barY;

	// Icon states: 1 or 2, selecting the sprite frame
	private int state1;
	private int state2;
	private int state3;
	
	private int elapsed = 0;
	private boolean running = false;
	private int targetTick = 0;
	
	private int score;
	
	private int phase;
	
	public HudPanel(Bitmap leftIcon, Bitmap rightIcon, Bitmap pauseIcon, Bitmap digitSheet, Bitmap barSheet, int leftX, int leftY, int rightX, int rightY, int pauseX, int barX) {
		this.leftIcon = leftIcon;
		this.rightIcon = rightIcon;
		this.pauseIcon = pauseIcon;
		this.digitSheet = digitSheet;
		this.barSheet = barSheet;
		this.leftX = leftX;
		this.leftY = leftY;
		this.rightX = rightX;
		this.rightY = rightY;
		this.pauseX = pauseX;
		// The pause icon and bar sit at a fixed y of 5; only their x comes from the caller.
		this.pauseY = 5;
		this.barX = barX;
		this.barY = 5;
		
		this.phase = 0;
		this.score = 0;
		this.state1 = 1;
		this.state2 = 1;
		this.state3 = 1;
	}
	
	public final void start() {
		this.running = true;
		this.elapsed = 0;
		this.targetTick = 90;
	}
	
	/**
	 * Points 1 and 2 give frame 2 only while pressed, points 3 and 4 always give 1, and any other
	 * point gives 0.
	 */
	private int getState(int point) {
		int state = 0;
		
		if (point == 1) {
			state = (this.state1 == 1) ? 1 : 2;
		} else if (point == 2) {
			state = (this.state2 == 1) ? 1 : 2;
		} else if (point == 3) {
			state = 1;
		} else if (point == 4) {
			state = 1;
		}
		
		return state;
	}
	
	public final void setScore(int score) {
		this.score = score;
	}
	
	public final int tick() {
		this.elapsed++;
		
		// Returns 0 until elapsed reaches targetTick, then grows by 7 every third tick. With
		// targetTick 90, ticks 90 to 92 give 7 and 93 to 95 give 14. Before start, targetTick is
		// 0, so the first call returns 7.
		return (this.elapsed >= this.targetTick)?((this.elapsed - this.targetTick) / 3 + 1) * 7 : 0;
	}
	
	public final boolean isRunning() {
		return this.running;
	}
	
	@Override
	public final void draw(Canvas canvas) {
		canvas.drawBitmap(this.pauseIcon, this.getLeft(3), this.getTop(3), null);
		
		// Frame 1 is at x 0 in the sheet and frame 2 at x 60.
		int dxl = (this.getState(1) - 1) * 60;
		Rect src = new Rect(dxl, 0, dxl + 60, 60);
		Rect dst = new Rect(this.getLeft(1), this.getTop(1), this.getRight(1), this.getBottom(1));
		canvas.drawBitmap(this.leftIcon, src, dst, null);
		
		int dxr = (this.getState(2) - 1) * 60;
		src.set(dxr, 0, dxr + 60, 60);
		dst.set(this.getLeft(2), this.getTop(2), this.getRight(2), this.getBottom(2));
		canvas.drawBitmap(this.rightIcon, src, dst, null);
		
		// Draw bar
		int dbx = (this.getState(4) - 1) * 130;
		src.set(dbx, 0, dbx + 130, 40);
        dst.set(this.getLeft(4), this.getTop(4), this.getRight(4), this.getBottom(4));
        canvas.drawBitmap(this.barSheet, src, dst, null);
        
        // Draw score
        String text = String.format("%05d", this.score);
        int x;
        
        // The score is zero-padded, so 42 becomes 00042. Each digit picks the 30-pixel cell at
        // digit times 30 and draws it as a 19 by 25 cell, 4 pixels into the bar and 3 down.
        for (int i = 0; i < 5; i++) {
        	x = Integer.parseInt(text.substring(i, i+1)) * 30;
        	src.set(x, 0, x + 30, 30);
        	dst.set(this.getLeft(4) + i * 19 + 4, this.getTop(4) + 3,
        			this.getLeft(4) + (i + 1) * 19 + 4, this.getTop(4) + 3 + 25);
            canvas.drawBitmap(this.digitSheet, src, dst, null);
        }
	}
	
	public final int getLeft(int point) {
		// Points 1 to 4 map to the left icon, right icon, pause icon and bar; any other value
		// falls back to the left icon.
		return (point == 1)?this.leftX : (point == 2)?this.rightX : (point == 3)?this.pauseX : (point == 4)?this.barX : this.leftX;
	}                     
	
	public final int getTop(int point) {
		return (point == 1)?this.leftY : (point == 2)?this.rightY : (point == 3)?this.pauseY : (point == 4)?this.barY : this.leftY;
	}
	
	public final int getRight(int point) {
		return (point == 1)?this.leftX + 60 : (point == 2)?this.rightX + 60 : (point == 3)?this.pauseX + 30 : (point == 4)?this.barX + 130 : this.leftX + 60;
	}
	
	public final int getBottom(int point) {
		return (point == 1)?this.leftY + 60 : (point == 2)?this.rightY + 60 : (point == 3)?this.pauseY + 30 : (point == 4)?this.barY + 40 : this.leftY + 40;
	}
	
	/**
	 * Icons 1 and 2 are exclusive, because pressing one resets the other. Icon 3 changes only
	 * itself, and other values are ignored.
	 */
	public final void press(int icon) {
		if (icon == 1) {
			this.state1 = 2;
			this.state2 = 1;
		} else if (icon == 2) {
			this.state2 = 2;
			this.state1 = 1;
		} else if (icon == 3) {
			this.state3 = 2;
		}
	}
	
	/**
	 * Resets only the named icon.
	 */
	public final void release(int icon) {
		if (icon == 1) {
			this.state1 = 1;
		} else if (icon == 2) {
			this.state2 = 1;
		} else if (icon == 3) {
			this.state3 = 1;
		}
	}

	@Override
	public final void update() {
	}
}
