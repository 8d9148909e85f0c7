/*
 * Forwards a click on the dialog's no button to its noCallback, doing nothing when that callback
 * is unset.
 */
package com.torsatra.liveness.view;

import android.view.View;

final class NoClickListener implements View.OnClickListener {

	final PermissionDialog dialog;

	NoClickListener(PermissionDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public final void onClick(View v) {
		if (dialog.noCallback != null) {
			dialog.noCallback.onNoClick();
		}
	}
}
