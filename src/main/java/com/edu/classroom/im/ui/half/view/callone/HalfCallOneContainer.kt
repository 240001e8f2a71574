/*
 * Keeps a bottom-right-aligned stack of at most three call-one views and folds each incoming data
 * item into it. processCallOneData picks one of three changes: update the view that already holds
 * the same key, append a new view while there is room, or replace the child with the smallest data
 * once the stack is full. applyOperation then carries out that change on the children. Every
 * constructor sets the same limit and gravity. Every child is cast to CallOneView, so any other
 * child type would throw.
 */
package com.edu.classroom.im.ui.half.view.callone

import android.content.Context
import android.os.Build
import android.util.AttributeSet
import android.view.Gravity
import android.view.ViewGroup
import androidx.annotation.RequiresApi
import androidx.core.view.children
import com.bytedance.common.utility.n
import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy

class HalfCallOneContainer : BaseCallOneLayout<CallOneData, CallOneView> {
    constructor(context: Context) : super(context) {
        callLimit = 3
        gravity = Gravity.BOTTOM or Gravity.RIGHT
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        callLimit = 3
        gravity = Gravity.BOTTOM or Gravity.RIGHT
    }

    constructor(context: Context, attrs: AttributeSet?, defStyle: Int) : super(
        context,
        attrs,
        defStyle
    ) {
        callLimit = 3
        gravity = Gravity.BOTTOM or Gravity.RIGHT
    }

    @RequiresApi(Build.VERSION_CODES.LOLLIPOP)
    constructor(context: Context, attrs: AttributeSet?, defStyle: Int, defStyleRes: Int) : super(
        context,
        attrs,
        defStyle,
        defStyleRes
    ) {
        callLimit = 3
        gravity = Gravity.BOTTOM or Gravity.RIGHT
    }

    fun processCallOneData(data: CallOneData) {
        val proxy = PatchProxy.proxy(
            arrayOf<Any?>(data), this, changeQuickRedirect, false,
            33415
        )
        if (proxy.isSupported) {
            return
        } else {

            // The smallest child by CallOneData ordering is the replacement candidate. It is null
            // when there are no children, and the index below then falls back to -1.
            val mainContainer =
                children.map { it as CallOneView }.minByOrNull { it.data }

            val mainContainerChildIndex = mainContainer?.let {
                indexOfChild(
                    it
                )
            } ?: -1

            val isContainerFull = childCount == callLimit
            val existedItemIndex =
                children.map { it as CallOneView }
                    .indexOfFirst { it.data.key == data.key }
            // When no key matches, the index is -1, getChildAt returns null, and the cast yields
            // null.
            val existedItem = getChildAt(existedItemIndex) as? CallOneView

            if (existedItemIndex >= 0) {
                // An existing key is refreshed only when compareCount returns a positive value.
                // Zero or a negative result leaves the view as it is.
                if (existedItem != null && data.compareCount(existedItem.data) > 0) {
                    applyOperation(Operation.UpdateOperation(existedItemIndex, data))
                }
            } else {
                if (!isContainerFull) {
                    // The index passed here is childCount - 1, which is -1 for an empty container.
                    // The append branch never reads it and always adds the new view at the end.
                    applyOperation(Operation.AppendOperation(childCount - 1, data))
                } else if (mainContainer != null && data.compareCount(mainContainer.data) > 0) {
                    // When the stack is full, new data displaces the smallest child only if it
                    // compares greater. Otherwise the data is dropped.
                    applyOperation(Operation.MoveOperation(mainContainerChildIndex, data))
                }
            }
        }
    }

    private fun applyOperation(op: Operation) {
        val proxy =
            PatchProxy.proxy(
                arrayOf<Any?>(op), this, changeQuickRedirect, false,
                33416
            )
        if (proxy.isSupported) {
            return
        } else {

            when (op) {
                is Operation.AppendOperation -> {
                    CallOneView(context).apply {
                        layoutParams = ViewGroup.MarginLayoutParams(
                            ViewGroup.LayoutParams.WRAP_CONTENT,
                            ViewGroup.LayoutParams.WRAP_CONTENT
                        ).apply {
                            // Top and bottom margins come from n.b applied to 2.0f. Left and right
                            // margins stay zero.
                            setMargins(0, n.b(context, 2.0f).toInt(), 0, n.b(context, 2.0f).toInt())
                        }
                        // New views show their data without animation. Only in-place updates
                        // animate.
                        showData(op.data, animate = false)
                        this@HalfCallOneContainer.addView(this)
                    }
                }
                is Operation.UpdateOperation -> {
                    (getChildAt(op.index) as CallOneView).showData(op.data, animate = true)
                }
                is Operation.MoveOperation -> {
                    (getChildAt(op.index) as CallOneView).slideInWithCallback {
                        val callOneView = this as CallOneView
                        // If the replaced view is already last, it is refilled in place and slid
                        // in from the right. Otherwise it is removed and re-added, which moves it
                        // to the end: for example, index 0 of 3 children ends up at index 2.
                        if (op.index == childCount - 1) {
                            (getChildAt(op.index) as CallOneView).showData(op.data, animate = false)
                            (getChildAt(op.index) as CallOneView).slideIn(From.RIGHT)
                        } else {
                            removeView(callOneView)
                            callOneView.showData(op.data, animate = false)
                            addView(callOneView)
                        }
                    }
                }
            }
        }
    }

    /**
     * Each operation carries the target child index and the data to show.
     */
    sealed class Operation {
        class AppendOperation(val index: Int, val data: CallOneData) : Operation()
        class UpdateOperation(val index: Int, val data: CallOneData) : Operation()
        class MoveOperation(val index: Int, val data: CallOneData) : Operation()
    }

    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }
}
