/*
 * Defines a queue node with a lifecycle, priority and sign that can be shown with a dismissal
 * callback or hidden, plus a main-thread guard.
 */
package com.edu.android.manager.pop

import android.os.Looper
import androidx.lifecycle.Lifecycle

/**
 * node 接口，弹窗队列中的终端节点
 */
interface PopupNode {
  val lifecycle: Lifecycle

  val priority: Int

  fun show(callback: (PopupNode) -> Unit)

  fun hide()

  /**
   * 是否可中断
   */
  val interruptible: Boolean

  val intercepts: List<PopCondition>

  val dialogSign: String

  val deleteWhenHasOtherShow: Boolean

  class MainThreadChecker {
    companion object {
      /**
       * 确保当前的 enqueue 在主线程里
       */
      fun requireMainThread(node: PopupNode) {
        // Compares loopers, so any other thread, including one with no looper, throws.
        if (Looper.myLooper() != Looper.getMainLooper()) {
          throw RuntimeException("requestShow can only be called in the main thread")
        }
      }
    }
  }
}
