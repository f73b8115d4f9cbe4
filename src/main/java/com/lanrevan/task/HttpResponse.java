/*
 * Immutable pair of a status code and the body text, as HttpClient.post returns it.
 */
package com.lanrevan.task;

/**
 * An HTTP answer: its status code and body.
 */
public class HttpResponse {

   public final int code;

   public final String body;

   public HttpResponse(int code, String body) {
      this.code = code;
      this.body = body;
   }
}
