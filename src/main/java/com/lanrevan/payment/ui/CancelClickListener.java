/*
 * Reports CANCELED for the offline order through the callback of the OfflinePayDialogTask handler,
 * with 0 as the second argument.
 */
package com.lanrevan.payment.ui;

import android.content.DialogInterface;

import com.lanrevan.payment.model.LanrevanConstants;
import com.lanrevan.payment.model.PayOrder;
import com.lanrevan.payment.model.ResultCode;

/**
 * Cancel of the offline dialog: reports CANCELED.
 */
class CancelClickListener implements DialogInterface.OnClickListener {

   final OfflinePayDialogTask outer;

   private final PayOrder order;

   CancelClickListener(OfflinePayDialogTask outer, PayOrder order) {
      this.outer = outer;
      this.order = order;
   }

   @Override
   public void onClick(DialogInterface dialog, int which) {
      // The order's message is left unchanged here; DialogRetryListener, by contrast, sets it
      // before dispatching.
      outer.handler.callback.notifyResult(LanrevanConstants.MSG_PAY_RESULT,
            ResultCode.CANCELED, 0, order);
   }
}
