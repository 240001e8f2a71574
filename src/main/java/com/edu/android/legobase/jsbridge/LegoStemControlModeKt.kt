/*
 * Converts a control mode to its lowercase command word, unless a PatchProxy result overrides it.
 */
package com.edu.android.legobase.jsbridge

import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy

@JvmField
var changeQuickRedirect : ChangeQuickRedirect? = null

fun LegoStemControlMode.getControlString(): String {
    val result = PatchProxy.proxy(arrayOf<Any>(this), null, changeQuickRedirect, true, 18836)
    if (result.isSupported) {
        return result.result as String
    }
    // The when is exhaustive, so adding a mode without a branch here fails to compile.
    return when(this) {
        LegoStemControlMode.Start -> "start"
        LegoStemControlMode.Stop -> "stop"
    }
}
