/*
 * A Runnable that makes a permission request through the PermissionFragment held in a shared
 * reference and routes the result to an optional callback.
 */
package com.ss.android.common.app.permission.callback

import android.app.FragmentManager
import kotlin.jvm.internal.Ref

class PermissionRequestRunnable(private val fragmentManager: FragmentManager,
                                private val fragmentRef: Ref.ObjectRef<PermissionFragment>,
                                private val callBack : ((requestCode:Int, permissions:Array<out String>, results:IntArray) -> Unit)?,
                                private val permissions:Array<String>,
                                private val requestCode:Int ) : Runnable {
  override fun run() {
    // The manager's map entry is dropped as soon as the request runs.
    fragments.remove(fragmentManager)
    // This is set before requesting so the callback is in place when the result arrives, and a
    // null callBack makes the result a no-op.
    fragmentRef.element!!.callBack = { a,b,c -> callBack?.invoke(a,b,c)}
    fragmentRef.element!!.requestPermissions(permissions, requestCode)
  }

}
