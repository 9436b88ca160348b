/*
 * Click listener that opens the help screen as a new activity above MainActivity.
 */
package com.peldelia.ex2048;

import android.content.Intent;
import android.view.View;

class HelpOpenListener implements View.OnClickListener {
	final MainActivity activity;

	HelpOpenListener(MainActivity activity) {
		this.activity = activity;
	}

	public void onClick(View v) {
		// Show the Help Screen
		Intent helpIntent = new Intent(activity, HelpScreen.class);
		activity.startActivity(helpIntent);
	}
}
