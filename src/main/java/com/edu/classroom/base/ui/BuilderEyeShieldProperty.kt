/*
 * Reads and writes the EyeProtect object held in builder.eyeShield, letting a PatchProxy redirect
 * answer either call first; only unpatched calls reach the builder.
 */
package com.edu.classroom.base.ui

import com.edu.classroom.base.ui.eyeprotect.EyeProtect
import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy
import com.meituan.robust.PatchProxyResult

internal class BuilderEyeShieldProperty(private val builder: UiConfig.Builder) {
  fun get(): EyeProtect? {
    val result: PatchProxyResult = PatchProxy.proxy(arrayOfNulls(0), this, changeQuickRedirect, false, 24597)
    return if (result.isSupported) (result.result as EyeProtect?) else builder.eyeShield
  }

  fun set(v: EyeProtect?) {
    if (PatchProxy.proxy(arrayOf(v), this, changeQuickRedirect, false, 24598).isSupported) {
      return
    }
    // Passing null leaves builder.eyeShield unchanged, so this setter cannot clear it.
    v?.let { builder.eyeShield = it }
  }

  companion object {
    var changeQuickRedirect: ChangeQuickRedirect? = null
  }
}
