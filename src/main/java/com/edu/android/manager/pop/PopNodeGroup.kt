/*
 * Groups popup nodes of one priority under one lifecycle, and orders groups so higher priority
 * comes first. getReadyNodes shows each node with a callback that, on dismissal, drops the node,
 * reports it dismissed to PopupManager and removes the group once it is empty.
 */
package com.edu.android.manager.pop

import androidx.lifecycle.Lifecycle
import java.util.Collections
import java.util.concurrent.CopyOnWriteArrayList

class PopNodeGroup(val priority: Int,
                   private val lifecycle: Lifecycle,
): Comparable<PopNodeGroup> {

    /**
     * Copy-on-write, so removals made from dismissal callbacks cannot break an iteration already
     * in progress.
     */
    private val nodes = CopyOnWriteArrayList<PopupNode>()

    fun addNode(node: PopupNode): Boolean {
       return nodes.add(node)
    }

    /**
     * Unlike removeNode, this does not mark the node dismissed, and it returns the live list
     * itself.
     */
    fun detachNode(node: PopupNode): CopyOnWriteArrayList<PopupNode> {
        nodes.remove(node).also {
            if (nodes.isEmpty()) {
                PopupManager.instance
                    .removeBox(lifecycle, this)
            }
        }
        return nodes
    }

    fun getNodeNames(): List<String>{
        return mutableListOf<String>().apply {
            nodes.forEach {
                add(it.dialogSign)
            }
        }
    }

     fun getReadyNodes(): List<PopupNode> {
        val result = mutableListOf<PopupNode>()
        val popupManager = PopupManager.instance
        val complete = Collections.unmodifiableSet(popupManager.getDismissedSigns(lifecycle))
        val notComplete =
            Collections.unmodifiableList(popupManager.getQueuedSigns(lifecycle))
        nodes.forEach {
            it.intercepts.forEach { condition ->
                condition.evaluate(complete, notComplete, it)
            }
            it.show { dismissedNode ->
                removeNode(dismissedNode)
            }
            result.add(it)
        }
        return result
    }

    private fun removeNode(node: PopupNode) {
        // The early return makes a repeated dismissal of the same node a no-op.
        if (!nodes.remove(node)) {
            return
        }
        if (nodes.isEmpty()) {
            PopupManager.instance
                .removeBox(lifecycle, this)
        }
        PopupManager.instance
            .markDismissed(this.lifecycle, node)
    }

    // Higher priority sorts first
    override fun compareTo(other: PopNodeGroup): Int {
        // Example: with this priority 3 and other priority 5 this returns 1, so the group with 5
        // sorts earlier.
        return when {
            other.priority > priority -> 1
            other.priority < priority -> -1
            else -> 0
        }
    }
}
