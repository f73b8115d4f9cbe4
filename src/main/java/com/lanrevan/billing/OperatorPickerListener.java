/*
 * Builds a picker from LanreVanSdk.channelList each time the list button is clicked, then writes
 * the chosen price into that button, where PayClickListener later reads it.
 */
package com.lanrevan.billing;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.View;
import android.widget.Button;

/**
 * The SMS list button: offers the charge-list prices; the pick becomes the button's text.
 */
class OperatorPickerListener implements View.OnClickListener {
	final BillingManager manager;

	private final Activity activity;

	private final Button payListBtn;

	OperatorPickerListener(BillingManager manager, AlertDialog dialog,
			Activity activity, Button payListBtn) {
		this.manager = manager;
		this.activity = activity;
		this.payListBtn = payListBtn;
	}

	@Override
	public void onClick(View v) {
		// If channelList is not set yet, the picker opens empty instead of failing.
		final String[] prices = new String[LanreVanSdk.channelList == null ? 0
				: LanreVanSdk.channelList.size()];
		for (int i = 0; i < prices.length; i++) {
			// Each entry becomes its decimal text; for example, Integer 10000 shows as "10000",
			// which Order.parsePrice turns back into 10000.
			prices[i] = String.valueOf(LanreVanSdk.channelList.get(i));
		}
		new AlertDialog.Builder(activity).setItems(prices,
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface picker, int which) {
						payListBtn.setText(prices[which]);
					}
				}).show();
	}
}
