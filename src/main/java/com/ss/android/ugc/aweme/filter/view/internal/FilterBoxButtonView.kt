/*
 * Shows a button and attaches its click listener.
 */
package com.ss.android.ugc.aweme.filter.view.internal

import android.view.View

interface FilterBoxButtonView {
    fun show()

    fun setClickListener(listener: View.OnClickListener)
}
