/*
 * Keeps the offline provider choice in the OfflinePayDialogTask handler and rewrites the tip text
 * with the order's price each time the radio selection changes.
 */
package com.lanrevan.payment.ui;

import android.app.Activity;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.lanrevan.payment.model.PayOrder;
import com.lanrevan.util.tools.ViewUtils;

/**
 * Picks the offline provider, ATM or OTC, and shows its tips.
 */
class ChannelCheckListener implements RadioGroup.OnCheckedChangeListener {

   final OfflinePayDialogTask outer;

   private final Activity activity;

   private final TextView tips;

   private final PayOrder order;

   ChannelCheckListener(OfflinePayDialogTask outer, Activity activity, TextView tips, PayOrder order) {
      this.outer = outer;
      this.activity = activity;
      this.tips = tips;
      this.order = order;
   }

   @Override
   public void onCheckedChanged(RadioGroup group, int checkedId) {
      // The ATM id is looked up by resource name on every change; any other id, including -1 when
      // the group is cleared, selects OTC.
      if (checkedId == ViewUtils.getResourceId(activity, "id", "rbtn_atm")) {
         outer.handler.provider = "ATM";
         tips.setText("Pay " + order.getPrice() + " at an ATM with the code sent to your phone.");
      } else {
         outer.handler.provider = "OTC";
         tips.setText("Pay " + order.getPrice() + " over the counter with the code sent to your phone.");
      }
   }
}
