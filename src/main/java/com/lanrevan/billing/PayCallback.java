/*
 * Lets the host app receive each finished payment's result code together with its Order.
 */
package com.lanrevan.billing;

import com.lanrevan.payment.model.Order;

/**
 * Implemented by the host app to receive each payment's result code (ResultCode).
 */
public interface PayCallback {

	void onResult(int code, Order order);
}
