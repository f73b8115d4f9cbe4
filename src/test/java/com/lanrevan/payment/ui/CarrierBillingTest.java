/*
 * Tests carrier-billing payment through the code-entry dialog, run against BillingStub.
 * openCodeDialog sets carrier billing type 2, re-initialises the SDK, starts a payment, confirms
 * the first dialog and waits for the code request for that order. submit then types a code and
 * returns the result the callback received. BillingStub.pay, its request log and the fixture's
 * codes list are static and shared across steps, so codes is cleared before each further payment
 * in a test.
 */
package com.lanrevan.payment.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.widget.Button;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;

import com.lanrevan.PaymentFixture;
import com.lanrevan.billing.BillingManager;
import com.lanrevan.payment.model.Messages;
import com.lanrevan.payment.model.PayOrder;
import com.lanrevan.payment.model.ResultCode;
import com.lanrevan.stub.BillingStub;

public class CarrierBillingTest extends PaymentFixture {

   /** Pays with carrier billing type 2 and waits until the code service was asked for a code. */
   private void openCodeDialog(String orderNo) throws Exception {
      // BillingStub answers /config from this live object, so the change has to come before init
      // to take effect.
      BillingStub.config().getJSONObject("dcbInfo").put("CarrierBillingType", 2);
      // The stub rejects, with status 401, any request whose encrypt header is not the MD5 of the
      // body plus this key.
      init(BillingStub.data.getString("key"));
      // Clearing the log makes the request checks below match only this payment's traffic.
      BillingStub.requests.clear();
      BillingManager.getInstance().payDefault(activity, orderNo, "IDR", "5000", 0, "payer", false, callback);
      assertEquals(Messages.getMessage((byte) 47),
            shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
      press(DialogInterface.BUTTON_POSITIVE);
      // The code request must carry the order number as transactionid.
      assertTrue(awaitRequest("/otp ").contains("transactionid=" + orderNo));
   }

   private int submit(String code) throws Exception {
      // The typed code goes into OtpDialog.msisdnInput, which is static, so it only reaches the
      // dialog opened last.
      OtpDialog.msisdnInput.setText(code);
      press(DialogInterface.BUTTON_POSITIVE);
      return awaitCode();
   }

   @Test
   public void aTypedCodePaysWhenTheServerCharges() throws Exception {
      BillingStub.pay = true;
      openCodeDialog(orderNo());
      // The surrounding spaces are dropped before sending: the charge request ends in
      // pingcode=4321.
      assertEquals(ResultCode.SUCCESS, submit(" 4321 "));
      String charge = awaitRequest("/otp msisdn=");
      assertTrue(charge, charge.endsWith("&pingcode=4321"));
   }

   @Test
   public void unpaidCanceledAndUnansweredCodes() throws Exception {
      // pay is still false, so the stub answers the charge with 601 and the callback gets FAILED.
      openCodeDialog(orderNo());
      assertEquals(ResultCode.FAILED, submit("1"));
      codes.clear();
      openCodeDialog(orderNo());
      press(DialogInterface.BUTTON_NEGATIVE);
      assertEquals(ResultCode.CANCELED, awaitCode());
      codes.clear();
      openCodeDialog(orderNo());
      // With the proxy pointed at port 1 the charge cannot connect, which the SDK reports as
      // NETWORK_ERROR.
      System.setProperty("http.proxyPort", "1");
      assertEquals(ResultCode.NETWORK_ERROR, submit("1"));
   }

   @Test
   public void theResendButtonCountsDownToRetryAndThenAsksAgain() throws Exception {
      // The countdown is driven by hand, without a payment; resendButton is static, so the test
      // installs its own.
      OtpDialog.resendButton = new Button(activity);
      OtpDialog otp = new OtpDialog(PaySdk.dispatcher);
      otp.countdown = new OtpDialog.Countdown(otp);
      // One tick from 1 second leaves the button reading "1s"; the next tick ends the countdown.
      otp.countdown.secondsLeft = 1;
      otp.countdown.run();
      idle();
      assertEquals("1s", OtpDialog.resendButton.getText().toString());
      OtpDialog.resendButton.setOnClickListener(new OtpDialog.Refresher(otp, new PayOrder(activity, "R-1", 5000, 0, "payer")));
      BillingStub.requests.clear();
      OtpDialog.resendButton.performClick();
      // The pause gives a stray request time to arrive, so the empty log shows that a click during
      // the countdown sends nothing.
      Thread.sleep(200);
      assertTrue(BillingStub.requests.isEmpty());
      otp.countdown.run();
      idle();
      assertEquals("Retry", OtpDialog.resendButton.getText().toString());
      // Once the button reads Retry, a click asks for a new code.
      OtpDialog.resendButton.performClick();
      awaitRequest("/otp ");
   }
}
