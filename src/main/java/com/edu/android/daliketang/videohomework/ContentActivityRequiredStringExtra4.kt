/*
 * Supplies a required String extra from the activity's intent as a no-argument function, though a
 * supported PatchProxy result takes over.
 */
package com.edu.android.daliketang.videohomework

import android.app.Activity
import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy
import kotlin.jvm.internal.Lambda

class ContentActivityRequiredStringExtra4(
  private val activity: Activity,
  private val key: String,
  private val default: Any?
) : Function0<Any>, Lambda<Any>(0) {
  override operator fun invoke(): Any {
    val patch = PatchProxy.proxy(arrayOf<Any?>(), this, changeQuickRedirect, false, 15863)
    if (patch.isSupported) {
      return patch.result
    }
    val extras = activity.intent?.extras
    // A non-String value under the key is ignored in favour of default. The call throws only when
    // nothing usable remains, so callers never receive null from this path.
    return (extras?.get(key) as? String ?: default)
        ?: throw IllegalArgumentException("$key is null")
  }

  companion object {
    @JvmField
    var changeQuickRedirect: ChangeQuickRedirect? = null
  }
}
