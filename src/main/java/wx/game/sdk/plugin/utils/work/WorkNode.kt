package wx.game.sdk.plugin.utils.work

/**
 * 由 work 完成具体工作的节点，work 做完后须调用 node.onCompleted()
 */
class WorkNode(nodeId: Int, private val work: (Node) -> Unit) : Node(nodeId) {

    override fun doWork() {
        work(this)
    }
}
