/*
 * Controls a toggle's click listener, enabled state and visibility, and reports selection; the
 * listener may be null.
 */
package com.ss.android.ugc.aweme.filter.view.internal

import android.view.View

interface FilterToggleView {
    fun setToggleListener(listener: View.OnClickListener?)

    fun setEnabledState(enabled: Boolean)

    fun isSelected(): Boolean

    fun setVisibleState(visible: Boolean)
}
