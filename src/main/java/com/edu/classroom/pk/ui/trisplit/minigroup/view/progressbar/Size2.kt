/*
 * Holds an immutable width and height pair with value equality. equals compares both fields, and
 * hashCode combines them so equal sizes hash equally, as hash-based collections require.
 */
package com.edu.classroom.pk.ui.trisplit.minigroup.view.progressbar

import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy

class Size2(val width: Int, val height: Int) {

  companion object {
    @JvmField
    var patchRedirect: ChangeQuickRedirect? = null
  }

  override fun equals(other: Any?): Boolean {
    if (this === other) {
      return true
    }
    if (other !is Size2) {
      return false
    }

    if (this.width != other.width) {
      return false
    }
    if (this.height != other.height) {
      return false
    }

    return true
  }

  override fun hashCode(): Int {
    val proxyResult = PatchProxy.proxy(arrayOf<Any?>(), this, patchRedirect, false, 35737)
    if (proxyResult.isSupported) {
      return proxyResult.result as Int
    }
    // Int.hashCode returns the value itself, so Size2(2, 3) hashes to 31 * 2 + 3 = 65.
    var result = width.hashCode()
    result = 31 * result + height.hashCode()
    return result
  }

  override fun toString(): String {
    val result = PatchProxy.proxy(arrayOf<Any?>(), this, patchRedirect, false, 35736)
    if (result.isSupported) {
      return result.result as String
    }
    return "Size(width=$width, height=$height)"
  }
}
