/*
 * Dialog button listener holding a GameWidget that changes nothing, so pressing its button only
 * closes the dialog.
 */
package com.peldelia.ex2048;

import android.content.DialogInterface;

class WidgetDismissListener implements DialogInterface.OnClickListener {
	final GameWidget widget;

	WidgetDismissListener(GameWidget widget) {
		this.widget = widget;
	}

	public void onClick(DialogInterface dialog, int which) {

	}
}
