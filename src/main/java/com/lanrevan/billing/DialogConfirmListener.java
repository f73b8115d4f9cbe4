/*
 * Reuses DialogRetryListener unchanged, so its onClick also dispatches CANCELED for the order.
 */
package com.lanrevan.billing;

import com.lanrevan.payment.model.PayOrder;

/**
 * The SMS TIPS dialog's negative button: reports the order as CANCELED.
 */
class DialogConfirmListener extends DialogRetryListener {

	DialogConfirmListener(BillingManager manager, PayOrder order) {
		super(manager, order);
	}
}
