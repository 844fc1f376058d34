/*
 * Receives the outcomes of a third-party channel: login credentials, logout, exit and successful
 * orders.
 */
package wx.game.sdk.plugin.base.third

import wx.game.sdk.plugin.GameOrderInfo

interface ThirdChannelCallback {

    fun accountLoginSuccess(openId:String,token:String,extend:String)

    fun onLogout()

    fun onExit()

    fun orderSuccess(orderId:String,gameOrderInfo: GameOrderInfo)
}
