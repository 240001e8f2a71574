/*
 * Gives each quick-reply item spacing on all four sides, using m.b on the parent's context with
 * 10f for top and bottom and 12f for left and right. The first item loses its left spacing and the
 * last loses its right, so there is no extra gap at either end of the list.
 */
package edu.jalbelia.classroom.im.ui.half

import android.content.Context
import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.bytedance.common.utility.m
import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy

/**
 * <pre>
 * 快捷回复的ItemDecoration
 *
 * </pre>
 */
class QuickWordItemDecoration : RecyclerView.ItemDecoration() {
    /**
     * Overwritten from the parent on every call and used only within that call.
     */
    private var context: Context? = null
    companion object {
        var patchRedirect: ChangeQuickRedirect? = null
    }

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        if (PatchProxy.proxy(arrayOf<Any>(outRect, view, parent!!, state), this, patchRedirect, false, 25592).isSupported) {
            return
        }
        context = parent.context
        outRect.bottom = m.b(context, 10f).toInt()
        outRect.right = m.b(context, 12f).toInt()
        outRect.top = m.b(context, 10f).toInt()
        outRect.left = m.b(context, 12f).toInt()
        // When there is a single item, position 0 is both first and last, so its left and right
        // spacing are both 0.
        if (parent.getChildPosition(view) == 0) {
            outRect.left = 0
        }
        if (parent.getChildPosition(view) == state.itemCount - 1) {
            outRect.right = 0
        }
    }
}
