/*
 * Turns a dialog button press into a CANCELED result for the order, sent through PaySdk's
 * main-thread dispatcher.
 */
package com.lanrevan.billing;

import android.content.DialogInterface;

import com.lanrevan.payment.model.LanrevanConstants;
import com.lanrevan.payment.model.PayOrder;
import com.lanrevan.payment.model.ResultCode;
import com.lanrevan.payment.ui.PaySdk;

/**
 * The TIPS dialog's negative button: reports the order as CANCELED.
 */
class DialogRetryListener implements DialogInterface.OnClickListener {
	final BillingManager manager;

	private final PayOrder order;

	DialogRetryListener(BillingManager manager, PayOrder order) {
		this.manager = manager;
		this.order = order;
	}

	@Override
	public void onClick(DialogInterface dialog, int id) {
		// Set before dispatching so that the handler can show this text as a toast when the order
		// has notify turned on.
		order.message = ResultCode.describe(ResultCode.CANCELED);
		PaySdk.dispatcher.dispatch(LanrevanConstants.MSG_PAY_RESULT,
				ResultCode.CANCELED, 0, order);
	}
}
