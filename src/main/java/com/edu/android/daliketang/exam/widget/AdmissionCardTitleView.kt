/*
 * Draws a fixed heading as an item view in a typed adapter list: bold 20sp text with a set label,
 * colour and padding. It ignores any bound item and click listener, so every instance looks the
 * same.
 */
package com.edu.android.daliketang.exam.widget

import android.content.Context
import android.graphics.Typeface
import androidx.appcompat.widget.AppCompatTextView
import com.edu.android.common.adapter.AdapterItemView
import com.edu.android.common.adapter.TypedItem
import com.edu.android.common.fragment.OnItemClickListener
import com.edu.android.daliketang.exam.R
import org.jetbrains.anko.g

class AdmissionCardTitleView(context: Context) : AppCompatTextView(context),
    AdapterItemView<TypedItem> {

    init {
        this.text = "推荐课程"
        this.setTextColor(resources.getColor(R.color.font_color_f0))
        this.textSize = 20f
        this.typeface = Typeface.DEFAULT_BOLD
        this.setPadding(g.a(context, 16), g.a(context, 24), 0, g.a(context, 6))
    }
    /**
     * There is nothing to bind because the label is set once at construction.
     */
    override fun setData(data: TypedItem?) {
    }

    override fun setOnItemClickListener(listener: OnItemClickListener<TypedItem>?) {
    }
}
