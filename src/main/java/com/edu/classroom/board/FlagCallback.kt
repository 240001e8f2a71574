/*
 * Internal callback that receives a single boolean through setEnabled.
 */
package com.edu.classroom.board

internal interface FlagCallback {

  fun setEnabled(flag: Boolean)
}
