/*
 * Footer holder that sets a text and resizes a blank spacer. The height argument is in dp and
 * converted to pixels by Anko's dip, so 20 becomes 40 px at density 2.
 */
package com.edu.android.daliketang.videohomework.di.viewholder

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import kotlinx.android.extensions.LayoutContainer
import kotlinx.android.synthetic.main.item_video_album_footer.*
import org.jetbrains.anko.dip

class VideoAlbumFooterViewHolder(override val containerView: View) : RecyclerView.ViewHolder(containerView),
    LayoutContainer {
    fun bindFooter(text: String, height: Int) {
        tvNoMore.text = text
        blankView.layoutParams.height = itemView.context.dip(height)
    }
}
