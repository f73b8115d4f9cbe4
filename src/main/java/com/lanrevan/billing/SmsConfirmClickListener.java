/*
 * Confirms a pending SMS payment from the tips dialog in BillingManager.paySms. Any click
 * dispatches MSG_PAY_ACTION with action 4, the stored payWay and the already registered Order.
 */
package com.lanrevan.billing;

import android.content.DialogInterface;

import com.lanrevan.payment.model.LanrevanConstants;
import com.lanrevan.payment.model.Order;
import com.lanrevan.payment.ui.PaySdk;

class SmsConfirmClickListener implements DialogInterface.OnClickListener {
	final BillingManager manager;

	private final int payWay;

	private final Order payment;

	SmsConfirmClickListener(BillingManager manager, int payWay,
			Order payment) {
		this.manager = manager;
		this.payWay = payWay;
		this.payment = payment;

	}

	/**
	 * Any button dispatches, because the id is never checked.
	 */
	@Override
	public void onClick(DialogInterface dialog, int id) {
		PaySdk.dispatcher.dispatch(LanrevanConstants.MSG_PAY_ACTION,
				4, payWay, payment);

	}
}
