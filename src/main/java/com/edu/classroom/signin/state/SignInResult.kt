/*
 * Lists sign-in results: UNSPECIFIED as the default, committed, and uncommitted.
 */
package com.edu.classroom.signin.state

import com.meituan.robust.ChangeQuickRedirect

enum class SignInResult {
    UNSPECIFIED,

    // 已提交
    COMMITTED,

    UNCOMMITTED;

    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }
}
