/*
 * Supplies a String extra from the activity's intent as a no-argument function, though a supported
 * PatchProxy result replaces the lookup.
 */
package com.edu.android.daliketang.videohomework

import android.app.Activity
import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy
import kotlin.jvm.internal.Lambda

class ContentActivityExtraLambda(
  private val activity: Activity,
  private val key: String,
  private val default: Any?
) : Function0<Any?>, Lambda<Any?>(0) {
  override operator fun invoke(): Any? {
    val patch = PatchProxy.proxy(arrayOf<Any?>(), this, changeQuickRedirect, false, 15859)
    if (patch.isSupported) {
      return patch.result
    }
    val extras = activity.intent?.extras
    // The default is returned when the intent, the extras or the key is missing, or when the value
    // is not a String. The default may itself be null.
    return extras?.get(key) as? String ?: default
  }

  companion object {
    @JvmField
    var changeQuickRedirect: ChangeQuickRedirect? = null
  }
}
