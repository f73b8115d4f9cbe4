/*
 * Persists a map from task key to Long time in the "ENV" shared preferences under "task", as one
 * comma-separated string of key:time pairs. save writes the whole map and replaces what was
 * stored, and load parses it back. Keys must therefore not contain ',' or ':'.
 */
package com.lanrevan.payment.model;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

public class TaskTimeStore {

   public static final String PREFS_NAME = "ENV";

   // Tasks are stored as comma-separated "key:time" pairs.
   public static Map load(Context context) {
      SharedPreferences prefs = context.getSharedPreferences(PREFS_NAME,
            Activity.MODE_PRIVATE);
      String saved = prefs.getString("task", LanrevanConstants.EMPTY);
      Map tasks = new HashMap();
      for (String entry : saved.split(",")) {
         if (entry.isEmpty()) {
            continue;
         }
         String[] pair = entry.split(":");
         // An entry without ':' or with a non-numeric time throws here and aborts the whole load.
         tasks.put(pair[0], Long.parseLong(pair[1]));
      }
      return tasks;
   }

   public static void save(Context context, Map map) {
      StringBuffer buf = new StringBuffer();
      for (String key : (Set<String>) map.keySet()) {
         Long time = (Long) map.get(key);
         buf.append(key + ":" + time + ",");
      }
      // An empty map writes "", which loads as an empty map.
      if (buf.length() > 0) {
         buf.deleteCharAt(buf.length() - 1);
      }
      SharedPreferences prefs = context.getSharedPreferences(PREFS_NAME,
            Activity.MODE_PRIVATE);
      SharedPreferences.Editor editor = prefs.edit();
      editor.putString("task", buf.toString());
      // commit writes synchronously, so the value is stored before save returns.
      editor.commit();
   }

}
