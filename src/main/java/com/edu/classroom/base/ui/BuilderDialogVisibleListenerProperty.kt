/*
 * Wraps the builder's dialog visibility callback: get returns the patched result when PatchProxy
 * reports the call supported and otherwise the builder field, while set likewise returns early
 * when patched.
 */
package com.edu.classroom.base.ui

import com.edu.classroom.base.ui.dialog2.DialogCallback
import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy
import com.meituan.robust.PatchProxyResult

/**
 * Get/set view of builder.dialogVisibleListener; a null value is not stored (the field is lateinit).
 */
internal class BuilderDialogVisibleListenerProperty(private val builder: UiConfig.Builder) {
  fun get(): DialogCallback? {
    val result: PatchProxyResult = PatchProxy.proxy(arrayOfNulls(0), this, changeQuickRedirect, false, 24601)
    // If a patch returns an object that is not a DialogCallback, this cast throws
    // ClassCastException.
    return if (result.isSupported) (result.result as DialogCallback?) else builder.dialogVisibleListener
  }

  fun set(v: DialogCallback?) {
    if (PatchProxy.proxy(arrayOf(v), this, changeQuickRedirect, false, 24602).isSupported) {
      return
    }
    v?.let { builder.dialogVisibleListener = it }
  }

  companion object {
    var changeQuickRedirect: ChangeQuickRedirect? = null
  }
}
