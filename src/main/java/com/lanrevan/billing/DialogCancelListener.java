/*
 * Closes the SMS list dialog without dispatching anything, so this button produces no PayCallback
 * result.
 */
package com.lanrevan.billing;

import android.app.AlertDialog;
import android.view.View;

/**
 * No of the SMS list dialog: closes it.
 */
class DialogCancelListener implements View.OnClickListener {
	final BillingManager manager;

	private final AlertDialog dialog;

	DialogCancelListener(BillingManager manager, AlertDialog dialog) {
		this.manager = manager;
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v) {
		dialog.dismiss();
	}
}
