/*
 * Decides on each call whether a real-name guide must come before the game continues. When the
 * real-name switch is on and fcmStates is 4, a two-node WorkFlow first waits 500 ms on the main
 * looper, then shows RealNameGuideDialog. realNameComplete runs when the flow completes. Otherwise
 * the callback runs at once, and minors also get a toast showing their remaining time.
 */
package wx.game.sdk.plugin.duration

import android.os.Handler
import wx.game.sdk.plugin.R2
import wx.game.sdk.plugin.SDKConfig
import wx.game.sdk.plugin.SDKPlugin
import wx.game.sdk.plugin.dialog.hint.RealNameGuideDialog
import wx.game.sdk.plugin.utils.ResourceUtil
import wx.game.sdk.plugin.utils.ToastUtil
import wx.game.sdk.plugin.utils.work.Node
import wx.game.sdk.plugin.utils.work.WorkFlow
import wx.game.sdk.plugin.utils.work.WorkNode

object UserRealNameHelper {

    private fun gameRunDelay(node: Node) {
        //延时0.5秒后再进入下一步弹出窗口
        val handler = Handler(SDKPlugin.getInstance().gameActivity.mainLooper)
        handler.postDelayed({ node.onCompleted() }, 500)
    }

    private fun realNameGuide(node: WorkNode) {
        // The node completes only when the dialog's callback fires, so realNameComplete waits
        // until the user closes the guide.
        RealNameGuideDialog(SDKPlugin.getInstance().gameActivity) {
            node.onCompleted()
        }.show()
    }

    fun realNameAction(realNameComplete: () -> Unit) {
        val userInfo = SDKPlugin.getInstance().userInfo
        when {
            SDKConfig.realNameAuth.code > 1
                    && userInfo.fcmStates == 4 -> {
                val gameRunDelayNode: Node = WorkNode(1000) {
                    gameRunDelay(it)
                }
                val realNameGuideNode = WorkNode(1001) {
                    realNameGuide(it as WorkNode)
                }
                WorkFlow.Builder().withNode(gameRunDelayNode).withNode(realNameGuideNode).create().let {
                    it.start()
                    it.setWorkFlowComplete {
                        realNameComplete()
                    }
                }
            }
            else -> {
                // The callback runs before the hint toast, with lastTime formatted into the hint.
                // For example, a 16-year-old with fcmStates 1 while the switch is on proceeds
                // straight into the game and then sees the toast.
                realNameComplete()
                if (SDKConfig.realNameAuth.code > 1 && userInfo.age < 18) {
                    ToastUtil.toastLong(SDKPlugin.getInstance().gameActivity, String.format(ResourceUtil.getString(R2.string.wx_minor_hint_time), userInfo.lastTime))
                }
            }

        }
    }

}
