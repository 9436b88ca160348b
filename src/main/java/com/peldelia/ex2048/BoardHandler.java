/*
 * Handles messages for a GameBoard on the thread that owns this Handler: what 1 redraws the board,
 * and any other value shows a long toast.
 */
package com.peldelia.ex2048;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

class BoardHandler extends Handler {
	final GameBoard board;

	BoardHandler(GameBoard board) {
		this.board = board;
	}

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
			case 1:
				board.updateView();
				break;

			default:
				Toast.makeText(MainActivity.instance, "\ufffd\u07b7\ufffd\ufffd\ufffd\ufffd\ufffd\ufffdhandler\ufffd\ufffd\u03e2", Toast.LENGTH_LONG).show();
				break;
		};
		// Runs for every message and lifts the long-click block that SwipeListener sets when a
		// fling starts.
		MainActivity.instance.gameWidget.setLongClickable(true);
		super.handleMessage(msg);
	}
}
