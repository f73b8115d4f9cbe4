/*
 * Holds the payment module's shared constants plus a little mutable global configuration: a debug
 * flag that picks host and port, a billing mode switched between Sms and Dcb, and a push flag.
 * getHost and getPort depend only on the debug flag, while getServerHost prefers PaySdk.serverHost
 * whenever it is set. The remaining ints and strings are named message ids, keys, status strings
 * and currency codes.
 */
package com.lanrevan.payment.model;

import android.annotation.SuppressLint;
import android.os.Build;

import com.lanrevan.payment.ui.PaySdk;

public class LanrevanConstants {

   public static final int TYPE_1 = 1;

   public static final int TYPE_3 = 3;

   public static final int CODE_20 = 20;

   public static final int STATE_0 = 0;

   public static final int STATE_1 = 1;

   public static final int STATE_2 = 2;

   public static final int STATE_3 = 3;

   public static final int STATE_4 = 4;

   public static final int STATE_5 = 5;

   public static final int STATE_6 = 6;

   public static final int STATE_7 = 7;

   public static final int STATE_9 = 9;

   public static final int STEP_0 = 0;

   public static final int STEP_3 = 3;

   public static final int STEP_4 = 4;

   public static final int STEP_5 = 5;

   public static final int STEP_6 = 6;

   public static final int STEP_7 = 7;

   public static final String NET_UNKNOWN = "unknow";

   public static final String NET_WAP = "wap";

   public static final String NET_2G = "2G";

   public static final String NET_3G = "3G";

   public static final String NET_WIFI = "wifi";

   /**
    * Mutable and static with no initializer, so it reads 0 until some code assigns it.
    */
   public static int networkType;

   public static final int LEVEL_0 = 0;

   public static final int LEVEL_1 = 1;

   public static final int LEVEL_2 = 2;

   public static final byte MODE_5 = 5;

   public static final byte MODE_6 = 6;

   public static final int HTTP_OK = 200;

   /**
    * Build.DISPLAY and the other Build values below are read once, when this class is first
    * initialized, and then stay fixed for the process.
    */
   @SuppressLint("NewApi")
   public static final String DISPLAY_ID = Build.DISPLAY;

   /**
    * Id of the message ChargeRequestTask reports when an offline charge succeeds.
    */
   public static final int OFFLINE_MESSAGE_ID = 53;

   public static final String LINE_PACKAGE = "com.lanrevan.line";

   /**
    * Used by getPort only while debugEnabled is true; releasePort applies otherwise.
    */
   private static final int debugPort = 9999;

   private static final String defaultHost = "api.service-host.example";

   private static final String debugHost = "api.service-host.example";

   private static final int releasePort = 80;

   /**
    * Starts false, so getHost, getServerHost and getPort return the release settings until
    * setDebugEnabled(true) is called.
    */
   private static boolean debugEnabled = false;

   /**
    * Unlike most codes here, the ERROR_ fields are not final, so any code can reassign them at run
    * time.
    */
   public static int ERROR_400 = 400;

   private static final String carrierUrl = "http://carrier-gateway.example/v1/query.jsp";

   public static final String DEFAULT_LANGUAGE = "en";

   /**
    * Private and only ever set to Sms or Dcb, so exactly one of isDcbMode and isSmsMode returns
    * true at any time.
    */
   private static BillingMode billingMode = BillingMode.Sms;

   public enum BillingMode {
      Dcb, Sms
   }

   private static boolean pushEnabled = false;

   public static int ERROR_401 = 401;

   public static int ERROR_404 = 404;

   public static int ERROR_606 = 606;

   public static int ERROR_607 = 607;

   public static int ERROR_608 = 608;

   /**
    * Mutable default that starts equal to MODE_5.
    */
   public static byte defaultMode = MODE_5;

   public static final String OS_VERSION = Build.VERSION.RELEASE;

   public static final String DEVICE_MODEL = Build.MODEL;

   /**
    * Non-final string holding a class name; any code may reassign it.
    */
   public static String BACK_SERVICE = "com.lanrevan.service.BackService";

   public static boolean isDcbMode() {
      return billingMode == BillingMode.Dcb;
   }

   public static boolean isSmsMode() {
      return billingMode == BillingMode.Sms;
   }

   public static boolean isPushEnabled() {
      return pushEnabled;
   }

   public static void setPushEnabled(boolean pushEnabled) {
      LanrevanConstants.pushEnabled = pushEnabled;
   }

   public static void setDebugEnabled(boolean debugEnabled) {
      LanrevanConstants.debugEnabled = debugEnabled;
   }

   public static void useDcbMode() {
      billingMode = BillingMode.Dcb;
   }

   public static void useSmsMode() {
      billingMode = BillingMode.Sms;
   }

   public static boolean isDebugEnabled() {
      return debugEnabled;
   }

   /**
    * Ignores PaySdk.serverHost, unlike getServerHost, so the two can return different hosts once a
    * server host has been set.
    */
   public static String getHost() {
      return debugEnabled ? debugHost
            : defaultHost;
   }

   /**
    * A non-null PaySdk.serverHost wins even when debugging is on; only when it is null does the
    * debug flag choose between debugHost and defaultHost.
    */
   public static String getServerHost() {
      if (PaySdk.serverHost == null) {
         return debugEnabled ? debugHost
               : defaultHost;
      }
      return PaySdk.serverHost;
   }

   /**
    * Example: with debugEnabled false this returns 80; after setDebugEnabled(true) it returns
    * 9999.
    */
   public static int getPort() {
      return debugEnabled ? debugPort
            : releasePort;
   }

   public static String getCarrierUrl() {
      return carrierUrl;
   }

   /**
    * A named null, not an empty string; EMPTY below is the empty one.
    */
   public static final String NULL_TEXT = null;

   public static final String EMPTY = "";

   public static final String DEFAULT_NUMBER = "0000000000";

   public static final int MSG_PAY_RESULT = 14;

   public static final int MSG_13 = 13;

   public static final int MSG_PRICE_SMS = 12;

   public static final int MSG_8 = 8;

   public static final int MSG_5 = 5;

   public static final int MSG_3 = 3;

   public static final int MSG_2 = 2;

   public static final int MSG_1 = 1;

   public static final int MSG_PAY_ACTION = 0;

   public static final String KEY_WHAT = "What";

   public static final String KEY_LINE_PAY_URL = "line_pay_url";

   public static final String KEY_OFFER_INFO = "offer_info";

   public static final String KEY_BT_ID = "bt_id";

   public static final String KEY_BLUE_URL = "BluelURL";

   public static final String KEY_CURRENCY_ID = "CurrencyID";

   public static final String KEY_PRICE = "Price";

   public static final String KEY_CLOSE_WINDOW = "CloseWindow";

   public static final String KEY_GOODS = "Goods";

   public static final String KEY_CUSTOM_ID = "CustomID";

   public static final String CURRENCY_TRF = "TRF";

   public static final String CURRENCY_THB = "THB";

   public static final String KEY_T = "t";

   public static final String ID = "ID";

   public static final String CURRENCY_VND = "VND";

   public static final String KEY_TRANSACTION_ID = "TransactionID";

   public static final String STATUS_0 = "0";

   public static final int DEFAULT_VALUE = 0;

   public static final int TYPE_0 = 0;

   public static final int TYPE_4 = 4;

   public static final int TYPE_9 = 9;

   public static final int CODE_21 = 21;

   public static final int VERSION_CODE = 100036001;

   public static final int STATE_8 = 8;

   public static final int TYPE_2 = 2;

   public static final String STATUS_404 = "404";

   public static final String STATUS_200 = "200";

   public static final String STATUS_201 = "201";

   public static final String STATUS_601 = "601";

   public static final String STATUS_605 = "605";

   public static final String KEY_HANDLER = "Handler";

   public static final int HTTP_SERVER_ERROR = 500;

   public static final String KEY_BUY_MODE = "BuyMode";

}
