package com.android.ttcjpaysdk.base.ui.dialog

import android.app.Activity
import android.app.Dialog

/**
 * 当 [context] 正在 finishing 时不显示 Dialog。
 */
fun Dialog?.showIfActive(context: Activity) {
    // A null receiver is a no-op.
    this?.takeUnless { context.isFinishing }?.let { dialog ->
        dialog.show()
    }
}
