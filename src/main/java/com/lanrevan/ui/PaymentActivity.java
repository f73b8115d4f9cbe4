/*
 * Rebuilds an Order from the serialized ChargeItem in the intent and shows its product name and
 * amount with Pay and Cancel buttons. Both buttons hand their outcome to PaySdk.dispatcher. Pay
 * stores the order under its number and then dispatches the pay action, while Cancel dispatches a
 * CANCELED result. finish clears PaySdk's open flag whichever way the activity ends.
 */
package com.lanrevan.ui;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lanrevan.billing.LanreVanSdk;
import com.lanrevan.payment.model.ChargeItem;
import com.lanrevan.payment.model.LanrevanConstants;
import com.lanrevan.payment.model.Order;
import com.lanrevan.payment.model.PayOrder;
import com.lanrevan.payment.model.PayRequest;
import com.lanrevan.payment.model.ResultCode;
import com.lanrevan.payment.ui.PaySdk;
import com.lanrevan.util.tools.ViewUtils;

/**
 * Shows the "entry" that startPaymentActivity packs and pays it like a token channel.
 */
public class PaymentActivity extends Activity {

   private Order order;

   @Override
   protected void onCreate(Bundle savedInstanceState) {
      super.onCreate(savedInstanceState);
      // Packed by position: id product id, name promotion id, price order number, currency
      // product name, description amount, amount smsId, goodsUrl channel, token currency and
      // buyMode operator id.
      ChargeItem entry = (ChargeItem) getIntent().getSerializableExtra("entry");
      // The amount travels as text in the description; missing or non-numeric text gives 0, e.g.
      // "5000" -> 5000 and "abc" -> 0.
      int amount = ViewUtils.parseInt(entry.getDescription(), 0);
      order = new Order(this, "", entry.getId(), entry.getName(), entry.getPrice(),
            LanreVanSdk.getExtraInfo(), "", new PayRequest(entry.getBuyMode(), entry.getId(), 2,
                  amount, entry.getName()), true, entry.getBuyMode());
      order.setSmsId(entry.getAmount());
      order.setChannel(entry.getGoodsUrl());
      order.setCurrency(entry.getToken());
      order.setAmount(amount);
      order.setExtraValue(entry.customId);

      LinearLayout layout = new LinearLayout(this);
      layout.setOrientation(LinearLayout.VERTICAL);
      TextView info = new TextView(this);
      // The first line is the product name, carried in getCurrency, and the second is the amount
      // followed by the currency carried in getToken, e.g. "5000 IDR".
      info.setText(entry.getCurrency() + "\n" + amount + " " + entry.getToken());
      final Button pay = new Button(this);
      pay.setText("Pay");
      pay.setOnClickListener(new View.OnClickListener() {
         public void onClick(View v) {
            // Disabling the button first keeps a second tap from inserting and dispatching the
            // same order again.
            pay.setEnabled(false);
            // Stored before the dispatch, so the order is already in PaySdk's store when
            // MSG_PAY_ACTION is handled.
            PaySdk.insertOrder(order.getOrderNo(), order);
            PaySdk.dispatcher.dispatch(LanrevanConstants.MSG_PAY_ACTION, 3, 0, new PayOrder(order));
         }
      });
      Button cancel = new Button(this);
      cancel.setText("Cancel");
      cancel.setOnClickListener(new View.OnClickListener() {
         public void onClick(View v) {
            // Cancel reports a fresh PayOrder whose message is the CANCELED text and does not
            // insert the order into PaySdk's store.
            PayOrder canceled = new PayOrder(order);
            canceled.message = ResultCode.describe(ResultCode.CANCELED);
            PaySdk.dispatcher.dispatch(LanrevanConstants.MSG_PAY_RESULT, ResultCode.CANCELED,
                  0, canceled);
         }
      });
      layout.addView(info);
      layout.addView(pay);
      layout.addView(cancel);
      setContentView(layout);
   }

   @Override
   public void finish() {
      // Runs on every finish, whether a button, the back key or other code ends the activity.
      PaySdk.paymentActivityOpen = false;
      super.finish();
   }
}
