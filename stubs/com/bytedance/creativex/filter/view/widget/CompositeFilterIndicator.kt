// Stand-in for the recorder tools SDK's filter indicator (com.bytedance.creativex.filter.view.widget), outside code
// that can't be had: after a swipe from one filter to another it shows the new filter's name over its category's name,
// then fades out. Called members only.
package com.bytedance.creativex.filter.view.widget

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.widget.LinearLayout
import android.widget.TextView

/** one filter as the indicator names it: the filter's name and its category's, if any */
data class FilterIndicatorItem(val name: String, val categoryName: String?)

class CompositeFilterIndicator @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null
) : LinearLayout(context, attrs) {

    private val nameView = TextView(context)
    private val categoryView = TextView(context)

    init {
        orientation = VERTICAL
        gravity = Gravity.CENTER
        addView(nameView)
        addView(categoryView)
    }

    /** the filter shown is [cur]; [prev] is the one swiped away from (to the left when [isRightToLeft]) */
    fun show(prev: FilterIndicatorItem, cur: FilterIndicatorItem, isRightToLeft: Boolean) {
        nameView.text = cur.name
        categoryView.text = cur.categoryName ?: ""
        animate().cancel()
        alpha = 1f
        animate().alpha(0f).setStartDelay(1000).setDuration(300).start()
    }
}
