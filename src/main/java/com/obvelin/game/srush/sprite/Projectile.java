package com.obvelin.game.srush.sprite;

/**
 * Pickup that UIModel keeps in its projectile list. State 1 is live, state 2 is taken and is
 * removed on the next update; kind 1 can also be taken by the runner's spin and flight actions.
 */
public abstract class Projectile extends BaseScene {
    int state;
    int kind;

    /**
     * UIModel compares these edges with the runner's to decide when the runner is on the pickup.
     */
    public abstract int getLeft();

    public abstract int getRight();

    public abstract int getTop();

    public abstract int getBottom();

    /**
     * Called once, when UIModel finds the runner on the pickup.
     */
    public abstract void collect(Runner runner);
}
