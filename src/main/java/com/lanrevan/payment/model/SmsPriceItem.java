/*
 * Reads the "chargeList" JSON array of a server response into a map from price string to
 * SmsPriceItem. As a side effect it refills static state: LanreVanSdk.channelList with the
 * distinct integer prices, PaySdk.priceCodes with one code per array slot, and
 * ChannelConfig.minPrice with the lowest price. Entries lacking "price" or "shortcode" stay out of
 * the map and leave 0 in their priceCodes slot.
 */
package com.lanrevan.payment.model;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;

import com.lanrevan.billing.LanreVanSdk;
import com.lanrevan.util.exception.ServiceException;
import com.lanrevan.util.tools.ViewUtils;
import com.lanrevan.payment.ui.ApiResponse;
import com.lanrevan.payment.ui.ChannelConfig;
import com.lanrevan.payment.ui.PaySdk;

public class SmsPriceItem {

   private String productCode;

   private String shortCode;

   private String keyword;

   private String channelId;

   private String category;

   private boolean selected = false;

   private SmsPriceItem() {
      productCode = "500";
      channelId = "TRF";
      category = "Tools";
   }

   public SmsPriceItem(String productCode, String shortCode,
         String keyword, String channelId) {
      // Each argument is copied with new String, so a null argument throws NullPointerException
      // before the item is built.
      this.productCode = new String(productCode);
      this.shortCode = new String(shortCode);
      this.keyword = new String(keyword);
      this.channelId = new String(channelId);
      category = "";
   }

   public static HashMap parse(ApiResponse.Data data) throws ServiceException  {
      if (LanreVanSdk.channelList == null) {
         LanreVanSdk.channelList = new ArrayList();
      }
      // Cleared before parsing, so prices from an earlier response do not survive into this one.
      LanreVanSdk.channelList.clear();
      Object cl = data.getValue("chargeList");

      HashMap map = new HashMap();

      try {
         JSONArray array = (JSONArray) cl;
         if (PaySdk.priceCodes != null) {
            PaySdk.priceCodes = null;
         }
         PaySdk.priceCodes = new int[array.length()];
         for (int n = 0; n < array.length(); n++) {
            JSONObject jsonObject = array.getJSONObject(n);
            // A later entry with the same price replaces the earlier one in the map, while
            // channelList keeps each price only once.
            if (jsonObject.has("price")
                  && jsonObject.has("shortcode")) {
               if (jsonObject.has("keyword")) {
                  map.put(jsonObject.getString("price"),
                        new SmsPriceItem(
                              jsonObject.getString("price"),
                              jsonObject.getString("shortcode"),
                              jsonObject.getString("keyword"), ""));
               } else {
                  map.put(jsonObject.getString("price"),
                        new SmsPriceItem(
                              jsonObject.getString("price"),
                              jsonObject.getString("shortcode"), "", ""));
               }
               int pc = ViewUtils.parseInt(jsonObject.getString("price"), 0);
               // Entry 0 seeds the minimum and discards the value from an earlier parse. Example:
               // prices 300, 100, 500 set it to 300, then 100, and 500 leaves it at 100. If entry
               // 0 lacks a key, the old value takes part in the comparison.
               if (n == 0) {
                  ChannelConfig.minPrice = pc;
               }
               if (pc < ChannelConfig.minPrice) {
                  ChannelConfig.minPrice = pc;
               }
               // pc is boxed to an Integer, so contains compares by value and each price is added
               // once.
               if (!LanreVanSdk.channelList.contains(pc)) {
                  LanreVanSdk.channelList.add(pc);
               }
               // Slots follow the array index n, so priceCodes keeps the server's order, with
               // skipped entries as 0.
               PaySdk.priceCodes[n] = pc;
            } else {
               PaySdk.priceCodes[n] = 0;
            }
         }
      } catch (Exception e) {
         e.printStackTrace();
      }
      return map;
   }

   private void setCategory(String category) {
      this.category = category;
   }

   private void setChannelId(String channelId) {
      this.channelId = channelId;
   }

   public String getCategory() {
      return category;
   }

   public void setKeyword(String keyword) {
      this.keyword = keyword;
   }

   public String getChannelId() {
      return channelId;
   }

   public String getProductCode() {
      return productCode;
   }

   public String getKeyword() {
      return keyword;
   }

   public String getShortCode() {
      return shortCode;
   }

   public void setShortCode(String shortCode) {
      this.shortCode = shortCode;
   }

   public boolean isSelected() {
      return selected;
   }

}
