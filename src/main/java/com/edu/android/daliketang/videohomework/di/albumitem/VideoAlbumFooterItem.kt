/*
 * Builds the list footer row: it holds a text and a height, reports its layout resource as the
 * view type, and passes both values to VideoAlbumFooterViewHolder when bound. Equality and hashing
 * use text and height together.
 */
package com.edu.android.daliketang.videohomework.di.albumitem

import androidx.recyclerview.widget.RecyclerView

import com.android.clivia.ViewItem
import com.edu.android.daliketang.exam.video_homework.R
import com.edu.android.daliketang.videohomework.di.viewholder.VideoAlbumFooterViewHolder

/**
 * 视频列表尾部
 */
class VideoAlbumFooterItem(
    private val text: String,
    private val height: Int
) : ViewItem {

    private val layoutId = R.layout.item_video_album_footer

    override fun getViewType(): Int = layoutId

    override fun isItemSame(newItem: ViewItem): Boolean = super.isItemSame(newItem)

    override fun isContentSame(newItem: ViewItem): Boolean = super.isContentSame(newItem)

    override fun bindViewHolder(holder: RecyclerView.ViewHolder) {
        // The holder must be a VideoAlbumFooterViewHolder; any other holder type makes this cast
        // throw ClassCastException.
        val viewHolder = (holder as VideoAlbumFooterViewHolder)
        viewHolder.bindFooter(text,height)
    }

    override fun equals(other: Any?): Boolean {
        return this === other || other is VideoAlbumFooterItem && this.text == other.text && this.height == other.height
    }

    override fun hashCode(): Int = 31 * text.hashCode() + height.hashCode()

    override fun toString() = "VideoAlbumFooterViewItem(text=$text, height=$height)"
}
