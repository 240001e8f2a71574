/*
 * Renders one video-homework card: a cover image, an optional author avatar and name, a like
 * button with its count, and review-state badges. setVideoInfo resets the shared views, fills them
 * from a VideoHwInfo and wires up the card-tap and like handlers. bindVideo calls setVideoInfo for
 * the viewer's own video and then adjusts visibility and the cover according to reviewStatus. The
 * bound VideoHwInfo and VideoItemListener are held in fields that the click handlers read at tap
 * time, so a later bind changes what an existing handler acts on. A like tap updates that object
 * and the views locally as soon as the listener is told.
 */
package com.edu.android.daliketang.videohomework.widget

import android.content.Context
import android.net.Uri
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.edu.android.base.videohomwork.HomeworkParams
import com.edu.android.common.module.ModuleManager
import com.edu.android.common.module.depend.AccountDepend
import com.edu.android.common.utils.TeaEventSender
import com.edu.android.common.utils.TouchAreaHelper
import com.edu.android.daliketang.exam.video_homework.R
import com.edu.android.daliketang.videohomework.utils.playLikeCardAnimation
import com.edu.android.daliketang.videohomework.utils.playLikeClickAnimation
import com.edu.android.daliketang.videohomework.widget.callback.VideoItemListener
import com.edu.android.exam.api.UserVideoHwInfo
import com.edu.android.exam.api.VideoHwInfo
import com.edu.android.utils.ClickIntervalChecker
import com.edu.android.widget.image.RemoteDraweeView
import com.facebook.drawee.view.SimpleDraweeView
import com.facebook.imagepipeline.request.ImageRequestBuilder

class VideoItemView @JvmOverloads constructor(
        context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0)
    : ConstraintLayout(context, attrs, defStyleAttr) {

    /**
     * Holds the reference that was passed in, not a copy, so the like handler's changes to
     * hasLiked and likeCount are visible to the caller's object.
     */
    private var videoHwInfo: VideoHwInfo? = null

    private var listener: VideoItemListener? = null

    init {
        LayoutInflater.from(context).inflate(R.layout.layout_video_item_view, this)
    }

    /**
     * Binds the viewer's own video. Because isSelf is true, the avatar and name are hidden and
     * setVideoInfo skips the cover, so each branch below loads it. Card taps are disabled only
     * when reviewStatus is 3. setVideoInfo has already hidden btnPlay, cqcTip and cqcReview and
     * shown bottomCoverView, so each branch only changes what differs from that state.
     */
    fun bindVideo(video: UserVideoHwInfo, listener: VideoItemListener) {
        this.listener = listener
        setVideoInfo(video.info, true, listener, video.reviewStatus != 3)
        // Status 2 shows the like views and play button with no badge. Status 3 shows the text
        // tip, the failed badge and a blurred cover, with no play button. Status 4 shows an empty
        // tip, the failed badge and the play button. Any other value shows the in-progress badge
        // and the play button.
        when (video.reviewStatus) {
            2 -> {
                findViewById<ImageView>(R.id.likeImg).visibility = View.VISIBLE
                findViewById<TextView>(R.id.likeCount).visibility = View.VISIBLE
                findViewById<ImageView>(R.id.btnPlay).visibility = View.VISIBLE
                findViewById<ImageView>(R.id.cqcReview).visibility = View.GONE
                loadCover(videoHwInfo!!.coverUrl, 0, 0)
                findViewById<View>(R.id.bottomCoverView).visibility = View.VISIBLE
            }

            3 -> {
                findViewById<TextView>(R.id.cqcTip).visibility = View.VISIBLE
                findViewById<TextView>(R.id.cqcTip).text = "已删除"
                findViewById<ImageView>(R.id.likeImg).visibility = View.GONE
                findViewById<TextView>(R.id.likeCount).visibility = View.GONE
                findViewById<ImageView>(R.id.cqcReview).visibility = View.VISIBLE
                findViewById<ImageView>(R.id.cqcReview).setImageResource(R.drawable.ic_cqc_failed)
                // Width 3 is positive, so loadCover builds BlurPostProcessor(12, context, 3) for
                // this cover.
                loadCover(videoHwInfo!!.coverUrl, 3, 12)
                findViewById<View>(R.id.bottomCoverView).visibility = View.INVISIBLE
            }

            4 -> {
                findViewById<TextView>(R.id.cqcTip).visibility = View.VISIBLE
                findViewById<TextView>(R.id.cqcTip).text = ""
                findViewById<ImageView>(R.id.likeImg).visibility = View.GONE
                findViewById<TextView>(R.id.likeCount).visibility = View.GONE
                findViewById<ImageView>(R.id.cqcReview).visibility = View.VISIBLE
                findViewById<ImageView>(R.id.btnPlay).visibility = View.VISIBLE
                findViewById<ImageView>(R.id.cqcReview).setImageResource(R.drawable.ic_cqc_failed)
                loadCover(videoHwInfo!!.coverUrl, 0, 0)
                findViewById<View>(R.id.bottomCoverView).visibility = View.INVISIBLE
            }

            else -> {
                findViewById<ImageView>(R.id.likeImg).visibility = View.GONE
                findViewById<TextView>(R.id.likeCount).visibility = View.GONE
                findViewById<ImageView>(R.id.cqcReview).visibility = View.VISIBLE
                findViewById<ImageView>(R.id.btnPlay).visibility = View.VISIBLE
                findViewById<ImageView>(R.id.cqcReview).setImageResource(R.drawable.ic_cqc_ing)
                loadCover(videoHwInfo!!.coverUrl, 0, 0)
                findViewById<View>(R.id.bottomCoverView).visibility = View.INVISIBLE
            }
        }
    }

    /**
     * Resets the play, tip, badge and bottom-cover views before filling them, so nothing set by an
     * earlier bindVideo branch carries over. The visibility of likeImg and likeCount is not reset
     * here.
     */
    fun setVideoInfo(videoHwInfo: VideoHwInfo,
                     isSelf: Boolean = false,
                     listener: VideoItemListener,
                     clickable: Boolean = true) {
        this.videoHwInfo = videoHwInfo
        this.listener = listener
        findViewById<ImageView>(R.id.btnPlay).visibility = View.GONE
        findViewById<TextView>(R.id.cqcTip).visibility = View.GONE
        findViewById<ImageView>(R.id.cqcReview).visibility = View.GONE
        findViewById<View>(R.id.bottomCoverView).visibility = View.VISIBLE

        TouchAreaHelper.expandTouchAreaDp(findViewById<ImageView>(R.id.likeImg))
        TouchAreaHelper.expandTouchAreaDp(findViewById<TextView>(R.id.likeCount))

        if (!isSelf) {
            findViewById<SimpleDraweeView>(R.id.userAvatar).visibility = View.VISIBLE
            findViewById<TextView>(R.id.userName).visibility = View.VISIBLE
            findViewById<SimpleDraweeView>(R.id.userAvatar).setImageURI(this.videoHwInfo!!.avatar)
            findViewById<TextView>(R.id.userName).text = this.videoHwInfo!!.userName
            loadCover(this.videoHwInfo!!.coverUrl, 0, 0)
        } else {
            findViewById<SimpleDraweeView>(R.id.userAvatar).visibility = View.INVISIBLE
            findViewById<TextView>(R.id.userName).visibility = View.INVISIBLE
        }
        findViewById<ImageView>(R.id.likeImg).setImageResource(if (this.videoHwInfo!!.hasLiked) R.drawable.ic_like_click else R.drawable.ic_like_card)
        // A count of zero shows the video_like_default string instead of "0"; a count of 7 shows
        // "7".
        findViewById<TextView>(R.id.likeCount).text = if (this.videoHwInfo!!.likeCount == 0) resources.getString(R.string.video_like_default) else this.videoHwInfo!!.likeCount.toString()

        // When clickable, a card tap that passes the interval check reports videoId and isSelf to
        // the listener and logs an event. For other users' videos, the event's type is "self" or
        // "other", depending on whether the video's userId matches the signed-in account's userId.
        if (clickable) {
            findViewById<ConstraintLayout>(R.id.videoItem).setOnClickListener {
                if (ClickIntervalChecker.isIntervalElapsed()) {
                    this.listener?.onPlayClick(this.videoHwInfo!!.videoId, isSelf)
                    if (isSelf) {
                        TeaEventSender.sendEvent("play_video_click", HomeworkParams.getInstance().toRequestMap())
                    } else {
                        TeaEventSender.sendEvent("stream_play_video_click", HomeworkParams.getInstance().toRequestMap().also {
                            it["type"] = if (videoHwInfo.userId == ModuleManager.getModule(AccountDepend::class.java).userId) {
                                "self"
                            } else {
                                "other"
                            }
                        })
                    }
                }
            }
        } else {
            // Clears the handler, so a non-clickable bind does not keep the one set by an earlier
            // bind.
            findViewById<ConstraintLayout>(R.id.videoItem).setOnClickListener(null)
        }


        // Shared by the icon and the count. It tells the listener the vWorkId and the new liked
        // value, then flips the local state right away. For example, a liked video with 5 likes
        // calls onLikeClick(id, false), plays the unlike animation, drops to 4 and shows
        // ic_like_card. A liked video with 1 like drops to 0 and shows the default string. An
        // analytics event is sent only when liking.
        val listener = OnClickListener {
            if (ClickIntervalChecker.isIntervalElapsed()) {
                // Takes a snapshot before any change, so the branch and the ±1 arithmetic use the
                // values from before the tap.
                val isLiked = this.videoHwInfo!!.hasLiked
                val currentLikeCount = this.videoHwInfo!!.likeCount
                this.listener?.onLikeClick(this.videoHwInfo!!.vWorkId, !this.videoHwInfo!!.hasLiked)

                val likeImgView = findViewById<ImageView>(R.id.likeImg)
                val fakeLikeImgView = findViewById<ImageView>(R.id.fakeLikeImg)

                if (isLiked) {
                    playLikeCardAnimation(likeImgView, fakeLikeImgView)
                    this.videoHwInfo!!.hasLiked = false
                    this.videoHwInfo!!.likeCount = currentLikeCount - 1
                } else {
                    TeaEventSender.sendEvent("stream_like_video_click", HomeworkParams.getInstance().toRequestMap().also {
                        it["type"] = if (videoHwInfo.userId == ModuleManager.getModule(AccountDepend::class.java).userId) {
                            "self"
                        } else {
                            "other"
                        }
                    })
                    playLikeClickAnimation(likeImgView, fakeLikeImgView)
                    this.videoHwInfo!!.hasLiked = true
                    this.videoHwInfo!!.likeCount = currentLikeCount + 1
                }
                // Re-renders with the same icon and count rules used at bind time.
                findViewById<ImageView>(R.id.likeImg).setImageResource(if (this.videoHwInfo!!.hasLiked) R.drawable.ic_like_click else R.drawable.ic_like_card)
                findViewById<TextView>(R.id.likeCount).text = if (this.videoHwInfo!!.likeCount == 0) resources.getString(R.string.video_like_default) else this.videoHwInfo!!.likeCount.toString()
            }
        }
        findViewById<ImageView>(R.id.likeImg).setOnClickListener(listener)
        findViewById<TextView>(R.id.likeCount).setOnClickListener(listener)


    }

    /**
     * Loads the cover into videoCover. A positive width adds Fresco's BlurPostProcessor, with
     * height as its first argument and width as its third; otherwise the image loads without
     * processing. Any exception is swallowed before setUri runs, which leaves the previously shown
     * cover in place.
     */
    private fun loadCover(url: String, width: Int, height: Int) {
        try {
            val imageRequestBuilder = ImageRequestBuilder.newBuilderWithSource(Uri.parse(url))
            if (width > 0) {
                imageRequestBuilder.setPostprocessor(com.facebook.imagepipeline.postprocessors.BlurPostProcessor(height, context, width))
            }
            val request = imageRequestBuilder.build()
            findViewById<RemoteDraweeView>(R.id.videoCover).setUri(request)
        } catch (th: Exception) {
        }
    }
}
