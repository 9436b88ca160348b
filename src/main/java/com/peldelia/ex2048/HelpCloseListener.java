/*
 * Click listener that closes the help screen by finishing its activity.
 */
package com.peldelia.ex2048;

import android.view.View;

class HelpCloseListener implements View.OnClickListener {
	final HelpScreen screen;

	HelpCloseListener(HelpScreen screen) {
		this.screen = screen;
	}

	public void onClick(View v) {
		// Close the Help screen
		screen.finish();
	}
}
