/*
 * Implements IToast by passing both the string-resource overload and the text overload straight to
 * n.a, after a PatchProxy check that can skip the call entirely.
 */
package com.edu.classroom.base.ui

import android.content.Context
import com.bytedance.common.utility.n
import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy

class DefaultToast : IToast {

  override fun showToast(context: Context, resId: Int) {

    if (PatchProxy
        .proxy(arrayOf(context, resId), this, redirectPatch, false, 24448).isSupported
    ) {
      return
    }
    // The context and resource id are forwarded unchanged; this class never resolves the string
    // itself.
    n.a(context, resId)
  }

  override fun showToast(context: Context, text: String) {

    if (PatchProxy
        .proxy(arrayOf(context, text), this, redirectPatch, false, 24449).isSupported
    ) {
      return
    }
    n.a(context, text)
  }

  companion object {

    var redirectPatch: ChangeQuickRedirect? = null
  }

}
