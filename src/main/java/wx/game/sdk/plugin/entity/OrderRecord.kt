/*
 * Holds one purchase order record. Gson binds each field to the JSON key in its SerializedName
 * annotation, and the fields start as empty strings or zero.
 */
package wx.game.sdk.plugin.entity

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class OrderRecord {

    /**
     * 订单号
     */
    @Expose
    @SerializedName("orderid")
    var orderId = ""

    /**
     * 商品名称
     */
    @Expose
    @SerializedName("item_desc")
    var goodsName = ""

    /**
     * 购买金额
     */
    @Expose
    @SerializedName("item_price")
    var amount = 0.0f

    /**
     * 购买时间
     */
    @Expose
    @SerializedName("buy_time")
    var time = 0L

}
