/*
 * Gives get/set access to UiConfig.Builder's dialog factory; each method first offers the call to
 * PatchProxy and, if a redirect supports it, uses the redirect's result instead of touching the
 * builder.
 */
package com.edu.classroom.base.ui

import com.edu.classroom.base.ui.dialog.DialogFactory
import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy
import com.meituan.robust.PatchProxyResult

internal class BuilderDialogProperty(private val builder: UiConfig.Builder) {
  fun get(): DialogFactory? {
    val result: PatchProxyResult = PatchProxy.proxy(arrayOfNulls(0), this, changeQuickRedirect, false, 24595)
    return if (result.isSupported) (result.result as DialogFactory?) else builder.dialog
  }

  fun set(v: DialogFactory?) {
    if (PatchProxy.proxy(arrayOf(v), this, changeQuickRedirect, false, 24596).isSupported) {
      return
    }
    // A null argument is ignored, so the builder keeps its earlier factory.
    v?.let { builder.dialog = it }
  }

  companion object {
    var changeQuickRedirect: ChangeQuickRedirect? = null
  }
}
