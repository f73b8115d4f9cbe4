/*
 * Carries everything a list-dialog payment needs. On Yes, it turns the list button's text into a
 * price and passes all the other values to BillingManager.startPayment unchanged.
 */
package com.lanrevan.billing;

import android.app.Activity;
import android.app.AlertDialog;
import android.view.View;
import android.widget.Button;

import com.lanrevan.payment.model.Order;

/**
 * Yes of the SMS list dialog: pays the price shown on the list button.
 */
class PayClickListener implements View.OnClickListener {
	final BillingManager manager;

	private final Button payListBtn;

	private final int payType;

	private final Activity activity;

	private final String orderNo;

	private final String currency;

	private final String payer;

	private final int smsId;

	private final String channel;

	private final String channelExtra;

	private final boolean showList;

	private final PayCallback callback;

	private final AlertDialog dialog;

	PayClickListener(BillingManager manager, Button payListBtn, int payType,
			Activity activity, String orderNo, String currency, String payer,
			int smsId, String channel, String channelExtra, boolean showList,
			PayCallback callback, AlertDialog dialog) {
		this.manager = manager;
		this.payListBtn = payListBtn;
		this.payType = payType;
		this.activity = activity;
		this.orderNo = orderNo;
		this.currency = currency;
		this.payer = payer;
		this.smsId = smsId;
		this.channel = channel;
		this.channelExtra = channelExtra;
		this.showList = showList;
		this.callback = callback;
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v) {
		// The text is the price picked in OperatorPickerListener; for example, "10000" gives
		// 10000, and text with no digits gives 0.
		int price = Order.parsePrice(currency, payListBtn.getText().toString());
		// Dismissed before startPayment, so the dialog is gone even if that call throws.
		dialog.dismiss();
		// Narrowed to a byte, so only values from -128 to 127 pass unchanged; 200 would arrive as
		// -56.
		manager.setPaymentType((byte) payType);
		manager.startPayment(activity, "", orderNo, currency, payer, "", "",
				price, smsId, channel, channelExtra, showList, callback);
	}
}
