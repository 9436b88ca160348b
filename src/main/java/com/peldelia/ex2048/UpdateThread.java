package com.peldelia.ex2048;

/**
 * Waits for the tile animation to play, then asks the board's handler to redraw (message 1).
 * Being interrupted sends message 0 instead.
 */
class UpdateThread extends Thread {
	final GameBoard board;

	UpdateThread(GameBoard board) {
		this.board = board;
	}

	@Override
	public void run() {
		try {
			Thread.sleep(board.animationDuration);
			board.handler.sendEmptyMessage(1);
		} catch (InterruptedException e) {
			board.handler.sendEmptyMessage(0);
		}
	}
}
