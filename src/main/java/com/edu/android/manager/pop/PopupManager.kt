/*
 * Keeps, per Lifecycle, a list of priority groups of queued popup nodes, the set of nodes counted
 * as showing, and the signs of nodes that have finished. enqueue() discards nodes whose lifecycle
 * is destroyed, files the node into a group, attaches one observer per lifecycle and runs
 * showNext(). ON_RESUME runs showNext() again and ON_DESTROY clears that lifecycle's state.
 * showNext() takes the ready nodes of the first group that has any, hides lower-priority
 * interruptible nodes and records the new ones as showing, and markDismissed() records a finished
 * node and tries the next. The maps are plain HashMaps without locking.
 */
package com.edu.android.manager.pop

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner

/**
 * 分层级队列弹窗管理器
 * node ：终端弹窗，最终承载展示视图
 * box : 盒子，是对node的低级别容器，按 priority 分组
 * queue ：队列，用来存放box，以 Lifecycle 区分不同的队列
 */
class PopupManager private constructor() {

  /**
   * One observer per lifecycle, so repeated enqueues do not stack observers on it.
   */
  private val observers = HashMap<Lifecycle, DefaultLifecycleObserver>()

  companion object {
    // Created on first access; lazy's default mode synchronizes that creation.
    @JvmStatic
    private val lazyInstance = lazy { PopupManager() }

    @JvmStatic
    val instance: PopupManager by lazyInstance
  }

  // 每个 Lifecycle 拥有自己独立的 box 队列
  private val boxesByLifecycle = hashMapOf<Lifecycle, MutableList<PopNodeGroup>>()

  // 每个 Lifecycle 当前正在显示的 node
  private val showingNodes = hashMapOf<Lifecycle, HashSet<PopupNode>>()

  // 每个 Lifecycle 已展示结束的弹窗标识
  private val dismissedSigns = hashMapOf<Lifecycle, HashSet<String>>()

  fun enqueue(node: PopupNode) {
    val lifecycle = node.lifecycle
    // A destroyed lifecycle never resumes, so its state is dropped and the node discarded.
    if (lifecycle.currentState == Lifecycle.State.DESTROYED) {
      clearLifecycle(lifecycle)
      return
    }

    // A refused node adds no observer and triggers no showNext() pass.
    if (!addToQueue(node, boxesByLifecycle)) return

    // 注册生命周期监听
    getOrCreateObserver(lifecycle)

    showNext(lifecycle)
  }

  private fun addToQueue(node: PopupNode, boxesMap: HashMap<Lifecycle, MutableList<PopNodeGroup>>): Boolean {
    val lifecycle = node.lifecycle
    val boxList = boxesMap[lifecycle]

    // A node with deleteWhenHasOtherShow is refused whenever the lifecycle already has a non-empty
    // group list, whatever the priorities.
    if (!boxList.isNullOrEmpty()) {
      // 已有 box，加入同 priority 的 box，没有则新建
      if (node.deleteWhenHasOtherShow) return false

      // The node joins the first group of equal priority; only when none exists is a new group
      // made.
      var hasSamePriorityBox = false
      for (box in boxList) {
        if (box.priority == node.priority) {
          box.addNode(node)
          hasSamePriorityBox = true
          break
        }
      }

      if (!hasSamePriorityBox) {
        val newBox = PopNodeGroup(node.priority, lifecycle)
        newBox.addNode(node)
        boxList.add(newBox)
        // Sorting keeps the list in the order showNext() walks, as decided by PopNodeGroup's own
        // comparison.
        boxList.sort()
      }
    } else {
      // 不存在 box，创建新的 box 并加入队列
      val newBoxList = mutableListOf<PopNodeGroup>()
      // An absent or empty list is replaced by a fresh one holding a single group.
      val box = PopNodeGroup(node.priority, lifecycle)
      box.addNode(node)
      newBoxList.add(box)
      boxesMap[lifecycle] = newBoxList
    }
    return true
  }

  private fun getOrCreateObserver(lifecycle: Lifecycle): DefaultLifecycleObserver {
    return observers[lifecycle] ?: DefaultLifecycleObserver(lifecycle).apply {
      lifecycle.addObserver(this)
      observers[lifecycle] = this
    }
  }

  private fun showNext(lifecycle: Lifecycle) {
    if (lifecycle.currentState == Lifecycle.State.DESTROYED) {
      clearLifecycle(lifecycle)
      return
    }

    // 只在 RESUMED 状态下才允许展示
    if (!lifecycle.currentState.isAtLeast(Lifecycle.State.RESUMED)) return

    val boxList = boxesByLifecycle[lifecycle]
    if (boxList.isNullOrEmpty()) return

    var readyBox: PopNodeGroup? = null
    val nodes = ArrayList<PopupNode>()

    // Only the first group in list order with ready nodes is used; later groups wait for another
    // pass even if they have ready nodes.
    for (box in boxList) {
      val readyNodes = box.getReadyNodes()
      if (readyNodes.isNotEmpty()) {
        nodes.addAll(readyNodes)
        readyBox = box
        break
      }
    }

    if (readyBox == null) return

    // A fresh set when nothing is showing yet; it is stored back at the end.
    val showNodes = showingNodes[lifecycle] ?: hashSetOf()

    // 隐藏优先级低于待展示 box 且可中断的弹窗
    val iterator = showNodes.iterator()
    while (iterator.hasNext()) {
      val shownNode = iterator.next()
      // Example: a showing interruptible node of priority 3 is hidden and dropped from the set
      // when a priority-5 group is ready, while a priority-5 or non-interruptible node stays.
      if (shownNode.priority < readyBox.priority && shownNode.interruptible) {
        shownNode.hide()
        iterator.remove()
      }
    }

    // Being a set, nodes already counted as showing are not duplicated when the same ready nodes
    // come back on a later pass.
    showNodes.addAll(nodes)
    this.showingNodes[lifecycle] = showNodes
  }

  /**
   * 当前节点展示结束，调用这个方法
   *
   * @param lifecycle ：由当前节点对应的 Lifecycle
   * @param node      ：当前的节点
   */
  fun markDismissed(lifecycle: Lifecycle, node: PopupNode) {
    // 从展示弹窗中移除
    val showNodes = showingNodes[lifecycle]
    if (!showNodes.isNullOrEmpty()) {
      showNodes.remove(node)
    }

    // The sign is recorded even when the node was not in the showing set, and equal signs collapse
    // into one entry.
    val signs = this.dismissedSigns.getOrPut(lifecycle) {
      HashSet()
    }
    signs.add(node.dialogSign)

    // 尝试展示下一个弹窗
    this.showNext(lifecycle)
  }

  fun getDismissedSigns(lifecycle: Lifecycle): Set<String> {
    // Empty set when nothing has finished for that lifecycle or its state was cleared.
    return this.dismissedSigns[lifecycle] ?: setOf()
  }

  fun getQueuedSigns(lifecycle: Lifecycle) : List<String> {
    val nodes = this.boxesByLifecycle[lifecycle]
    val signs = mutableListOf<String>()
    // Signs come out group by group in list order; an unknown lifecycle gives an empty list.
    nodes?.forEach { box ->
      signs.addAll(box.getNodeNames())
    }
    return signs
  }

  /**
   * 移除弹窗节点
   *
   * @param node
   */
  fun remove(node: PopupNode) {
    val lifecycle = node.lifecycle
    val showNodes = showingNodes[lifecycle]
    showNodes?.remove(node)

    val boxList = boxesByLifecycle[lifecycle]
    // Only groups of the node's priority are asked to detach it, and groups left empty stay in the
    // list.
    boxList?.forEach {
      if (it.priority == node.priority) {
        it.detachNode(node)
      }
    }
  }

  fun removeBox(lifecycle: Lifecycle, box: PopNodeGroup) {
    val boxList = boxesByLifecycle[lifecycle]
    if (!boxList.isNullOrEmpty()) {
      boxList.remove(box)
    }
  }

  /**
   * Forgets every map entry for the lifecycle, its observer entry included; taking the observer
   * off the lifecycle itself happens only in the ON_DESTROY path.
   */
  fun clearLifecycle(lifecycle: Lifecycle) {
    boxesByLifecycle.remove(lifecycle)
    observers.remove(lifecycle)
    showingNodes.remove(lifecycle)
    dismissedSigns.remove(lifecycle)
  }

  fun resume(lifecycle: Lifecycle) {
    showNext(lifecycle)
  }

  fun onStop(lifecycle: Lifecycle) {
  }

  /**
   * Shows the next node when the owner resumes and drops its queue when it is destroyed.
   */
  private inner class DefaultLifecycleObserver(private val lifecycle: Lifecycle) : LifecycleEventObserver {
    override fun onStateChanged(source: LifecycleOwner, event: Lifecycle.Event) {
      when (event) {
        Lifecycle.Event.ON_RESUME -> resume(lifecycle)
        Lifecycle.Event.ON_STOP -> onStop(lifecycle)
        Lifecycle.Event.ON_DESTROY -> {
          // Unregistered before clearing, so the destroyed lifecycle no longer holds this
          // observer.
          lifecycle.removeObserver(this)
          clearLifecycle(lifecycle)
        }
        else -> {
        }
      }
    }
  }
}
