/*
 * Helpers shared by the payment flows: resource lookup, a store of transaction start times, the
 * MSISDN query to the carrier URL, one shared loading dialog and lenient integer parsing. The
 * loading dialog lives in a single static slot. showLoading fills that slot on the activity's UI
 * thread, and dismissLoading empties it through PaySdk.dispatcher.
 */
package com.lanrevan.util.tools;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.text.TextUtils;

import java.util.HashMap;
import java.util.Map;

import com.lanrevan.payment.model.LanrevanConstants;
import com.lanrevan.payment.model.TaskTimeStore;
import com.lanrevan.payment.ui.PaySdk;
import com.lanrevan.task.HttpResponse;
import com.lanrevan.util.exception.ServiceException;

public class ViewUtils {

   /**
    * The one loading dialog; null when none is showing, which is how showLoading avoids stacking a
    * second one.
    */
   private static ProgressDialog loading;

   /**
    * The id of a resource of the context's package, looked up by type and name.
    */
   public static int getResourceId(Context context, String type, String name) {
      return context.getResources().getIdentifier(name, type, context.getPackageName());
   }

   /**
    * Records when the transaction was started, under its id and type.
    */
   public static void saveTransaction(Activity activity, String id, int type) {
      Map tasks = TaskTimeStore.load(activity);
      // The key is the id and type joined by an underscore, e.g. "T1" with 2 -> "T1_2"; a repeat
      // overwrites the earlier time.
      tasks.put(id + "_" + type, Long.valueOf(System.currentTimeMillis()));
      TaskTimeStore.save(activity, tasks);
   }

   /**
    * Asks the carrier for the MSISDN of the SIM with this IMSI.
    */
   public static String queryMsisdn(String imsi) throws ServiceException {
      HttpResponse rsp;
      try {
         // Any failure of the POST, a bad URL or a timeout included, becomes a ServiceException
         // carrying its message.
         rsp = HttpClient.post(PaySdk.activity, LanrevanConstants.getCarrierUrl(),
               "imsi=" + imsi, new HashMap());
      } catch (Exception e) {
         throw new ServiceException("msisdn query failed: " + e.getMessage());
      }
      // Only an HTTP_OK status with a non-blank body counts as an answer, and the number is
      // returned trimmed.
      if (rsp.code != LanrevanConstants.HTTP_OK || TextUtils.isEmpty(rsp.body.trim())) {
         throw new ServiceException("msisdn query failed: HTTP " + rsp.code);
      }
      return rsp.body.trim();
   }

   /**
    * Shows the loading dialog; callable from any thread.
    */
   public static void showLoading(final Activity activity, final String title, final String message) {
      activity.runOnUiThread(new Runnable() {
         public void run() {
            // A dialog that is already showing is kept, so repeated calls leave one dialog with
            // the first title and message.
            if (loading == null) {
               loading = ProgressDialog.show(activity, title, message);
            }
         }
      });
   }

   /**
    * Closes the loading dialog, if one is shown; callable from any thread.
    */
   public static void dismissLoading() {
      // Posted so the check and the dismiss run on PaySdk.dispatcher; clearing the slot lets the
      // next showLoading create a new dialog.
      PaySdk.dispatcher.post(new Runnable() {
         public void run() {
            if (loading != null) {
               loading.dismiss();
               loading = null;
            }
         }
      });
   }

   public static int parseInt(String text, int defaultValue) {
      try {
         // Surrounding whitespace is ignored; null, blank, non-numeric or out-of-range text gives
         // defaultValue, e.g. " 42 " -> 42 and "4.2" -> defaultValue.
         return Integer.parseInt(text.trim());
      } catch (Exception e) {
         return defaultValue;
      }
   }
}
