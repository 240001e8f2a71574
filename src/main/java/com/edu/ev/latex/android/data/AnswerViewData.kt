/*
 * Holds a weakly referenced view with an optional size and a top margin.
 */
package com.edu.ev.latex.android.data

import android.view.View
import java.lang.ref.WeakReference

data class AnswerViewData(
    var view: WeakReference<View>,
    var width: Int = 0,
    var height: Int = 0
) {

    var marginTop = 0

    /**
     * Set once at construction, so later changes to width or height leave it unchanged.
     */
    var isWrapContent: Boolean = (width == 0 || height == 0)
}
