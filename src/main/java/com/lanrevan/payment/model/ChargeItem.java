/*
 * Serializable value holder for one purchasable item: id, name, price and currency kept as
 * strings, description, an integer amount, goods link, token, buy mode, provider and customId. The
 * constructor fills every field except provider, which starts as the empty string, and customId,
 * which stays null. The getters and setters each read or replace a single field.
 */
package com.lanrevan.payment.model;

import java.io.Serializable;

public class ChargeItem implements Serializable {

   private static final long serialVersionUID = 3427427686346955466L;

   public int id;

   public String name;

   /**
    * Kept as text, unlike amount, so this class does no numeric parsing or rounding of prices.
    */
   public String price;

   public String currency;

   public String description;

   public int amount;

   public String goodsUrl;

   public String token;

   public int buyMode;

   /**
    * Starts empty rather than null, and the constructor leaves it untouched; only setProvider
    * changes it.
    */
   public String provider = "";

   public String customId;

   public ChargeItem(int id, String name, String price,
         String currency, String description, int amount,
         String goodsUrl, String tokenId, int mode) {
      super();
      this.id = id;
      this.name = name;
      this.price = price;
      this.currency = currency;
      this.description = description;
      this.amount = amount;
      this.goodsUrl = goodsUrl;
      // The tokenId parameter is stored in the field named token, which getToken and setToken read
      // and write.
      this.token = tokenId;
      this.buyMode = mode;
   }

   public int getId() {
      return id;
   }

   public void setId(int id) {
      this.id = id;
   }

   public void setName(String name) {
      this.name = name;
   }

   public String getName() {
      return name;
   }

   public void setAmount(int amount) {
      this.amount = amount;
   }

   public void setPrice(String price) {
      this.price = price;
   }

   public String getPrice() {
      return price;
   }

   public void setBuyMode(int mode) {
      this.buyMode = mode;
   }

   public void setCurrency(String currency) {
      this.currency = currency;
   }

   public String getCurrency() {
      return currency;
   }

   public void setDescription(String description) {
      this.description = description;
   }

   public String getDescription() {
      return description;
   }

   public void setGoodsUrl(String goodsUrl) {
      this.goodsUrl = goodsUrl;
   }

   public int getAmount() {
      return amount;
   }

   public void setToken(String tokenId) {
      this.token = tokenId;
   }

   public String getGoodsUrl() {
      return goodsUrl;
   }

   public void setProvider(String provider) {
      this.provider = provider;
   }

   public String getToken() {
      return token;
   }

   public int getBuyMode() {
      return this.buyMode;
   }

   public String getProvider() {
      return provider;
   }
}
