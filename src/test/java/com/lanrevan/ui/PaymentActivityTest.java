/*
 * Tests the payment screen launched by startPaymentActivity. open() takes the intent that the host
 * activity tried to start, builds the activity from it with Robolectric and returns its root view,
 * whose children are the info text, Pay and Cancel. Pay sends a charge and reports SUCCESS, and
 * Cancel reports CANCELED. Both finish the activity and clear PaySdk.paymentActivityOpen.
 */
package com.lanrevan.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;

import com.lanrevan.PaymentFixture;
import com.lanrevan.billing.BillingManager;
import com.lanrevan.payment.model.ResultCode;
import com.lanrevan.payment.ui.PaySdk;
import com.lanrevan.stub.BillingStub;

public class PaymentActivityTest extends PaymentFixture {

   /**
    * Kept so that a test can check that the activity it opened is finishing.
    */
   private PaymentActivity started;

   /** Starts the payment activity for the price; returns its views: info, Pay and Cancel. */
   private ViewGroup open(String orderNo, String currency) {
      BillingManager.getInstance().startPaymentActivity(activity, orderNo, currency, "Gems",
            "150", "gash", 0, (byte) 0, "com.example.host", callback);
      // Under Robolectric the start request is only recorded, so the activity is built here by
      // hand from the captured intent.
      Intent intent = shadowOf(activity).getNextStartedActivity();
      assertEquals(PaymentActivity.class.getName(), intent.getComponent().getClassName());
      started = Robolectric.buildActivity(PaymentActivity.class, intent).setup().get();
      return (ViewGroup) ((ViewGroup) started.findViewById(android.R.id.content)).getChildAt(0);
   }

   @Test
   public void payChargesTheEntryAndCloses() throws Exception {
      BillingStub.pay = true;
      String orderNo = orderNo();
      ViewGroup views = open(orderNo, "USD");
      // The info text is the item name, then the price and currency on a second line.
      assertEquals("Gems\n150 USD", ((TextView) views.getChildAt(0)).getText().toString());
      views.getChildAt(1).performClick();
      assertEquals(ResultCode.SUCCESS, awaitCode());
      String request = awaitRequest("/gash ");
      // The charge goes to the /gash path with the given price and the order number as
      // transactionid.
      assertTrue(request, request.contains("price=150") && request.contains("transactionid=" + orderNo));
      assertTrue(started.isFinishing());
      assertFalse(PaySdk.paymentActivityOpen);
   }

   @Test
   public void cancelReportsCanceledAndCloses() throws Exception {
      ViewGroup views = open(orderNo(), "TRF");
      // The currency code TRF is shown as THB.
      assertEquals("Gems\n150 THB", ((TextView) views.getChildAt(0)).getText().toString());
      views.getChildAt(2).performClick();
      assertEquals(ResultCode.CANCELED, awaitCode());
      assertTrue(started.isFinishing());
      assertFalse(PaySdk.paymentActivityOpen);
   }
}
