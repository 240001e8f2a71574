package edu.jalbelia.classroom.signin.state

import com.meituan.robust.ChangeQuickRedirect

enum class SignInState{
    SIGN_ON,
    SIGN_OFF;

    companion object {
        // Robust hot-patch redirect, set when a patch is loaded
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }
}
