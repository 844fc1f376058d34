package wx.game.sdk.plugin.utils.work

/**
 * 顺序工作流：每个节点在前一个节点 onCompleted 之后开始，全部完成后回调 workFlowComplete
 */
class WorkFlow private constructor(private val nodes: List<Node>) {

    private var workFlowComplete: (() -> Unit)? = null

    fun setWorkFlowComplete(complete: () -> Unit) {
        workFlowComplete = complete
    }

    fun start() {
        runNode(0)
    }

    private fun runNode(index: Int) {
        if (index >= nodes.size) {
            workFlowComplete?.invoke()
            return
        }
        nodes[index].execute { runNode(index + 1) }
    }

    class Builder {
        private val nodes = ArrayList<Node>()

        fun withNode(node: Node): Builder {
            nodes.add(node)
            return this
        }

        fun create(): WorkFlow = WorkFlow(nodes.toList())
    }
}
