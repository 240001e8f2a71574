/*
 * Smooth scroller that, on both axes, lands the target item aligned to the start edge of the list
 * rather than the nearest visible edge.
 */
package com.ss.android.ugc.aweme.filter.view.internal.main

import android.content.Context
import androidx.recyclerview.widget.LinearSmoothScroller

class TopSmoothScroller(context: Context?) : LinearSmoothScroller(context) {
    override fun getVerticalSnapPreference(): Int {
        return SNAP_TO_START
    }

    override fun getHorizontalSnapPreference(): Int {
        return SNAP_TO_START
    }
}
