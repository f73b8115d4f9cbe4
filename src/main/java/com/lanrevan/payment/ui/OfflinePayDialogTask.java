/*
 * Runnable posted to the UI thread by PaymentTaskHandler that builds and shows the offline payment
 * dialog for one order. It inflates a layout found by resource name and wires a channel radio
 * group, a prefilled number field and Cancel and OK buttons to listener classes that receive this
 * task, the order and the needed views. It then widens the shown dialog to fill its parent's
 * width. Any exception along the way is reported to the handler's callback as ERROR.
 */
package com.lanrevan.payment.ui;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.lanrevan.billing.LanreVanSdk;
import com.lanrevan.util.tools.ViewUtils;
import com.lanrevan.payment.model.LanrevanConstants;
import com.lanrevan.payment.model.PayOrder;
import com.lanrevan.payment.model.ResultCode;

class OfflinePayDialogTask implements Runnable {

   final PaymentTaskHandler handler;

   private final Activity activity;

   private final PayOrder order;

   OfflinePayDialogTask(PaymentTaskHandler handler, Activity activity, PayOrder order) {
      this.handler = handler;
      this.activity = activity;
      this.order = order;
   }

   @Override
   public void run() {
      try {
         AlertDialog ad = new AlertDialog.Builder(activity, AlertDialog.THEME_HOLO_LIGHT)
                 .create();
         ad.setTitle("Tips");
         ad.setCanceledOnTouchOutside(false);
         // Neither the back key nor an outside touch dismisses it, so the Cancel and OK buttons
         // are the user's way out.
         ad.setCancelable(false);

         LayoutInflater inflater = LayoutInflater.from(activity);
         // The layout and ids are looked up by name at run time and must exist under these names
         // for the casts and calls below to work; any exception is reported as ERROR by the catch.
         View view = inflater.inflate(ViewUtils.getResourceId(activity,
                 "layout", "bluep_by_offline"), null);

         EditText inputMsisdn = (EditText) view
                 .findViewById(ViewUtils.getResourceId(activity, "id", "et_msisdn"));
         TextView tips = (TextView) view
                 .findViewById(ViewUtils.getResourceId(activity, "id", "tv_tips"));

         RadioButton rbtnATM = (RadioButton) view
                 .findViewById(ViewUtils.getResourceId(activity, "id", "rbtn_atm"));
         RadioButton rbtnOTC = (RadioButton) view
                 .findViewById(ViewUtils.getResourceId(activity, "id", "rbtn_otc"));

         RadioGroup rg = (RadioGroup) view.findViewById(ViewUtils.getResourceId(activity, "id", "rg_pay_channel"));
         // The listener is attached before rbtnOTC is checked, so it also receives this initial
         // OTC selection.
         rg.setOnCheckedChangeListener(new ChannelCheckListener(this, activity, tips, order));
         rbtnOTC.setChecked(true);
         // Prefills the field with the SDK's extra info, which requestOfflinePay sets from a
         // number lookup, or with an empty string.
         inputMsisdn.setText(TextUtils.isEmpty(LanreVanSdk.getExtraInfo()) ? "" : LanreVanSdk.getExtraInfo());
         ad.setButton(DialogInterface.BUTTON_NEGATIVE, "Cancel",
                 new CancelClickListener(this, order));
         ad.setButton(DialogInterface.BUTTON_POSITIVE, "OK", new ConfirmClickListener(this, inputMsisdn, activity, order));

         ad.setView(view);
         ad.show();

         // Padding and size are changed after show(), once the dialog's window has been set up.
         ad.getWindow().getDecorView().setPadding(0, 0, 0, 0);

         Window dialogWindow = ad.getWindow();
         WindowManager.LayoutParams lp = dialogWindow.getAttributes();
         lp.width = WindowManager.LayoutParams.FILL_PARENT;
         lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
         dialogWindow.setAttributes(lp);
      } catch (Exception e) {
         e.printStackTrace();
         order.message = e.getMessage();
         handler.callback.notifyResult(LanrevanConstants.MSG_PAY_RESULT, ResultCode.ERROR, 0, order);
      }

   }

}
