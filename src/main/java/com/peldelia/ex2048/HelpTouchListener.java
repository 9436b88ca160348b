/*
 * Forwards every touch on the help view to the help screen's gesture detector and returns whether
 * the detector consumed it.
 */
package com.peldelia.ex2048;

import android.view.MotionEvent;
import android.view.View;

class HelpTouchListener implements View.OnTouchListener {
	final HelpScreen screen;

	HelpTouchListener(HelpScreen screen) {
		this.screen = screen;
	}

	public boolean onTouch(View v, MotionEvent event) {
		// Delegate swipe functions to the swipe listener
		return screen.gestureDetector.onTouchEvent(event);
	}
}
