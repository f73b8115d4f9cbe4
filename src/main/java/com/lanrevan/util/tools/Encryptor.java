/*
 * Hashes text to a 32-character lowercase hex MD5 string, used for request signatures.
 */
package com.lanrevan.util.tools;

import java.security.MessageDigest;

/**
 * Request signatures: the lowercase hex MD5 of the text.
 */
public class Encryptor {

   public static String encrypt(String text) {
      try {
         // The text is hashed as UTF-8 bytes; any failure, including a null text, is rethrown
         // unchecked as IllegalStateException.
         byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes("UTF-8"));
         StringBuilder hex = new StringBuilder();
         for (byte b : digest) {
            // b & 0xff maps the signed byte into 0 to 255, so -1 prints "ff" and not a negative
            // number.
            hex.append(String.format("%02x", b & 0xff));
         }
         return hex.toString();
      } catch (Exception e) {
         throw new IllegalStateException(e);
      }
   }
}
