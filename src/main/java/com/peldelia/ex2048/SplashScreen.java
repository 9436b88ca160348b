package com.peldelia.ex2048;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;

/**
 * The launcher: shows the splash, then SplashLauncher opens MainActivity after splashDuration ms.
 */
public class SplashScreen extends Activity {

	static final int splashDuration = 1500;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_splash);
		new Handler().postDelayed(new SplashLauncher(this), splashDuration);
	}
}
