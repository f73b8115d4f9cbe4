/*
 * Blocking form POST over HttpURLConnection. It returns the status and the whole body as a UTF-8
 * string, and for statuses of 400 and above it reads the error stream instead.
 */
package com.lanrevan.util.tools;

import android.content.Context;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Iterator;
import java.util.Map;

import com.lanrevan.task.HttpResponse;

public class HttpClient {

   /**
    * POSTs the body with each entry of headers as a request header (its value by toString).
    */
   public static HttpResponse post(Context context, String url, String body, Map headers)
         throws IOException {
      HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
      try {
         conn.setRequestMethod("POST");
         // Connecting and reading may each take up to 15 seconds; a timeout reaches the caller as
         // an IOException.
         conn.setConnectTimeout(15000);
         conn.setReadTimeout(15000);
         conn.setDoOutput(true);
         conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
         // Headers are applied after the form Content-Type, so a Content-Type entry in the map
         // replaces it; headers must not be null.
         for (Iterator it = headers.entrySet().iterator(); it.hasNext();) {
            Map.Entry entry = (Map.Entry) it.next();
            conn.setRequestProperty(entry.getKey().toString(), String.valueOf(entry.getValue()));
         }
         OutputStream out = conn.getOutputStream();
         out.write(body.getBytes("UTF-8"));
         out.close();
         int code = conn.getResponseCode();
         // Statuses of 400 and above carry their body on the error stream; when that stream is
         // null the body is empty.
         InputStream in = code < 400 ? conn.getInputStream() : conn.getErrorStream();
         ByteArrayOutputStream buf = new ByteArrayOutputStream();
         if (in != null) {
            byte[] chunk = new byte[4096];
            // Copies in 4 KB chunks until read reports the end of the stream.
            for (int n; (n = in.read(chunk)) > 0;) {
               buf.write(chunk, 0, n);
            }
            in.close();
         }
         return new HttpResponse(code, buf.toString("UTF-8"));
      } finally {
         // The connection is released even when writing or reading throws.
         conn.disconnect();
      }
   }
}
