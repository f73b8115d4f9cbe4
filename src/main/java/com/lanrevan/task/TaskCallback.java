/*
 * Event sink for tasks; each event carries a what code, two int arguments and an order.
 */
package com.lanrevan.task;

import com.lanrevan.payment.model.PayOrder;

/**
 * Where tasks report their events (what 14 carries a pay result in arg1).
 */
public interface TaskCallback {

   void notifyResult(int what, int arg1, int arg2, PayOrder order);
}
