/*
 * Holds two optional ids, banke and xiaoban, as a Gson-serializable value whose JSON keys are
 * fixed by SerializedName. The constructor is private, so code creates instances through Builder,
 * which validates each id it is given and leaves unset ones null. equals, hashCode and toString
 * are written out over both fields. Each sits behind a Robust PatchProxy check that may return a
 * patched result instead.
 */
package com.edu.android.cocos.render

import com.google.gson.annotations.SerializedName
import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy

class DefaultBusiness private constructor(
        @SerializedName("banke")
        private var banke: String? = null,
        @SerializedName("xiaoban")
        private var xiaoban: String? = null
) {
    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }

    /**
     * True only for another object of exactly this class whose banke and xiaoban both match, where
     * two nulls count as matching.
     */
    override fun equals(other: Any?): Boolean {
        val result = PatchProxy.proxy(arrayOf(other), this, changeQuickRedirect, false, 442)
        if (result.isSupported) {
            return result.result as Boolean
        }
        if (this === other) return true
        if (javaClass != other?.javaClass) return false

        other as DefaultBusiness

        if (banke != other.banke) return false
        if (xiaoban != other.xiaoban) return false

        return true
    }

    override fun hashCode(): Int {
        val proxyResult = PatchProxy.proxy(arrayOf(), this, changeQuickRedirect, false, 443)
        if (proxyResult.isSupported) {
            return proxyResult.result as Int
        }
        // Combines the fields like a data class, so banke "a" (hash 97) with xiaoban null gives 31
        // * 97 + 0 = 3007.
        var result = banke?.hashCode() ?: 0
        result = 31 * result + (xiaoban?.hashCode() ?: 0)
        return result
    }

    override fun toString(): String {
        val result = PatchProxy.proxy(arrayOf(), this, changeQuickRedirect, false, 444)
        if (result.isSupported) {
            return result.result as String
        }
        return "DefaultBusiness(banke=$banke, xiaoban=$xiaoban)"
    }

    class Builder {

        /**
         * Builder has its own changeQuickRedirect, separate from the one on DefaultBusiness, and
         * its methods pass this one to PatchProxy.
         */
        companion object {
            @JvmField
            var changeQuickRedirect: ChangeQuickRedirect?=null
        }

        private var bankeid: String? = null
        private var xiaobanid: String? = null

        fun banke(bankeid: String): Builder {
            val result = PatchProxy.proxy(arrayOf(bankeid), this, changeQuickRedirect, false, 445)
            if (result.isSupported) {
                return result.result as Builder
            }
            // Throws IllegalArgumentException for an empty or whitespace-only id such as "  ", so
            // callers must skip the setter rather than pass a blank value.
            require(bankeid.isNotEmpty() && bankeid.isNotBlank()) {
                "if your id is empty,don't set it"
            }
            this.bankeid = bankeid
            return this
        }

        fun xiaoban(xiaobanid: String): Builder {
            val result = PatchProxy.proxy(arrayOf(xiaobanid), this, changeQuickRedirect, false, 446)
            if (result.isSupported) {
                return result.result as Builder
            }
            require(xiaobanid.isNotEmpty() && xiaobanid.isNotBlank()) {
                "if your id is empty,don't set it"
            }
            this.xiaobanid = xiaobanid
            return this
        }

        /**
         * Any id that was never set stays null in the result, and calling a setter twice keeps the
         * last value.
         */
        fun build(): DefaultBusiness {
            val result = PatchProxy.proxy(arrayOf(), this, changeQuickRedirect, false, 447)
            if (result.isSupported) {
                return result.result as DefaultBusiness
            }
            return DefaultBusiness(
                    bankeid, xiaobanid
            )
        }
    }

}
