/*
 * Turns the "bankInfo" JSON object of a server response into a BankSupportInfo by reading three
 * optional keys, and overwrites the shared static offlineOperator when the offline flag key is
 * present. Both caught exception kinds are printed, and the object as filled so far, or null, is
 * returned.
 */
package com.lanrevan.payment.model;

import org.json.JSONException;
import org.json.JSONObject;

import com.lanrevan.util.exception.ServiceException;
import com.lanrevan.util.log.Logger;
import com.lanrevan.payment.ui.ApiResponse;

public class BankSupportInfo {

   public boolean isSupported;

   public String smsCenter;

   public boolean offlineSupported;

   /**
    * Static, so the value from the latest parse is what every reader sees; parse overwrites it
    * whenever "IsPayByOfflineSupport" is present.
    */
   public static int offlineOperator = 22;

   public static BankSupportInfo parse(ApiResponse.Data data) {
      BankSupportInfo info = null;
      try {
         JSONObject jsonObject = (JSONObject) data.getValue("bankInfo");
         Logger.debug("BankSupportInfo: " + jsonObject.toString());
         if (jsonObject != null) {
            info = new BankSupportInfo();
         }

         if (jsonObject.has("IsBankSupport")) {
            // Any positive number counts as supported; zero or a negative value leaves the field
            // false.
            if (jsonObject.getInt("IsBankSupport") > 0) {
               info.isSupported = true;
            }
         }

         if (jsonObject.has("SmsCenter")) {
            info.smsCenter = jsonObject.getString("SmsCenter");
         }

         if (jsonObject.has("IsPayByOfflineSupport")) {
            int isOfflineSupported = jsonObject.getInt("IsPayByOfflineSupport");
            // Read whenever the flag key exists, so "OfflineOperator" must be present too, or
            // getInt throws a JSONException, which is caught and leaves offlineSupported false.
            offlineOperator = jsonObject.getInt("OfflineOperator");
            if (isOfflineSupported > 0) {
               info.offlineSupported = true;
            }
         }
      } catch (ServiceException e) {
         e.printStackTrace();
      } catch (JSONException e) {
         e.printStackTrace();
      }
      return info;
   }

}
