/*
 * Contract for a third-party channel integration covering its lifecycle calls. init receives the
 * ThirdChannelCallback to which login, logout, exit and order results are reported.
 */
package wx.game.sdk.plugin.base.third

import android.app.Activity
import wx.game.sdk.plugin.GameOrderInfo
import wx.game.sdk.plugin.GameRoleData

interface ThirdChannelManage {

    //初始化
    fun init(activity : Activity , callback : ThirdChannelCallback)

    //登录
    fun login(activity : Activity)

    //上传角色信息
    fun uploadRole(roleData: GameRoleData)

    //支付
    fun pay(gameOrderInfo: GameOrderInfo)

    //注销game
    fun logout(activity : Activity)

    //退出game
    fun exitGame(activity : Activity)
}
