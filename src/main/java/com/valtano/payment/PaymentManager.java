/*
 * Hands a BuyInfo to the first IPayable among ThirdPartyManager's registered channels. Its
 * success, failure or cancel is relayed straight to the game through ExecuteGameFunc.SDKCall.
 * CustomPay builds the BuyInfo from loose arguments and then takes the same path.
 */
package com.valtano.payment;

import android.util.Log;
import android.util.SparseArray;

import com.draralia.utils.ExecuteGameFunc;
import com.valtano.IThirdParty;
import com.valtano.ThirdPartyManager;

/**
 * 把游戏的支付交给注册的 IPayable 渠道
 */
public final class PaymentManager {

    private static final String TAG = "PaymentManager";

    public static void payByProvider(BuyInfo buyInfo) {
        SparseArray<IThirdParty> items = ThirdPartyManager.getAllThirdPartys();
        for (int idx = 0; idx < items.size(); ++idx) {
            IThirdParty item = items.valueAt(idx);
            // Only the first IPayable in ascending key order gets the order; the return keeps a
            // second channel from also receiving it.
            if (item instanceof IPayable) {
                ((IPayable) item).pay(buyInfo, new IPaymentListener() {
                    @Override
                    public void onPaySuccess(String orderId) {
                        // Unlike in LoginManager, these calls are not posted to the game thread.
                        // They run on whatever thread the channel uses for its callback.
                        ExecuteGameFunc.SDKCall("OnPaySuccess", orderId);
                    }

                    @Override
                    public void onPayFailed(String orderId) {
                        ExecuteGameFunc.SDKCall("OnPayFailed", orderId);
                    }

                    @Override
                    public void onPayCancel() {
                        // A cancel carries no order id, so the game receives an empty string.
                        ExecuteGameFunc.SDKCall("OnPayCancel", "");
                    }
                });
                return;
            }
        }
        // With no channel, the game still gets a result: OnPayFailed with this order's id.
        Log.e(TAG, "payByProvider: 没有可用的支付渠道");
        ExecuteGameFunc.SDKCall("OnPayFailed", buyInfo.orderId);
    }

    /**
     * 指定支付方式的支付；渠道只提供一种支付，type 只记录日志
     */
    public static void CustomPay(String type, String playerId, int waresid, float productPrice, String orderId,
                                 String notifyurl, String paykey, String productName, String value, String serverIP) {
        Log.i(TAG, "CustomPay type:" + type);
        BuyInfo buyInfo = new BuyInfo();
        buyInfo.orderId = orderId;
        // The price is copied as given, in yuan. For example, 6.0f reaches the channel as 6.0.
        buyInfo.productPrice = productPrice;
        buyInfo.notifyurl = notifyurl;
        buyInfo.waresid = waresid;
        buyInfo.playerId = playerId;
        buyInfo.productName = productName;
        buyInfo.paykey = paykey;
        buyInfo.value = value;
        buyInfo.serverIP = serverIP;
        payByProvider(buyInfo);
    }
}
