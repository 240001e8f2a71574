/*
 * Builds one list row holding a left video and an optional right video, and binds both, with a
 * click listener, into VideoAlbumRowViewHolder. The diff checks isItemSame and isContentSame treat
 * any row flagged as local data, on either side of the comparison, as changed, so such rows are
 * never matched. For other rows they compare the video infos and their liked state, and isItemSame
 * also compares video ids.
 */
package com.edu.android.daliketang.videohomework.di.albumitem

import androidx.recyclerview.widget.RecyclerView

import com.android.clivia.ViewItem
import com.edu.android.daliketang.exam.video_homework.R
import com.edu.android.daliketang.videohomework.di.viewholder.VideoAlbumRowViewHolder
import com.edu.android.daliketang.videohomework.widget.callback.VideoItemListener
import com.edu.android.exam.api.VideoHwInfo

import kotlin.Pair

/**
 * 一行左右两个视频的列表项
 */
@Suppress("SENSELESS_COMPARISON")
class VideoAlbumRowItem(
    private val leftVideoHwInfo: VideoHwInfo,
    private val rightVideoHwInfo: VideoHwInfo?,
    private val listener: VideoItemListener,
    private val localData: Boolean
) : ViewItem {

    private val layoutId = R.layout.item_video_album_row

    override fun getViewType(): Int = layoutId

    /**
     * Returns both videos as a pair; the second element is null when the row has only a left
     * video.
     */
    fun getVideoInfoPair() = Pair(leftVideoHwInfo,rightVideoHwInfo)

    override fun bindViewHolder(holder: RecyclerView.ViewHolder) {
        val viewHolder = (holder as VideoAlbumRowViewHolder)
        viewHolder.bindRow(leftVideoHwInfo,rightVideoHwInfo,listener)
    }



    override fun isContentSame(newItem: ViewItem): Boolean {
        return when {
            // Checked first, so a local row differs from any item, even one equal to it.
            localData -> false
            newItem !is VideoAlbumRowItem -> false
            newItem.localData -> false
            leftVideoHwInfo != newItem.leftVideoHwInfo
                    || rightVideoHwInfo != newItem.rightVideoHwInfo -> false
            leftVideoHwInfo.hasLiked != newItem.leftVideoHwInfo.hasLiked
                    || rightVideoHwInfo?.hasLiked != newItem.rightVideoHwInfo?.hasLiked -> false

            else -> true
        }
    }


    override fun isItemSame(newItem: ViewItem): Boolean {
        return when {
            localData -> false
            newItem !is VideoAlbumRowItem -> false
            newItem.localData -> false

            leftVideoHwInfo != newItem.leftVideoHwInfo
                    || rightVideoHwInfo != newItem.rightVideoHwInfo -> false

            leftVideoHwInfo.videoId != newItem.leftVideoHwInfo.videoId
                    ||rightVideoHwInfo?.videoId !=newItem.rightVideoHwInfo?.videoId -> false
            leftVideoHwInfo.hasLiked != newItem.leftVideoHwInfo.hasLiked
                    ||rightVideoHwInfo?.hasLiked !=newItem.rightVideoHwInfo?.hasLiked-> false
            else -> true
        }
    }

    override fun equals(other: Any?): Boolean {
        return this === other || other is VideoAlbumRowItem
                && this.leftVideoHwInfo == other.leftVideoHwInfo
                && this.rightVideoHwInfo == other.rightVideoHwInfo
                && this.listener == other.listener
                && this.localData == other.localData
    }

    override fun hashCode(): Int {
        var result = leftVideoHwInfo.hashCode()
        // Kotlin's nullable hashCode gives 0 when there is no right video, so rows with one video
        // still hash.
        result = 31 * result + rightVideoHwInfo.hashCode()
        result = 31 * result + listener.hashCode()
        result = 31 * result + (if (localData) 1 else 0)
        return result
    }

    override fun toString() = "VideoAlbumRowItem(leftVideoHwInfo=$leftVideoHwInfo, " +
        "rightVideoHwInfo=$rightVideoHwInfo, " +
        "listener=$listener, " +
        "localData=$localData)"

}
