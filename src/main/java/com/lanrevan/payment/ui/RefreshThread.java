/*
 * Thread whose run passes the owning refresher's task to the dialog's startRefresh, off the
 * calling thread.
 */
package com.lanrevan.payment.ui;

class RefreshThread extends Thread {

   final OtpDialog.Refresher owner;

   RefreshThread(OtpDialog.Refresher owner) {
      this.owner = owner;
   }

   @Override
   public void run() {
      owner.outer.startRefresh(this.owner.task);
   }

}
