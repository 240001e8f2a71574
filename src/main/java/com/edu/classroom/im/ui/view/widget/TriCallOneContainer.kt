/*
 * Keeps up to callLimit (here 3) call-one entries, one per data key, aligned bottom right.
 * processCallOneData compares incoming data with the current children and builds an Operation,
 * which applyOperation carries out. An Operation either appends a new view, rebinds an existing
 * one, or reuses the lowest entry when the container is full. Appends go through the base addView,
 * so each one starts the base slide animations.
 */
package com.edu.classroom.im.ui.view.widget

import android.content.Context
import android.os.Build
import android.util.AttributeSet
import android.view.Gravity
import android.view.ViewGroup
import androidx.annotation.RequiresApi
import androidx.core.view.children
import com.bytedance.common.utility.n

class TriCallOneContainer : CallOneContainer<CallOneData, CallOneView> {
    constructor(context: Context) : super(context) {
        callLimit = 3
        setGravity(Gravity.BOTTOM or Gravity.RIGHT)
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        callLimit = 3
        setGravity(Gravity.BOTTOM or Gravity.RIGHT)
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        callLimit = 3
        setGravity(Gravity.BOTTOM or Gravity.RIGHT)
    }

    @RequiresApi(Build.VERSION_CODES.LOLLIPOP)
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int, defStyleRes: Int) : super(context, attrs, defStyleAttr, defStyleRes) {
        callLimit = 3
        setGravity(Gravity.BOTTOM or Gravity.RIGHT)
    }

    sealed class Operation {
        class Add(private val index: Int, val data: CallOneData) : Operation()
        class Move(val index: Int, val data: CallOneData) : Operation()
        class Update2(val index: Int, val data: CallOneData) : Operation()
    }

    fun processCallOneData(data: CallOneData) {
        // Lowest child by compareTo. On ties the earlier child is kept, because the pick only
        // changes when it is strictly greater. The result is null when there are no children.
        val itemWithMinCount = children.map { it as CallOneView }.reduceOrNull { sum, item ->
            if (sum.getData().compareTo(item.getData()) > 0) {
                item
            } else {
                sum
            }
        }
        val minCountViewIndex = if (itemWithMinCount != null) indexOfChild(itemWithMinCount) else -1
        val exceedSize = childCount == callLimit
        val existingViewOfTheSameUser = children.map { it as CallOneView }.withIndex().find { (_, item) -> item.getData().key == data.key }
        val index = existingViewOfTheSameUser?.index ?: -1
        // getChildAt returns null for -1, so this is null when no child has the key.
        val existingCallOneView = getChildAt(index) as? CallOneView
        // If the key already exists, the view is rebound only when the new data wins
        // compareByCount. A new key is appended while the container is below the limit. When the
        // container is full, the new key replaces the lowest child only if it beats that child.
        // Example: limit 3 with three children, where a new key outranks the lowest, gives Move at
        // that child's index.
        if (index >= 0) {
            if (existingCallOneView != null && data.compareByCount(existingCallOneView.getData()) > 0) {
                applyOperation(Operation.Update2(index, data))
            }
        } else {
            if (!exceedSize) {
                applyOperation(Operation.Add(childCount - 1, data))
            } else {
                if (itemWithMinCount != null && data.compareByCount(itemWithMinCount.getData()) > 0) {
                    applyOperation(Operation.Move(minCountViewIndex, data))
                }
            }
        }
    }

    private fun applyOperation(operation: Operation) {
        when (operation) {
            is Operation.Add -> {
                // Wrap-content view with top and bottom margins from n.b. Plain addView appends
                // it, so it animates in as the last child.
                val callOneView = CallOneView(context)
                callOneView.layoutParams = ViewGroup.MarginLayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT).apply {
                    setMargins(0, n.b(callOneView.context, 2.0f).toInt(), 0, n.b(callOneView.context, 2.0f).toInt())
                }
                callOneView.bindData(operation.data, false)
                addView(callOneView)
            }
            is Operation.Update2 -> {
                val callOneView = getChildAt(operation.index) as CallOneView
                callOneView.bindData(operation.data, true)
            }
            is Operation.Move -> {
                // The callback either rebinds the last child in place and animates it in
                // From.RIGHT, or removes, rebinds and re-adds the view. Example: lowest of three
                // at index 0 leaves childCount at 2 after removal, so the view is appended at 2
                // and children 0 and 1 slide out From.BOTTOM.
                val callOneView = getChildAt(operation.index)
                (callOneView as CallOneView).animateInThen {
                    val view = it as CallOneView
                    if (operation.index == childCount - 1) {
                        (getChildAt(operation.index) as CallOneView).bindData(operation.data, false)
                        (getChildAt(operation.index) as CallOneView).animateIn(From.RIGHT)
                    } else {
                        removeView(view)
                        view.bindData(operation.data, false)
                        addView(view)
                    }
                }
            }
        }
    }
}
