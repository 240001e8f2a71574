/*
 * A support-library fragment that forwards each permission result, after the base handling, to a
 * function set from outside.
 */
package com.ss.android.common.app.permission.callback

import androidx.fragment.app.Fragment

class AssistV4Fragment : Fragment() {
  /**
   * Must be assigned before any result arrives, or reading it throws.
   */
  lateinit var onRequestPermissionsResult : (requestCode: Int, permissions: Array<out String>, grantResults: IntArray) -> Unit
  override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
    super.onRequestPermissionsResult(requestCode, permissions, grantResults)
    onRequestPermissionsResult.invoke(requestCode,permissions,grantResults)
  }
}
