/*
 * Binds one filter to a list cell, showing its thumbnail, name and selection, plus a badge that
 * reflects the filter's download state. bind stores the filter and state that the click handler
 * later passes to the callback, and redraws the badge only when the state differs from the last
 * one bound. The badge is either a static download icon, visible or gone, or a loading icon spun
 * by an endless rotation animator that is cancelled and reset when switching back.
 */
package com.ss.android.ugc.aweme.filter.view.internal.main

import android.animation.ObjectAnimator
import android.view.View
import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView
import com.edu.android.daliketang.R
import com.ss.android.ugc.aweme.filter.FilterBean
import com.ss.android.ugc.aweme.filter.repository.api.FilterState
import com.ss.android.ugc.tools.image.ImageLoader
import com.ss.android.ugc.tools.view.widget.FilterItemView

open class FilterViewHolder(
        itemView: View,
        private val clickListener: (FilterBean, FilterState) -> Unit)
    : RecyclerView.ViewHolder(itemView) {

    private val downloadIcon: ImageView = itemView.findViewById(R.id.iv_effect_download)

    private val itemImageView: FilterItemView = itemView.findViewById(R.id.item_img_view)

    private var rotationAnimator: ObjectAnimator? = null
    private var filterBean: FilterBean? = null
    private var filterState: FilterState = FilterState.FILTER_STATE_UNKNOWN

    init {
        itemView.setOnClickListener {
            val position = adapterPosition
            // Clicks on a holder no longer attached to an adapter position are dropped.
            if (position == RecyclerView.NO_POSITION) {
                return@setOnClickListener
            }
            // Nothing happens before the first bind, since filterBean is still null; the mark is
            // cleared before the callback runs.
            filterBean?.let { filter ->
                itemImageView.setMarked(false)
                clickListener.invoke(filter, filterState)
            }
        }
    }

    open fun bind(filter: FilterBean, filterState: FilterState, selected: Boolean) {
        ImageLoader.loadImage(itemImageView.getImageView(), filter.thumbnailFileUri?.toString())
        itemImageView.setText(filter.name)
        itemImageView.setCustomSelected(selected)
        // The initial state is UNKNOWN, so binding an UNKNOWN filter first skips this, leaving the
        // badge as laid out.
        if (this.filterState != filterState) {
            updateDownloadState(filterState)
        }
        filterBean = filter
        this.filterState = filterState
    }

    private fun updateDownloadState(filterState: FilterState) {
        when (filterState) {
            FilterState.FILTER_STATE_UNKNOWN, FilterState.FILTER_STATE_DOWNLOAD_SUCCESS -> {
                showDownloadIcon()
                downloadIcon.visibility = View.GONE
            }
            FilterState.FILTER_STATE_NOT_DOWNLOAD, FilterState.FILTER_STATE_DOWNLOAD_FAILED -> {
                showDownloadIcon()
                downloadIcon.visibility = View.VISIBLE
            }
            FilterState.FILTER_STATE_DOWNLOADING -> {
                showLoading()
            }
        }
    }

    private fun showLoading() {
        downloadIcon.visibility = View.VISIBLE
        downloadIcon.setImageResource(R.drawable.av_ic_effects_loading)

        // Spins through 360 degrees every 800 ms and restarts without end until showDownloadIcon
        // cancels it.
        rotationAnimator = ObjectAnimator.ofFloat(downloadIcon, "rotation", 0f, 360f)
        rotationAnimator?.apply {
            duration = 800
            repeatMode = ObjectAnimator.RESTART
            repeatCount = ObjectAnimator.INFINITE
            start()
        }
    }

    private fun showDownloadIcon() {
        rotationAnimator?.let {
            if (it.isRunning) {
                it.cancel()
            }
        }
        // Clears any leftover angle from a cancelled spin so the download icon sits upright.
        downloadIcon.rotation = 0f
        downloadIcon.setImageResource(R.drawable.av_ic_effects_download)
    }
}
