/*
 * Maps byte ids to fixed English texts; ids without a case give "". format fills {0}-style
 * placeholders using java.text.MessageFormat.
 */
package com.lanrevan.payment.model;

import java.text.MessageFormat;

/**
 * The SDK's user and log texts, by id.
 */
public class Messages {

   public static String getMessage(byte id) {
      switch (id) {
      case 0:
         return "Yes";
      case 1:
         return "No";
      case 16:
         return "SDK not initialised: the billing config is not loaded";
      case 31:
         return "Error: {0}";
      case 32:
         return "A required argument is null";
      case 35:
         return "Price error";
      case 36:
         return "Choose a price, then pay by SMS";
      case 39:
         return "charge list";
      case 47:
         return "Your mobile carrier will bill this purchase. Continue?";
      case 48:
         return "An SMS will be sent to pay for this purchase. Continue?";
      case 51:
         return "Offline payments start at 50000";
      case 53:
         return "Offline charge accepted";
      // Any unlisted id, such as 2 or 40, returns an empty string, never null.
      default:
         return "";
      }
   }

   public static String getText(byte id) {
      return getMessage(id);
   }

   /**
    * For example, the pattern "Error: {0}" with args {"timeout"} gives "Error: timeout";
    * MessageFormat treats a single quote in the pattern as a quoting mark.
    */
   public static String format(String pattern, Object[] args) {
      return MessageFormat.format(pattern, args);
   }
}
