/*
 * Gives get/set access to the IToast in UiConfig.Builder.toast, deferring to PatchProxy first in
 * each method.
 */
package com.edu.classroom.base.ui

import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy
import com.meituan.robust.PatchProxyResult

internal class BuilderToastProperty(private val builder: UiConfig.Builder) {
  fun get(): IToast? {
    val result: PatchProxyResult = PatchProxy.proxy(arrayOfNulls(0), this, changeQuickRedirect, false, 24593)
    return if (result.isSupported) (result.result as IToast?) else builder.toast
  }

  fun set(v: IToast?) {
    if (PatchProxy.proxy(arrayOf(v), this, changeQuickRedirect, false, 24594).isSupported) {
      return
    }
    // Null is not written, so set(null) keeps the toast already on the builder.
    v?.let { builder.toast = it }
  }

  companion object {
    var changeQuickRedirect: ChangeQuickRedirect? = null
  }
}
