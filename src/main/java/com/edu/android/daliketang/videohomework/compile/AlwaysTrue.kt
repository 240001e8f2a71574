/*
 * Singleton zero-argument predicate whose invoke returns true on every call.
 */
package com.edu.android.daliketang.videohomework.compile

private object AlwaysTrue : () -> Boolean {
  override fun invoke(): Boolean {
    return true
  }

}
