/*
 * Builds billing service URLs from the configured host and port, and sends signed form posts to
 * them.
 */
package com.lanrevan.payment.model;

import android.content.Context;

import java.io.IOException;
import java.util.Map;

import com.lanrevan.billing.LanreVanSdk;
import com.lanrevan.task.HttpResponse;
import com.lanrevan.util.tools.Encryptor;
import com.lanrevan.util.tools.HttpClient;
import com.lanrevan.util.tools.QueryBuilder;

/**
 * Billing server addresses: one service a name.
 */
public class ServerUrls {

   public static String getServiceUrl(String name) {
      return "http://" + LanrevanConstants.getServerHost() + ":"
            + LanrevanConstants.getPort() + "/" + name;
   }

   public static String getOfflinePayUrl() {
      return getServiceUrl("offline");
   }

   /**
    * Posts the fields as a query string to the named service, signed like every request: the
    * "encrypt" header is the MD5 of the body plus the encrypt key.
    */
   public static HttpResponse post(Context context, String service, Map fields)
         throws IOException {
      // The body is built before "encrypt" is added, so the signature covers only the fields that
      // were passed in.
      String body = QueryBuilder.build(fields).toString();
      // This adds "encrypt" to the caller's own map, which is then handed to HttpClient together
      // with the body.
      fields.put("encrypt", Encryptor.encrypt(body + LanreVanSdk.getEncryptKey()));
      return HttpClient.post(context, getServiceUrl(service), body, fields);
   }
}
