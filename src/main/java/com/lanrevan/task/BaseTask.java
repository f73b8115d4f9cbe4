/*
 * Base for payment steps against the billing server. Subclasses supply the prepare, pay-request
 * and query steps for an order. They share onResult, which turns an HTTP answer into a result code
 * and the order's message.
 */
package com.lanrevan.task;

import com.lanrevan.payment.model.LanrevanConstants;
import com.lanrevan.payment.model.PayOrder;
import com.lanrevan.payment.model.ResultCode;
import com.lanrevan.payment.ui.ApiResponse;
import com.lanrevan.payment.ui.PaySdk;

/**
 * A payment step run against the billing server.
 */
public abstract class BaseTask {

   public abstract void onPrepare(PayOrder payment);

   public abstract void onPayRequest(PayOrder payment);

   public abstract void onQuery(PayOrder payment);

   /**
    * Reads the server's answer into the order's message. Failures are reported here through
    * PaySdk.dispatcher (no answer: NETWORK_ERROR, a status other than "200": FAILED); SUCCESS is
    * left to the caller.
    */
   public int onResult(HttpResponse rsp, PayOrder order) {
      // Stays SUCCESS only when the body parses and its status equals STATUS_200.
      int code = ResultCode.SUCCESS;
      if (rsp == null) {
         code = ResultCode.NETWORK_ERROR;
         order.message = ResultCode.describe(code);
      } else {
         try {
            ApiResponse answer = new ApiResponse(rsp.body);
            order.message = answer.message;
            if (!LanrevanConstants.STATUS_200.equals(answer.status)) {
               code = ResultCode.FAILED;
            }
         } catch (Exception e) {
            // A body that ApiResponse cannot parse falls back to the HTTP status as the message,
            // e.g. "HTTP 500".
            order.message = "HTTP " + rsp.code;
            code = ResultCode.FAILED;
         }
      }
      if (code != ResultCode.SUCCESS) {
         // Sent with MSG_PAY_RESULT as what, the failure code in arg1 and 0 in arg2.
         PaySdk.dispatcher.notifyResult(LanrevanConstants.MSG_PAY_RESULT, code, 0, order);
      }
      return code;
   }
}
