/*
 * Runnable that submits an OTP ping code for a payment. It shows a loading indicator and builds a
 * key=value body from the payment's number, product id, price, the SDK's promotion id, the
 * transaction id and the code. It then adds an "encrypt" header and posts to the service URL for
 * the configured OTP address. The response, or null when encryption or the post throws, goes to
 * OtpDialog.onResult.
 */
package com.lanrevan.payment.ui;

import java.util.HashMap;
import java.util.Map;

import com.lanrevan.billing.LanreVanSdk;
import com.lanrevan.task.HttpResponse;
import com.lanrevan.util.tools.Encryptor;
import com.lanrevan.util.tools.HttpClient;
import com.lanrevan.util.tools.ViewUtils;
import com.lanrevan.payment.model.PayOrder;
import com.lanrevan.payment.model.ServerUrls;

class PaymentRequestTask implements Runnable {

   final OtpDialog owner;

   private final PayOrder payment;

   private final String pingCode;

   PaymentRequestTask(OtpDialog owner, PayOrder payment,
         String pingCode) {
      this.owner = owner;
      this.payment = payment;
      this.pingCode = pingCode;
   }

   @Override
   public void run() {
      ViewUtils.showLoading(payment.getActivity(), "loading",
            "");
      HttpResponse rsp = null;
      String url = ServerUrls.getServiceUrl(LanreVanSdk.serviceConfig.otpAddress);
      Map headers = new HashMap();
      headers.put("msisdn", payment.getMsisdn());
      headers.put("productid", payment.getProductId() + "");
      headers.put("price", payment.getPrice());
      headers.put("promotionid", LanreVanSdk.getPromotionId());
      headers.put("transactionid", payment.getTransactionId());
      headers.put("pingcode", pingCode);

      // A null msisdn, promotion id or transaction id makes toString() throw here, before the try,
      // so onResult is not reached.
      String requestBody = "msisdn=" + headers.get("msisdn").toString() + "&productid="
                  + headers.get("productid").toString() + "&price="
                  + payment.getPrice() + "&promotionid="
                  + headers.get("promotionid").toString() + "&transactionid="
                  + headers.get("transactionid").toString() + "&pingcode="
                  + headers.get("pingcode");
      try {
         headers.put("encrypt",
               Encryptor.encrypt(requestBody + LanreVanSdk.getEncryptKey()));
         rsp = HttpClient.post(payment.getActivity(), url,
               requestBody, headers);

      } catch (Exception e) {
         e.printStackTrace();
      }
      // Called after a failure as well, so onResult must accept a null response.
      owner.onResult(rsp, payment);
   }

}
