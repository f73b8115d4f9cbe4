/*
 * Tests bank-charge and token-channel payments through BillingManager against the stub. A
 * confirmed bank charge ends in SUCCESS and sends an SMS to the configured center. Token and line
 * payments are posted to the stub under their channel path. The last test checks a token refusal,
 * a null order number, the price picker shown for an unparsable amount, and FAILED for a config
 * without bank support.
 */
package com.lanrevan.billing;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.telephony.SmsManager;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;

import com.lanrevan.PaymentFixture;
import com.lanrevan.payment.model.Messages;
import com.lanrevan.payment.model.Order;
import com.lanrevan.payment.model.ResultCode;
import com.lanrevan.stub.BillingStub;

public class BankAndTokenPaymentTest extends PaymentFixture {

   private final BillingManager billing = BillingManager.getInstance();

   @Test
   public void aBankChargeSendsItsSmsToTheBankCenter() throws Exception {
      billing.payBankCharge(activity, orderNo(), "IDR", "5000", "payer", false, callback);
      // The bank charge waits for confirmation in a dialog, and the positive button starts it.
      press(DialogInterface.BUTTON_POSITIVE);
      assertEquals(ResultCode.SUCCESS, awaitCode());
      // 88800 is the promotion config's smsCenter, as LanreVanSdkTest checks.
      assertEquals("88800", shadowOf(SmsManager.getDefault()).getLastSentTextMessageParams()
            .getDestinationAddress());
   }

   @Test
   public void aTokenPaymentIsPostedToItsChannel() throws Exception {
      // Makes the stub accept the payment; bankAndTokenFailures makes the same call without it and
      // gets FAILED.
      BillingStub.pay = true;
      String orderNo = orderNo();
      billing.payTrfDefault(activity, "app", orderNo, "note", "gash", "tok-1", "extra-1", callback);
      assertEquals(ResultCode.SUCCESS, awaitCode());
      // Matched on the path, with "/gash " being the channel name followed by the space before the
      // body.
      String request = awaitRequest("/gash ");
      // The request text is the assertion message, so a failure shows what was sent.
      assertTrue(request, request.contains("token=tok-1") && request.contains("extra=extra-1")
            && request.contains("transactionid=" + orderNo));
   }

   @Test
   public void aLinePaymentIsPostedAfterTips() throws Exception {
      BillingStub.pay = true;
      // Unlike the gash call above, the line channel first shows a tips dialog that must be
      // confirmed.
      billing.payTrfDefault(activity, "app", orderNo(), "note", "line", "", "", callback);
      press(DialogInterface.BUTTON_POSITIVE);
      assertEquals(ResultCode.SUCCESS, awaitCode());
      awaitRequest("/line ");
   }

   @Test
   public void bankAndTokenFailures() throws Exception {
      billing.payTrfDefault(activity, "app", orderNo(), "note", "gash", "tok-1", "", callback);
      assertEquals(ResultCode.FAILED, awaitCode());
      try {
         // A null order number throws at once and does not reach the callback.
         billing.payTrfDefault(activity, "app", null, "note", "gash", "", "", callback);
         fail();
      } catch (NullPointerException e) {
         // The exception carries the SDK's own text from Messages.
         assertEquals(Messages.getMessage((byte) 32), e.getMessage());
      }
      // An amount that is not a price, with the list flag true, opens a dialog with the
      // Bluep_payList picker and does not charge.
      billing.payBankCharge(activity, orderNo(), "IDR", "none", "payer", true, callback);
      assertNotNull(ShadowAlertDialog.getLatestAlertDialog().getWindow().findViewById(
            activity.getResources().getIdentifier("Bluep_payList", "id", "com.lanrevan")));
      // Cleared so awaitCode reports the bank charge below, not the earlier FAILED; results is
      // kept.
      codes.clear();
      // The stub's config is edited and init is rerun, so the SDK loads IsBankSupport 0.
      BillingStub.config().getJSONObject("bankInfo").put("IsBankSupport", 0);
      init(BillingStub.data.getString("key"));
      billing.payBankCharge(activity, orderNo(), "IDR", "5000", "payer", false, callback);
      assertEquals(ResultCode.FAILED, awaitCode());
      // Index 1 is this charge's order, because index 0 still holds the refused token payment.
      assertEquals("Bank charge not support", ((Order) results.get(1)).message);
   }
}
