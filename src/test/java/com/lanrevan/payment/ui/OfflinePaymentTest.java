/*
 * Tests offline payment started through payOffline, run against BillingStub. openOfflineDialog
 * grants phone-state permission and sets a subscriber ID. It then confirms the first dialog and
 * polls until the offline dialog, recognised by its et_msisdn field, appears. The stub turns an
 * IMSI into a phone number from its msisdn map and answers 404 for an IMSI it does not know.
 * Result codes and orders build up in the fixture's codes and results lists, so codes is cleared
 * between payments.
 */
package com.lanrevan.payment.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.telephony.TelephonyManager;
import android.view.View;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;

import com.lanrevan.PaymentFixture;
import com.lanrevan.billing.BillingManager;
import com.lanrevan.payment.model.Messages;
import com.lanrevan.payment.model.Order;
import com.lanrevan.payment.model.ResultCode;
import com.lanrevan.payment.model.TaskTimeStore;
import com.lanrevan.stub.BillingStub;

public class OfflinePaymentTest extends PaymentFixture {

   private View find(AlertDialog dialog, String name) {
      // The id is resolved by name from the com.lanrevan resources; a dialog without that view
      // yields null, which the polling loop relies on.
      return dialog.findViewById(activity.getResources().getIdentifier(name, "id", "com.lanrevan"));
   }

   /** Pays offline, confirms the TIPS dialog and waits for the offline dialog. */
   private AlertDialog openOfflineDialog(String orderNo, String imsi) throws Exception {
      shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE);
      // The subscriber ID is the IMSI that the number lookup is keyed on; it decides whether the
      // dialog opens with a number filled in.
      shadowOf((TelephonyManager) activity.getSystemService(Context.TELEPHONY_SERVICE)).setSubscriberId(imsi);
      BillingManager.getInstance().payOffline(activity, orderNo, "prod", "IDR", "60000", "note", true, callback);
      assertEquals(Messages.getMessage((byte) 48),
            shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
      press(DialogInterface.BUTTON_POSITIVE);
      // The offline dialog appears asynchronously, so this polls up to 500 times, about 5 seconds
      // of sleeps, and runs pending main-thread work on each round.
      for (int i = 0; i < 500; i++) {
         AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
         if (find(dialog, "et_msisdn") != null) {
            return dialog;
         }
         idle();
         Thread.sleep(10);
      }
      throw new AssertionError("no offline dialog");
   }

   @Test
   public void anOfflinePaymentIsChargedThroughItsDialog() throws Exception {
      BillingStub.pay = true;
      String orderNo = orderNo();
      AlertDialog dialog = openOfflineDialog(orderNo, "510101234567890");
      EditText msisdn = (EditText) find(dialog, "et_msisdn");
      // The prefilled number comes from the stub's lookup for this IMSI.
      assertEquals("628111000222", msisdn.getText().toString());
      // OTC is chosen by default; picking ATM switches the tips text to mention ATM.
      assertTrue(((RadioButton) find(dialog, "rbtn_otc")).isChecked());
      find(dialog, "rbtn_atm").performClick();
      assertTrue(((TextView) find(dialog, "tv_tips")).getText().toString().contains("ATM"));
      // The spaces are dropped before sending: the request carries msisdn=628999.
      msisdn.setText(" 628999 ");
      press(DialogInterface.BUTTON_POSITIVE);
      assertEquals(ResultCode.SUCCESS, awaitCode());
      assertEquals(Messages.getText((byte) 53), ((Order) results.get(0)).message);
      String request = awaitRequest("/offline ");
      assertTrue(request, request.contains("provider=ATM") && request.contains("msisdn=628999"));
      // A successful offline charge leaves a TaskTimeStore entry keyed by the order number plus
      // "_8".
      assertTrue(TaskTimeStore.load(activity).containsKey(orderNo + "_8"));
   }

   @Test
   public void offlineFailuresReachTheCallback() throws Exception {
      BillingManager billing = BillingManager.getInstance();
      // A non-numeric amount fails without opening any dialog.
      billing.payOffline(activity, orderNo(), "prod", "IDR", "abc", "note", true, callback);
      assertEquals(ResultCode.FAILED, awaitCode());
      // 49999 is refused with message 51, while 60000 passes elsewhere; codes was not cleared, so
      // this payment's result is its second entry.
      billing.payOffline(activity, orderNo(), "prod", "IDR", "49999", "note", true, callback);
      awaitCode();
      assertEquals(ResultCode.FAILED, codes.get(1));
      assertEquals(Messages.getMessage((byte) 51), ((Order) results.get(1)).message);
      codes.clear();

      // For an unknown IMSI the lookup gets a 404 and the callback first gets ERROR, yet the
      // dialog still opens; confirming it then reports FAILED.
      openOfflineDialog(orderNo(), "unknown-imsi");
      assertEquals(ResultCode.ERROR, awaitCode());
      press(DialogInterface.BUTTON_POSITIVE);
      codes.clear();
      assertEquals(ResultCode.FAILED, awaitCode());
      codes.clear();

      openOfflineDialog(orderNo(), "510101234567890");
      press(DialogInterface.BUTTON_NEGATIVE);
      assertEquals(ResultCode.CANCELED, awaitCode());
      codes.clear();

      // With offline support switched off in the served config and the SDK re-initialised,
      // payOffline fails at once.
      BillingStub.config().getJSONObject("bankInfo").put("IsPayByOfflineSupport", 0);
      init(BillingStub.data.getString("key"));
      billing.payOffline(activity, orderNo(), "prod", "IDR", "60000", "note", true, callback);
      assertEquals(ResultCode.FAILED, awaitCode());
   }
}
