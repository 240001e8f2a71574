/*
 * Internal callback with one no-argument, no-result action.
 */
package com.edu.classroom.board

internal interface VoidCallback {

  fun onAction()
}
