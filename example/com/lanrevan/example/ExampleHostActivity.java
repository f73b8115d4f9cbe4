/*
 * Shows a host Activity that starts the SDK in onCreate and, when pay() is called, asks for an SMS
 * payment of 1000 VND, then prints and keeps the code that its PayCallback gets.
 */
package com.lanrevan.example;

import android.app.Activity;
import android.os.Bundle;

import com.lanrevan.billing.BillingManager;
import com.lanrevan.billing.LanreVanSdk;
import com.lanrevan.billing.PayCallback;
import com.lanrevan.payment.model.Order;
import com.lanrevan.payment.model.ResultCode;

/**
 * A host app: inits the SDK when created and pays 1000 by SMS, printing what its PayCallback
 * receives.
 */
public class ExampleHostActivity extends Activity {

   /**
    * Stays null until the callback has run; ExampleRun reads it to check the outcome.
    */
   Integer result;

   @Override
   protected void onCreate(Bundle savedInstanceState) {
      super.onCreate(savedInstanceState);
      LanreVanSdk.init(this, 7, "promo-7", "demo-encrypt-key");
   }

   void pay() {
      // The timestamp suffix gives each call made in a different millisecond its own order number.
      BillingManager.getInstance().paySms(this, "EXAMPLE-" + System.currentTimeMillis(), "VND",
            1000, 0, "player-1", (byte) 0, true, new PayCallback() {
               public void onResult(int code, Order order) {
                  System.out.println("PayCallback: code " + code + " (" + ResultCode.describe(code)
                        + ") for order " + order.getOrderNo() + ", " + order.getPrice() + " "
                        + order.getCurrency());
                  result = code;
               }
            });
   }
}
