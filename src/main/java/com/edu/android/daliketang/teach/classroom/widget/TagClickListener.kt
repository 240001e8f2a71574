/*
 * Handles taps on a comment tag in ClassroomCommentDialog. It counts the selected children of the
 * dialog's tag layout and refuses a new selection with a toast once three are selected. Otherwise
 * it toggles the view's selected state and passes the result to the CommentTag.
 */
package com.edu.android.daliketang.teach.classroom.widget

import android.view.View
import android.widget.TextView

import com.bytedance.common.utility.ToastUtils
import com.edu.android.daliketang.comment.entity.CommentTag
import com.edu.android.daliketang.teach.R
import com.google.android.flexbox.FlexboxLayout
import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy

class TagClickListener constructor(private val textView: TextView, private val tag: CommentTag, private val dialog: ClassroomCommentDialog, private val width: Int) : View.OnClickListener {

    override fun onClick(view: View) {
        if (PatchProxy.isSupport(arrayOf<Any?>(view), this, changeQuickRedirect, false, 6366, arrayOf<Class<*>>(View::class.java), Void.TYPE)) {
            PatchProxy.accessDispatch(arrayOf<Any?>(view), this, changeQuickRedirect, false, 6366, arrayOf<Class<*>>(View::class.java), Void.TYPE)
            return
        }
        // Recounted on every tap from the views themselves, so no separate counter can drift.
        val selectedCount = (0 until dialog.findViewById<FlexboxLayout>(R.id.commentTagLayout).childCount).sumBy {
            if (dialog.findViewById<FlexboxLayout>(R.id.commentTagLayout).getChildAt(it).isSelected) 1 else 0
        }
        // Deselecting is always allowed. With three tags selected, tapping a fourth shows the
        // toast, and tapping a selected tag drops the count to two.
        if (!view.isSelected && selectedCount >= 3) {
            ToastUtils.showToast(dialog.context, "最多可选择3个标签")
            return
        }
        view.isSelected = !textView.isSelected
        tag.select(view.isSelected)
    }

    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }
}
