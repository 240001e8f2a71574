/*
 * Fills a layout with one teacher comment: the avatar, the name, a rating bar, optional text and
 * an optional voice-clip bar whose width grows with the clip length. setData must run before
 * updateAudioStatus, which writes the new state into the stored comment with a !! dereference.
 * That stored value lets a later setData restore the same icon or spinner. Taps on the clip bar go
 * to the Callback2 listener. Playback state then comes in through updateAudioStatus, which
 * switches between a Lottie icon and a loading spinner.
 */
package com.edu.android.daliketang.videohomework.widget

import android.content.Context
import android.view.View
import android.widget.ProgressBar
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.airbnb.lottie.LottieAnimationView
import com.bytedance.common.utility.n
import com.edu.classroom.comment.ui.widgets.AndRatingBar
import com.edu.android.daliketang.exam.video_homework.R
import com.edu.android.exam.api.CommentInfo
import com.facebook.drawee.view.SimpleDraweeView
import org.jetbrains.anko.a

class TeacherCommentView(context: Context) : ConstraintLayout(context) {
    private var commentInfo: CommentInfo? = null
    /**
     * Null until setListener is called; taps before then do nothing.
     */
    private var teacherCommentListener: Callback2? = null

    init {
        View.inflate(context, R.layout.layout_teacher_comment_view, this)
    }

    fun setListener(teacherCommentListener: Callback2) {
        this.teacherCommentListener = teacherCommentListener
    }

    fun setData(commentInfo: CommentInfo) {
        this.commentInfo = commentInfo
        commentInfo?.let { info ->
            findViewById<SimpleDraweeView>(R.id.headImageView).setImageURI(info.headUrl)

            findViewById<TextView>(R.id.tvTeacherName).text = info.teacherName
            findViewById<AndRatingBar>(R.id.ratingbar).progress = info.audioDuration
            // Null or empty text hides the text line so it leaves no blank gap.
            if (info.comment.isNullOrEmpty()) {
                findViewById<TextView>(R.id.tvComment).visibility = View.GONE
            } else {
                findViewById<TextView>(R.id.tvComment).visibility = View.VISIBLE
                findViewById<TextView>(R.id.tvComment).text = info.comment
            }

            info.audioComment?.run {
                findViewById<TextView>(R.id.tvAudioDuration).visibility = View.VISIBLE
                // Example: a duration of 90 gives "1′30″" and the full width a(82) + (n.a(context)
                // − a(140)), so the bar stops growing once the clip reaches 60.
                if (duration >= 60) {
                    val durationText =
                        "${duration / 60}\u2032${duration % 60}\u2033"
                    findViewById<TextView>(R.id.tvAudioDuration).text = durationText

                    val layoutParams = findViewById<TextView>(R.id.tvAudioDuration).layoutParams as LayoutParams
                    layoutParams.width = context.a(82) + (n.a(context) - context.a(140))
                    findViewById<TextView>(R.id.tvAudioDuration).layoutParams = layoutParams
                } else {
                    // Example: a duration of 30 gives "30″" and a(82) plus half the extra term; 0
                    // gives a(82) alone. Dividing as a float keeps the per-second step from being
                    // cut to an integer.
                    val durationText =
                        "${duration % 60}\u2033"
                    findViewById<TextView>(R.id.tvAudioDuration).text = durationText

                    val layoutParams = findViewById<TextView>(R.id.tvAudioDuration).layoutParams as LayoutParams
                    layoutParams.width =
                        (context.a(82).toFloat() + (n.a(context) - context.a(140)).toFloat() / 60 * duration).toInt()
                    findViewById<TextView>(R.id.tvAudioDuration).layoutParams = layoutParams
                }
                // Reapplies the saved playback state so a rebound view shows the same icon or
                // spinner.
                updateAudioStatus(playbackPosition)
                findViewById<TextView>(R.id.tvAudioDuration).setOnClickListener(object : View.OnClickListener{
                    override fun onClick(view: View?) {
                        teacherCommentListener?.onCallback()
                    }
                })
            } ?: kotlin.run {
                findViewById<TextView>(R.id.tvAudioDuration).visibility = View.GONE
                findViewById<LottieAnimationView>(R.id.ivAudioIcon).visibility = View.GONE
                findViewById<ProgressBar>(R.id.loadingView).visibility = View.GONE
            }
        }

    }

    fun updateAudioStatus(status: Int) {
        // Throws if setData has not run. Values other than 0, 1 and 2 are stored here but change
        // no views below.
        commentInfo!!.audioComment?.playbackPosition = status
        // 0 空闲，1 加载中，2 播放中
        when (status) {
            0 -> {
                findViewById<LottieAnimationView>(R.id.ivAudioIcon).visibility = View.VISIBLE
                findViewById<LottieAnimationView>(R.id.ivAudioIcon).cancelAnimation()
                // When idle, the icon freezes on the midpoint frame instead of the first frame.
                findViewById<LottieAnimationView>(R.id.ivAudioIcon).progress = 0.5f
                findViewById<ProgressBar>(R.id.loadingView).visibility = View.GONE
            }
            1 -> {
                findViewById<LottieAnimationView>(R.id.ivAudioIcon).cancelAnimation()
                findViewById<LottieAnimationView>(R.id.ivAudioIcon).visibility = View.GONE
                findViewById<ProgressBar>(R.id.loadingView).visibility = View.VISIBLE
            }
            2 -> {
                findViewById<LottieAnimationView>(R.id.ivAudioIcon).visibility = View.VISIBLE
                findViewById<LottieAnimationView>(R.id.ivAudioIcon).playAnimation()
                findViewById<ProgressBar>(R.id.loadingView).visibility = View.GONE
            }
        }
    }
}
