/*
 * Receives a payment result as a code and a message text.
 */
package com.lanrevan.listener;

public interface PayCallbackListener {

   void onResult(int code, String message);
}
