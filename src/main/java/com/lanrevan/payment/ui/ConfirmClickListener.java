/*
 * Copies the typed MSISDN onto the offline order, then passes the order to the
 * OfflinePayDialogTask handler to start the charge.
 */
package com.lanrevan.payment.ui;

import android.app.Activity;
import android.content.DialogInterface;
import android.widget.EditText;

import com.lanrevan.payment.model.PayOrder;

/**
 * OK of the offline dialog: takes the typed MSISDN and starts the charge.
 */
class ConfirmClickListener implements DialogInterface.OnClickListener {

   final OfflinePayDialogTask outer;

   private final EditText input;

   private final PayOrder order;

   ConfirmClickListener(OfflinePayDialogTask outer, EditText input, Activity activity, PayOrder order) {
      this.outer = outer;
      this.input = input;
      this.order = order;
   }

   @Override
   public void onClick(DialogInterface dialog, int which) {
      // Trimmed, so leading and trailing spaces are dropped; an empty field is still passed on as
      // "".
      order.setMsisdn(input.getText().toString().trim());
      outer.handler.startTask(order);
   }
}
