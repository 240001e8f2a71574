/*
 * Adds spacing around answer-page list items: a top gap before analysis layouts and a bottom gap
 * after the last item.
 */
package com.edu.android.daliketang.exam.util

import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.edu.android.daliketang.exam.widget.AbstractAnalysisLayout
import com.edu.android.daliketang.exam.widget.ExperimentCardView
import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy
import org.jetbrains.anko.g

/**
 * 答题页的Decoration
 */
class QuestionPageDecoration :
    RecyclerView.ItemDecoration() {
    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        // If a patch handles the call, no offsets are set at all.
        if (PatchProxy.proxy(arrayOf(outRect, view, parent, state), this, changeQuickRedirect, false, 8161).isSupported) {
            return
        }
        val position: Int = parent.getChildAdapterPosition(view)
        // A view without an adapter position keeps the offsets it was given.
        if (position == -1) {
            return
        }
        if (view is AbstractAnalysisLayout) {
            val adapter: RecyclerView.Adapter<*>? = parent.getAdapter()
            // The top gap is g.a(context, 16) unless the item before has view type -1004, in which
            // case it is 0. Both adapter reads need an adapter attached, because !! throws
            // otherwise.
            outRect.top = if (adapter!!.getItemViewType(position - 1) != -1004)
                g.a(view.getContext(), 16) else 0
        }
        val adapter: RecyclerView.Adapter<*>? = parent.getAdapter()
        // Only the last item gets a bottom gap. With 5 items, position 4 gets g.a(context, 16) if
        // it is an ExperimentCardView and g.a(context, 32) otherwise.
        if (position == adapter!!.getItemCount() - 1) {
            outRect.bottom = if (view is ExperimentCardView) {
                g.a(view.getContext(), 16)
            } else {
                g.a(view.getContext(), 32)
            }
        }
    }

    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }
}
