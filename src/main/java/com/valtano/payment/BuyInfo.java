/*
 * A mutable order record that PaymentManager.CustomPay fills and hands to the first IPayable
 * channel. Its fields are public and nothing checks them.
 */
package com.valtano.payment;

/**
 * 游戏下单的商品与订单信息
 */
public class BuyInfo {
    public String orderId;
    public String notifyurl;
    public String playerId;
    public String productName;
    public String productId;
    public String paykey;
    public String value;
    public String serverIP;
    /**
     * 单位：元
     */
    public float productPrice;
    public int waresid;

    @Override
    public String toString() {
        // paykey is left out of this log text, while the other fields appear.
        return "BuyInfo{orderId=" + orderId + ", playerId=" + playerId + ", waresid=" + waresid
                + ", productId=" + productId + ", productName=" + productName + ", productPrice=" + productPrice
                + ", value=" + value + ", notifyurl=" + notifyurl + ", serverIP=" + serverIP + "}";
    }
}
