/*
 * Carries a board's id, owner and owner name, built directly or through the fluent Builder.
 */
package com.edu.classroom.doodle.out

import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy

class DoodleInfo(
  val id: String,
  val owner: String,
  val ownerName: String
) {
  class Builder {
    /**
     * Fields not set before build keep these initial values.
     */
    private var id: String = ""
    private var owner: String = ""
    private var ownerName: String = ""

    /**
     * Each with-method assigns one field and returns this same builder, so calls chain and a
     * repeated call keeps the last value.
     */
    fun withId(id: String): Builder {
      val result = PatchProxy.proxy(arrayOf<Any>(id), this, changeQuickRedirect, false, 30141)
      if (result.isSupported) {
        return result.result as Builder
      }
      this.id = id
      return this
    }

    fun withOwner(owner: String): Builder {
      val result = PatchProxy.proxy(arrayOf<Any>(owner), this, changeQuickRedirect, false, 30142)
      if (result.isSupported) {
        return result.result as Builder
      }
      this.owner = owner
      return this
    }

    fun withOwnerName(ownerName: String): Builder {
      val result = PatchProxy.proxy(arrayOf<Any>(ownerName), this, changeQuickRedirect, false, 30143)
      if (result.isSupported) {
        return result.result as Builder
      }
      this.ownerName = ownerName
      return this
    }

    /**
     * Can be called more than once; each call makes a new DoodleInfo from the current values.
     */
    fun build(): DoodleInfo {
      val result = PatchProxy.proxy(arrayOf<Any>(), this, changeQuickRedirect, false, 30144)
      if (result.isSupported) {
        return result.result as DoodleInfo
      }
      return DoodleInfo(id, owner, ownerName)
    }

    companion object {
      /**
       * Patch hook for the Builder's methods, separate from any on the outer class.
       */
      @JvmField
      var changeQuickRedirect: ChangeQuickRedirect? = null
    }
  }

}
