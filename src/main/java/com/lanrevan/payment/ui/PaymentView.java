/*
 * Builds the carrier-billing code dialog for a PayOrder: an input field above a Retry button in a
 * vertical layout, inside an alert with OK and Cancel. The field and the button go into
 * OtpDialog's static fields, so each call to show replaces whatever a previous dialog left there.
 */
package com.lanrevan.payment.ui;

import android.app.Activity;
import android.app.AlertDialog;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.lanrevan.payment.model.PayOrder;

/**
 * The code dialog of carrier billing: code field, resend button, OK and Cancel.
 */
class PaymentView {

   final OtpDialog owner;

   PaymentView(OtpDialog owner) {
      this.owner = owner;
   }

   void show(PayOrder order) {
      Activity activity = order.getActivity();
      LinearLayout layout = new LinearLayout(activity);
      layout.setOrientation(LinearLayout.VERTICAL);
      OtpDialog.msisdnInput = new EditText(activity);
      OtpDialog.msisdnInput.setHint("Code");
      OtpDialog.resendButton = new Button(activity);
      OtpDialog.resendButton.setText("Retry");
      // Retry gets the owner and the order, while OK and Cancel get this view and the order, so
      // each listener can reach the order it was shown for.
      OtpDialog.resendButton.setOnClickListener(new OtpDialog.Refresher(owner, order));
      layout.addView(OtpDialog.msisdnInput);
      layout.addView(OtpDialog.resendButton);
      // Not cancelable, so back and outside taps do not close it and the user must answer with OK
      // or Cancel.
      new AlertDialog.Builder(activity).setTitle("TIPS")
            .setMessage("Enter the code sent to your phone").setView(layout)
            .setPositiveButton("OK", new MsisdnConfirmListener(this, order))
            .setNegativeButton("Cancel", new ChargeRetryListener(this, order))
            .setCancelable(false).show();
   }
}
