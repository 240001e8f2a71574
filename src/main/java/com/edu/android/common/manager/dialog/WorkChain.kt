/*
 * Keeps a queue of WorkNode objects whose head is the node that is running. Each node's finish
 * listener calls continueWork, which drops the head and starts the next node, so the chain moves
 * on only when a node reports that it has finished.
 */
package com.edu.android.common.manager.dialog

/**
 * Runs the inserted work nodes one after another; each node starts when the previous one has finished.
 */
class WorkChain {

    private val workNodes = mutableListOf<WorkNode>()

    /**
     * Set by chainStart once a non-empty chain has started; after that, insertNode throws, so
     * every node must be inserted before starting.
     */
    private var hasPrecess: Boolean = false

    fun insertNode(node: WorkNode): WorkChain {
        if (hasPrecess) throw IllegalStateException("不能在执行过程中添加相关行为节点")
        workNodes.add(node)
        return this
    }

    fun chainStart() {
        if (workNodes.isNotEmpty()) {
            workNodes[0].start(object : WorkNode.WorkNodeFinishListener {
                override fun onFinished() {
                    continueWork()
                }

            })
            hasPrecess = true
        }
    }

    fun continueWork() {
        if (workNodes.isNotEmpty()) workNodes.removeAt(0)
        if (workNodes.isNotEmpty()) {
            workNodes[0].start(object : WorkNode.WorkNodeFinishListener {
                override fun onFinished() {
                    continueWork()
                }

            })
        }
    }

    /**
     * Clearing the queue does not stop the running node; its later finish call reaches
     * continueWork, which finds the list empty and starts nothing.
     */
    fun stopAllWaitWork() {
        workNodes.clear()
    }


}
