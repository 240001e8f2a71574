/*
 * Scene whose layout holds a stub for a composite filter indicator. The stub is inflated on the
 * first showIndicator call, and the indicator is then cached and reused. Each call gives the
 * indicator a previous and a current item, built from filter and category names, plus the swipe
 * direction.
 */
package com.bytedance.creativex.recorder.filter.indicator

import android.annotation.SuppressLint
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.ViewStubCompat
import com.bytedance.creativex.filter.view.widget.CompositeFilterIndicator
import com.bytedance.creativex.filter.view.widget.FilterIndicatorItem
import com.bytedance.scene.Scene
import com.edu.android.daliketang.R
import com.ss.android.ugc.aweme.filter.FilterBean

open class FilterIndicatorScene : Scene() {

    companion object

    private var indicator: CompositeFilterIndicator? = null

    /**
     * attachToRoot is false, so container only supplies layout parameters and the view is returned
     * unattached.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup, bundle: Bundle?): View =
            E().layoutInflater.inflate(R.layout.video_record_filter_indicator, container, false)

    /**
     * The !! throws if this runs before onCreateView has produced the view.
     */
    private fun findIndicatorStub(): ViewStubCompat =
            view!!.findViewById(R.id.filter_indicator_stub)

    /**
     * Suppressed for the ViewStubCompat.inflate call.
     */
    @SuppressLint("RestrictedApi")
    open fun showIndicator(
            prevBean: FilterBean?,
            prevCategoryName: String?,
            curBean: FilterBean?,
            curCategoryName: String?,
            isRightToLeft: Boolean
    ) {
        // A stub can be inflated only once, because inflation removes it from its parent, so later
        // calls reuse the cached indicator.
        val indicator = if (this.indicator != null) {
            this.indicator
        } else {
            (findIndicatorStub().inflate() as CompositeFilterIndicator).also { indicator ->
                this.indicator = indicator
            }
        }
        // A null bean gives an empty name; category names pass through unchanged, null included.
        indicator?.show(
                FilterIndicatorItem(prevBean?.name ?: "", prevCategoryName),
                FilterIndicatorItem(curBean?.name ?: "", curCategoryName),
                isRightToLeft
        )
    }
}
