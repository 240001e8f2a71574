/*
 * Shows a course difficulty as a row of star icons inside a padded, tag-style background. The
 * layout inflated in init supplies the first child. Each call to setData rebuilds the stars after
 * that child, and a difficulty of zero or below hides the whole view instead.
 */
package com.edu.android.course.api.ui.component

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.view.LayoutInflater
import android.widget.ImageView
import android.widget.LinearLayout

import com.edu.android.daliketang.R
import com.edu.android.utils.ResourceUtils

class DifficultyView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr) {

    init {
        orientation = HORIZONTAL
        gravity = Gravity.CENTER_VERTICAL

        // inflate 子视图
        LayoutInflater.from(context).inflate(R.layout.difficulty_view_layout, this)

        background = resources.getDrawable(R.drawable.commodity_tag_bg)

        setPadding(
            ResourceUtils.dpToPx(8f), ResourceUtils.dpToPx(2f),
            ResourceUtils.dpToPx(8f), ResourceUtils.dpToPx(2f)
        )
    }

    fun setData(difficulty: Int) {
        if (difficulty > 0) {
            visibility = VISIBLE

            // 保留布局中的第一个子视图，移除之前添加的星星
            if (childCount > 1) {
                // Stars from an earlier call are cleared so repeated calls do not pile up. After
                // setData(3), childCount is 4, so removeViews(1, 3) leaves only the inflated child
                // before new stars are added.
                removeViews(1, childCount - 1)
            }

            val imageSize = ResourceUtils.dpToPx(12f)
            val imageLeftMargin = ResourceUtils.dpToPx(2f)

            // One 12dp star is added per difficulty point, each with a 2dp left margin.
            for (i in 0 until difficulty) {
                val imageView = ImageView(context)
                imageView.setImageResource(R.drawable.course_star)

                val lp = LayoutParams(imageSize, imageSize).apply {
                    gravity = Gravity.CENTER_VERTICAL
                    leftMargin = imageLeftMargin
                }
                imageView.layoutParams = lp
                addView(imageView, lp)
            }
        } else {
            // Hiding leaves any earlier stars in place. They are removed on the next call with a
            // positive difficulty.
            visibility = GONE
        }
    }
}
