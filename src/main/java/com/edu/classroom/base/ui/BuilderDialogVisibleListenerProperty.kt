package com.edu.classroom.base.ui

import com.edu.classroom.base.ui.window.IDialogVisibleListener
import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy
import com.meituan.robust.PatchProxyResult

/**
 * Get/set view of builder.dialogVisibleListener, where null is a valid value to store or return.
 */
internal class BuilderDialogVisibleListenerProperty(private val builder: UiConfig.Builder) {
  fun get(): IDialogVisibleListener? {
    val result: PatchProxyResult = PatchProxy.proxy(arrayOfNulls(0), this, changeQuickRedirect, false, 24601)
    return if (result.isSupported) (result.result as IDialogVisibleListener?) else builder.dialogVisibleListener
  }

  fun set(v: IDialogVisibleListener?) {
    // A handled patch redirect replaces the assignment, so the builder field stays unchanged.
    if (PatchProxy.proxy(arrayOf(v), this, changeQuickRedirect, false, 24602).isSupported) {
      return
    }
    builder.dialogVisibleListener = v
  }

  companion object {
    var changeQuickRedirect: ChangeQuickRedirect? = null
  }
}
