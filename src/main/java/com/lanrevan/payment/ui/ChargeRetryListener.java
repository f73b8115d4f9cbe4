/*
 * Dialog button listener that, whichever button is pressed, reports the payment to the owner's
 * callback as CANCELED with MSG_PAY_RESULT and sends nothing again.
 */
package com.lanrevan.payment.ui;

import android.content.DialogInterface;

import com.lanrevan.payment.model.LanrevanConstants;
import com.lanrevan.payment.model.PayOrder;
import com.lanrevan.payment.model.ResultCode;

class ChargeRetryListener implements DialogInterface.OnClickListener {

   final PaymentView outer;

   private final PayOrder payment;

   ChargeRetryListener(PaymentView outer, PayOrder payment) {
      this.outer = outer;
      this.payment = payment;
   }

   @Override
   public void onClick(DialogInterface dialog, int which) {
      outer.owner.callback.notifyResult(LanrevanConstants.MSG_PAY_RESULT,
            ResultCode.CANCELED, 0, payment);
   }

}
