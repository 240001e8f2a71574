/*
 * Declares a no-argument click callback, which RefundAdapter passes to its action item view.
 */
package com.edu.android.daliketang.pay.callback

interface ClickCallback {
    fun onClick()
}
