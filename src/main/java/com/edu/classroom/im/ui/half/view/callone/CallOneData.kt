/*
 * Holds a key and its count, ordered by count alone while equality and hashing use both fields.
 * Each method first offers its call to PatchProxy and returns the patch's result when one is
 * supported.
 */
package com.edu.classroom.im.ui.half.view.callone

import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy

/**
 * 喊话数据，包含key和数量
 */
class CallOneData(val key: String, val count: Int) : CallOneItem<CallOneData> {
  override fun compareTo(other: CallOneData) = compareCount(other)

  /**
   * Returns -1, 0 or 1 by count only, so ("a", 3) and ("b", 3) compare as 0 though they are not
   * equal; counts 2 against 5 give -1.
   */
  fun compareCount(other: CallOneData): Int {
	  val result = PatchProxy.proxy(arrayOf(other), this, patchRedirect, false, 33407)
	  if (result.isSupported) {
		  return result.result as Int
	  }
    return if (count <= other.count) {
      if (count < other.count) -1 else 0
    } else {
      1
    }
  }

  override fun equals(other: Any?): Boolean {
	  val result = PatchProxy.proxy(arrayOf(other), this, patchRedirect, false, 33412)
	  if (result.isSupported) {
		  return result.result as Boolean
	  }
    if (this === other) return true
    if (other !is CallOneData) return false

    if (key != other.key) return false
    if (count != other.count) return false

    return true
  }

  override fun hashCode(): Int {
	  val result = PatchProxy.proxy(arrayOf(), this, patchRedirect, false, 33411)
	  if (result.isSupported) {
		  return result.result as Int
	  }
    // Combines key and count with the factor 31, matching equals so equal items share a hash.
    var hash = key.hashCode()
    hash = 31 * hash + count.hashCode()
    return hash
  }

  override fun toString(): String {
	  val result = PatchProxy.proxy(arrayOf(), this, patchRedirect, false, 33410)
	  if (result.isSupported) {
		  return result.result as String
	  }
    return "CallOneData(key=$key, count=$count)"
  }

  companion object {
    @JvmField
    var patchRedirect: ChangeQuickRedirect? = null
  }
}
