/*
 * Adapts an optional callback to a plain function type, and invoking it with a null callback does
 * nothing.
 */
package com.ss.android.common.app.permission.callback

class CallBackWrapper(private val callBack: ((requestCode: Int, permission: Array<out String>, grantResults: IntArray) -> Unit)?) : (Int, Array<out String>, IntArray) -> Unit by { a, b, c ->
  callBack?.invoke(a, b, c)
}
