/*
 * Base for the billing tests. Before each test it starts BillingStub, creates a Robolectric host
 * activity and inits the SDK with the stub's key, waiting for the config check to finish. The
 * callback appends each code and order to two parallel lists. The helpers idle the main looper so
 * that queued dialogs and dispatches run, and they poll for results or stub requests with bounded
 * sleeps.
 */
package com.lanrevan;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import com.lanrevan.billing.LanreVanSdk;
import com.lanrevan.billing.PayCallback;
import com.lanrevan.payment.model.Order;
import com.lanrevan.stub.BillingStub;

/**
 * A host activity with the SDK initialised against the stand-in billing server; the callback
 * keeps each result code and order.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class PaymentFixture {

   /**
    * Shared by all tests, so each order number in a run is distinct.
    */
   private static int orders;

   protected Activity activity;

   /**
    * codes and results grow in step: index i of each comes from the same callback call.
    */
   protected final List codes = new ArrayList();

   protected final List results = new ArrayList();

   protected final PayCallback callback = new PayCallback() {
      public void onResult(int code, Order order) {
         codes.add(code);
         results.add(order);
      }
   };

   @Before
   public void startSdk() throws Exception {
      BillingStub.start();
      // Reset before each test, so extra info set by an earlier test does not carry over.
      LanreVanSdk.setExtraInfo("");
      activity = Robolectric.buildActivity(Activity.class).setup().get();
      init(BillingStub.data.getString("key"));
   }

   /** Inits the SDK and waits for its config (a refused one is waited for at the stub). */
   protected void init(String key) throws Exception {
      // The number of requests the stub had before this init; any request after that belongs to
      // it.
      int served = BillingStub.requests.size();
      LanreVanSdk.init(activity, 7, "promo-7", key);
      // Polls up to 500 times at 10 ms, about 5 seconds, and returns without failing if the check
      // never completes.
      for (int i = 0; i < 500 && !LanreVanSdk.isNetworkChecked(); i++) {
         // A key other than the stub's is refused, so once this init's request reaches the stub
         // the wait ends after 300 ms and does not run out the loop.
         if (BillingStub.requests.size() > served && !key.equals(BillingStub.data.getString("key"))) {
            Thread.sleep(300);
            return;
         }
         Thread.sleep(10);
      }
   }

   protected static String orderNo() {
      // A counter plus nanoTime, e.g. "T3-" followed by the time; the counter alone keeps numbers
      // distinct within a run.
      return "T" + (++orders) + "-" + System.nanoTime();
   }

   protected static void idle() {
      shadowOf(Looper.getMainLooper()).idle();
   }

   /** Runs the main looper until the callback has had a result; returns the last code. */
   protected int awaitCode() throws Exception {
      // Up to 1000 rounds of idling plus 10 ms, about 10 seconds; it returns the newest code, so
      // tests clear codes before they expect the next result.
      for (int i = 0; i < 1000; i++) {
         idle();
         if (!codes.isEmpty()) {
            return (Integer) codes.get(codes.size() - 1);
         }
         Thread.sleep(10);
      }
      fail("no result reached the callback");
      // fail throws, so this return is never reached.
      return -1;
   }

   /** Presses a button of the newest dialog. */
   protected static AlertDialog press(int which) {
      idle();
      AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
      // which is a DialogInterface.BUTTON_* constant; idling first makes sure the dialog queued by
      // the call under test exists, and idling after lets the click's work run.
      dialog.getButton(which).performClick();
      idle();
      return dialog;
   }

   /** Waits until the stub has had a request whose "path body" starts with the text. */
   protected static String awaitRequest(String start) throws Exception {
      for (int i = 0; i < 1000; i++) {
         // Scans under the list's monitor, matching the "path body" text of each request, e.g.
         // "/gash " matches a request to /gash.
         synchronized (BillingStub.requests) {
            for (Object r : BillingStub.requests) {
               if (r.toString().startsWith(start)) {
                  return r.toString();
               }
            }
         }
         idle();
         Thread.sleep(10);
      }
      fail("the stub had no request " + start);
      return null;
   }
}
