/*
 * Holds the fixed parameters of one carrier charge; every field is final, so a PayRequest cannot
 * change after it is built.
 */
package com.lanrevan.payment.model;

/**
 * What an order asks the carrier for.
 */
public class PayRequest {

   public final int operatorId;

   public final int productId;

   public final int type;

   public final int amount;

   public final String promotionId;

   public PayRequest(int operatorId, int productId, int type, int amount, String promotionId) {
      this.operatorId = operatorId;
      this.productId = productId;
      this.type = type;
      this.amount = amount;
      this.promotionId = promotionId;
   }
}
