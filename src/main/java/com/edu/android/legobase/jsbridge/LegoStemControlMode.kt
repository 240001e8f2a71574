/*
 * Two control states; getControlString in LegoStemControlModeKt maps them to strings.
 */
package com.edu.android.legobase.jsbridge

import com.meituan.robust.ChangeQuickRedirect

enum class LegoStemControlMode {
    Start, Stop;
    companion object {
        @JvmField
        var changeQuickRedirect : ChangeQuickRedirect? = null
    }

}
