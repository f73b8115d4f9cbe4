/*
 * Order subtype that adds per-payment progress fields (state, channel, attempts, retryCount,
 * sendCount, an OTP code and a confirmed flag) on top of what Order holds. Most constructors reset
 * them to state 0, channel 2, zero counts and unconfirmed, and isReady is true exactly while
 * channel is 2. Two copy constructors rebuild an order field by field: one carries the progress
 * fields over with a new price, the other converts a plain Order and resets them.
 */
package com.lanrevan.payment.model;

import android.app.Activity;

import java.io.Serializable;

public class PayOrder extends Order implements Serializable {

    private static final long serialVersionUID = -6919461967497580385L;

    public PayOrder(Activity activity, PayRequest request, String orderNo) {
        super(activity, request, orderNo);
        state = 0;
        channel = 2;
        retryCount = 0;
        sendCount = 0;
        confirmed = false;
    }

    public PayOrder(Activity activity, String orderNo, int price, int smsId, String payer) {
        super(activity, orderNo, price, smsId, payer);
        state = 0;
        channel = 2;
        retryCount = 0;
        sendCount = 0;
        confirmed = false;
    }

    /**
     * Unlike the other constructors, this one sets none of the fields below, so they keep Java
     * defaults: state 0, channel 0, counts 0 and confirmed false, which makes isReady false.
     */
    public PayOrder(Activity activity, String orderNo, int price, String appId) {
        super(activity, orderNo, price, appId);
    }

    public PayOrder(Activity activity, String title, int productId, String promotionId, String orderNo, String msisdn, String payer, PayRequest request, boolean notify, int operatorId) {
        super(activity, title, productId, promotionId, orderNo, msisdn, payer, request, notify, operatorId);
        state = 0;
        channel = 2;
        retryCount = 0;
        sendCount = 0;
        confirmed = false;
    }

    // Copies the given order, replacing its price.
    public PayOrder(PayOrder order, int price) {
        // Starts from the source's activity and request, then copies the listed fields one at a
        // time, keeping the source's state, channel, counts, confirmed flag and OTP code;
        // payChannel, operatorName, countryCode and attempts are not copied here.
        super(order.getActivity(), order.getPayRequest());
        customerId = order.getCustomerId();
        productId = order.getProductId();
        promotionId = order.getPromotionId();
        transactionId = order.getTransactionId();
        this.price = price;
        currency = order.getCurrency();
        propsName = order.getPropsName();
        goods = order.getGoods();
        msisdn = order.getMsisdn();
        remark = order.getRemark();
        displayMode = order.getDisplayMode();
        chargeMode = order.getChargeMode();
        screenOrientation = order.getScreenOrientation();
        // The message text is copied only when present, so a null message stays null in the copy.
        if (order.message != null) {
            message = new String(order.message);
        }
        state = order.getState();
        channel = order.getChannel();
        retryCount = order.getRetryCount();
        sendCount = order.getSendCount();
        confirmed = order.isConfirmed();
        otpCode = order.getOtpCode();
    }

    public PayOrder(Order order) {
        super(order.getActivity(), order.getPayRequest());
        customerId = order.getCustomerId();
        productId = order.getProductId();
        promotionId = order.getPromotionId();
        transactionId = order.getTransactionId();
        price = order.getPrice();
        currency = order.getCurrency();
        propsName = order.getPropsName();
        goods = order.getGoods();
        msisdn = order.getMsisdn();
        remark = order.getRemark();
        displayMode = order.getDisplayMode();
        chargeMode = order.getChargeMode();
        screenOrientation = order.getScreenOrientation();
        // Unlike the price-replacing constructor, this one also copies payChannel, operatorName
        // and countryCode.
        payChannel = order.getPayChannel();
        if (order.message != null) {
            message = new String(order.message);
        }
        // Replaces the plain remark copy a few lines above, turning a null remark into EMPTY.
        if (order.remark != null) {
            remark = new String(order.remark);
        } else {
            remark = LanrevanConstants.EMPTY;
        }
        if (order.operatorName != null) {
            operatorName = new String(order.operatorName);
        } else {
            operatorName = LanrevanConstants.EMPTY;
        }
        if (order.countryCode != null) {
            countryCode = new String(order.countryCode);
        } else {
            countryCode = LanrevanConstants.EMPTY;
        }
        // The new order's OTP code starts as the source's transaction id, not as an empty value.
        otpCode = order.getTransactionId();
        // Progress fields are reset, so the converted order starts fresh on channel 2 and isReady
        // returns true.
        state = 0;
        channel = 2;
        retryCount = 0;
        sendCount = 0;
        confirmed = false;
    }

    public int getRetryCount() {
        return retryCount;
    }

    public void setRetryCount(int retryCount) {
        this.retryCount = retryCount;
    }

    public void onUpdate(Order order) {
    }

    public void setOtpCode(String otpCode) {
        // new String(otpCode) throws NullPointerException for a null argument, so callers must
        // pass a non-null code.
        this.otpCode = new String(otpCode);
    }

    public void setConfirmed(boolean confirmed) {
        this.confirmed = confirmed;
    }

    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
    }

    public int getChannel() {
        return channel;
    }

    public void setChannel(int channel) {
        this.channel = channel;
    }

    public int getAttempts() {
        return attempts;
    }

    public void setAttempts(int attempts) {
        this.attempts = attempts;
    }

    /**
     * Only the constructors set sendCount back; there is no setter, so this count only grows on an
     * existing order.
     */
    public void incrementSendCount() {
        sendCount++;
    }

    public int getSendCount() {
        return sendCount;
    }

    private int state;

    private int channel;

    private int attempts;

    private int retryCount;

    private int sendCount;

    private String otpCode;

    private boolean confirmed;

    /**
     * True exactly while channel equals 2, the value the resetting constructors assign.
     */
    public boolean isReady() {
        return channel == 2;
    }

    public boolean isConfirmed() {
        return confirmed;
    }

    public String getOtpCode() {
        return otpCode;
    }
}
