/*
 * Runnable that starts MainActivity and then finishes the splash screen, so Back does not return
 * to it.
 */
package com.peldelia.ex2048;

import android.content.Intent;

class SplashLauncher implements Runnable {

	final SplashScreen screen;

	SplashLauncher(SplashScreen screen) {
		this.screen = screen;
	}

	public void run() {
		// Launch MainActivity and close the splash screen
		Intent mainIntent = new Intent(screen, MainActivity.class);
		screen.startActivity(mainIntent);
		screen.finish();
	}
}
