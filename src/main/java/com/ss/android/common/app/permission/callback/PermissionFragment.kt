/*
 * A platform fragment that hands each permission result to its callBack after the base handling.
 */
package com.ss.android.common.app.permission.callback

import android.app.Fragment

class PermissionFragment() : Fragment() {


  /**
   * Must be assigned before a result arrives, and PermissionRequestRunnable sets it just before
   * requesting.
   */
  lateinit var callBack:((requestCode:Int, permissions:Array<out String>, grantResults:IntArray) -> Unit)

  override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
    super.onRequestPermissionsResult(requestCode, permissions, grantResults)
    callBack(requestCode,permissions, grantResults)
  }
}
