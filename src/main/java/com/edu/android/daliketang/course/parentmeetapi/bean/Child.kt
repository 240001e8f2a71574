/*
 * Gson model of a child entry with an id and a hint text; both have private setters, so their
 * values come only from parsing. Its value methods run their own bodies only when no PatchProxy
 * patch reports isSupported for the call.
 */
package com.edu.android.daliketang.course.parentmeetapi.bean

import com.google.gson.annotations.SerializedName
import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy

class Child {
    @SerializedName("hint")
    var hint: String? = null
        private set

    @SerializedName("id")
    var childId: String? = null
        private set

    override fun toString(): String {
        val patch = PatchProxy.proxy(arrayOf<Any?>(), this, changeQuickRedirect, false, 5009)
        if (patch.isSupported) {
            return patch.result as String
        }
        return "Child(hint=$hint, id=$childId)"
    }

    override fun hashCode(): Int {
        val patch = PatchProxy.proxy(arrayOf<Any?>(), this, changeQuickRedirect, false, 5010)
        if (patch.isSupported) {
            return patch.result as Int
        }
        // Example: a hint hash of 1 and an id hash of 2 give 31 × 1 + 2 = 33; a null field
        // contributes 0.
        var result = hint?.hashCode() ?: 0
        result = 31 * result + (childId?.hashCode() ?: 0)
        return result
    }

    override fun equals(other: Any?): Boolean {
        val patch = PatchProxy.proxy(arrayOf<Any?>(other), this, changeQuickRedirect, false, 5011)
        if (patch.isSupported) {
            return patch.result as Boolean
        }
        // The same reference returns true at once; any non-Child, null included, is unequal before
        // any field is compared.
        if (this === other) return true
        if (other !is Child) return false

        if (hint != other.hint) return false
        if (childId != other.childId) return false

        return true
    }

    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }
}
