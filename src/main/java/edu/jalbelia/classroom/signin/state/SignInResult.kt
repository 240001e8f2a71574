package edu.jalbelia.classroom.signin.state

import com.meituan.robust.ChangeQuickRedirect

enum class SignInResult {
    UNSPECIFIED,
    COMMITTED,
    UNCOMMITTED;

    companion object {
        // Robust hot-patch redirect, set when a patch is loaded
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }
}
