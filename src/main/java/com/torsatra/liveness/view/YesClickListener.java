/*
 * Forwards a click on the dialog's yes button to its yesCallback, doing nothing when that callback
 * is unset.
 */
package com.torsatra.liveness.view;

import android.view.View;

final class YesClickListener implements View.OnClickListener {

	final PermissionDialog dialog;

	YesClickListener(PermissionDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public final void onClick(View v) {
		if (dialog.yesCallback != null) {
			dialog.yesCallback.onYesClick();
		}
	}
}
