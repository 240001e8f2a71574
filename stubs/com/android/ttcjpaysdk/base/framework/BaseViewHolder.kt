// Stand-in for the cashier SDK's (CJPay) page part base: a part of a cashier page over its content view, with the
// view's context, a hook for the part's listeners (none by default), and its panel (the content view), which hide
// takes out of sight.
package com.android.ttcjpaysdk.base.framework

import android.content.Context
import android.view.View

open class BaseViewHolder(val contentView: View) {
    val context: Context
        get() = contentView.context

    open fun initListeners() {}

    open fun getPanelView(): View = contentView

    fun hide() {
        contentView.visibility = View.GONE
    }
}
