/*
 * Hands each touch event to the activity's gesture detector and returns whether the detector
 * consumed it.
 */
package com.peldelia.ex2048;

import android.view.MotionEvent;
import android.view.View;

class BoardTouchListener implements View.OnTouchListener {
	final MainActivity activity;
	BoardTouchListener(MainActivity activity){
		this.activity = activity;
	}
	public boolean onTouch(View v, MotionEvent event) {
		return activity.gestureDetector.onTouchEvent(event);
	}

}
