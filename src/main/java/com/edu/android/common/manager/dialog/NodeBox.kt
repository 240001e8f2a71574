/*
 * Holds the nodes of one priority for one lifecycle, in insertion order. performShow passes
 * read-only views of the manager's shown and pending signs to every node's interceptors, and shows
 * each node that all of them allow. Each shown node gets a callback that removes it on dismiss and
 * reports it to the manager. When the list empties, the box asks the manager to drop it, and
 * compareTo orders boxes highest priority first.
 */
package com.edu.android.common.manager.dialog

import androidx.lifecycle.Lifecycle
import java.util.Collections
import java.util.concurrent.CopyOnWriteArrayList

internal class NodeBox(
    private val priority: Int,
    private val lifecycle: Lifecycle
) : Comparable<NodeBox> {
    //节点集合
    private val nodes = CopyOnWriteArrayList<Node>()

    fun addNode(node: Node) = nodes.add(node)

    internal fun removeNode(node: Node): CopyOnWriteArrayList<Node> {
        nodes.remove(node)
        if (nodes.isEmpty()) {
            DialogWorkManager.getInstance().boxShowComplete(lifecycle, this)
        }
        return nodes
    }

    fun priority(): Int = priority

    fun getExistNodeSign(): List<String> {
        val signs = mutableListOf<String>()
        nodes.forEach {
            signs.add(it.dialogSign())
        }
        return signs
    }

    fun performShow(): List<Node> {
        val showNode = mutableListOf<Node>()
        val dialogManager = DialogWorkManager.getInstance()
        //--------拦截检查-----------
        val completeNodes = dialogManager.findCurrentLifecycleHadCompleteNodeSign(lifecycle)
        val notCompleteNodes = dialogManager.findCurrentLifecycleHasNotCompleteNodeSign(lifecycle)
        val unmodifiableCompleteNodes = Collections.unmodifiableSet(completeNodes)
        val unmodifiableNotCompleteNodes = Collections.unmodifiableList(notCompleteNodes)
        // A node with no interceptors is shown, since all() on an empty list is true.
        nodes.forEach { node ->
            val allowed = node.intercepts().all { cut ->
                cut.shouldShow(unmodifiableCompleteNodes, unmodifiableNotCompleteNodes, node)
            }
            if (!allowed) return@forEach
            node.show {
                nodeDismissed(it)
            }
            showNode.add(node)
        }
        return showNode
    }

    private fun nodeDismissed(node: Node) {
        // A node already removed is ignored, so a repeated dismiss callback does nothing.
        if (!nodes.remove(node)) return
        // The emptied box is dropped before nodeDismiss tries the next box.
        if (nodes.isEmpty()) DialogWorkManager.getInstance().boxShowComplete(lifecycle, this)
        DialogWorkManager.getInstance().nodeDismiss(lifecycle, node)
    }

    /**
     * E.g. this 90 against other 87 gives -1, so 90 sorts first.
     */
    override fun compareTo(other: NodeBox): Int {
        //priority 降序
        return when {
            other.priority > priority -> 1
            other.priority < priority -> -1
            else -> 0
        }
    }
}
