// Stand-in for the cashier SDK's (CJPay) page part base: a part of a cashier page over its content view, with the
// view's context and a hook for the part's listeners (none by default).
package com.android.ttcjpaysdk.base.framework

import android.content.Context
import android.view.View

open class BaseViewHolder(val contentView: View) {
    val context: Context
        get() = contentView.context

    open fun initListeners() {}
}
