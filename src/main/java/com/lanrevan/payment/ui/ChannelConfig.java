/*
 * Holds the limits of the direct SMS channel; current and minPrice are static, so all code in the
 * process shares them.
 */
package com.lanrevan.payment.ui;

/**
 * Limits of the direct SMS channel. minPrice is the lowest charge-list price.
 */
public class ChannelConfig {

   public static ChannelConfig current;

   public static int minPrice;

   private int maxPrice;

   private int supportLevel;

   private boolean autoConfirm;

   public int getMaxPrice() {
      return maxPrice;
   }

   public int getSupportLevel() {
      return supportLevel;
   }

   public boolean isAutoConfirm() {
      return autoConfirm;
   }
}
