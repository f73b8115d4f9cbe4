/*
 * Parses one JSON answer body into status, message and a Data wrapper; the constructor throws
 * JSONException when the body is not a JSON object.
 */
package com.lanrevan.payment.ui;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import com.lanrevan.util.exception.ServiceException;

/**
 * A billing server answer: {"status": "...", "message": "...", "data": {...}}.
 */
public class ApiResponse {

   public final String status;

   public final String message;

   public final Data data;

   public ApiResponse(String body) throws JSONException {
      JSONObject json = new JSONObject(body);
      // optString gives "" for a missing key, so status and message are never null.
      status = json.optString("status");
      message = json.optString("message");
      data = new Data(json.optJSONObject("data"));
   }

   public static class Data {

      private final JSONObject json;

      Data(JSONObject json) {
         // A missing or non-object "data" becomes an empty object, so getValue reports the key as
         // missing instead of failing on null.
         this.json = json == null ? new JSONObject() : json;
      }

      /**
       * The key's JSONObject or JSONArray.
       */
      public Object getValue(String key) throws ServiceException {
         Object value = json.opt(key);
         if (!(value instanceof JSONObject) && !(value instanceof JSONArray)) {
            throw new ServiceException(key + " is missing");
         }
         return value;
      }
   }
}
