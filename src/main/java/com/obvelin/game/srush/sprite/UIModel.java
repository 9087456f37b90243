/*
 * Runs one side-scrolling run. Each update() moves every piece once, drops pieces whose right edge
 * has passed x 0, and adds a new road run when the last platform's right edge comes on screen. It
 * then spawns enemies, road blocks and pickups on frame timers and settles the player's landing
 * and collisions in a fixed order. draw() paints the background, platforms, barriers, projectiles,
 * enemies, player and HUD in that order, so each later layer covers the earlier ones. handleTouch
 * maps the lower screen halves to jump and fire, and triggerGameOver starts a countdown after
 * which isGameOver returns true.
 */
package com.obvelin.game.srush.sprite;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.Log;

import com.obvelin.game.srush.SLDemoApplication;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.Random;

public final class UIModel extends BaseScene {
	
	private static final String TAG = "UIModel";
	
	/**
	 * Values of gameState. STATE_GAMEOVER_ANIM is not STATE_PAUSE, so update keeps moving the
	 * world while pauseTimer runs down to STATE_OVER.
	 */
	private static final int STATE_RUNNING = 1;
	private static final int STATE_PAUSE = 2;
	private static final int STATE_OVER = 3; 
	private static final int STATE_GAMEOVER_ANIM = 5;
	
	/**
	 * Static and reset to -4 by every constructor call. adjustDartSpeed keeps it between -7 and
	 * -4, and new barriers and projectiles take its value when they are created.
	 */
	public static int dartSpeed = -4;
	/**
	 * Stage number, computed as score / stageLength + 1; update compares it each frame so a
	 * stage's setup runs once, when the stage changes.
	 */
	public static int level = 1;
	public int gameState = STATE_RUNNING;
	/**
	 * Frames left before gameState becomes STATE_OVER; 0 means no countdown is running.
	 * triggerGameOver sets it to 390, and only a non-paused update decrements it.
	 */
	private int pauseTimer = 0;
	
	/**
	 * Width of the random window added to a stage's starting score when spawnTick is picked.
	 */
	private int spawnRange = 1000;
	private boolean reachedStage = false;
	private int maxJumps = 3;
	private int spawnGap = 3;
	private int dartTimer = 0;
	private int dartCount = 0;
	/**
	 * shouldSpawnMonster uses these two: it spawns only below the maxMonsters cap, and when
	 * nextInt(monsterChance) is nonzero, which is 2 in 3 for 3 and 4 in 5 for 5. checkMonsterHits
	 * and checkPlatformLanding also rewrite them.
	 */
	private int maxMonsters = 6;
	private int monsterChance = 3;
	/**
	 * A normal road run has brickBase + nextInt(roadWidth) middle pieces, so 4 and 7 give 4 to 10
	 * pieces of 80 pixels each.
	 */
	private int roadWidth = 7;
	private int altSpeed = -5;
	/**
	 * Number of leading gapChoices entries a gap is drawn from: 2 allows 60 or 80, 3 also allows
	 * 110. It must stay between 1 and 3, or nextInt or the array index throws.
	 */
	private int disRand = 2;
	private int brickBase = 4;
	/**
	 * Space in pixels that the newest enemy's right edge must leave before the screen's right edge
	 * for another enemy to spawn.
	 */
	private int gapDistance = 40;
	/**
	 * Cap on live barriers. A block spawns when nextInt(blockChance) is 0, which is 1 in 3 for the
	 * value 3.
	 */
	private int maxBlocks = 1;
	private int blockChance = 3;
	private int stageLength = 1000;
	
	private Random random = new Random();
	/**
	 * Frame counters, each compared with its interval; a spawn check runs only once its counter
	 * reaches the interval.
	 */
	private int enemyTimer = 0;
	private int blockTimer = 0;
	private int enemyInterval;
	private int blockInterval;
	private int dartInterval;
	private int spawnTick;
	/**
	 * Gap widths in pixels between the end of one road run and the next left edge piece.
	 */
	private int[] gapChoices;
	
	private Point screen;
	/**
	 * Kept in order from left to right, because new pieces are appended after the last one. Type 1
	 * marks a left edge piece, 2 a middle piece and 3 a right edge piece.
	 */
	private LinkedList platforms;
	/**
	 * Appended as enemies spawn at the right edge, so getLast() is always the newest, which
	 * shouldSpawnMonster checks.
	 */
	private LinkedList monsters;
	private LinkedList barriers;
	private LinkedList projectiles;
	private ArrayList items;
	private Background background;
	private HudPanel buttons;
	private ScoreBar scoreBar;
    private Backdrop pauseMenu;
	public Runner player;
	
	/**
	 * Lists start empty, so the first update builds the opening road. screen.posX and screen.posY
	 * serve as the screen's width and height throughout: x is tested against posX and y against
	 * posY.
	 */
	public UIModel(Point point) {
		screen = point;
		gapChoices = new int[]{60, 80, 110};
		dartSpeed = -4;
		// With dartSpeed reset to -4, this gives -5.
		altSpeed = dartSpeed-1;
		level = 1;
		gameState = STATE_RUNNING;
		pauseTimer = 0;
		
		platforms = new LinkedList(); 
		monsters = new LinkedList();
		barriers = new LinkedList();
		projectiles = new LinkedList();
		items = new ArrayList();
		background = new Background(SLDemoApplication._backgroundImage , screen.posX, screen.posY);
		background.init();
		
		buttons = new HudPanel(
				SLDemoApplication._runJumpButtonImage, 
				SLDemoApplication._runFireButtonImage, 
				SLDemoApplication._runPauseButtonImage, 
				SLDemoApplication._runDisImage, 
				SLDemoApplication._runPanelImage, 
				screen.state+40, 
				screen.posY-70, 
				screen.posX-100, 
				screen.posY-70, 
				screen.state+10,
				screen.posX-130-1);
		
		// Init Player
		player =  new Runner(
				SLDemoApplication._roleJumpImage, 
				SLDemoApplication._roleRunImage, 
				SLDemoApplication._roleDropImage, 
				SLDemoApplication._roleFireImage, 
				SLDemoApplication._dartImage, 
				SLDemoApplication._flyImage,
				this);
		player.setListener(background);
		
	    scoreBar = new ScoreBar(
	    		SLDemoApplication._roleHurtImage,
	    		SLDemoApplication._numImage,
	    		point.posX,
	    		point.posY);
	    // Seeds the lives display here; draw refreshes it from the player on every frame.
	    scoreBar.setLives(player.getLives());
        pauseMenu = new Backdrop(
        		SLDemoApplication._pauseImage,
        		SLDemoApplication._resumeImage,
        		screen.posX,
        		screen.posY);
		
		// Stage 1 timing in frames: at most one enemy check and one block check every 50 frames,
		// and the first pickup check after 250.
		enemyInterval = 50;
		blockInterval = 50;
		dartInterval = 250;
		player.setCallback(SLDemoApplication.gameManager);
		spawnRange = stageLength;
		// The first spawnTick falls inside the first stage's score range, from 0 to spawnRange -
		// 1.
		spawnTick = random.nextInt(spawnRange);
	}
	
	/**
	 * Picks the next road height so it moves at most one 20-pixel step from the previous one. From
	 * 170, or 0 for the first run, it picks 150, 170 or 190 with equal odds; from 150 it picks 150
	 * or 170; from any other value it picks 170 or 190. Example: a previous height of 190 takes
	 * the last branch, and nextInt(2) returning 0 gives 170.
	 */
	private int randomHeight(int previousHeight) {
		int rand = 0;
		int h = 170;
		
		if(previousHeight == 0 || previousHeight == 170)
		{
			rand = random.nextInt(3);
			switch(rand)
			{
			case 0:
				h = 150;
				break;
			case 1:
				h = 170;
				break;
			case 2:
				h = 190;
				break;
			}
		}
		else if(previousHeight == 150)
		{
			rand = random.nextInt(2);
			switch(rand)
			{
			case 0:
				h = 150;
				break;
			case 1:
				h = 170;
				break;
			}
		}
		else
		{
			rand = random.nextInt(2);
			switch(rand)
			{
			case 0:
				h = 170;
				break;
			case 1:
				h = 190;
				break;
			}
		}
		return h;
	}
	
	/**
	 * Only switches between running and paused; in either game-over state it does nothing.
	 * Resuming restarts bgmTracks[0] through gameManager.
	 */
	private void togglePause() {
		if(gameState == STATE_RUNNING)
		{
			SLDemoApplication.gameManager.pauseMusic();
			gameState = STATE_PAUSE;
		}
		else if(gameState == STATE_PAUSE)
		{
			SLDemoApplication.gameManager.resumeMusic(GameManager.bgmTracks[0]);
			gameState = STATE_RUNNING;
		}
	}
	
	/**
	 * A barrier hurts the player only under all of these conditions: it is still in state 0, the
	 * player is neither spinning nor spin-gliding, the barrier spans the player's horizontal
	 * centre (left <= centre < right), and its top lies strictly between the player's top and
	 * bottom. Example: a player spanning x 100 to 150 has centre 125, so a barrier spanning 120 to
	 * 140 with its top inside the player's height hits.
	 */
	private void checkBarrierHits() {
		if(player.getAction() == Runner.STATE_DEAD)
			return;
		
		for (Bullet barrier : (LinkedList<Bullet>) barriers) {
			if(barrier.getState() == 0 &&  player.getAction() != Runner.STATE_SPINNING && player.getAction() != Runner.STATE_SPIN_GLIDE && barrier.getLeft() <= (player.getRight()+player.getLeft())/2 && barrier.getRight()> (player.getRight()+player.getLeft())/2  
					&& barrier.getTop() < player.getBottom() && barrier.getTop() > player.getTop() )
			{	
				scoreBar.showHurt();
				SLDemoApplication.gameManager.playSound(8);
				SLDemoApplication.gameManager.vibrate();
				player.addLives(-1);
				
				player.hurt();
				
				// The barrier stays in the list after destroy() until its right edge passes 0.
				barrier.destroy();
			}
		}
	}
	
	/**
	 * Tests only live enemies (state 1) with zero cooldown whose span contains the player's right
	 * edge and whose top is above the player's bottom. If the player is in action 5, spinning,
	 * spin-gliding or jumping, the enemy is killed. Otherwise only a running player overlapping by
	 * at least 30 pixels loses a life. Example: player right 200 and enemy left 175 gives an
	 * overlap of 25, so nothing happens.
	 */
	private void checkMonsterHits() {
		if(player.getAction() == Runner.STATE_DEAD)
			return;
		
		for (Enemy monster : (LinkedList<Enemy>) monsters) {
			if (monster.getState() == 1) {
				// Enemy overlaps the player's front edge
				if (monster.getCooldown() == 0 && monster.getLeft() <player.getRight() && monster.getRight() > player.getRight() && monster.getTop() < player.getBottom()) {
					if (player.getAction()!= 5 && player.getAction()!=Runner.STATE_SPINNING && player.getAction() !=Runner.STATE_SPIN_GLIDE && player.getAction()!=Runner.STATE_JUMPING) { 
						if ((player.getAction() == Runner.STATE_RUNNING) && (player.getRight() - monster.getLeft()  >= 30) ) {
							SLDemoApplication.gameManager.playSound(8);
							SLDemoApplication.gameManager.vibrate();
							scoreBar.showHurt();
							
							player.addLives(-1);
							player.hurt();
							
							monster.onHitPlayer();
						}
					} 
					else {
						SLDemoApplication.gameManager.playSound(7);
						SLDemoApplication.gameManager.vibrate();
						
						monster.setState(3);
						
						if (player.getAction() == 5 || player.getAction() == Runner.STATE_JUMPING) {
							player.onKill();
							// The action is read after onKill, so this branch sees any action
							// onKill set. The 24 and 100 settings mean almost every check spawns
							// an enemy, until a spin-glide landing restores the stage values.
							if(player.getAction() == Runner.STATE_SPINNING)
							{
								maxMonsters = 24;
								monsterChance = 100;
							}
						}
					}
				}
			}
		}
	}
	
	/**
	 * Projectiles of kind 1 that are caught while the player is spinning, spin-gliding or in
	 * actions 9 to 12 use only the narrow test: the point 17 pixels right of the projectile's left
	 * edge must lie inside the player's x span. In every other case the projectile's centre must
	 * lie strictly inside the player's box. State 2 makes update remove the projectile on the next
	 * frame.
	 */
	private void checkProjectileHits() {
		if(player.getAction() == Runner.STATE_DEAD)
			return;
		
		for (Projectile obj : (LinkedList<Projectile>) projectiles) {
			if (obj != null) {
				// Check against player
				if ((player.getAction() == Runner.STATE_SPINNING || player.getAction() == Runner.STATE_SPIN_GLIDE || player.getAction() == 11 || player.getAction() == 9  || player.getAction() == 10 || player.getAction() == 12) && obj.kind == 1 && obj.state == 1) {
					if (obj.getLeft() + 17 > player.getLeft() && obj.getLeft() + 17 < player.getRight()) { 
						obj.state = 2;
						obj.collect(player);
					}
				}
				else if ((obj.getTop() + obj.getBottom()) / 2 > player.getTop() && (obj.getTop() + obj.getBottom()) / 2 < player.getBottom()
						&& (obj.getLeft() + obj.getRight()) / 2 > player.getLeft() && (obj.getLeft() + obj.getRight()) / 2 < player.getRight()
						&& obj.state == 1) {
					obj.state = 2;
					obj.collect(player);
				}
			}
		}
	}
	
	/**
	 * Probes the ground at two points, 5 and 45 pixels right of the player's left edge. The first
	 * platform in list order where either probe finds ground (a value above 0) wins, and the front
	 * probe takes priority. The method returns after that first platform, so later platforms are
	 * never examined.
	 */
	private void checkPlatformLanding() {
		for (Obstacle plat : (LinkedList<Obstacle>) platforms) {
			// Test intersections with platforms
			int front = plat.getGroundY(player.getLeft()+5);
			int back = plat.getGroundY(player.getLeft()+50-5);
			if(front > 0 || back > 0)
			{
				if(front > 0) 
				{
					player.setGroundY(front);
				}
				else if(back > 0) 
				{
					player.setGroundY(back);
				}
				if (player.getAction() == 0) 
					player.setAction(Runner.STATE_RUNNING);
				
				// For spin-glide landings, the per-stage enemy limits are restored, undoing the
				// boost set in checkMonsterHits. Stages 2 and 3 use the same values.
				if (player.getAction() == Runner.STATE_SPIN_GLIDE || player.getAction() == 10) {
					if(player.getAction() == Runner.STATE_SPIN_GLIDE) {
						int stage = player.getScore()/stageLength + 1;
						if(stage == 1)
						{
							maxMonsters = 6;
							monsterChance = 3;
						}
						else if(stage == 2)
						{
							maxMonsters = 7;
							monsterChance = 3;
						}
						else if(stage == 3)
						{
							maxMonsters = 7;
							monsterChance = 3;
						}
						else if (stage >= 4)
						{
							maxMonsters = 8;
							monsterChance = 5;
						}
					}
					
					// The action switches to 11 or 12 only when the player stands on an unblocked
					// middle piece, the following piece is also an unblocked middle piece and not
					// the last in the list, and no live enemy's left edge is within 80 pixels
					// ahead of the player.
					if (!plat.isBlocked() && plat.getType() == 2) {
						int index = platforms.indexOf(plat);
						if (index + 1 < platforms.size() - 1) {
							Obstacle nextPlat = (Obstacle) platforms.get(index + 1);
							if (!nextPlat.isBlocked() && nextPlat.getType() == 2) {
								// Only switch the action when no enemy is
								// close ahead of the player
								boolean monsterOnNext = false;
								for (Enemy obj : (LinkedList<Enemy>)monsters) {
									if (obj.getState() == 1 && obj.getLeft() < player.getRight() + 80) {
										monsterOnNext = true;
										break;
									}
								}
								if (!monsterOnNext) { 
									if (player.getAction() == Runner.STATE_SPIN_GLIDE){
										player.setAction(11);
									}
									if (player.getAction() == 10)
									{
										player.setAction(12);
									}
								}

							}
						}
					}
				}
				return;
			}
		}
		
		// Go into drop action if no platform is touched
		if (player.getAction() == Runner.STATE_RUNNING || player.getAction() == 5) {
			SLDemoApplication.gameManager.playSound(4);
			player.setAction(Runner.STATE_FALLING);
			player.hurt();
		}
	}
	
	/**
	 * Returns the top of the last middle piece in list order whose left edge is beyond posX - 5.
	 * Because the list runs left to right, that is the rightmost such piece; the method returns -1
	 * when there is none.
	 */
	private int findFloatingPlatformY() {
		int y = -1;
		for (Obstacle plat : (LinkedList<Obstacle>) platforms) {
			if (plat.getType() == 2 && plat.getLeft() > screen.posX - 5) {
				y = plat.getTop();
			}
		}
		return y;
	}
	
	private boolean shouldSpawnBlock() {
		// Pre-increment: with an interval of 50, the first 49 calls return false and the 50th runs
		// the check and resets the counter. A block needs room under maxBlocks and an unblocked
		// middle piece at the right edge.
		if (++blockTimer < blockInterval) {
			return false;
		}
		blockTimer = 0;
		if (barriers.size() < maxBlocks) {
			boolean canSpawn = false;
			for (Obstacle plat : (LinkedList<Obstacle>) platforms) {
				if (plat.getType() == 2 && plat.getLeft() > screen.posX - 5 && !plat.isBlocked()) {
					canSpawn = true;
					break;
				}
			}
			
			if (canSpawn) {
				return random.nextInt(blockChance) == 0;
			}
		}
		return false;
	}
	
	private boolean shouldSpawnMonster() {
		// Uses the same counter scheme as shouldSpawnBlock. Example: with posX 800 and gapDistance
		// 40, a newest enemy whose right edge is at 770 gives 810 >= 800, so no enemy spawns.
		if (++enemyTimer < enemyInterval) {
			return false;
		}
		enemyTimer = 0;
		// Check monster isn't right on top of other monsters
		boolean farAway = true;
		if (monsters.size() > 0) {
			Enemy top = (Enemy) monsters.getLast();
			if (top.getRight() + gapDistance >= screen.posX)
				farAway = false;
		}
		if (monsters.size() < maxMonsters && farAway) {
			boolean canSpawn = false;
			for (Obstacle plat : (LinkedList<Obstacle>) platforms) {
				if (plat.getType() == 2 && plat.getLeft() > screen.posX - 5) {
					canSpawn = true;
					break;
				}
			}
			if (canSpawn) {
				return random.nextInt(monsterChance) != 0;
			}
		}
		return false;
	}
	
	/**
	 * Returns the first unblocked middle piece starting beyond posX - 5 that sits between two
	 * pieces, neither of which is blocked, with no left edge piece before it and no right edge
	 * piece after it. The index test skips list positions 0, 1 and the last position; the method
	 * returns null when no piece qualifies.
	 */
	private Obstacle findSpawnablePlatform() {
		int platformCount = platforms.size();
		for (Obstacle p : (LinkedList<Obstacle>) platforms) {
			if (p.getType() != 2 || p.getLeft() <= screen.posX - 5
					|| p.isBlocked()) {
				continue;
			}
			int index = platforms.indexOf(p);
			// Never spawn on first, last, or adjacent to gaps
			if (index - 1 <= 0 || index + 1 >= platformCount) {
				continue;
			}
			Obstacle prev = (Obstacle) platforms.get(index - 1);
			if (prev.getType() == 1 || prev.isBlocked()) {
				continue;
			}
			Obstacle next = (Obstacle) platforms.get(index + 1);
			if (next.getType() == 3 || next.isBlocked()) {
				continue;
			}
			return p;
		}
		return null;
	}
	
	// Touch handling
	public final int handleTouch(int x, int y) {
		// Returns 3 for pause, 1 for jump, 2 for fire and 0 otherwise. The pause button is tested
		// first, with 20 pixels of padding, so it wins even inside the jump or fire zones.
		if (gameState == STATE_RUNNING) {
			Log.v(TAG, "handlePressButton(), x="+x+",y="+y);
			
			if (x >= buttons.getLeft(3) - 20 && x <= buttons.getRight(3) + 20 && y  >= buttons.getTop(3)  - 20 && y <= buttons.getBottom(3) +20) {
				buttons.press(3);
				togglePause();
				Log.v(TAG, "handlePressButton(Pause)");
				return 3;
			}
			
			// Example on an 800 by 480 screen: jump covers x 0 to 398 and fire covers x 402 to
			// 800, both for y 240 to 480; the 4-pixel middle strip and the upper half do nothing.
			if (x >= 0 && x <= screen.posX/2-2 && y >= screen.posY/2 && y <= screen.posY) {
				buttons.press(1);
				int state = player.getAction();
				// A jump starts only from running or action 5; other actions ignore the press.
				if (state == Runner.STATE_RUNNING || state == 5) {
					SLDemoApplication.gameManager.playSound(2);
					player.setJumpPressed(true);
					player.setAction(Runner.STATE_JUMPING);
				}

				Log.v(TAG, "handlePressButton(Jump)");
				return 1;
			} 
			else if (x >= screen.posX/2+2 && x <= screen.posX && y >= screen.posY/2 && y <= screen.posY) {
				buttons.press(2);
				
				Log.v(TAG, "handlePressButton(Fire)");
				// Fire moves only a running player into action 5.
				if (player.getAction() == Runner.STATE_RUNNING) {
					SLDemoApplication.gameManager.playSound(3);
					player.setAction(5);
				}
				Log.v(TAG, "handlePressButton(Jump)");
				return 2;
			}
		}
		else if(gameState == STATE_PAUSE)
		{
			// While paused, any touch resumes the game and returns 0.
			togglePause();
		}
		return 0;
	}
	
	public final void triggerGameOver() {
		// Runs only once, because it leaves the running and paused states behind. After it,
		// handleTouch does nothing and the 390-frame countdown starts in update; buttons.start()
		// begins the dark overlay in draw.
		if (gameState == STATE_RUNNING || gameState ==  STATE_PAUSE) {
			gameState = STATE_GAMEOVER_ANIM;
			pauseTimer = 390;
			buttons.start();
		}
	}
	
	public final void adjustDartSpeed(int multiplier) {
		// Clamps the speed to -7 through -4, and only while the player is jumping or running.
		// Example: -4 plus -5 is -9, and -4 - (-9) = 5 > 3, so the speed becomes -7. Adding 1 to
		// -4 gives -3, and -4 - (-3) = -1 <= 0, so it returns to -4.
		if (player.getAction() == Runner.STATE_JUMPING || player.getAction() == Runner.STATE_RUNNING) {
			dartSpeed += multiplier;
			if (-4 - dartSpeed > 3) {
				dartSpeed = -7;
			}
			if (-4 - dartSpeed <= 0) {
				dartSpeed = -4;
			}
		}
	}
	
	@Override
	public final void draw(Canvas canvas) {
		
		background.draw(canvas);
		
		for (Obstacle object : (LinkedList<Obstacle>)platforms) {
			// Platforms are skipped when they lie wholly off either screen edge; the other layers
			// are skipped only when they lie past the right edge.
			if (object.getLeft() <= screen.posX && object.getRight() >= 0) {
				object.draw(canvas);
			}
		}
		
		for (Bullet object : (LinkedList<Bullet>)barriers) {
			if (object.getLeft() <= screen.posX)
				object.draw(canvas);
		}
		for (Projectile object : (LinkedList<Projectile>)projectiles) {
			if (object.getLeft() <= screen.posX)
				object.draw(canvas);
		}
	
		
		for (Enemy object : (LinkedList<Enemy>)monsters) {
			if (object.getLeft() <= screen.posX)
				object.draw(canvas);
		}
		player.draw(canvas);
		// Lives and score are copied to the HUD on every frame, before it is drawn.
		scoreBar.setLives(player.getLives());
		buttons.setScore(player.getScore());
		buttons.draw(canvas);
		scoreBar.draw(canvas);
		if(gameState == STATE_PAUSE)
			pauseMenu.draw(canvas);
		
		if (buttons.isRunning()) {
			// Dark overlay growing from the left edge
			int distance = buttons.tick();
			if (distance > screen.posX) distance = screen.posX;
			if (distance != 0) {
				Paint p = new Paint();
				p.setColor(Color.BLACK);
				p.setAlpha(170);
				Rect destRect = new Rect(0, 0, distance, screen.posY);
				canvas.drawRect(destRect, p);
			}
		}
	}
	
	/**
	 * Pauses only; unlike togglePause it never resumes a paused game.
	 */
	public final void pauseGame() {
		if (gameState == STATE_RUNNING) {
			togglePause();
		}
	}
	
	public final boolean isGameOver() {
		return (gameState == STATE_OVER);
	}
	
	/**
	 * Releases all three buttons and clears the player's jump flag.
	 */
	public final void resetButtons() {
	    buttons.release(3);
		buttons.release(1);
		player.setJumpPressed(false);
		buttons.release(2);
	}
	
	@Override
	public final void update() {
		// The generator's own next value is mixed into the clock, so frames in the same or in
		// neighbouring milliseconds don't repeat or follow each other's draws.
		random.setSeed(random.nextLong() ^ System.currentTimeMillis());
		// While paused, nothing advances, including the game-over countdown.
		if (gameState != STATE_PAUSE) {
			
			int stage = player.getScore()/stageLength + 1;
			// Stage setup runs only when the stage number changes. From stage 5 onward, each new
			// stage cuts gapDistance by 10 with a floor of 50, so stage 4's 80 becomes 70, then
			// 60, then 50.
			if(stage != level)
			{
				SLDemoApplication.gameManager.playSound(10);
				level = stage;
				if(level == 2)
				{
					spawnTick = stageLength * (level-1) + random.nextInt(spawnRange);
					reachedStage = false;
					maxMonsters = 7;
					enemyInterval = 40;
					monsterChance = 3;
					brickBase = 3;
					roadWidth = 7;
					disRand = 3;
					maxBlocks = 2;
					blockChance = 3;
					spawnGap = 3;
				}
				else if (level == 3)
				{
					spawnTick = stageLength * (level-1) + random.nextInt(spawnRange);
					reachedStage = false;
					maxMonsters = 7;
					enemyInterval = 30;
					monsterChance = 3;
					roadWidth = 6;
					brickBase = 2;
					disRand = 3;
					maxBlocks = 2;
					blockChance = 3;
					spawnGap = 3;
					gapDistance = 80;
				}
				else if (level == 4)
				{
					spawnTick = stageLength * (level-1) + random.nextInt(spawnRange);
					reachedStage = false;
					maxMonsters = 8;
					enemyInterval = 20;
					monsterChance = 5;
					roadWidth = 7;
					brickBase = 3;
					disRand = 3;
					maxBlocks = 3;
					blockChance = 3;
					spawnGap = 4;
					gapDistance = 80;
				}
				else
				{
					// Adjust distance gap
					gapDistance -= 10;
					if (gapDistance < 50) {
						gapDistance = 50;
					}

					spawnTick = stageLength * (level-1) + random.nextInt(spawnRange);
					reachedStage = false;
					spawnGap = 4;
				}
			}
			
			background.update();
			
			// Everything moves before pieces are removed and before the collision checks, so those
			// steps see this frame's positions.
			for (Obstacle plat : (LinkedList<Obstacle>)platforms) {
				plat.update();
			}
			for (Enemy object : (LinkedList<Enemy>)monsters) {
				object.update();
			}
			for (Bullet object : (LinkedList<Bullet>)barriers) {
				object.update();
			}
			for (Projectile object : (LinkedList<Projectile>)projectiles) {
				object.update();
			}
			player.update();
			
			// Remove dead objects
			{
				Iterator it = platforms.iterator();
				while (it.hasNext()) {
					Obstacle obj = (Obstacle) it.next();
					if (obj.getRight() < 0) {
						it.remove();
					}
				}
			}
			{
				Iterator it = monsters.iterator();
				while (it.hasNext()) {
					Enemy obj = (Enemy) it.next();
					// Enemies also leave the list in state 4, and projectiles in state 2, which
					// checkProjectileHits sets on pickup.
					if (obj.getRight()< 0 || obj.getState() == 4) {
						it.remove();
					}
				}
			}
			
			// Update state of monsters
			for (Enemy obj : (LinkedList<Enemy>)monsters) {
				// Right edge of the enemy
				int front = obj.getRight();
				// Find a platform which contains that point
				// If no platform is found, set falling
				int plat = 0;
				// An enemy whose right edge has no ground under it switches from state 1 to state
				// 2.
				for (Obstacle p : (LinkedList<Obstacle>)platforms) {
					plat = p.getGroundY(front);
					if (plat > 0)
						break;
				}
				if (plat <= 0 && obj.getState() == 1) {
					obj.setState(2);
				}
			}
			
			{
				Iterator it = barriers.iterator();
				while (it.hasNext()) {
					Bullet obj = (Bullet) it.next();
					if (obj.getRight() < 0) {
						it.remove();
					}
				}
			}
			
			{
				Iterator it = projectiles.iterator();
				while (it.hasNext()) {
					Projectile obj = (Projectile) it.next();
					if (obj.getRight()< 0 || obj.state == 2) {
						it.remove();
					}
				}
			}
			
			// At most one new road run is added per frame, when the list is empty or the last
			// piece's right edge is left of posX.
			boolean generateRoad = false;
			if (!platforms.isEmpty()) {
				Obstacle last = (Obstacle) platforms.getLast();
				if (last.getRight() < screen.posX) {
					generateRoad = true;
				}
			} 
			else {
				generateRoad = true;
			}
			
			int platformWidth = 25;
			
			if (generateRoad) {
				// Initial road: a run of 80 pixel wide pieces
				if (platforms.isEmpty()) {
					// The opening road starts at x 0 with 3 to 7 pieces of 80 pixels followed by a
					// right edge piece and no left edge piece. Example: 5 pieces span 0 to 400,
					// and the edge piece spans 400 to 425.
					int positionX = 0;
					int positionY = randomHeight(0);
					
					int elemCount = 3 + random.nextInt(5);
					for (int i = 0; i < elemCount; i++) {
						Obstacle obj = new Obstacle(
								SLDemoApplication._runRoadLeftImage, 
								SLDemoApplication._runRoadRightImage, 
								SLDemoApplication._runRoadMidImage,
								SLDemoApplication._roadElementImage,
								positionX, positionY, 
								80, 2, 0, 0);
						platforms.add(obj);
						positionX += 80;
					}
					
					Obstacle obj = new Obstacle(
							SLDemoApplication._runRoadLeftImage, 
							SLDemoApplication._runRoadRightImage, 
							SLDemoApplication._runRoadMidImage,
							SLDemoApplication._roadElementImage,
							positionX, positionY, 
							platformWidth, 3, 0, 0);
					platforms.add(obj);
				}
				else {
					Obstacle last = (Obstacle) platforms.getLast();
					// Example: a last right edge at 790 plus a gap of 80 puts the new left edge
					// piece at 870 to 895, and the middle pieces start at 895.
					int positionX = last.getRight();
					int positionY =  randomHeight(last.getTop());
					
					// Move right for distance
					positionX += gapChoices[random.nextInt(disRand)];
					
					// Left edge piece
					Obstacle obj = new Obstacle(
							SLDemoApplication._runRoadLeftImage, 
							SLDemoApplication._runRoadRightImage, 
							SLDemoApplication._runRoadMidImage,
							SLDemoApplication._roadElementImage,
							positionX, positionY, 
							platformWidth, 1, 0, 0);
					platforms.add(obj);
					
					positionX += platformWidth;
					
					// Contiguous platform elements
					int platformCount = brickBase + random.nextInt(roadWidth);
					Log.v(TAG, "generateRoad(): mBrickBase ="+brickBase+" mRoadWidth="+roadWidth+" mDisRand="+disRand);
					for (int i = 0; i < platformCount; i++) {
						// Every middle piece gets a random effectX from 0 to 8, whether or not it
						// gets an overlay cell.
						int effectX = random.nextInt(9);
						int effectFrame = 0;
						
						// Values 0 to 5 of 15 give overlay cells 1 to 6; values 6 to 14 leave the
						// piece without one.
						int rand = random.nextInt(15);
						
						switch(rand)
						{
						case 0:
							effectFrame = 1;
							break;
						case 1:
							effectFrame = 2;
							break;
						case 2:
							effectFrame = 3;
							break;
						case 3:
							effectFrame = 4;
							break;
						case 4:
							effectFrame = 5;
							break;
						case 5:
							effectFrame = 6;
							break;
						}
						obj = new Obstacle(
								SLDemoApplication._runRoadLeftImage, 
								SLDemoApplication._runRoadRightImage, 
								SLDemoApplication._runRoadMidImage,
								SLDemoApplication._roadElementImage,
								positionX, positionY, 
								80, 2, effectFrame, effectX);
						platforms.add(obj);
						positionX += 80;
					}
					
					// Right edge piece
					obj = new Obstacle(
							SLDemoApplication._runRoadLeftImage, 
							SLDemoApplication._runRoadRightImage, 
							SLDemoApplication._runRoadMidImage,
							SLDemoApplication._roadElementImage,
							positionX, positionY, 
							platformWidth, 3, 0, 0);
					platforms.add(obj);
				}
			}
			
			// Generate monsters
			if (shouldSpawnMonster()) {
				Log.v(TAG, "updateUIModel(): IsGenerateEnemy() = true");
				// The enemy appears 5 pixels past the right edge, 38 pixels above the chosen
				// platform's top.
				int floatPlatY = findFloatingPlatformY();
				if (floatPlatY != -1) {
					// Create new monster
					Enemy enemy = new Enemy(
							SLDemoApplication._enemyRunImage,
							SLDemoApplication._enemyDropImage,
							SLDemoApplication._enemyDeadImage, screen.posX + 5,					
										floatPlatY - 66 + 28);
					monsters.add(enemy);
				}
			}
			
			
			// Generate road blocks
			if (shouldSpawnBlock()) {
				Log.v(TAG, "updateUIModel(): IsGenerateBlock() = true");
				
				// The block is placed at the platform's left edge + 10 and top + 2, with a random
				// variant from 0 to 2. Marking the platform blocked keeps later blocks and pickups
				// off it.
				Obstacle spawnPlat = findSpawnablePlatform();
				if (spawnPlat != null) {
					Bullet barrier = new Bullet(
							SLDemoApplication._roadblockImage,
							spawnPlat.getLeft()+10, spawnPlat.getTop()+2, dartSpeed, random.nextInt(3));
					barriers.add(barrier);
					spawnPlat.setBlocked();
				}
			}
			
			// Generate spikes and coins
			boolean genDart = false;
			// The first two pickups come 500 to 599 frames apart. After that, a pickup spawns in 9
			// of 12 checks, with the next check 600 to 899 frames later; a skipped check retries
			// after 100 to 399 frames.
			if (++dartTimer >= dartInterval) {
				// The first two items use a shorter interval
				dartTimer = 0;
				if (dartCount < 2) {
					dartInterval = 500 + random.nextInt(100);
					genDart = true;
				}
				else if (random.nextInt(12) < 9) {
					dartInterval = 600 + random.nextInt(300);
					genDart = true;
				}
				else {
					dartInterval = 100 + random.nextInt(300);
				}
			}
			
			if (genDart) {
				Log.v(TAG, "updateUIModel(): IsGenerateDart() = true");
				
				Obstacle spawnPlat = findSpawnablePlatform();
				// With no suitable platform, the pickup is dropped and retried sooner instead of
				// after the long interval.
				if (spawnPlat == null) {
					if (dartCount < 2) {
						dartInterval = 100;
					} else {
						dartInterval = 100 + random.nextInt(300);
					}
				}
				else {
					Projectile projectile = null;
					// The first pickup is always a Coin and the second a Coin2; dartCount then
					// stays at 2.
					if (dartCount < 2) {
						if (dartCount == 0) {
							projectile = new Coin(
									SLDemoApplication._footImage,
									spawnPlat.getLeft()+5, spawnPlat.getTop() - 66 + 25, dartSpeed*10);
						}
						else if (dartCount == 1) {
							projectile = new Coin2(
									SLDemoApplication._dartShowImage,
									spawnPlat.getLeft()+5, spawnPlat.getTop() - 66 - 37 + 15, dartSpeed*10);
						}
						++dartCount;
					}
					else {
						// Later pickups: nextInt(5) values 0 and 4 give Coin2, 1 and 3 give Coin,
						// and 2 gives a Spike, or a Coin once the player has 7 or more lives. A
						// Coin sits 41 pixels above the platform and the other two 88 pixels
						// above; all move at ten times dartSpeed, for example -40.
						switch (random.nextInt(5)) {
						case 0:
						case 4: // 0.4
							projectile = new Coin2(
									SLDemoApplication._dartShowImage, 
									spawnPlat.getLeft()+5, spawnPlat.getTop() - 66 - 37 + 15, dartSpeed*10);
							break;
						case 1:
						case 3: // 0.4
							projectile = new Coin(
									SLDemoApplication._footImage,
									spawnPlat.getLeft()+5, spawnPlat.getTop() - 66 + 25, dartSpeed*10);
							break;
						case 2: // 0.2
							if (player.getLives() < 7) {
								projectile = new Spike(
										SLDemoApplication._numImage,
										spawnPlat.getLeft()+5, spawnPlat.getTop() - 66 - 37 + 15, dartSpeed*10);
							} else {
								projectile = new Coin(
										SLDemoApplication._footImage,
										spawnPlat.getLeft()+5, spawnPlat.getTop() - 66 + 25, dartSpeed*10);
							}
							break;
						default:
							if (player.getLives() < 7) {
								projectile = new Spike(
										SLDemoApplication._numImage,
										spawnPlat.getLeft()+5, spawnPlat.getTop() - 66 - 37 + 15, dartSpeed*10);
							} 
							else {
								projectile = new Coin(
										SLDemoApplication._footImage,
										spawnPlat.getLeft()+5, spawnPlat.getTop() - 66 + 25, dartSpeed*10);
							}
						}
					}
					projectiles.add(projectile);
				}
			}
			
			// Landing runs first, so the hit checks in this frame see any action it sets, such as
			// falling.
			checkPlatformLanding();
			checkMonsterHits();
			checkBarrierHits();
			checkProjectileHits();
		
			
			scoreBar.update();
		
			// Delay before the game over state
			if (pauseTimer > 0) {
				--pauseTimer;
				if (pauseTimer <= 0) {
					gameState = STATE_OVER;
				}
			}
		}
		
	}

}
