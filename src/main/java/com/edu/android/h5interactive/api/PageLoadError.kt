/*
 * Sealed base of page-load failures, each built from a code and a message.
 */
package com.edu.android.h5interactive.api

sealed class PageLoadError(
      errorCode:Int,
      errorMsg:String
) {
}
