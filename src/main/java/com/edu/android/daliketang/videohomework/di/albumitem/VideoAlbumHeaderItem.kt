/*
 * Builds the list header row holding a count, which it passes to VideoAlbumHeaderViewHolder as the
 * subtitle count when bound; its layout resource doubles as the view type. Equality and hash
 * depend on count alone.
 */
package com.edu.android.daliketang.videohomework.di.albumitem

import androidx.recyclerview.widget.RecyclerView

import com.android.clivia.ViewItem
import com.edu.android.daliketang.exam.video_homework.R
import com.edu.android.daliketang.videohomework.di.viewholder.VideoAlbumHeaderViewHolder

class VideoAlbumHeaderItem(
    private val count: Int
) : ViewItem {

    private val layoutId = R.layout.item_video_album_header

    override fun getViewType(): Int = layoutId

    override fun isItemSame(newItem: ViewItem): Boolean = super.isItemSame(newItem)

    override fun isContentSame(newItem: ViewItem): Boolean = super.isContentSame(newItem)

    override fun bindViewHolder(holder: RecyclerView.ViewHolder) {
        // Binding into any other holder type makes this cast throw ClassCastException.
        val viewHolder = (holder as VideoAlbumHeaderViewHolder)
        viewHolder.setSubtitleCount(count)
    }

    override fun equals(other: Any?): Boolean {
        return this === other || other is VideoAlbumHeaderItem && this.count == other.count
    }

    override fun hashCode(): Int = count.hashCode()

    override fun toString() = "VideoAlbumHeaderItem(count=$count)"

}
