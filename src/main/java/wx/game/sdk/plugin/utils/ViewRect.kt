package wx.game.sdk.plugin.utils

/**
 * 视图位置参数
 * 获取方式 View.getViewRect()
 */
data class ViewRect(var top : Int,var left : Int,var right : Int,var bottom : Int)
