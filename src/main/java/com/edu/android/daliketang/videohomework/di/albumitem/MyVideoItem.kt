/*
 * Shows one of the student's submitted videos as a card row, built from an ExamResultResponse plus
 * a VideoItemListener and a VideoCardListener. Binding casts the holder to
 * QuestionMyVideoViewHolder and passes both listeners and the response to bind. The localData flag
 * changes diffing. When this item is local, or the MyVideoItem it is compared to is local, both
 * isItemSame and isContentSame return false instead of asking the ViewItem defaults.
 */
package com.edu.android.daliketang.videohomework.di.albumitem

import androidx.recyclerview.widget.RecyclerView

import com.android.clivia.ViewItem
import com.edu.android.daliketang.exam.video_homework.R
import com.edu.android.daliketang.videohomework.di.viewholder.QuestionMyVideoViewHolder
import com.edu.android.daliketang.videohomework.widget.callback.VideoCardListener
import com.edu.android.daliketang.videohomework.widget.callback.VideoItemListener
import com.edu.android.exam.response.ExamResultResponse
import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy

class MyVideoItem(
    private val response: ExamResultResponse,
    private val listener: VideoItemListener,
    private val videoCardListener: VideoCardListener,
    private val localData: Boolean
) : ViewItem {
    private val layoutId:Int = R.layout.item_question_my_video_card

    override fun getViewType(): Int = layoutId

    override fun bindViewHolder(holder: RecyclerView.ViewHolder) {
        if (PatchProxy.proxy(arrayOf(holder), this, changeQuickRedirect, false, 16450).isSupported) {
            return
        }
        (holder as QuestionMyVideoViewHolder).bind(listener, videoCardListener, response)
    }

    /**
     * Worked cases: if this item is local, the result is false. If this item is not local and the
     * other is a local MyVideoItem, the result is also false. If this item is not local and the
     * other is a non-local MyVideoItem or any other ViewItem type, the answer comes from super.
     */
    override fun isContentSame(newItem: ViewItem): Boolean {
        val result = PatchProxy.proxy(arrayOf(newItem), this, changeQuickRedirect, false, 16451)
        if (result.isSupported) {
            return result.result as Boolean
        }
        // Local items never count as the same, so they are always rebound
        if (!localData && (newItem !is MyVideoItem || !newItem.localData)) {
            return super.isContentSame(newItem)
        }
        return false
    }

    override fun isItemSame(newItem: ViewItem): Boolean {
        val result = PatchProxy.proxy(arrayOf(newItem), this, changeQuickRedirect, false, 16452)
        if (result.isSupported) {
            return result.result as Boolean
        }
        // Applies the same local rule as isContentSame, but to identity: a local card is never
        // treated as the same item as any other entry.
        if (!localData && (newItem !is MyVideoItem || !newItem.localData)) {
            return super.isItemSame(newItem)
        }
        return false
    }

    override fun equals(other: Any?): Boolean {
        val result = PatchProxy.proxy(arrayOf(other), this, changeQuickRedirect, false, 16457)
        if (result.isSupported) {
            return result.result as Boolean
        }
        if (this === other) return true
        if (javaClass != other?.javaClass) return false
        other as MyVideoItem
        // Equality covers the response, both listeners and localData. The same response wrapped
        // with different listener objects is therefore a different item, unless those listeners'
        // equals say otherwise.
        if (response != other.response) return false
        if (listener != other.listener) return false
        if (videoCardListener != other.videoCardListener) return false
        if (localData != other.localData) return false
        return true
    }

    override fun hashCode(): Int {
        val patchResult = PatchProxy.proxy(arrayOf<Any>(), this, changeQuickRedirect, false, 16456)
        if (patchResult.isSupported) {
            return patchResult.result as Int
        }
        // Folds the four fields with multiplier 31 in the same order as equals; localData adds 1
        // or 0 at the last step.
        var result = response.hashCode()
        result = 31 * result + listener.hashCode()
        result = 31 * result + videoCardListener.hashCode()
        result = 31 * result + (if (localData) 1 else 0)
        return result
    }

    override fun toString(): String {
        val result = PatchProxy.proxy(arrayOf<Any>(), this, changeQuickRedirect, false, 16455)
        if (result.isSupported) {
            return result.result as String
        }
        return "QuestionMyVideoItem(response=$response, listener=$listener, videoCardListener=$videoCardListener, localData=$localData)"
    }

    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }

}
