/*
 * Binds one row of at most two videos. The left slot is always filled, while a null right video
 * hides the right slot, and both slots share one listener.
 */
package com.edu.android.daliketang.videohomework.di.viewholder

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.edu.android.daliketang.videohomework.widget.callback.VideoItemListener
import com.edu.android.exam.api.VideoHwInfo
import kotlinx.android.extensions.LayoutContainer
import kotlinx.android.synthetic.main.video_homework_album_row.*

class VideoAlbumRowViewHolder(override val containerView: View) : RecyclerView.ViewHolder(containerView),
    LayoutContainer {
    fun bindRow(leftVideoHwInfo: VideoHwInfo, rightVideoHwInfo: VideoHwInfo?, listener: VideoItemListener) {
        leftVideo.setVideoInfo(leftVideoHwInfo, false, listener)
        if (rightVideoHwInfo == null) {
            rightVideo.visibility = View.GONE
            return
        }
        // The visibility is reset here because a recycled holder may still be hiding this slot
        // from an earlier bind.
        rightVideo.visibility = View.VISIBLE
        rightVideo.setVideoInfo(rightVideoHwInfo, false, listener)
    }
}
