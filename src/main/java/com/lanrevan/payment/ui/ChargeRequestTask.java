/*
 * Runnable that sends one offline charge request for a PayOrder; PaymentTaskHandler.startTask runs
 * it on its own thread. It builds a parameter map and encodes it as the request body, adds an
 * "encrypt" value over the body plus the SDK key, records the transaction, posts to the offline
 * pay URL and hands the response to the handler. Only an offline success or an exception leads to
 * a callback from here.
 */
package com.lanrevan.payment.ui;

import java.util.HashMap;
import java.util.Map;

import com.lanrevan.billing.LanreVanSdk;
import com.lanrevan.task.HttpResponse;
import com.lanrevan.util.tools.Encryptor;
import com.lanrevan.util.tools.HttpClient;
import com.lanrevan.util.tools.QueryBuilder;
import com.lanrevan.util.tools.ViewUtils;
import com.lanrevan.payment.model.LanrevanConstants;
import com.lanrevan.payment.model.Messages;
import com.lanrevan.payment.model.PayOrder;
import com.lanrevan.payment.model.ResultCode;
import com.lanrevan.payment.model.ServerUrls;

class ChargeRequestTask implements Runnable {

   private final PayOrder order;

   final PaymentTaskHandler handler;

   ChargeRequestTask(PaymentTaskHandler handler, PayOrder order) {
      this.handler = handler;
      this.order = order;
   }

   @Override
   public void run() {
      try {
         Map headers = new HashMap();
         headers.put("transactionid", order.getTransactionId());
         headers.put("productId", order.getProductId());
         headers.put("promotionId", order.getPromotionId());
         headers.put("propsName", order.getPropsName());
         headers.put("msisdn", order.getMsisdn());
         headers.put("provider", handler.provider);
         headers.put("price", order.getPrice());
         headers.put("customerId", order.getCustomerId());
         // The body is built before "encrypt" is added, so the encrypted value covers every other
         // parameter but not itself.
         String requestBody = QueryBuilder.build(headers).toString();
         headers.put("encrypt", Encryptor.encrypt(requestBody + LanreVanSdk.getEncryptKey()));
         ViewUtils.saveTransaction(order.getActivity(), order.getTransactionId(), 8);
         HttpResponse rsp = HttpClient.post(order.getActivity(),
               ServerUrls.getOfflinePayUrl(), requestBody, headers);
         int result = handler.onResult(rsp, order);
         // Other results produce no callback here; a null pay type throws and is reported through
         // the catch as ERROR.
         if (result == ResultCode.SUCCESS && order.getPayType().equals("offline")) {
            order.message = Messages.getText((byte) LanrevanConstants.OFFLINE_MESSAGE_ID);
            handler.callback.notifyResult(LanrevanConstants.MSG_PAY_RESULT, ResultCode.SUCCESS, 0, order);
         }
      } catch (Exception e) {
         e.printStackTrace();
         // Any failure, including an encryption or network error, puts its message on the order
         // and reports ERROR.
         order.message = e.getMessage();
         handler.callback.notifyResult(LanrevanConstants.MSG_PAY_RESULT, ResultCode.ERROR, 0, order);
      }
   }

}
