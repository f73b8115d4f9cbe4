/*
 * Checks that init loads the stub's config into LanreVanSdk, PaySdk and ChannelConfig, and that a
 * key the stub refuses leaves the network check unset.
 */
package com.lanrevan.billing;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import com.lanrevan.PaymentFixture;
import com.lanrevan.payment.model.SmsPriceItem;
import com.lanrevan.payment.ui.ChannelConfig;
import com.lanrevan.payment.ui.PaySdk;

public class LanreVanSdkTest extends PaymentFixture {

   @Test
   public void initLoadsTheConfigFromTheServer() {
      assertTrue(LanreVanSdk.isNetworkChecked());
      SmsPriceItem item = (SmsPriceItem) LanreVanSdk.productMap.get("5000");
      assertEquals("99105", item.getShortCode());
      assertEquals("PAY 5000", item.getKeyword());
      assertEquals(3, LanreVanSdk.channelList.size());
      // 1001 maps to 5000, the smallest configured SMS price not below it, just as 900 maps to
      // 1000 in SmsPaymentTest.
      assertEquals(5000, PaySdk.toSmsPrice(1001));
      assertEquals(1000, ChannelConfig.minPrice);
      assertEquals(1, LanreVanSdk.serviceConfig.billingType);
      assertEquals("otp", LanreVanSdk.serviceConfig.otpAddress);
      assertEquals("88800", LanreVanSdk.promotionConfig.smsCenter);
   }

   @Test
   public void aRefusedConfigLeavesTheSdkUnchecked() throws Exception {
      // init returns once the stub has seen the refused request, so the assertion sees the state
      // that follows it.
      init("not-the-key");
      assertFalse(LanreVanSdk.isNetworkChecked());
   }
}
