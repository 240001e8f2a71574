/*
 * Shows a popup that holds a GroupChatAsrView and an arrow ImageView, positioned against an anchor
 * view. prepareShow places the whole popup by giving it a bottom margin from the anchor
 * calculation. alignPointer then moves the arrow horizontally inside the popup, using
 * anchorPivotX. hide and show also call startAsr or stopAsr on the main view and report the ASR
 * function's visibility through ChatLogReporter. Each override first checks PatchProxy and skips
 * its own body when a patch handles the call.
 */
package com.edu.classroom.im.ui.group.view

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import androidx.annotation.RequiresApi
import com.bytedance.common.utility.n
import com.edu.android.daliketang.R
import com.edu.classroom.base.ui.view.anchor.BaseAnchorView
import com.edu.classroom.im.api.ChatFunction
import com.edu.classroom.im.api.ChatLogReporter
import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy

class GroupChatASRPopView : BaseAnchorView<GroupChatAsrView> {
    companion object {
        // Robust hot-patch hook
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }

    /**
     * Read only by alignPointer, which passes it as anchorPivotX with a vertical pivot of 0.
     */
    var anchorPivotX = 0.25f

    constructor(context: Context?) : super(context)

    constructor(context: Context?, attrs: AttributeSet?) : super(context, attrs)

    constructor(context: Context?, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr)

    /**
     * The four-argument View constructor exists only from API 21, hence the annotation.
     */
    @RequiresApi(21)
    constructor(context: Context?, attrs: AttributeSet?, defStyleAttr: Int, defStyleRes: Int) : super(context, attrs, defStyleAttr, defStyleRes)

    override fun createMainView(): GroupChatAsrView {
        val result = PatchProxy.proxy(arrayOfNulls<Any>(0), this, changeQuickRedirect, false, 32579)
        return if (result.isSupported) {
            result.result as GroupChatAsrView
        } else {
            GroupChatAsrView(context).apply {
                layoutParams = LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                                                         LinearLayout.LayoutParams.WRAP_CONTENT)
            }
        }
    }

    override fun createPointerView(): ImageView {
        val result = PatchProxy.proxy(arrayOfNulls<Any>(0), this, changeQuickRedirect, false, 32580)
        return if (result.isSupported) {
            result.result as ImageView
        } else {
            ImageView(context).apply {
                layoutParams = LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                                                         LinearLayout.LayoutParams.WRAP_CONTENT)
                setImageResource(R.drawable.group_pop_view_pointer)
            }
        }
    }

    override fun alignPointer(): Float {
        val result = PatchProxy.proxy(arrayOfNulls<Any>(0), this, changeQuickRedirect, false, 32581)
        return if (result.isSupported) {
            result.result as Float
        } else {
            // The pointer is positioned inside this view, so this view acts as its parent
            val layoutPopPair = pointerView?.let {
                // Null when pointerView is null, and the method then returns 0f.
                anchor.calculatePosition(
                        anchor = anchorView,
                        anchorPivotX = anchorPivotX,
                        anchorPivotY = 0f,
                        parent = this,
                        current = it)
            }
            pointerView?.apply {
                val lp = layoutParams as ViewGroup.MarginLayoutParams
                // Only the left margin is set, from the first value (the one destructured as
                // offsetX elsewhere). Top, right and bottom become 0.
                layoutPopPair?.let { lp.setMargins(it[0], 0, 0, 0) }
                layoutParams = lp
            }
            // Returns that same left offset as a Float, or 0f when there is no pointer.
            layoutPopPair?.get(0)?.toFloat() ?: 0f
        }
    }

    override fun prepareShow() {
        if (PatchProxy.proxy(arrayOfNulls<Any>(0), this, changeQuickRedirect, false, 32582).isSupported) {
            return
        }
        // Only the vertical offset is used. anchorPivotX is not passed, and the right margin stays
        // 0.
        val (_, offsetY) = anchor.calculatePosition(
                anchor = anchorView,
                anchorPivotY = 0f,
                current = this,
                parent = parentView,
                gravity = Gravity.END or Gravity.BOTTOM)
        layoutParams = (layoutParams as ViewGroup.MarginLayoutParams).apply {
            // n.b's result is truncated before it is added to offsetY. For example, offsetY 100
            // and an n.b result of 10.5 give a bottom margin of 110.
            setMargins(0, 0, 0, offsetY + n.b(context, 3.5f).toInt())
        }
    }

    override fun hide() {
        if (PatchProxy.proxy(arrayOfNulls<Any>(0), this, changeQuickRedirect, false, 32583).isSupported) {
            return
        }
        super.hide()
        (mainView as GroupChatAsrView).startAsr()
        ChatLogReporter.instance.logFunctionState(ChatFunction.ASR, View.VISIBLE)
    }

    override fun show() {
        if (PatchProxy.proxy(arrayOfNulls<Any>(0), this, changeQuickRedirect, false, 32584).isSupported) {
            return
        }
        super.show()
        (mainView as GroupChatAsrView).stopAsr()
        ChatLogReporter.instance.logFunctionState(ChatFunction.ASR, View.GONE)
    }

}
