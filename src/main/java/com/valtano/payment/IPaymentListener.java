/*
 * Callbacks through which a payment channel reports how a pay request ended.
 */
package com.valtano.payment;

/**
 * 支付结果，PaymentManager 以 "OnPaySuccess"、"OnPayFailed"、"OnPayCancel" 回传游戏
 */
public interface IPaymentListener {
    void onPaySuccess(String orderId);

    void onPayFailed(String orderId);

    void onPayCancel();
}
