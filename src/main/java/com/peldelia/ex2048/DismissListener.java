/*
 * Dialog button listener that leaves the board as it is, so pressing its button only closes the
 * dialog.
 */
package com.peldelia.ex2048;

import android.content.DialogInterface;

class DismissListener implements DialogInterface.OnClickListener {
	final GameBoard board;

	DismissListener(GameBoard board) {
		this.board = board;
	}

	public void onClick(DialogInterface dialog, int which) {

	}
}
