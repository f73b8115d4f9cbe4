/*
 * Parses the "dcbInfo" JSON object of a server response into a serializable DcbInfo with a billing
 * type and three string fields, each copied only when its key is present. The BILLING_TYPE
 * constants name codes 1 to 5; a missing "CarrierBillingType" leaves billingType at 0, which
 * equals none of them.
 */
package com.lanrevan.payment.model;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

import com.lanrevan.util.exception.ServiceException;
import com.lanrevan.util.log.Logger;
import com.lanrevan.payment.ui.ApiResponse;

public class DcbInfo implements Serializable {

   public static final long serialVersionUID = -5724500763338508559L;

   public String msisdnDetect;

   public int billingType;

   public String otpKey;

   public String otpAddress;

   public static final int BILLING_TYPE_SMS = 1;

   public static final int BILLING_TYPE_DCB = 2;

   public static final int BILLING_TYPE_INDOSAT = 3;

   public static final int BILLING_TYPE_SMARTFREN = 4;

   public static final int BILLING_TYPE_TELENOR = 5;

   public static DcbInfo parse(ApiResponse.Data data)  {
      DcbInfo obj = null;
      try {
         JSONObject jsonObject = (JSONObject) data.getValue("dcbInfo");
         if (jsonObject != null) {
            obj = new DcbInfo();
         }

         if (jsonObject.has("CarrierBillingType")) {
            obj.billingType = jsonObject.getInt("CarrierBillingType");
         }

         if (jsonObject.has("MsisdnDetect")) {
            obj.msisdnDetect = jsonObject.getString("MsisdnDetect");
         }

         if (jsonObject.has("OTPKey")) {
            obj.otpKey = jsonObject.getString("OTPKey");
         }

         // The key is spelled "OTPAdress" with one d, so the server's field name must use exactly
         // that spelling.
         if (jsonObject.has("OTPAdress")) {
            obj.otpAddress = jsonObject.getString("OTPAdress");
         }
         // Logged only after every field is copied; a JSONException in an earlier step skips this
         // line and returns the partly filled object.
         Logger.debug("get dcb info:" + jsonObject.toString());
      } catch (ServiceException e) {
         e.printStackTrace();
      } catch (JSONException e) {
         e.printStackTrace();
      }
      return obj;
   }

}
