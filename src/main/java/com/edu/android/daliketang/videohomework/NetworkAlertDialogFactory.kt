/*
 * A singleton no-argument function that builds a new NetworkAlertDialog on each call, or returns
 * the PatchProxy result cast to NetworkAlertDialog when that result is supported.
 */
package com.edu.android.daliketang.videohomework

import com.edu.android.daliketang.videohomework.utils.NetworkAlertDialog
import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy
import kotlin.jvm.internal.Lambda

object NetworkAlertDialogFactory : Lambda<NetworkAlertDialog>(0), Function0<NetworkAlertDialog> {
  override operator fun invoke(): NetworkAlertDialog {
    val patch = PatchProxy.proxy(arrayOf<Any?>(), this, changeQuickRedirect, false, 15866)
    return if (patch.isSupported) {
      patch.result as NetworkAlertDialog
    } else
      NetworkAlertDialog()
  }

  @JvmField
  var changeQuickRedirect: ChangeQuickRedirect? = null
}
