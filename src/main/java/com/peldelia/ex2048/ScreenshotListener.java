package com.peldelia.ex2048;

import android.graphics.Bitmap;
import android.view.View;

class ScreenshotListener implements View.OnClickListener {

	final MainActivity activity;
	
	ScreenshotListener(MainActivity activity) {
		this.activity=activity;
	}

	public void onClick(View v) {
		// Screen Shot

		View screenView = activity.getWindow().getDecorView().getRootView();
		// The drawing cache must be enabled before getDrawingCache returns the rendered root view.
		// It is copied and turned off again, so the next press renders the board anew.
		screenView.setDrawingCacheEnabled(true);
		activity.screenshot = Bitmap.createBitmap(screenView.getDrawingCache());
		screenView.setDrawingCacheEnabled(false);

		activity.shareScreenshot(activity.screenshot);
	}

}
