/*
 * Header holder whose subtitle shows the given count followed by a fixed suffix; for example, 5
 * gives "5人提交".
 */
package com.edu.android.daliketang.videohomework.di.viewholder

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import kotlinx.android.extensions.LayoutContainer
import kotlinx.android.synthetic.main.video_homework_album_header.*

class VideoAlbumHeaderViewHolder(override val containerView: View) : RecyclerView.ViewHolder(containerView),
    LayoutContainer {
    fun setSubtitleCount(userCount: Int) {
        tvAlbumSubtitle.text = "${userCount}人提交"
    }
}
