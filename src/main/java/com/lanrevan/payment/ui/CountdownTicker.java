/*
 * Each run writes the remaining seconds onto the dialog's resend button, or "Retry" when the count
 * is zero, and then lowers the count by one.
 */
package com.lanrevan.payment.ui;

class CountdownTicker implements Runnable {

   final OtpDialog.Countdown ticker;

   CountdownTicker(OtpDialog.Countdown ticker) {
      this.ticker = ticker;
   }

   @Override
   public void run() {
      if (ticker.outer.resendButton != null && ticker.secondsLeft != 0) {
         ticker.outer.resendButton.setText(ticker.secondsLeft + "s");
      }
      if (ticker.secondsLeft == 0) {
         ticker.outer.resendButton.setText("Retry");
      }
      ticker.secondsLeft--;
   }

}
