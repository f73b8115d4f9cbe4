/*
 * Keeps the SDK's shared payment state in static fields and runs payment events through one
 * Dispatcher, a Handler on the main looper that also serves as a TaskCallback. Results, SMS sends
 * and payment actions arrive as messages whose obj is an Order. Handling a result shows the
 * message as a toast, calls the registered PayCallback and closes an open PaymentActivity. SMS
 * sending and the OTP dialog run on the main thread, while actions 3, 6 and 7 do their network
 * work on new threads and report back through notifyResult.
 */
package com.lanrevan.payment.ui;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.telephony.SmsManager;
import android.text.TextUtils;
import android.widget.Toast;

import java.util.HashMap;
import java.util.Hashtable;
import java.util.Map;

import com.lanrevan.billing.LanreVanSdk;
import com.lanrevan.billing.PayCallback;
import com.lanrevan.payment.model.LanrevanConstants;
import com.lanrevan.payment.model.Order;
import com.lanrevan.payment.model.PayOrder;
import com.lanrevan.payment.model.ResultCode;
import com.lanrevan.payment.model.ServerUrls;
import com.lanrevan.payment.model.SmsPriceItem;
import com.lanrevan.task.HttpResponse;
import com.lanrevan.task.TaskCallback;
import com.lanrevan.ui.PaymentActivity;
import com.lanrevan.util.log.Logger;

/**
 * Payment state shared by the SDK, and the dispatcher that carries out its events on the main
 * thread.
 */
public class PaySdk {

   /**
    * Only one callback is kept; setCallback replaces any earlier one, and while it is null,
    * results are handled but not delivered.
    */
   public static PayCallback callback;

   public static Activity activity;

   public static boolean tipsEnabled = true;

   public static boolean paymentActivityOpen;

   /**
    * Counts SMS whose sendTextMessage call returned; only sendSms raises it, on the main thread.
    */
   public static int pendingSmsCount;

   public static int[] priceCodes;

   public static String serverHost = null;

   public static final Dispatcher dispatcher = new Dispatcher();

   /**
    * A Hashtable, and insertOrder is synchronized, so the check and the insert happen as one step
    * across threads.
    */
   private static final Map orders = new Hashtable();

   public static void setCallback(PayCallback callback) {
      PaySdk.callback = callback;
   }

   /**
    * Keeps the order under its number; false for an empty or repeated number.
    */
   public static synchronized boolean insertOrder(String orderNo, Order order) {
      // For example, keeping "A-1" twice returns true, then false, and the first order stays.
      if (TextUtils.isEmpty(orderNo) || orders.containsKey(orderNo)) {
         return false;
      }
      orders.put(orderNo, order);
      return true;
   }

   /**
    * The smallest price code not below the amount, 0 where none is.
    */
   public static int toSmsPrice(int amount) {
      int best = 0;
      // For example, with codes {500, 1000, 2000}, amount 800 gives 1000 and amount 2500 gives 0;
      // a null priceCodes also gives 0.
      for (int i = 0; priceCodes != null && i < priceCodes.length; i++) {
         if (priceCodes[i] >= amount && (best == 0 || priceCodes[i] < best)) {
            best = priceCodes[i];
         }
      }
      return best;
   }

   /**
    * Event 14 reports a result (arg1) to the callback; event 0 starts the payment action in arg1;
    * event 12 sends the SMS for the order's price with arg1 as its notify flag.
    */
   public static class Dispatcher extends Handler implements TaskCallback {

      Dispatcher() {
         // Bound to the main looper, so handleMessage runs on the UI thread whichever thread
         // dispatches.
         super(Looper.getMainLooper());
      }

      public void dispatch(int what, int arg1, int arg2, Order order) {
         sendMessage(obtainMessage(what, arg1, arg2, order));
      }

      @Override
      public void notifyResult(int what, int arg1, int arg2, PayOrder order) {
         dispatch(what, arg1, arg2, order);
      }

      @Override
      public void handleMessage(Message msg) {
         Order order = (Order) msg.obj;
         if (msg.what == LanrevanConstants.MSG_PAY_RESULT) {
            // The toast needs notify on, an activity and a non-empty message; the callback below
            // is called in every case.
            if (order.isNotify() && order.getActivity() != null && !TextUtils.isEmpty(order.message)) {
               Toast.makeText(order.getActivity(), order.message, Toast.LENGTH_LONG).show();
            }
            if (callback != null) {
               callback.onResult(msg.arg1, order);
            }
            if (paymentActivityOpen && order.getActivity() instanceof PaymentActivity) {
               order.getActivity().finish();
            }
         } else if (msg.what == LanrevanConstants.MSG_PRICE_SMS) {
            // An arg1 of 1 turns notify on and any other value turns it off, before the SMS result
            // is dispatched.
            order.setNotify(msg.arg1 == 1);
            sendSms(order);
         } else if (msg.what == LanrevanConstants.MSG_PAY_ACTION) {
            // A plain Order is wrapped in a new PayOrder so that the OTP and thread cases get the
            // type they need; the SMS cases use the original.
            final PayOrder payOrder = order instanceof PayOrder ? (PayOrder) order : new PayOrder(order);
            switch (msg.arg1) {
            // Cases 0 and 4 send the SMS here on the main thread; an unlisted action value does
            // nothing and reports no result.
            case 0:
            case 4:
               sendSms(order);
               break;
            case 5:
               new OtpDialog(this).onPayRequest(payOrder);
               break;
            case 7:
               new Thread() {
                  public void run() {
                     new PaymentTaskHandler(Dispatcher.this).onPayRequest(payOrder);
                  }
               }.start();
               break;
            case 3:
            case 6:
               new Thread() {
                  public void run() {
                     postCharge(payOrder);
                  }
               }.start();
               break;
            default:
               break;
            }
         }
      }

      /**
       * Sends the charge-list SMS of the order's price: to its shortcode, or to the bank's SMS
       * center for "bankcharge".
       */
      private void sendSms(Order order) {
         // The charge-list item is found by the price's decimal text; for example, price 1000
         // looks up "1000".
         SmsPriceItem item = LanreVanSdk.productMap == null ? null
               : (SmsPriceItem) LanreVanSdk.productMap.get(String.valueOf(order.getPrice()));
         // If no config is loaded or no item matches that price, NO_CHANNEL is dispatched and
         // nothing is sent.
         if (item == null) {
            order.message = ResultCode.describe(ResultCode.NO_CHANNEL) + " for price " + order.getPrice();
            dispatch(LanrevanConstants.MSG_PAY_RESULT, ResultCode.NO_CHANNEL, 0, order);
            return;
         }
         String number = "bankcharge".equals(order.getPayChannel())
               ? LanreVanSdk.promotionConfig.smsCenter : item.getShortCode();
         try {
            // No sent or delivery intents are given, so SUCCESS follows as soon as the call
            // returns, without any carrier confirmation.
            SmsManager.getDefault().sendTextMessage(number, null, item.getKeyword(), null, null);
            pendingSmsCount++;
            order.message = ResultCode.describe(ResultCode.SUCCESS);
            dispatch(LanrevanConstants.MSG_PAY_RESULT, ResultCode.SUCCESS, 0, order);
         } catch (Exception e) {
            // The exception text becomes the message; if that text is null, no toast is shown.
            order.message = e.getMessage();
            dispatch(LanrevanConstants.MSG_PAY_RESULT, ResultCode.ERROR, 0, order);
         }
      }

      /**
       * Posts a token or line order, with the token, extra value and channel extra of the order
       * kept under its number, to the service of its channel.
       */
      private void postCharge(PayOrder order) {
         // The token, extra value and channel extra come from the Order that insertOrder stored
         // under this number, not from the order passed in, so that Order must be stored first.
         Order kept = (Order) orders.get(order.getOrderNo());
         Map fields = new HashMap();
         fields.put("transactionid", order.getTransactionId());
         fields.put("productId", order.getProductId());
         fields.put("promotionId", order.getPromotionId());
         fields.put("price", order.getPrice());
         fields.put("currency", order.getCurrency());
         fields.put("customerId", order.getCustomerId());
         fields.put("token", kept.getTokenValue());
         fields.put("extra", kept.getExtraValue());
         fields.put("channelExtra", kept.getChannelExtra());
         HttpResponse rsp = null;
         try {
            // The channel name serves as the service path; if the post throws, rsp stays null and
            // is still passed to onResult.
            rsp = ServerUrls.post(order.getActivity(), order.getPayType(), fields);
         } catch (Exception e) {
            Logger.error("charge request failed: " + e);
         }
         // Only SUCCESS is dispatched from here; PaymentTaskHandler.onResult decides the code.
         if (new PaymentTaskHandler(this).onResult(rsp, order) == ResultCode.SUCCESS) {
            notifyResult(LanrevanConstants.MSG_PAY_RESULT, ResultCode.SUCCESS, 0, order);
         }
      }
   }
}
