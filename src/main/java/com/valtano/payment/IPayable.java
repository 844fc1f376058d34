/*
 * A payment channel; PaymentManager uses the first registered one and supplies the listener.
 */
package com.valtano.payment;

import com.valtano.IThirdParty;

/**
 * 提供支付的渠道封装
 */
public interface IPayable extends IThirdParty {
    void pay(BuyInfo buyInfo, IPaymentListener listener);
}
