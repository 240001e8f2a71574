/*
 * Exposes the activity's mSurfaceView as a mutable property reference bound to one activity. Get
 * and set go through static accessors on AbsVideoHomeworkEditActivity, with the bound activity as
 * receiver, and PatchProxy may intercept either call first.
 */
package com.edu.android.daliketang.videohomework

import android.view.SurfaceView
import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy
import kotlin.jvm.internal.MutablePropertyReference0Impl

class SurfaceViewPropertyRef internal constructor(activity: AbsVideoHomeworkEditActivity) :
  MutablePropertyReference0Impl(activity, AbsVideoHomeworkEditActivity::class.java, "mSurfaceView", "getMSurfaceView()Landroid/view/SurfaceView;", 0) {
  /**
   * The receiver is the activity passed to the constructor, so the cast always matches.
   */
  override fun get(): Any? {
    val patch = PatchProxy.proxy(arrayOf<Any?>(), this, changeQuickRedirect, false, 15820)
    return if (patch.isSupported) {
      patch.result
    } else
      AbsVideoHomeworkEditActivity.getSurfaceView(receiver as AbsVideoHomeworkEditActivity)
  }

  /**
   * When the proxy reports isSupported, the field keeps its old value. A value that is neither a
   * SurfaceView nor null makes the cast throw.
   */
  override fun set(v: Any?) {
    if (PatchProxy.proxy(arrayOf<Any?>(v), this, changeQuickRedirect, false, 15821).isSupported) {
      return
    }
    AbsVideoHomeworkEditActivity.setSurfaceView(receiver as AbsVideoHomeworkEditActivity, v as SurfaceView?)
  }

  companion object {
    @JvmField
    var changeQuickRedirect: ChangeQuickRedirect? = null
  }
}
