/*
 * Toggles one comment tag view on click and copies the new state into its CommentTag, allowing at
 * most three selected tags in commentTagLayout. The count is taken from the isSelected state of
 * every view in the layout, so the views hold the selection and CommentTag.selected is the copy
 * that the dialog's submitComment filters on.
 */
package com.edu.classroom.comment.ui

import android.view.View
import android.widget.TextView

import com.edu.android.daliketang.R
import com.edu.classroom.comment.api.entity.CommentTag
import com.google.android.flexbox.FlexboxLayout
import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy

/**
 * Created per tag view in the dialog's bindViews. tagView is the same view this listener is
 * attached to, so tagView and the clicked view refer to one object.
 */
class TagClickListener internal constructor(
    private val tagView: TextView,
    private val tagInfo: CommentTag,
    private val dialog: ClassroomCommentDialog,
    private val width: Int
) :
    View.OnClickListener {
    override fun onClick(view: View) {
        if (PatchProxy.isSupport(
                arrayOf<Any>(view),
                this,
                patchRedirect,
                false,
                7703,
                arrayOf<Class<*>>(View::class.java),
                Void.TYPE
            )
        ) {
            PatchProxy.accessDispatch(
                arrayOf<Any>(view),
                this,
                patchRedirect,
                false,
                7703,
                arrayOf<Class<*>>(View::class.java),
                Void.TYPE
            )
            return
        }
        val flexboxLayout = dialog.findViewById<FlexboxLayout>(R.id.commentTagLayout)
        val childCount = flexboxLayout.getChildCount()
        var i = 0
        var selectedCount = 0
        // Counts selected views across all children of the layout, including the one being
        // clicked.
        while (i < childCount) {
            val childAt = dialog.findViewById<FlexboxLayout>(R.id.commentTagLayout)
                .getChildAt(i)
            if (childAt.isSelected) {
                selectedCount++
            }
            i++
        }
        // At most three tags may be selected at once
        if (!view.isSelected && selectedCount >= 3) {
            com.bytedance.common.utility.n.a(dialog.getContext(), "最多可选择3个标签")
            return
        }
        // Deselecting always passes the guard above. With two others selected a click selects this
        // tag as the third; with three selected a fourth tag is refused and nothing changes.
        view.setSelected(!tagView.isSelected)
        // submitComment filters on this flag, so it must follow the view's state after every
        // toggle.
        tagInfo.selected = view.isSelected
    }

    companion object {
        @JvmField
        var patchRedirect: ChangeQuickRedirect? =
            null
    }
}
