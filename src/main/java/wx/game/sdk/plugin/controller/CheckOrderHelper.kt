/*
 * Keeps the payment orders that still await verification and schedules each verification request
 * on the activity's main looper. checkOrder walks every stored WrittenOrder and hands it to
 * checkOrderDelay. That method either drops an order that has used up its request budget or posts
 * NetWorkHelper.checkOrderState after a delay chosen by the order's state. orderContainer is
 * shared global state, and initOrderContainer empties it.
 */
package wx.game.sdk.plugin.controller

import android.app.Activity
import android.os.Handler

import wx.game.sdk.plugin.GameOrderInfo
import wx.game.sdk.plugin.SDKPlugin
import wx.game.sdk.plugin.entity.UserInfo
import wx.game.sdk.plugin.utils.LogUtil

object CheckOrderHelper {

    const val TAG = "CheckOrderHelper"
    /**
     * 最大请求次数
     */
    const val MAX_REQUEST_TIME = 110

    /**
     * Entries are removed by order.orderInfo.sdkOrderId, so callers must use that id as the key
     * for removal to work.
     */
    var orderContainer = HashMap<String, WrittenOrder>()


    @JvmStatic
    fun checkOrder(activity: Activity, userInfo: UserInfo) {
        if (!orderContainer.isEmpty()) {
            // 遍历副本, checkOrderDelay 可能会移除订单
            for (entry in orderContainer.entries.toList()) {
                LogUtil.i(TAG, "待查订单号${entry.key},状态:${entry.value.state}")
                checkOrderDelay(activity, userInfo, entry.value)
            }
        }
    }

    @JvmStatic
    fun initOrderContainer() {
        orderContainer.clear()
    }

    /**
     * 延迟查询订单
     */
    fun checkOrderDelay(activity: Activity, userInfo: UserInfo, order: WrittenOrder) {

        // requestTime goes up by one just before each checkOrderState call, so an order gets at
        // most 111 scheduled checks. On the 112th call it is removed from the map and the order
        // cache for the SDK's game activity is cleared.
        if (order.requestTime > MAX_REQUEST_TIME) {
            LogUtil.i(TAG, "待查订单号${order.orderInfo.sdkOrderId} 当前验单请求次数${order.requestTime}到限制了移除该订单 ")
            orderContainer.remove(order.orderInfo.sdkOrderId)
            OrderCache.clearOrder(SDKPlugin.getInstance().gameActivity)
            return
        }
        var delayTime = 100L
        // INITIAL waits 100 ms and AGAIN_CHECK waits 5000 ms. The 100 ms default covers any other
        // state.
        when (order.state) {
            OrderState.INITIAL -> delayTime = 100
            OrderState.AGAIN_CHECK -> delayTime = 5000
        }
        val handler = Handler(activity.mainLooper)
        handler.postDelayed({
            order.requestTime += 1
            NetWorkHelper.checkOrderState(userInfo, order, activity)
        }, delayTime)
    }

    enum class OrderState {
        /**
         * 初始状态
         */
        INITIAL,

        /**
         * 再次验单
         */
        AGAIN_CHECK
    }

    data class WrittenOrder(
        /**
         * 支付信息
         */
        var orderInfo: GameOrderInfo,
        /**
         * 订单验单状态
         */
        var state: OrderState,
        /**
         * 请求次数,用于限制最大请求次数
         */
        var requestTime: Int = 0
    )
}
