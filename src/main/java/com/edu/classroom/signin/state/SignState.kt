/*
 * Lists a sign's state: committed, uncommitted, or signing switched off.
 */
package com.edu.classroom.signin.state

import com.meituan.robust.ChangeQuickRedirect

enum class SignState {
    SIGN_COMMITTED,
    SIGN_UNCOMMITTED,
    SIGN_OFF;

    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }
}
