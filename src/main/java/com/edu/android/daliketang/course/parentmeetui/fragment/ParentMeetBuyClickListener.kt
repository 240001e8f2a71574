package com.edu.android.daliketang.course.parentmeetui.fragment

import android.view.View
import com.edu.android.utils.ClickIntervalChecker

/**
 * The buy panel's select-all box: selects every subject that can still be bought, or clears the selection when
 * all are selected. The price of the new selection is asked for first; the rows change once it answers.
 */
class ParentMeetBuyClickListener(private val fragment: ParentMeetBuyFragment) : View.OnClickListener {

    override fun onClick(v: View?) {
        if (!ClickIntervalChecker.isIntervalElapsed()) {
            return
        }
        val adapter = fragment.mAdapter ?: return
        if (adapter.getEnabledCount() == 0) {
            return
        }
        val select = !adapter.isAllSelected()
        val newIds: List<String> = if (select) adapter.getBankeIds() else emptyList()
        fragment.onSelectListener(true, newIds, adapter.getSelectedBankeIds()) {
            adapter.setAllSelected(select)
        }
    }
}
