/*
 * Shows a tag summary row. The layout is inflated into this frame once, at construction, and
 * bindInfo fills its views from a KeshiTagInfo. A positive tagCount shows the count and a right
 * arrow. A zero or negative tagCount hides the arrow and shows a fixed untagged label in its
 * place.
 */
package com.edu.android.daliketang.mycourse.reward.view

import android.content.Context
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import com.bytedance.common.utility.n
import com.edu.android.daliketang.mycourse.R
import com.edu.android.daliketang.mycourse.repository.model.KeshiTagInfo

class KeshiTagView(context: Context) : FrameLayout(context) {


    init {
        initView(context)
    }

    private fun initView(context: Context) {
        // Inflating with this as the root attaches the layout as children, so the ids that
        // bindInfo looks up resolve inside this view.
        View.inflate(context, R.layout.layout_keshi_tag_view, this)
    }

    fun bindInfo(info: KeshiTagInfo) {
        val indexCore = findViewById<TextView>(R.id.index_core)
        indexCore.text = info.keshiText
        if (info.tagCount > 0) {
            val countText = findViewById<TextView>(R.id.countTextCore)
            // For a tagCount of 3, the label reads "3个".
            countText.text = "${info.tagCount}个"
            val rightArrow = findViewById<ImageView>(R.id.rightArrowCore)
            rightArrow.visibility = View.VISIBLE
        } else {
            val rightArrow = findViewById<ImageView>(R.id.rightArrowCore)
            rightArrow.visibility = View.GONE
            val countText = findViewById<TextView>(R.id.countTextCore)
            countText.text = "未标记"
            val countTextCore = findViewById<TextView>(R.id.countTextCore)
            // The right padding is the value n.b returns for 20f, truncated to Int, and it is set
            // only in this branch.
            countTextCore.setPadding(
                0, 0,
                n.b(context, 20f).toInt(), 0
            )
        }
    }
}
