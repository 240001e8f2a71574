/*
 * Queues dialog nodes for each Lifecycle and shows them only while that lifecycle is at least
 * RESUMED. Nodes of equal priority share a NodeBox, and each lifecycle's boxes are kept sorted
 * highest first. requestShow inserts a node, attaches one observer per lifecycle and tries to
 * show; the observer retries on ON_RESUME and clears that lifecycle's state on ON_DESTROY. A
 * node's dismiss callback reaches nodeDismiss through its NodeBox, which records the node's sign
 * as shown and tries the next box. Four maps keyed by Lifecycle hold the observers, pending boxes,
 * showing nodes and shown signs.
 */
package com.edu.android.common.manager.dialog

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner

class DialogWorkManager private constructor() {

    companion object {
        /**
         * Created on first access by lazy; NodeBox reaches the manager through getInstance rather
         * than holding a reference.
         */
        private val manager by lazy {
            DialogWorkManager()
        }

        @JvmStatic
        internal fun getInstance(): DialogWorkManager = manager
    }

    //每个生命周期观察者
    private val observers = hashMapOf<Lifecycle, DefaultLifecycleObserver>()

    //<生命周期,List<相同优先级的节点>> 根据优先级排序的没有完成的节点
    private val allNotCompleteNodes = hashMapOf<Lifecycle, MutableList<NodeBox>>()

    //(生命周期与当前显示的节点 显示的一定都是最高优先级）
    private val currentShowNode = hashMapOf<Lifecycle, HashSet<Node>>()

    //(生命周期与完成的节点的唯一标志) 已经显示过的
    private val hadShowedNode = hashMapOf<Lifecycle, HashSet<String>>()

    internal fun requestShow(node: Node) {
        val lifecycle = node.targetLifecycle()
        // A destroyed host drops everything queued for it, and the new node is ignored.
        if (lifecycle.currentState == Lifecycle.State.DESTROYED) {
            removeAllNodesWithLifecycle(lifecycle)
            return
        }
        // False only when the node asks to be dropped while other boxes are pending; then no
        // observer is attached and nothing is shown.
        if (!insertAndSort(node, allNotCompleteNodes)) return
        //request时尝试展示
        checkLifecycleObserver(lifecycle)
        tryShowHighestPriority(lifecycle)
    }

    /**
     * Same priority joins the existing box in arrival order, otherwise a new box is added and the
     * list re-sorted; e.g. boxes [90, 87] plus a node of 88 become [90, 88, 87].
     */
    private fun insertAndSort(
        node: Node,
        map: HashMap<Lifecycle, MutableList<NodeBox>>
    ): Boolean {
        val lifecycle = node.targetLifecycle()
        val nodeList = map[lifecycle]
        // An absent or emptied list is replaced by a fresh one, so deleteWhenHasOtherShow is never
        // checked for the first pending node.
        if (nodeList.isNullOrEmpty()) {
            val nodeBox = NodeBox(node.priority(), lifecycle)
            nodeBox.addNode(node)
            val list = mutableListOf<NodeBox>()
            list.add(nodeBox)
            map[lifecycle] = list
        } else {
            // Boxes stay in the list until all their nodes dismiss, so a node that is currently
            // showing also counts as another pending node here.
            if (node.deleteWhenHasOtherShow()) return false
            var insert = false
            for (nodeBox in nodeList) {
                if (nodeBox.priority() == node.priority()) {
                    nodeBox.addNode(node)
                    insert = true
                    break
                }
            }
            if (!insert) {
                val nodeBox = NodeBox(node.priority(), lifecycle)
                nodeBox.addNode(node)
                nodeList.add(nodeBox)
                nodeList.sort()
            }
        }
        return true
    }

    /**
     * Returns the observer already registered for this lifecycle, or registers and stores a new
     * one, so each lifecycle gets a single observer.
     */
    private fun checkLifecycleObserver(lifecycle: Lifecycle): DefaultLifecycleObserver {
        val observer = observers[lifecycle]
        return if (observer == null) {
            val newObserver = DefaultLifecycleObserver(lifecycle)
            lifecycle.addObserver(newObserver)
            observers[lifecycle] = newObserver
            newObserver
        } else observer
    }


    /**
     * 尝试显示最高优先级的弹窗
     */
    private fun tryShowHighestPriority(lifecycle: Lifecycle) {
        if (lifecycle.currentState == Lifecycle.State.DESTROYED) {
            removeAllNodesWithLifecycle(lifecycle)
            return
        }
        // Below RESUMED nothing is shown; the observer's ON_RESUME call comes back here.
        if (!lifecycle.currentState.isAtLeast(Lifecycle.State.RESUMED)) {
            //若当前状态不是RESUMED就不用管
            return
        }
        val boxes = allNotCompleteNodes[lifecycle]
        if (boxes.isNullOrEmpty()) return

        val showNodes = mutableListOf<Node>()
        var highPriorityBox: NodeBox? = null
        // Boxes are sorted highest first, so the first box whose interceptors let any node through
        // wins and lower boxes are not tried; a box whose nodes are all intercepted falls through
        // to the next.
        for (box in boxes) {
            val nodes = box.performShow()
            if (nodes.isNotEmpty()) {
                showNodes.addAll(nodes)
                highPriorityBox = box
                break
            }
        }
        //添加展示的节点,移除优先级低且标识为高优级弹窗展示时隐藏的节点
        highPriorityBox ?: return
        val set = currentShowNode[lifecycle] ?: hashSetOf()
        set.iterator().apply {
            while (hasNext()) {
                val node = next()
                // E.g. a showing node of 87 that hides for higher priority is hidden when a box of
                // 90 shows; it leaves the showing set but stays in its box.
                if (node.priority() < highPriorityBox.priority() && node.isHideWhenHighPriorityShow()) {
                    node.hideWhenHighPriorityShow()
                    remove()
                }
            }
        }
        set.addAll(showNodes)
        // Stored back because the set may have just been created.
        currentShowNode[lifecycle] = set
    }

    internal fun nodeDismiss(lifecycle: Lifecycle, node: Node) {
        currentShowNode[lifecycle]?.let { if (it.isNotEmpty()) it.remove(node) }
        // The sign is recorded as complete so later interceptor checks see this dialog as already
        // shown.
        hadShowedNode[lifecycle] = (hadShowedNode[lifecycle] ?: hashSetOf()).also { it.add(node.dialogSign()) }
        //消失后尝试展示下一个
        tryShowHighestPriority(lifecycle)
    }

    //查询已经完成展示的节点,给节点拦截类使用
    internal fun findCurrentLifecycleHadCompleteNodeSign(
        lifecycle: Lifecycle
    ): Set<String> {
        return hadShowedNode[lifecycle] ?: setOf()
    }

    //查询没有展示完成的节点的唯一标识符,给节点拦截类使用
    internal fun findCurrentLifecycleHasNotCompleteNodeSign(
        lifecycle: Lifecycle
    ): List<String> {
        // Signs of every node still held by a box, including ones currently showing, in box order.
        val nodeBoxes = allNotCompleteNodes[lifecycle] ?: return mutableListOf()
        val signs = mutableListOf<String>()
        nodeBoxes.forEach {
            signs.addAll(it.getExistNodeSign())
        }
        return signs
    }

    internal fun removeNode(node: Node) {
        val lifecycle = node.targetLifecycle()
        // Removes the node from the showing set and from the box of its priority; an emptied box
        // drops itself through boxShowComplete.
        currentShowNode[lifecycle]?.remove(node)
        allNotCompleteNodes[lifecycle]?.forEach {
            if (it.priority() == node.priority()) it.removeNode(node)
        }
    }

    /**
     * Called by a NodeBox once its last node has left it.
     */
    internal fun boxShowComplete(
        lifecycle: Lifecycle,
        box: NodeBox
    ) {
        val nodeBoxes = allNotCompleteNodes[lifecycle]
        if (nodeBoxes.isNullOrEmpty()) return
        nodeBoxes.remove(box)
    }

    /**
     * Forgets all four maps for the lifecycle; the observer detaches itself from the lifecycle on
     * ON_DESTROY.
     */
    internal fun removeAllNodesWithLifecycle(lifecycle: Lifecycle) {
        allNotCompleteNodes.remove(lifecycle)
        observers.remove(lifecycle)
        currentShowNode.remove(lifecycle)
        hadShowedNode.remove(lifecycle)
    }

    internal fun resumeShowNodesWithLifecycle(lifecycle: Lifecycle) {
        tryShowHighestPriority(lifecycle)
    }

    internal fun pauseAllNodesWithLifecycle(lifecycle: Lifecycle) {
    }


    /**
     * Shows the waiting nodes when the owner resumes, pauses them when it stops, and drops its
     * queue when it is destroyed.
     */
    private inner class DefaultLifecycleObserver(private val lifecycle: Lifecycle) : LifecycleEventObserver {
        override fun onStateChanged(source: LifecycleOwner, event: Lifecycle.Event) {
            when (event) {
                Lifecycle.Event.ON_RESUME -> resumeShowNodesWithLifecycle(lifecycle)
                Lifecycle.Event.ON_STOP -> pauseAllNodesWithLifecycle(lifecycle)
                Lifecycle.Event.ON_DESTROY -> {
                    lifecycle.removeObserver(this)
                    removeAllNodesWithLifecycle(lifecycle)
                }
                else -> {
                }
            }
        }
    }
}
