// Stand-in for the cashier SDK's (CJPay) quick pay (bank card) row of the confirm list. Its layout holds the same
// views as the other pay rows (the same ids), so it binds as OtherPayViewHolder does; it adds what its style
// variants read: whether the new IES style is on, and the row's header and root, which are the layout that holds
// the icon (a row has no other header here).
package com.android.ttcjpaysdk.integrated.counter.viewholder

import android.view.View

open class QuickPayViewHolder(itemView: View) : OtherPayViewHolder(itemView) {
    var isIESNewStyle = false

    protected val methodHeaderLayout: View
        get() = iconLayout.parent as View

    protected val methodRootLayout: View
        get() = methodHeaderLayout
}
