/*
 * A list item view that inflates the ability-test entry layout into itself and, when tapped,
 * passes itself and the item it was last given to the registered listener.
 */
package com.edu.android.daliketang.course.widget

import android.content.Context
import android.util.AttributeSet
import android.widget.RelativeLayout
import com.edu.android.common.adapter.AdapterItemView
import com.edu.android.common.adapter.TypedItem
import com.edu.android.common.fragment.OnItemClickListener
import com.edu.android.daliketang.course.R

/**
 * 测评入口视图
 */
class AbilityTestEntryView(
    context: Context, attributeSet: AttributeSet?
) : RelativeLayout(context, attributeSet), AdapterItemView<TypedItem> {


    private var data: TypedItem? = null
    private var itemClickListener: OnItemClickListener<TypedItem>? = null

    init {
        inflate(context, R.layout.course_view_ability_test_entry, this)

        // The listener and data are read when the click happens, so whatever setData and
        // setOnItemClickListener stored last is used; with no listener the tap does nothing, and a
        // null item is passed through as is.
        setOnClickListener { itemClickListener?.onItemClick(this, data) }
    }

    override fun setData(data: TypedItem?) {
        this.data = data
    }

    override fun setOnItemClickListener(listener: OnItemClickListener<TypedItem>?) {
        this.itemClickListener = listener

    }

}
