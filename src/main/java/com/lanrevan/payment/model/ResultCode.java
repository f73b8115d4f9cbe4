/*
 * Defines the int result codes, numbered 0 to 7, passed to PayCallback.onResult; describe gives
 * each one a short lowercase text that the SDK also uses as order messages.
 */
package com.lanrevan.payment.model;

/**
 * The codes a PayCallback receives.
 */
public class ResultCode {

   public static final int SUCCESS = 0;

   public static final int FAILED = 1;

   public static final int CANCELED = 2;

   public static final int ERROR = 3;

   public static final int NETWORK_ERROR = 4;

   public static final int NO_CHANNEL = 5;

   public static final int ORDER_ERROR = 6;

   public static final int NO_PERMISSION = 7;

   public static String describe(int code) {
      switch (code) {
      case SUCCESS:
         return "success";
      case FAILED:
         return "failed";
      case CANCELED:
         return "canceled";
      case ERROR:
         return "error";
      case NETWORK_ERROR:
         return "network error";
      case NO_CHANNEL:
         return "no channel";
      case ORDER_ERROR:
         return "order error";
      case NO_PERMISSION:
         return "no permission";
      default:
         // Any other value keeps its number in the text; for example, 9 gives "unknown result 9".
         return "unknown result " + code;
      }
   }
}
