/*
 * Dialog button listener, used by the game-over dialog, that resets the board to begin a new game.
 */
package com.peldelia.ex2048;

import android.content.DialogInterface;

class RestartListener implements DialogInterface.OnClickListener {
	final GameBoard board;

	RestartListener(GameBoard board) {
		this.board = board;
	}

	public void onClick(DialogInterface dialog, int which) {
		board.reset();
	}
}
