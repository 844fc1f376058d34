/*
 * Holds the appId and appKey pair for CMIC configuration; both fields are mutable.
 */
package wx.game.sdk.plugin.cmic

data class CMICConfig (var appId:String,var appKey:String)
