/*
 * Turns messages from the game loop into UI actions on the GameView's activity, reading an int
 * under the key STATE. GameLoopThread posts -1 while its model is in state 5 and the player's
 * score once its loop ends.
 */
package com.obvelin.game.srush;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;

final class GameViewMessageHandler extends Handler {
	
	private GameView view;
	
	GameViewMessageHandler(GameView view) {
		
		this.view = view;
	}
	
	@Override
	public final void handleMessage(Message msg) {
    	
		int state = msg.getData().getInt("STATE");
		
    	// A non-negative value is a final score and ends the game screen; a message without STATE
    	// reads as 0 and so also ends it.
    	if (state >= 0) {
    		
    		Intent i = new Intent(view.context, GameOver.class);
			i.putExtra("score", state);
			view.context.startActivity(i);
			view.activity.finish();
			    	} else if (state == -100) {
			    		
			    		// -100 hides the primary ad and clears view.running; -1 shows the ad
			    		// again; any other negative value is ignored.
			    		view.activity.setPrimaryAdVisible(false);
			    		view.running = false;
			    	} else if (state == -1) {

			    		view.activity.setPrimaryAdVisible(true);
			    	}
	    }
}
