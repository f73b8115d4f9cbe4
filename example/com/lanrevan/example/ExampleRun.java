/*
 * Drives ExampleHostActivity from start to finish under Robolectric: it waits for the config to
 * load, pays, presses the dialog's positive button and checks that SUCCESS reached the callback.
 */
package com.lanrevan.example;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import com.lanrevan.billing.LanreVanSdk;
import com.lanrevan.payment.model.ResultCode;
import com.lanrevan.stub.BillingStub;

/**
 * Runs the example host app under Robolectric against the stand-in billing server: the user
 * confirms the TIPS dialog and the SMS is sent.
 */
@RunWith(RobolectricTestRunner.class)
public class ExampleRun {

   @Test
   public void run() throws Exception {
      BillingStub.start();
      // setup() runs onCreate, which calls LanreVanSdk.init and starts the config load on its own
      // thread.
      ExampleHostActivity host = Robolectric.buildActivity(ExampleHostActivity.class).setup().get();
      // Waits at most 500 times 10 ms, about 5 seconds; if the config never loads, the test goes
      // on anyway.
      for (int i = 0; i < 500 && !LanreVanSdk.isNetworkChecked(); i++) {
         Thread.sleep(10);
      }
      host.pay();
      shadowOf(Looper.getMainLooper()).idle();
      ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
      // The dispatcher handles results on the main looper, so the queue is run again before the
      // assert reads the result.
      shadowOf(Looper.getMainLooper()).idle();
      assertEquals(Integer.valueOf(ResultCode.SUCCESS), host.result);
   }
}
