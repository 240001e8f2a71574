/*
 * Supplies a required Int extra from the activity's intent as a no-argument function, though a
 * supported PatchProxy result takes over.
 */
package com.edu.android.daliketang.videohomework

import android.app.Activity
import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy
import kotlin.jvm.internal.Lambda

class ContentActivityRequiredIntExtra(
  private val activity: Activity,
  private val key: String,
  private val default: Any?
) : Function0<Any>, Lambda<Any>(0) {
  override operator fun invoke(): Any {
    val patch = PatchProxy.proxy(arrayOf<Any?>(), this, changeQuickRedirect, false, 15864)
    if (patch.isSupported) {
      return patch.result
    }
    val extras = activity.intent?.extras
    // A missing or non-Int value falls back to default. If default is also null, for example with
    // key "id" absent, it throws IllegalArgumentException("id is null").
    return (extras?.get(key) as? Int ?: default)
        ?: throw IllegalArgumentException("$key is null")
  }

  companion object {
    @JvmField
    var changeQuickRedirect: ChangeQuickRedirect? = null
  }
}
