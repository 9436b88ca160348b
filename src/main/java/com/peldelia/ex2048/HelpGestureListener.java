/*
 * Turns a horizontal fling on the help screen into a page swipe, either right or left. The fling
 * must travel over 75 px along x, and its vertical drift must stay below that distance divided by
 * 2.5; vertical flings are ignored.
 */
package com.peldelia.ex2048;

import android.view.GestureDetector;
import android.view.MotionEvent;

class HelpGestureListener extends GestureDetector.SimpleOnGestureListener {

	final HelpScreen screen;

	HelpGestureListener(HelpScreen screen) {
		super();
		this.screen = screen;
	}

	@Override
	public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
			float velocityY) {
		final float FLING_MIN_DISTANCE = 75;
		double MIN_TG = 2.5;// anti-interference
		float x1 = e1.getX();
		float x2 = e2.getX();
		float y1 = e1.getY();
		float y2 = e2.getY();
		// For example, dx = 100 sets the limit at 40, so dy = 30 counts as a right swipe but dy =
		// 50 does not.
		if (x2 - x1 > FLING_MIN_DISTANCE) {// divided by angle
			if (Math.abs(y1 - y2) < (x2 - x1) / MIN_TG) {
				screen.onSwipe('r');
			}
		} else {
			if (x1 - x2 > FLING_MIN_DISTANCE) {
				if (Math.abs(y1 - y2) < (x1 - x2) / MIN_TG) {
					screen.onSwipe('l');
				}
			}
		}
		return super.onFling(e1, e2, velocityX, velocityY);
	}

}
