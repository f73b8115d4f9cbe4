/*
 * Tests SMS payments through BillingManager against the stub's price list, where each price maps
 * to a shortcode and keyword, e.g. 99105 and "PAY 5000". Most flows show a tips dialog first.
 * assertSmsPaid confirms that dialog, then checks for the SUCCESS result and the last SMS
 * Robolectric recorded. The failure test runs cancel, unmatched price, unparsable price, repeated
 * order number, empty price list, refused key and no network in turn, clearing codes between steps
 * so awaitCode sees each new result.
 */
package com.lanrevan.billing;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.net.ConnectivityManager;
import android.content.Context;
import android.telephony.SmsManager;
import android.widget.Button;
import android.widget.ListView;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowSmsManager;

import com.lanrevan.PaymentFixture;
import com.lanrevan.payment.model.Messages;
import com.lanrevan.payment.model.ResultCode;
import com.lanrevan.stub.BillingStub;

public class SmsPaymentTest extends PaymentFixture {

   private final BillingManager billing = BillingManager.getInstance();

   /**
    * Robolectric's shadow SmsManager records each text instead of sending it, and this returns the
    * newest one.
    */
   private ShadowSmsManager.TextSmsParams lastSms() {
      return shadowOf(SmsManager.getDefault()).getLastSentTextMessageParams();
   }

   private void assertSmsPaid(String shortcode, String keyword) throws Exception {
      // The latest dialog must be the SMS tips prompt, message 48 of Messages, before it is
      // confirmed.
      assertEquals(Messages.getMessage((byte) 48),
            shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
      press(DialogInterface.BUTTON_POSITIVE);
      assertEquals(ResultCode.SUCCESS, awaitCode());
      assertEquals(shortcode, lastSms().getDestinationAddress());
      assertEquals(keyword, lastSms().getText());
   }

   @Test
   public void paySmsSendsTheSmsOfTheNextPriceAfterTips() throws Exception {
      // 900 is paid with the next price up, 1000, so the SMS goes to that price's shortcode.
      billing.paySms(activity, orderNo(), "VND", 900, 0, "payer", (byte) 0, false, callback);
      assertSmsPaid("99101", "PAY 1000");
   }

   @Test
   public void payDefaultOfTypeOnePaysTheSmsOfItsPrice() throws Exception {
      // The price comes as text, and "5000" matches a configured price exactly.
      billing.payDefault(activity, orderNo(), "VND", "5000", 0, "payer", false, callback);
      assertSmsPaid("99105", "PAY 5000");
   }

   @Test
   public void theSmsListPaysThePickedPrice() throws Exception {
      // Text that is not a price, with the list flag true, opens a dialog with a price picker and
      // Bluep_paybyYes and Bluep_paybyNo buttons.
      billing.payDefault(activity, orderNo(), "VND", "no price", 0, "payer", true, callback);
      AlertDialog closed = ShadowAlertDialog.getLatestAlertDialog();
      // The first run only checks that Bluep_paybyNo closes the dialog.
      closed.getWindow().findViewById(activity.getResources().getIdentifier("Bluep_paybyNo", "id",
            "com.lanrevan")).performClick();
      assertFalse(closed.isShowing());
      billing.payDefault(activity, orderNo(), "VND", "no price", 0, "payer", true, callback);
      AlertDialog list = ShadowAlertDialog.getLatestAlertDialog();
      Button price = (Button) list.getWindow().findViewById(
            activity.getResources().getIdentifier("Bluep_payList", "id", "com.lanrevan"));
      // The price button opens a list dialog, and item 2 is the third configured price, 10000.
      price.performClick();
      ListView items = ShadowAlertDialog.getLatestAlertDialog().getListView();
      shadowOf(items).performItemClick(2);
      idle();
      // The pick is written back as the price button's text.
      assertEquals("10000", price.getText().toString());
      // Bluep_paybyYes then pays the picked price through the same tips prompt.
      list.getWindow().findViewById(activity.getResources().getIdentifier("Bluep_paybyYes", "id",
            "com.lanrevan")).performClick();
      assertSmsPaid("99110", "PAY 10000");
   }

   @Test
   public void sendPriceMessageSendsThatPricesSms() throws Exception {
      // sendPriceMessage shows no tips dialog, so the result is awaited directly.
      billing.sendPriceMessage(activity, "app", "name", orderNo(), "VND", "1000", false, callback);
      assertEquals(ResultCode.SUCCESS, awaitCode());
      assertEquals("99101", lastSms().getDestinationAddress());
   }

   @Test
   public void showSmsPromptPaysOnYesAndCancelsOnNo() throws Exception {
      // 4000 is not configured; Yes on the prompt leads to paySms, which rounds up to 5000 and
      // shows its own tips dialog for assertSmsPaid to confirm.
      billing.showSmsPrompt(activity, callback, orderNo(), "VND", 4000);
      press(DialogInterface.BUTTON_POSITIVE);
      assertSmsPaid("99105", "PAY 5000");
      billing.showSmsPrompt(activity, callback, orderNo(), "VND", 4000);
      // No on the prompt reports CANCELED to the same callback.
      press(DialogInterface.BUTTON_NEGATIVE);
      assertEquals(ResultCode.CANCELED, awaitCode());
   }

   @Test
   public void failuresReachTheCallback() throws Exception {
      billing.paySms(activity, orderNo(), "VND", 900, 0, "payer", (byte) 0, false, callback);
      // Declining the tips dialog gives CANCELED.
      press(DialogInterface.BUTTON_NEGATIVE);
      assertEquals(ResultCode.CANCELED, awaitCode());
      codes.clear();
      // 3000 is not a configured price; with the list flag false there is no picker, and
      // confirming gives NO_CHANNEL.
      billing.payDefault(activity, orderNo(), "VND", "3000", 0, "payer", false, callback);
      press(DialogInterface.BUTTON_POSITIVE);
      assertEquals(ResultCode.NO_CHANNEL, awaitCode());
      codes.clear();
      // Text that is not a number gives FAILED without any dialog to press.
      billing.sendPriceMessage(activity, "app", "name", orderNo(), "VND", "abc", false, callback);
      assertEquals(ResultCode.FAILED, awaitCode());
      codes.clear();
      String repeated = orderNo();
      // The first call stops at its unpressed dialog, so the FAILED result comes from the repeat
      // with the same order number.
      billing.payDefault(activity, repeated, "VND", "1000", 0, "payer", false, callback);
      billing.payDefault(activity, repeated, "VND", "1000", 0, "payer", false, callback);
      assertEquals(ResultCode.FAILED, awaitCode());
      codes.clear();
      // With an empty chargeList loaded by a fresh init, even 900 finds no price and gives
      // NO_CHANNEL without a dialog.
      BillingStub.config().put("chargeList", new org.json.JSONArray());
      init(BillingStub.data.getString("key"));
      billing.paySms(activity, orderNo(), "VND", 900, 0, "payer", (byte) 0, false, callback);
      assertEquals(ResultCode.NO_CHANNEL, awaitCode());
      codes.clear();
      // After a refused init the SDK is unchecked, and paySms ends in FAILED.
      init("not-the-key");
      billing.paySms(activity, orderNo(), "VND", 900, 0, "payer", (byte) 0, false, callback);
      assertEquals(ResultCode.FAILED, awaitCode());
      codes.clear();
      // Removing Robolectric's active network makes the connectivity check fail, so paySms ends in
      // NETWORK_ERROR.
      shadowOf((ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE))
            .setActiveNetworkInfo(null);
      billing.paySms(activity, orderNo(), "VND", 900, 0, "payer", (byte) 0, false, callback);
      assertEquals(ResultCode.NETWORK_ERROR, awaitCode());
   }
}
