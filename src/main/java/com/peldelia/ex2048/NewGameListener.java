/*
 * Click listener that drops the current game and starts a new one on the activity's board.
 */
package com.peldelia.ex2048;

import android.view.View;

class NewGameListener implements View.OnClickListener {
	final MainActivity activity;

	NewGameListener(MainActivity activity) {
		this.activity = activity;
	}

	public void onClick(View v) {
		// Reset the game
		activity.game.reset();
	}

}
