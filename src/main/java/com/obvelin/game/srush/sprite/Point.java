/*
 * Holds a public mutable position and state, starting at state 0, with a private size of 20.
 */
package com.obvelin.game.srush.sprite;

public final class Point {
	private int size;
	
	public int posX, posY;
	
	public int state;
	
	public Point(int initialX, int initialY) {
		this.posX = initialX;
		this.posY = initialY;
		this.state = 0;
		this.size = 20;
	}
}
