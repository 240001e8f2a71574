/*
 * Groups a sign state, a sign type and a sign-in result, any of which may be null, into one value
 * whose equality, hash and string form cover all three fields. Each override first defers to
 * PatchProxy and returns the patched result when one is supported.
 */
package com.edu.classroom.signin.state

import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy
import edu.drariza.signin.SignType

class SignInTypeWrapper(val signState: SignState?, val signType: SignType?, var signInResult: SignInResult?) {
    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }
    override fun equals(other: Any?): Boolean {
        val result = PatchProxy.proxy(arrayOf<Any?>(other), this, changeQuickRedirect, false, 39136)
        if (result.isSupported) {
            return result.result as Boolean
        }
        if (this === other) return true
        if (other !is SignInTypeWrapper) return false

        if (signState != other.signState) return false
        if (signType != other.signType) return false
        if (signInResult != other.signInResult) return false

        return true
    }

    override fun hashCode(): Int {
        val proxyResult = PatchProxy.proxy(arrayOf<Any?>(), this, changeQuickRedirect, false, 39135)
        if (proxyResult.isSupported) {
            return proxyResult.result as Int
        }
        // The hash is 31*(31*h(signState)+h(signType))+h(signInResult), where null hashes to 0, so
        // all-null fields give 0. Because signInResult is a var, changing it alters the hash of an
        // instance already stored in a hash-based collection.
        var result = signState?.hashCode() ?: 0
        result = 31 * result + (signType?.hashCode() ?: 0)
        result = 31 * result + (signInResult?.hashCode() ?: 0)
        return result
    }

    override fun toString(): String {
        val result = PatchProxy.proxy(arrayOf<Any?>(), this, changeQuickRedirect, false, 39134)
        if (result.isSupported) {
            return result.result as String
        }
        return "SignInTypeWrapper(signState=$signState, signType=$signType, signInResult=$signInResult)"
    }
}
