/*
 * Dialog button listener that takes the text in the shared static OtpDialog.msisdnInput field,
 * trims surrounding whitespace, and passes it with the payment to the owner's submitCode.
 */
package com.lanrevan.payment.ui;

import android.content.DialogInterface;

import com.lanrevan.payment.model.PayOrder;

class MsisdnConfirmListener implements DialogInterface.OnClickListener {

   final PaymentView outer;

   private final PayOrder payment;

   MsisdnConfirmListener(PaymentView outer, PayOrder payment) {
      this.outer = outer;
      this.payment = payment;
   }

   @Override
   public void onClick(DialogInterface dialog, int which) {
      outer.owner.submitCode(payment, OtpDialog.msisdnInput.getText()
            .toString().trim());
   }

}
