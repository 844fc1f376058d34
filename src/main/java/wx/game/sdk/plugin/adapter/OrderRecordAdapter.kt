/*
 * Binds each OrderRecord to a row layout. The four TextViews are looked up by resource name
 * through ResourceUtil, then filled with the order number, goods name, amount and formatted time.
 */
package wx.game.sdk.plugin.adapter

import android.content.Context
import android.widget.TextView
import wx.game.sdk.plugin.entity.OrderRecord
import wx.game.sdk.plugin.utils.DateUtil
import wx.game.sdk.plugin.utils.ResourceUtil

class OrderRecordAdapter(context: Context?, layoutId: Int, list: MutableList<OrderRecord>?) :
    CommonAdapter<OrderRecord>(context, layoutId, list) {

    companion object {
         const val WX_TV_ORDER_ID = "wx_tv_order_id"
         const val WX_TV_GOODS_NAME = "wx_tv_goods_name"
         const val WX_TV_AMOUNT = "wx_tv_amount"
         const val WX_TV_ORDER_TIME = "wx_tv_order_time"
    }

    /**
     * With a null holder every view lookup yields null and nothing is set. A null item leaves the
     * row's views untouched.
     */
    override fun convert(holder: ViewHolderM?, item: OrderRecord?) {
        var tvOrderId = holder?.getView<TextView>(ResourceUtil.getId(context,WX_TV_ORDER_ID))
        var tvGoodsName = holder?.getView<TextView>(ResourceUtil.getId(context,WX_TV_GOODS_NAME))
        var tvAmount = holder?.getView<TextView>(ResourceUtil.getId(context,WX_TV_AMOUNT))
        var tvOrderTime = holder?.getView<TextView>(ResourceUtil.getId(context,WX_TV_ORDER_TIME))
        if (item != null) {
            tvOrderId?.text = "订单号:${item.orderId}"
            // The amount is divided by 100 before the 元 unit is appended.
            tvAmount?.text = "${item.amount / 100} 元"
            tvGoodsName?.text = item.goodsName
            // The time is multiplied by 1000 before formatting, so a time of 5 is passed as 5000.
            tvOrderTime?.text = DateUtil.getDateOfSecond(item.time * 1000)
        }
    }
}
