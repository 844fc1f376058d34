package wx.game.sdk.plugin.utils.work

/**
 * 工作流中的一步，做完后调用 [onCompleted] 进入下一步
 */
abstract class Node(val nodeId: Int) {

    private var next: (() -> Unit)? = null

    internal fun execute(next: () -> Unit) {
        this.next = next
        doWork()
    }

    protected abstract fun doWork()

    /**
     * 本步完成；重复调用只生效一次
     */
    fun onCompleted() {
        val next = this.next ?: return
        this.next = null
        next()
    }
}
