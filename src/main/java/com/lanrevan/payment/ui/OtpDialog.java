/*
 * Runs the code-based carrier payment as a BaseTask. onPayRequest shows the code entry view and
 * starts a RefreshThread for the order. startRefresh asks the code service for a code and starts a
 * one-second countdown, and Refresher allows a new request only after that countdown has run out.
 * A typed code goes to PaymentRequestTask on its own thread, and onResult passes only SUCCESS on
 * to the callback.
 */
package com.lanrevan.payment.ui;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import java.util.HashMap;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import com.lanrevan.billing.LanreVanSdk;
import com.lanrevan.payment.model.LanrevanConstants;
import com.lanrevan.payment.model.PayOrder;
import com.lanrevan.payment.model.ResultCode;
import com.lanrevan.payment.model.ServerUrls;
import com.lanrevan.task.BaseTask;
import com.lanrevan.task.HttpResponse;
import com.lanrevan.task.TaskCallback;
import com.lanrevan.util.log.Logger;
import com.lanrevan.util.tools.ViewUtils;

/**
 * Carrier billing with a code: the service sends the code, the user types it in the PaymentView
 * dialog, and PaymentRequestTask submits it.
 */
public class OtpDialog extends BaseTask {

   /**
    * Length of the resend countdown in one-second ticks; each Countdown starts at this value.
    */
   static final int RESEND_SECONDS = 60;

   static EditText msisdnInput;

   static Button resendButton;

   final TaskCallback callback;

   Countdown countdown;

   public OtpDialog(TaskCallback callback) {
      this.callback = callback;
   }

   @Override
   public void onPrepare(PayOrder payment) {
   }

   @Override
   public void onPayRequest(PayOrder payment) {
      new PaymentView(this).show(payment);
      new RefreshThread(new Refresher(this, payment)).start();
   }

   @Override
   public void onQuery(PayOrder payment) {
   }

   /**
    * Asks the code service to send a code for the order, then counts down to the next resend.
    */
   void startRefresh(PayOrder order) {
      Map fields = new HashMap();
      fields.put("msisdn", order.getMsisdn());
      fields.put("productid", order.getProductId() + "");
      fields.put("price", order.getPrice());
      fields.put("promotionid", LanreVanSdk.getPromotionId());
      fields.put("transactionid", order.getTransactionId());
      try {
         // A failed request is only logged; the countdown below still starts, so the user must
         // wait before asking again.
         ServerUrls.post(order.getActivity(), LanreVanSdk.serviceConfig.otpAddress, fields);
      } catch (Exception e) {
         Logger.error("code request failed: " + e);
      }
      // Each call makes a new Timer and Countdown, and the field then points to the newest one.
      countdown = new Countdown(this);
      // A daemon timer, so it does not keep the process alive; it runs at once and then every 1000
      // ms.
      new Timer(true).schedule(countdown, 0, 1000);
   }

   void submitCode(PayOrder order, String code) {
      new Thread(new PaymentRequestTask(this, order, code)).start();
   }

   @Override
   public int onResult(HttpResponse rsp, PayOrder order) {
      // Dismissed first, so the loading view closes whatever the result is.
      ViewUtils.dismissLoading();
      int code = super.onResult(rsp, order);
      // Only SUCCESS is reported from here; every code, including other ones, is also returned to
      // the caller.
      if (code == ResultCode.SUCCESS) {
         callback.notifyResult(LanrevanConstants.MSG_PAY_RESULT, ResultCode.SUCCESS, 0, order);
      }
      return code;
   }

   /**
    * Posts one CountdownTicker to the UI thread each second, until the ticker has shown Retry.
    */
   static class Countdown extends TimerTask {

      final OtpDialog outer;

      int secondsLeft = RESEND_SECONDS;

      Countdown(OtpDialog outer) {
         this.outer = outer;
      }

      @Override
      public void run() {
         // Stops this timer task once secondsLeft drops below zero; run itself never lowers
         // secondsLeft.
         if (secondsLeft < 0) {
            cancel();
         } else {
            PaySdk.dispatcher.post(new CountdownTicker(this));
         }
      }
   }

   /**
    * The resend button: asks for a new code once the countdown is over.
    */
   static class Refresher implements View.OnClickListener {

      final OtpDialog outer;

      final PayOrder task;

      Refresher(OtpDialog outer, PayOrder task) {
         this.outer = outer;
         this.task = task;
      }

      @Override
      public void onClick(View v) {
         // Ignores clicks while the countdown is at 0 or above; if no countdown exists yet, a
         // click starts a RefreshThread at once.
         if (outer.countdown == null || outer.countdown.secondsLeft < 0) {
            new RefreshThread(this).start();
         }
      }
   }
}
