/*
 * Maps a fling on the game board to a real move, testing the directions in the order right, left,
 * down, up.
 */
package com.peldelia.ex2048;

import android.view.GestureDetector;
import android.view.MotionEvent;

class SwipeListener extends GestureDetector.SimpleOnGestureListener {
	final MainActivity activity;

	SwipeListener(MainActivity activity) {
		super();
		
		this.activity = activity;
	}

	@Override
	public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
		float FLING_MIN_DISTANCE = 75;
		double MIN_TG = 2.5;// anti-interference
		float x1 = e1.getX();
		float x2 = e2.getX();
		float y1 = e1.getY();
		float y2 = e2.getY();
		// Long-clicks stay blocked during the move; move lifts the block when nothing acts, and
		// the else branch lifts it when no direction matches.
		activity.gameWidget.setLongClickable(false);
		// A direction needs over 75 px of travel on its axis and less drift on the other axis than
		// that travel divided by 2.5; for example, dx = 150 allows |dy| < 60.
		if (x2 - x1 > FLING_MIN_DISTANCE && Math.abs(y1 - y2) < (x2 - x1) / MIN_TG) {
			activity.game.move(false, 'r');
		} else if (x1 - x2 > FLING_MIN_DISTANCE && Math.abs(y1 - y2) < (x1 - x2) / MIN_TG) {
			activity.game.move(false, 'l');
		} else if (y2 - y1 > FLING_MIN_DISTANCE && Math.abs(x1 - x2) < (y2 - y1) / MIN_TG) {
			activity.game.move(false, 'd');
		} else if (y1 - y2 > FLING_MIN_DISTANCE && Math.abs(x1 - x2) < (y1 - y2) / MIN_TG) {
			activity.game.move(false, 'u');
		} else {
			activity.gameWidget.setLongClickable(true);
		}
		return super.onFling(e1, e2, velocityX, velocityY);
	}

}
