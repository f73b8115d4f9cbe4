/*
 * Stand-in for the billing server and the carrier's MSISDN query, used by the tests and the
 * example in their own JVM. The SDK reaches it through http.proxyHost/http.proxyPort, so the
 * SDK's own host names stay. Its catalogue (charge list, bank and carrier billing info, the
 * signing key, IMSI to MSISDN) is read from stubs/billing-stub.json.
 */
package com.lanrevan.stub;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.json.JSONObject;

public class BillingStub implements HttpHandler {

   /** The data file's catalogue; a test may change it before the SDK's init. */
   public static JSONObject data;

   /** Charges answer unpaid ("601") unless a test sets this. */
   public static volatile boolean pay;

   /** Each request as "path body", in order. */
   public static final List requests = Collections.synchronizedList(new ArrayList());

   private static HttpServer server;

   /** Loads the catalogue anew, answers unpaid, and points the JVM's HTTP proxy here. */
   public static synchronized void start() throws Exception {
      data = new JSONObject(new String(Files.readAllBytes(Paths.get("stubs/billing-stub.json")), "UTF-8"));
      pay = false;
      requests.clear();
      if (server == null) {
         server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
         server.createContext("/", new BillingStub());
         server.start();
      }
      System.setProperty("http.proxyHost", "127.0.0.1");
      System.setProperty("http.proxyPort", String.valueOf(server.getAddress().getPort()));
   }

   public static JSONObject config() throws Exception {
      return data.getJSONObject("config");
   }

   @Override
   public void handle(HttpExchange exchange) throws IOException {
      String path = exchange.getRequestURI().getPath();
      String body = read(exchange.getRequestBody());
      requests.add(path + " " + body);
      try {
         if (path.equals("/v1/query.jsp")) {
            String msisdn = data.getJSONObject("msisdn").optString(param(body, "imsi"), "");
            reply(exchange, msisdn.isEmpty() ? 404 : 200, msisdn);
            return;
         }
         JSONObject answer = new JSONObject();
         String signature = md5(body + data.getString("key"));
         if (!signature.equals(exchange.getRequestHeaders().getFirst("encrypt"))) {
            answer.put("status", "401").put("message", "bad signature");
         } else if (path.equals("/config")) {
            answer.put("status", "200").put("message", "ok").put("data", config());
         } else if (path.equals("/" + config().getJSONObject("dcbInfo").optString("OTPAdress"))
               && param(body, "pingcode") == null) {
            answer.put("status", "201").put("message", "code sent");
         } else if (pay) {
            answer.put("status", "200").put("message", "paid");
         } else {
            answer.put("status", "601").put("message", "unpaid");
         }
         reply(exchange, 200, answer.toString());
      } catch (Exception e) {
         reply(exchange, 500, String.valueOf(e));
      }
   }

   private static String param(String query, String name) {
      for (String pair : query.split("&")) {
         if (pair.startsWith(name + "=")) {
            return pair.substring(name.length() + 1);
         }
      }
      return null;
   }

   private static String md5(String text) throws Exception {
      StringBuilder hex = new StringBuilder();
      for (byte b : MessageDigest.getInstance("MD5").digest(text.getBytes("UTF-8"))) {
         hex.append(String.format("%02x", b & 0xff));
      }
      return hex.toString();
   }

   private static String read(InputStream in) throws IOException {
      ByteArrayOutputStream buf = new ByteArrayOutputStream();
      byte[] chunk = new byte[4096];
      for (int n; (n = in.read(chunk)) > 0;) {
         buf.write(chunk, 0, n);
      }
      return buf.toString("UTF-8");
   }

   private static void reply(HttpExchange exchange, int code, String text) throws IOException {
      byte[] bytes = text.getBytes("UTF-8");
      exchange.sendResponseHeaders(code, bytes.length);
      OutputStream out = exchange.getResponseBody();
      out.write(bytes);
      out.close();
   }
}
