/*
 * Task handler whose pay request and query both run the same offline flow. When the order has no
 * number, it looks one up from the IMSI and stores it as the SDK's extra info. It then dismisses
 * the loading indicator and posts OfflinePayDialogTask to the activity's UI thread. startTask runs
 * a ChargeRequestTask on a new thread, and those task classes read callback and provider.
 */
package com.lanrevan.payment.ui;

import android.app.Activity;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

import com.lanrevan.billing.LanreVanSdk;
import com.lanrevan.task.BaseTask;
import com.lanrevan.task.TaskCallback;
import com.lanrevan.util.exception.ServiceException;
import com.lanrevan.util.tools.ViewUtils;
import com.lanrevan.util.log.Logger;
import com.lanrevan.payment.model.LanrevanConstants;
import com.lanrevan.payment.model.PayOrder;
import com.lanrevan.payment.model.ResultCode;

public class PaymentTaskHandler extends BaseTask {

   int minAmount = 3000000;

   int maxAmount = 4000000;

   String provider;

   List pendingTasks;

   TaskCallback callback;

   public PaymentTaskHandler(TaskCallback callback) {
      this.callback = callback;
      initTasks();
   }

   private void initTasks() {
      pendingTasks = new ArrayList();
   }

   @Override
   public void onPrepare(PayOrder payment) {
   }

   @Override
   public void onPayRequest(PayOrder payment) {
      requestOfflinePay(payment);
   }

   @Override
   public void onQuery(PayOrder payment) {
      requestOfflinePay(payment);
   }

   private void showOfflineDialog(Activity context, PayOrder order) {
      context.runOnUiThread(new OfflinePayDialogTask(this, context, order));
   }

   private void requestOfflinePay(PayOrder order) {
      if (TextUtils.isEmpty(order.getMsisdn())) {
         try {
            LanreVanSdk.setExtraInfo(ViewUtils.queryMsisdn(LanreVanSdk.getImsi()));
         } catch (ServiceException e) {
            e.printStackTrace();
            order.message = e.getMessage();
            callback.notifyResult(
                  LanrevanConstants.MSG_PAY_RESULT,
                  ResultCode.ERROR, 0, order);
         }
      }
      Logger.debug("doTask()");
      ViewUtils.dismissLoading();
      showOfflineDialog(order.getActivity(), order);
   }

   final void startTask(PayOrder order) {
      // Each call starts its own thread, so charges for several orders can be posted at the same
      // time.
      new Thread(new ChargeRequestTask(this, order)).start();
   }
}
