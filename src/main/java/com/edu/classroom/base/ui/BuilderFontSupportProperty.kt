/*
 * Reads and writes the builder's TypefaceProvider in fontSupport, routing each call through
 * PatchProxy first so that an active redirect can supply the result or skip the write.
 */
package com.edu.classroom.base.ui

import com.edu.classroom.base.ui.typeface.TypefaceProvider
import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy
import com.meituan.robust.PatchProxyResult

internal class BuilderFontSupportProperty(private val builder: UiConfig.Builder) {
  fun get(): TypefaceProvider? {
    val result: PatchProxyResult = PatchProxy.proxy(arrayOfNulls(0), this, changeQuickRedirect, false, 24599)
    // Unpatched reads return whatever builder.fontSupport holds at call time; nothing is cached
    // here.
    return if (result.isSupported) (result.result as TypefaceProvider?) else builder.fontSupport
  }

  fun set(v: TypefaceProvider?) {
    if (PatchProxy.proxy(arrayOf(v), this, changeQuickRedirect, false, 24600).isSupported) {
      return
    }
    v?.let { builder.fontSupport = it }
  }

  companion object {
    var changeQuickRedirect: ChangeQuickRedirect? = null
  }
}
