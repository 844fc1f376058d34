/*
 * Nests event payload types and a log tag constant.
 */
package wx.game.sdk.plugin.utils.event

class EventBusUtils {
    companion object {
        const val TAG = "event"
    }

    data class NoticeDialogDismissEvent(
        var queueSize: Int
    );

    /**
     * Has no fields, so instances carry only their type.
     */
    class UserInfoChangeEvent

    data class GameActivityLifeCycle(
        var msg: String
    )
}
