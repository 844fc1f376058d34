/*
 * Keeps at most one pending order in ACache under the fixed key ORDER_KEY: putCacheOrder
 * overwrites it, getCacheOrder loads it into CheckOrderHelper's order container, and clearOrder
 * deletes it. Each method catches and prints any exception, so cache failures never reach the
 * caller.
 */
package wx.game.sdk.plugin.controller;

import android.content.Context;

import wx.game.sdk.plugin.GameOrderInfo;
import wx.game.sdk.plugin.utils.ACache;

public class OrderCache {

    public static final String ORDER_KEY = "order_key";

    public static void putCacheOrder(Context context, GameOrderInfo order) {
        try {
            ACache aCache = ACache.get(context);
            aCache.put(ORDER_KEY, order);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Returns nothing; when an order is stored it is registered under its SDK order id in the
     * INITIAL state with 0 as the last WrittenOrder argument, and when none is stored nothing
     * changes.
     */
    public static void getCacheOrder(Context context) {
        try {
            ACache aCache = ACache.get(context);
            GameOrderInfo gameOrderInfo = (GameOrderInfo) aCache.getAsObject(ORDER_KEY);
            if (gameOrderInfo != null) {
                CheckOrderHelper.INSTANCE.getOrderContainer().put(gameOrderInfo.getSdkOrderId(),
                        new CheckOrderHelper.WrittenOrder(gameOrderInfo, CheckOrderHelper.OrderState.INITIAL, 0));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void clearOrder(Context context) {
        try {
            ACache aCache = ACache.get(context);
            aCache.remove(ORDER_KEY);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
