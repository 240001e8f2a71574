/*
 * Shows a vertical video card for a CourseCard whose h5Banner supplies the cover, title, watch
 * count, button type and link. setData stores the item in feedItem and courseCard, then bindData
 * copies the banner fields into the child views, resetting each view first. A tap on the cover's
 * play control is reported to itemClickListener as an item click. The detail button sends a
 * dynamic_module_click event and opens the banner's mobile link. getTitle and getVideoContainer
 * expose the bound title and the player container to callers, and each proxied method returns
 * early when PatchProxy reports a redirect.
 */
package com.edu.android.daliketang.course.widget.card

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.LinearLayout
import com.edu.android.common.adapter.AdapterItemView
import com.edu.android.common.adapter.TypedItem
import com.edu.android.common.fragment.OnItemClickListener
import com.edu.android.common.utils.TeaEventSender
import com.edu.android.common.utils.UrlOpener
import com.edu.android.course.api.model.VideoBtnType
import com.edu.android.daliketang.course.R
import com.edu.android.daliketang.course.entity.CourseCard
import com.edu.android.daliketang.videoplayer.view.VideoCoverView
import com.edu.android.daliketang.videoplayer.view.VideoPlayContainerView
import com.edu.android.utils.ClickIntervalChecker
import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy
import kotlinx.android.synthetic.main.course_video_card_view.view.*

/**
 * <p>
 *     视频类型卡片的 widget
 * </p>
 */
class VideoCardView @JvmOverloads constructor(context: Context,attrs: AttributeSet? = null,defStyleAttr: Int = 0) : LinearLayout(context, attrs, defStyleAttr), AdapterItemView<TypedItem>, VideoCoverView.OnPlayClickListener {

    private var itemClickListener: OnItemClickListener<TypedItem>? = null

    private var feedItem: TypedItem? = null //Item数据

    // Holds the same object as feedItem, cast once in setData so that bindData and the click
    // handler can read banner fields without casting.
    private var courseCard: CourseCard? = null

    init {
        orientation = LinearLayout.VERTICAL
        setBackgroundResource(R.drawable.common_card_shadow)
        View.inflate(context, R.layout.course_video_card_view, this)
        cover_view.setOnPlayClickListener(this)
        // Logs the click and opens the banner link. The tap is ignored when ClickIntervalChecker
        // reports that too little time has passed since the previous click.
        video_detail.setOnClickListener {
            if (PatchProxy.proxy(arrayOf(it), this, patchRedirect, false, 5967).isSupported) {
                return@setOnClickListener
            }
            //防连点
            if (!ClickIntervalChecker.isIntervalElapsed()) return@setOnClickListener
            // Sends description as module_name, label2 as module_id, the mobile link as target_url
            // and a fixed module_type of video. Null card fields go in as null values.
            val submitParams: HashMap<String, Any?> = HashMap()
            try {
                submitParams["module_name"] = courseCard?.description
                submitParams?.put("module_id", courseCard?.label2)
                submitParams?.put("target_url", courseCard?.h5Banner?.mobileHyperlink)
                submitParams?.put("module_type", "video")
            } catch (e: Exception) {

            }
            TeaEventSender.sendEvent("dynamic_module_click", submitParams)

            // url is null when no card, banner or link is bound, and it is passed to UrlOpener as
            // it is.
            var url = courseCard?.h5Banner?.mobileHyperlink
            UrlOpener.openUrl(url)
        }
    }

    // Play taps are reported as item clicks carrying the current feedItem, so the listener decides
    // how playback starts.
    override fun onPlayClick() {
        if (PatchProxy.proxy(arrayOf(), this, patchRedirect, false, 5960).isSupported) {
            return
        }
        itemClickListener?.onItemClick(this, this.feedItem)
    }

    override fun setData(item: TypedItem?) {
        if (PatchProxy.proxy(arrayOf(item), this, patchRedirect, false, 5961).isSupported) {
            return
        }
        if (item == null) {
            return
        }
        // Rebinding is skipped when the new item equals the stored one, under the item's equals,
        // so repeated binds of the same item leave the views untouched.
        if (feedItem != null && feedItem == item) {
            return
        }
        feedItem = item
        // Throws if the item is not a CourseCard.
        courseCard = item as CourseCard
        bindData()
    }

    fun bindData() {
        if (PatchProxy.proxy(arrayOf(), this, patchRedirect, false, 5962).isSupported) {
            return
        }
        courseCard?.h5Banner?.videoCover?.let {
            cover_view.setData(it)
        }
        // Each view is cleared or hidden before the optional value is applied, so a recycled view
        // never shows the previous card's title, count or button.
        video_name.setText("")
        courseCard?.h5Banner?.title?.let {
            video_name.setText(it)
        }
        video_play_count.setText("")
        video_play_icon.visibility = View.GONE
        courseCard?.h5Banner?.videoWatchAmount?.let {
            video_play_count.setText(it)
            video_play_icon.visibility = View.VISIBLE

        }
        // The button becomes visible only for DETAIL or POKINGME, each with its own label. Any
        // other type, or null, leaves it hidden.
        video_detail.visibility = View.GONE
        when (courseCard?.h5Banner?.videoBtnType) {
            VideoBtnType.DETAIL -> {
                video_detail.visibility = View.VISIBLE
                video_detail.text = "详情"
            }
            VideoBtnType.POKINGME -> {
                video_detail.visibility = View.VISIBLE
                video_detail.text = "戳我"
            }
            else -> {}
        }

    }

    override fun setOnItemClickListener(clickListener: OnItemClickListener<TypedItem>?) {
        itemClickListener = clickListener
    }


    companion object {
        @JvmField
        var patchRedirect: ChangeQuickRedirect? = null
    }

    // Returns the PatchProxy result when supported. Otherwise it returns the bound banner title,
    // which is null when nothing is bound.
    fun getTitle(): String? {
        val result = PatchProxy.proxy(arrayOf(), this, patchRedirect, false, 5963)
        if (result.isSupported) {
            return result.result as String?
        }
        return courseCard?.h5Banner?.title
    }

    // The cast fails unless the layout's video_player_container is a VideoPlayContainerView.
    fun getVideoContainer(): VideoPlayContainerView {
        val result = PatchProxy.proxy(arrayOf(), this, patchRedirect, false, 5964)
        if (result.isSupported) {
            return result.result as VideoPlayContainerView
        }
        return video_player_container as VideoPlayContainerView
    }
}
