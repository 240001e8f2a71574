/*
 * Multi-type list of selectable card collections that keeps at most one card selected. The
 * registered item provider reports taps back to this adapter. The adapter then updates the cards'
 * selected flags, refreshes the affected rows and passes the change on to an optional outside
 * listener.
 */
package com.edu.android.daliketang.course.adapter

import com.edu.android.common.manager.adapter.BaseMultiAdapter
import com.edu.android.common.manager.adapter.BaseViewHolder
import com.edu.android.daliketang.course.entity.SelectableCardCollection
import com.edu.android.daliketang.course.widget.TransferBundleCourseItemProvider

class TransferBundleCourseAdapter @JvmOverloads constructor(
    data: MutableList<SelectableCardCollection>? = null
) : BaseMultiAdapter<SelectableCardCollection, BaseViewHolder>(data), SelectionListener {

    /**
     * Index of the selected card, or -1 when none; it is reset whenever new data is set.
     */
    private var selectedPosition = -1
        get() {
            return field
        }
        set(value) {
            field = value
        }

    private var listener: SelectionListener? = null

    init {
        // The provider gets this adapter as its selection listener, so its taps come back through
        // onSelectionChanged.
        registerItemView(0,TransferBundleCourseItemProvider(this))
    }

    fun setListener(listener: SelectionListener?) {
        this.listener = listener
    }

    override fun setData(data: MutableList<SelectableCardCollection>?) {
        selectedPosition = -1
        super.setData(data)
    }

    override fun onSelectionChanged(selected: Boolean, position: Int, item: SelectableCardCollection?) {
        if (!selected) {
            // Any deselection clears the tracked index, whichever position it names.
            selectedPosition = -1
            item?.selected = selected
            notifyItemChanged(position)
            listener?.onSelectionChanged(selected, position, item)
        } else {
            item?.selected = selected
            // With card 0 selected and card 2 tapped, card 0 is cleared and redrawn before card 2
            // becomes the selection.
            if (selectedPosition != -1) {
                // 处理选中条目的变更逻辑
                data[selectedPosition].selected = false
                notifyItemChanged(selectedPosition)
            }
            selectedPosition = position
            notifyItemChanged(selectedPosition)
            listener?.onSelectionChanged(selected, position, item)
        }
    }
}
