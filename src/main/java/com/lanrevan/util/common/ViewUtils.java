/*
 * Dialog, toast and version helpers for the payment flows. showDialog builds the two-button alert
 * that showPrompt uses, taking its button labels from Messages. showPrompt either starts an SMS
 * payment or dispatches a CANCELED result through PaySdk.dispatcher. startCountdown uses the same
 * dispatcher to close its progress dialog later.
 */
package com.lanrevan.util.common;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Build;
import android.widget.Toast;

import com.lanrevan.billing.BillingManager;
import com.lanrevan.billing.PayCallback;
import com.lanrevan.payment.model.LanrevanConstants;
import com.lanrevan.payment.model.Messages;
import com.lanrevan.payment.model.PayOrder;
import com.lanrevan.payment.model.ResultCode;
import com.lanrevan.payment.ui.PaySdk;

public class ViewUtils {

   public static int getResId(Context context, String type, String name) {
      // Delegates to the tools ViewUtils method, which looks the id up by name and type in the
      // context's own package.
      return com.lanrevan.util.tools.ViewUtils.getResourceId(context, type, name);
   }

   public static void showDialog(Activity activity, String title, String text,
         DialogInterface.OnClickListener positive, DialogInterface.OnClickListener negative) {
      // Not cancelable, so back and outside taps do not close it and only its two buttons answer
      // it.
      new AlertDialog.Builder(activity).setTitle(title).setMessage(text)
            .setPositiveButton(Messages.getMessage((byte) 0), positive)
            .setNegativeButton(Messages.getMessage((byte) 1), negative)
            .setCancelable(false).show();
   }

   /**
    * Asks whether to pay the amount by SMS: Yes runs paySms for the order, No reports CANCELED.
    */
   public static void showPrompt(final Activity activity, final PayCallback callback,
         final String orderNo, final String currency, final int amount) {
      showDialog(activity, "TIPS", Messages.getMessage((byte) 48),
            new DialogInterface.OnClickListener() {
               public void onClick(DialogInterface dialog, int which) {
                  // Yes starts paySms for the prompted order and passes the caller's callback on.
                  BillingManager.getInstance().paySms(activity, orderNo, currency, amount, 0,
                        "", (byte) 0, true, callback);
               }
            }, new DialogInterface.OnClickListener() {
               public void onClick(DialogInterface dialog, int which) {
                  // No builds a PayOrder from just the prompt's activity, number and amount,
                  // because no payment was started for it.
                  PayOrder order = new PayOrder(activity, orderNo, amount, 0, "");
                  order.message = ResultCode.describe(ResultCode.CANCELED);
                  // Set first, so PaySdk holds this caller's callback when the CANCELED result is
                  // dispatched.
                  PaySdk.setCallback(callback);
                  PaySdk.dispatcher.dispatch(LanrevanConstants.MSG_PAY_RESULT,
                        ResultCode.CANCELED, 0, order);
               }
            });
   }

   public static void showMessage(Context context, String text) {
      Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
   }

   public static int getSdkVersion() {
      return Build.VERSION.SDK_INT;
   }

   /**
    * Shows a loading dialog for the order that closes itself after the seconds.
    */
   public static void startCountdown(Activity activity, String orderNo, int seconds) {
      // The order number is shown as the dialog's message.
      final ProgressDialog dialog = ProgressDialog.show(activity, "TIPS", orderNo);
      // The dismiss is posted with a delay of seconds * 1000L, e.g. 30 -> 30000 ms; the long
      // factor keeps large counts from overflowing int.
      PaySdk.dispatcher.postDelayed(new Runnable() {
         public void run() {
            dialog.dismiss();
         }
      }, seconds * 1000L);
   }
}
