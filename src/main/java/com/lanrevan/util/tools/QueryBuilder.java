/*
 * Builds a query string from a map without URL-encoding anything, e.g. {a=1, b=x y} gives "a=1&b=x
 * y".
 */
package com.lanrevan.util.tools;

import java.util.Iterator;
import java.util.Map;

public class QueryBuilder {

   /**
    * Joins the entries as k=v pairs separated by &amp;, in the map's iteration order.
    */
   public static StringBuilder build(Map params) {
      StringBuilder query = new StringBuilder();
      for (Iterator it = params.entrySet().iterator(); it.hasNext();) {
         Map.Entry entry = (Map.Entry) it.next();
         // The separator goes before every entry except the first, so an empty map gives an empty
         // builder.
         if (query.length() > 0) {
            query.append('&');
         }
         query.append(entry.getKey()).append('=').append(entry.getValue());
      }
      return query;
   }
}
