/*
 * Keeps at most three CallOneView children, one per badge key, and ranks their CallOneBadge data.
 * processCallOneData is the entry point: it reads the current children, picks one Operation, and
 * passes it to applyOperation, which changes the view tree. A badge whose key is already shown
 * refreshes that view only if it outranks the old data. A badge with a new key is added while
 * there is room; otherwise it replaces the lowest-ranked child, and is dropped if it does not
 * outrank it.
 */
package edu.jalbelia.classroom.im.ui.view.widget

import android.content.Context
import android.os.Build
import android.util.AttributeSet
import android.view.Gravity
import android.view.ViewGroup
import androidx.annotation.RequiresApi
import androidx.core.view.children
import com.bytedance.common.utility.m

class TriCallOneContainer : CallContainer<CallOneBadge, CallOneView> {

    sealed class Operation {
        class Move(val index: Int, val data: CallOneBadge) : Operation()
        class Update(val index: Int, val data: CallOneBadge) : Operation()
        class Add(val index: Int, val data: CallOneBadge) : Operation()
    }

    /**
     * Each constructor sets the same three-child limit and bottom-right gravity.
     */
    constructor(context: Context?) : super(context) {
        callLimit = 3
        gravity = Gravity.BOTTOM or Gravity.RIGHT
    }

    constructor(context: Context?, attrs: AttributeSet?) : super(context, attrs) {
        callLimit = 3
        gravity = Gravity.BOTTOM or Gravity.RIGHT
    }

    constructor(
        context: Context?,
        attrs: AttributeSet?,
        defStyleAttr: Int
    ) : super(context, attrs, defStyleAttr) {
        callLimit = 3
        gravity = Gravity.BOTTOM or Gravity.RIGHT
    }

    @RequiresApi(Build.VERSION_CODES.LOLLIPOP)
    constructor(
        context: Context?,
        attrs: AttributeSet?,
        defStyleAttr: Int,
        defStyleRes: Int
    ) : super(context, attrs, defStyleAttr, defStyleRes) {
        callLimit = 3
        gravity = Gravity.BOTTOM or Gravity.RIGHT

    }


    override fun processCallOneData(data: CallOneBadge) {
        val calls = children.map { it as CallOneView }

        val minCall = calls.minWithOrNull { o1, o2 ->
            val data1 = o1.data as CallOneBadge
            val data2 = o2.data as CallOneBadge
            data1.compareTo(data2)
        }

        // Stays -1 when there are no children.
        val minIndex = if (minCall == null) -1 else indexOfChild(minCall)


        val isFull = childCount == callLimit

        val sameKeyIndex =
            calls.indexOfFirst { (it.data as CallOneBadge).key == data.key }
        // With no matching key the index is -1, getChildAt returns null, and the safe cast keeps
        // sameKeyView null.
        val sameKeyView = getChildAt(sameKeyIndex) as? CallOneView

        // Update a call with the same key, add one while there is room, else replace the smallest one
        when {
            sameKeyIndex >= 0 -> {
                // Same-key data that ranks equal or lower is ignored, so a stale badge cannot
                // overwrite a newer one.
                if (sameKeyView != null && data.compareWith(sameKeyView.data as CallOneBadge) > 0) {
                    applyOperation(Operation.Update(sameKeyIndex, data))
                }
            }
            !isFull -> {
                applyOperation(Operation.Add(childCount - 1, data))
            }
            // This case is reached only when the container is full and no child has the key. With
            // children ranked 5, 2 and 7, a new badge ranked 4 replaces the child ranked 2, while
            // one ranked 1 is dropped.
            minCall != null && (data.compareWith(minCall.data as CallOneBadge)) > 0 -> {
                applyOperation(Operation.Move(minIndex, data))
            }
        }

    }


    private fun applyOperation(operation: Operation) {
        when (operation) {
            is Operation.Add -> {

                val callView = CallOneView(context)
                val lp = ViewGroup.MarginLayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT
                )
                lp.setMargins(
                    0, m.b(callView.context, 2f).toInt(),
                    0, m.b(callView.context, 2f).toInt()
                )
                callView.layoutParams = lp
                callView.update(operation.data, false)
                addView(callView)
            }
            is Operation.Update -> {
                (getChildAt(operation.index) as CallOneView)
                    .update(operation.data, true)
            }

            is Operation.Move -> {
                (getChildAt(operation.index) as CallOneView)
                    .doWhenReady {
                        val callView = it as CallOneView
                        // The lowest-ranked child may already be last, and then it is refreshed in
                        // place and slides in from the right.
                        if (operation.index == childCount - 1) {
                            (getChildAt(operation.index) as CallOneView)
                                .update(operation.data, false)
                            (getChildAt(operation.index) as CallOneView)
                                .slideFrom(From.RIGHT)
                        } else {
                            // Removing and re-adding the view moves it to the end of the child
                            // order, so the replacing badge appears last.
                            removeView(callView)
                            callView.update(operation.data, false)
                            addView(callView)
                        }
                    }
            }
        }
    }


}
