/*
 * Static wrappers over android.util.Log at the debug and error levels, so every SDK line can be
 * filtered by one tag.
 */
package com.lanrevan.util.log;

import android.util.Log;

/**
 * SDK log output under one tag.
 */
public class Logger {

   private static final String TAG = "LanreVan";

   public static void debug(String message) {
      Log.d(TAG, message);
   }

   public static void error(String message) {
      Log.e(TAG, message);
   }
}
