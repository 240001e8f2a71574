/*
 * Two-value state that tells whether sign-in is switched on or off.
 */
package com.edu.classroom.signin.state

import com.meituan.robust.ChangeQuickRedirect

enum class SignInState {
    SIGN_ON,
    SIGN_OFF;

    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }
}
