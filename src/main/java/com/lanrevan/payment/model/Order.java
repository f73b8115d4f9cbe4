/*
 * Models one payment: who pays, for which product, the amount and currency, and the channel state
 * gathered while the payment is processed. Every constructor chains to the (activity, request)
 * one, so activity and payRequest are fixed at creation. Other fields keep their Java defaults
 * (null, 0, false) until a constructor or setter fills them. Several getters are aliases over the
 * same field, so a value set under one name shows through the other. The public message holds the
 * text that the dispatcher shows as a toast and that the callback can read.
 */
package com.lanrevan.payment.model;

import android.app.Activity;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * One payment. What PayOrder copies lives in the protected fields: the order number in
 * transactionId, the title in propsName, the payer in customerId and the channel in payChannel.
 */
public class Order {

   protected String customerId;

   protected int productId;

   protected String promotionId;

   protected String transactionId;

   protected int price;

   protected String currency;

   protected String propsName;

   protected String goods;

   protected String msisdn;

   protected String remark;

   protected int displayMode;

   protected int chargeMode;

   protected int screenOrientation;

   protected String payChannel;

   protected String operatorName;

   protected String countryCode;

   /**
    * Written just before a result is dispatched; PaySdk shows it as a toast when notify is on and
    * the text is not empty.
    */
   public String message;

   private final Activity activity;

   /**
    * Null for orders built with the constructors that pass no request.
    */
   private final PayRequest payRequest;

   private int smsId;

   private int operatorId;

   private String channelExtra;

   private String tokenValue;

   private String extraValue;

   private byte paymentType;

   private boolean notify;

   public Order(Activity activity, PayRequest request) {
      this.activity = activity;
      this.payRequest = request;
   }

   public Order(Activity activity, PayRequest request, String orderNo) {
      this(activity, request);
      transactionId = orderNo;
   }

   /**
    * Leaves currency null and notify false; setCurrency and setNotify fill them when needed.
    */
   public Order(Activity activity, String orderNo, int price, int smsId, String payer) {
      this(activity, null, orderNo);
      this.price = price;
      this.smsId = smsId;
      customerId = payer;
   }

   /**
    * Stores appId in propsName, so getAppId and getPropsName return the same value.
    */
   public Order(Activity activity, String orderNo, int price, String appId) {
      this(activity, null, orderNo);
      this.price = price;
      propsName = appId;
   }

   public Order(Activity activity, String title, int productId, String promotionId,
         String orderNo, String msisdn, String payer, PayRequest request, boolean notify,
         int operatorId) {
      this(activity, request, orderNo);
      propsName = title;
      this.productId = productId;
      this.promotionId = promotionId;
      this.msisdn = msisdn;
      customerId = payer;
      this.notify = notify;
      this.operatorId = operatorId;
   }

   /**
    * The amount in the text with any decimal part dropped ("150.00" gives 150), 0 when the text
    * holds no number.
    */
   public static int parsePrice(String currency, String text) {
      // Only the first run of digits counts; for example, "abc12de34" gives 12 and "-5" gives 5.
      Matcher m = Pattern.compile("\\d+").matcher(text == null ? "" : text);
      try {
         return m.find() ? Integer.parseInt(m.group()) : 0;
      } catch (NumberFormatException e) {
         return 0;
      }
   }

   public Activity getActivity() {
      return activity;
   }

   public PayRequest getPayRequest() {
      return payRequest;
   }

   public String getCustomerId() {
      return customerId;
   }

   public int getProductId() {
      return productId;
   }

   public String getPromotionId() {
      return promotionId;
   }

   public String getTransactionId() {
      return transactionId;
   }

   /**
    * Same value as getTransactionId; the order number is stored only in transactionId.
    */
   public String getOrderNo() {
      return getTransactionId();
   }

   public int getPrice() {
      return price;
   }

   public String getCurrency() {
      return currency;
   }

   public String getPropsName() {
      return propsName;
   }

   public String getAppId() {
      return propsName;
   }

   public String getPayer() {
      return customerId;
   }

   public String getGoods() {
      return goods;
   }

   public String getMsisdn() {
      return msisdn;
   }

   public String getRemark() {
      return remark;
   }

   public int getDisplayMode() {
      return displayMode;
   }

   public int getChargeMode() {
      return chargeMode;
   }

   public int getScreenOrientation() {
      return screenOrientation;
   }

   public String getPayChannel() {
      return payChannel;
   }

   /**
    * Returns the channel name from the same field as getPayChannel; PaySdk.postCharge uses it as
    * the service name when posting a charge.
    */
   public String getPayType() {
      return getPayChannel();
   }

   public String getChannelExtra() {
      return channelExtra;
   }

   public String getTokenValue() {
      return tokenValue;
   }

   public String getExtraValue() {
      return extraValue;
   }

   public boolean isNotify() {
      return notify;
   }

   public void setSmsId(int smsId) {
      this.smsId = smsId;
   }

   public void setChannel(String channel) {
      payChannel = channel;
   }

   public void setChannelExtra(String channelExtra) {
      this.channelExtra = channelExtra;
   }

   public void setTokenValue(String tokenValue) {
      this.tokenValue = tokenValue;
   }

   public void setExtraValue(String extraValue) {
      this.extraValue = extraValue;
   }

   public void setPaymentType(byte paymentType) {
      this.paymentType = paymentType;
   }

   public void setCurrency(String currency) {
      this.currency = currency;
   }

   /**
    * Writes price, so getPrice then returns the new amount.
    */
   public void setAmount(int amount) {
      price = amount;
   }

   public void setNotify(boolean notify) {
      this.notify = notify;
   }

   public void setMsisdn(String msisdn) {
      this.msisdn = msisdn;
   }
}
