/*
 * A feed item that wraps one Drawable. Its VH_BINDING pairs the classroom_quick_word_item layout
 * with a factory that builds a QuickWordViewHolder for each inflated view, unless a patch result
 * supplies the holder.
 */
package edu.jalbelia.classroom.im.ui.half

import android.graphics.drawable.Drawable
import android.view.View
import androidx.annotation.Keep
import com.edu.android.daliketang.R
import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy
import edu.jalbelia.classroom.base.ui.allfeed.BaseFeedViewHolder
import edu.jalbelia.classroom.base.ui.allfeed.FeedBinding
import edu.jalbelia.classroom.base.ui.allfeed.FeedItem

/**
 * As a data class, equality and hashCode depend only on draw, so two items match when their
 * drawables are equal.
 */
data class QuickWordViewItem(val draw: Drawable) : FeedItem() {
    companion object {
        var patchRedirect: ChangeQuickRedirect? = null
        @Keep
        @JvmField
        val VH_BINDING: FeedBinding = FeedBinding.create(
                { R.layout.classroom_quick_word_item },
                { view: View ->
                    val result = PatchProxy.proxy(arrayOf<Any>(view), this, patchRedirect, false, 25602)
                    // The cast to a generic holder type cannot be checked at runtime, hence the
                    // suppression.
                    @Suppress("UNCHECKED_CAST")
                    if (result.isSupported) result.result as BaseFeedViewHolder<QuickWordViewItem> else QuickWordViewHolder(view)
                }
        )
    }
}
