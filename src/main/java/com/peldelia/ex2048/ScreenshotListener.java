package com.peldelia.ex2048;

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
		screenView.setDrawingCacheEnabled(true);
		activity.screenshot = screenView.getDrawingCache();

		activity.shareScreenshot(activity.screenshot);
	}

}
