/*
 * Card view showing a teacher's comment: avatar, title, optional text and an optional audio clip
 * with its duration and a play-state icon. setData stores a CommentInfo, binds the views and then
 * calls onPlayStateChanged with the stored playbackPosition, so a rebind restores the icon.
 * onPlayStateChanged reads the stored comment, so setData must run first. Tapping the duration
 * sends start or reset requests to commentListener. Views come from findCachedView, which keeps
 * the result of findViewById for each id. Each of the three methods first offers the call to
 * PatchProxy and returns at once if PatchProxy reports it as supported.
 */
package com.edu.android.daliketang.exam.widget

import android.content.Context
import android.graphics.drawable.AnimationDrawable
import android.util.AttributeSet
import android.view.View
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.RelativeLayout
import android.widget.TextView

import com.bytedance.common.utility.Logger
import com.edu.android.daliketang.exam.R
import com.edu.android.exam.api.CommentInfo
import com.facebook.drawee.view.SimpleDraweeView
import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy
import com.meituan.robust.PatchProxyResult
import org.jetbrains.anko.g

class TeacherCommentView2(context: Context, attrs: AttributeSet? = null) :
    RelativeLayout(context, attrs), PlayStateListener {

    var commentListener: QuestionCallback? = null
    /**
     * Set only by setData; if onPlayStateChanged runs before setData, reading this throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var commentInfo: CommentInfo
    /**
     * A single frame animation shared by every playing state, so it is stopped whenever the icon
     * changes.
     */
    private var audioAnimation: AnimationDrawable

    init {
        setBackgroundResource(R.drawable.exam_teacher_comment_bg)
        setPadding(0, 0, 0, g.a(context, 20))
        inflate(context, R.layout.exam_view_teacher_comment, this)
        audioAnimation =
                context.resources.getDrawable(R.drawable.exam_comment_audio_icon_play) as AnimationDrawable
    }

    fun setData(commentInfo: CommentInfo) {
        // When PatchProxy reports the call as supported, nothing below runs and the views stay as
        // they were.
        if (PatchProxy.proxy(arrayOf(commentInfo), this, changeQuickRedirect, false, 8529).isSupported) {
            return
        }
        this.commentInfo = commentInfo
        val headImageView = findCachedView<SimpleDraweeView>(R.id.headImageView)
        headImageView.setImageURI(commentInfo.headUrl)
        val teacherName = findCachedView<TextView>(R.id.tvTeacherName)
        teacherName.text = commentInfo.commentTitle
        // An empty or null comment hides the text row entirely rather than showing a blank line.
        if (commentInfo.comment.isNullOrEmpty()) findCachedView<TextView>(R.id.tvComment).visibility = View.GONE
        else {
            findCachedView<TextView>(R.id.tvComment).visibility = View.VISIBLE
            findCachedView<TextView>(R.id.tvComment).text = commentInfo.comment
        }
        val audioInfo = commentInfo.audioComment
        if (audioInfo != null) {
            Logger.e("lll", "playState: ${audioInfo.playbackPosition}")

            val duration = findCachedView<TextView>(R.id.tvAudioDuration)
            duration.visibility = View.VISIBLE
            // Seconds become minutes and seconds, so 75 shows "1′15″" and 45 shows "45″".
            duration.text =
                    if (audioInfo.duration >= 60) "${audioInfo.duration / 60}′${audioInfo.duration % 60}″"
                    else "${audioInfo.duration % 60}″"

            // Applies the icon and spinner state kept in the model.
            onPlayStateChanged(audioInfo.playbackPosition)

            findCachedView<TextView>(R.id.tvAudioDuration).setOnClickListener {
                // 0: not playing, so start; otherwise stop the current playback
                if (audioInfo.playbackPosition == 0) {
                    // This view goes to the listener as the second argument of onAnswer.
                    commentListener?.onAnswer(audioInfo, this)
                } else {
                    commentListener?.onReset()
                }
            }
        } else {
            // Without audio, all three audio views are hidden, so the card shows only the text
            // parts.
            findCachedView<TextView>(R.id.tvAudioDuration).visibility = View.GONE
            findCachedView<ImageView>(R.id.ivAudioIcon).visibility = View.GONE
            findCachedView<ProgressBar>(R.id.loadingView).visibility = View.GONE
        }

    }

    override fun onPlayStateChanged(state: Int) {
        if (PatchProxy.proxy(arrayOf(state), this, changeQuickRedirect, false, 8530).isSupported) {
            return
        }
        // Writing the state back into the model means a later setData shows the same state again.
        commentInfo.audioComment?.playbackPosition = state
        // Values other than 0, 1 and 2 change nothing apart from the stored state.
        when (state) {
            // stopped
            0 -> {

                findCachedView<ImageView>(R.id.ivAudioIcon).visibility = View.VISIBLE
                findCachedView<ImageView>(R.id.ivAudioIcon).setImageResource(R.drawable.exam_comment_audio_icon3)
                audioAnimation.stop()
                findCachedView<ProgressBar>(R.id.loadingView).visibility = View.GONE
            }
            // loading
            1 -> {
                audioAnimation.stop()
                findCachedView<ImageView>(R.id.ivAudioIcon).visibility = View.GONE
                findCachedView<ProgressBar>(R.id.loadingView).visibility = View.VISIBLE
            }
            // playing
            2 -> {
                // Stopping first makes start() run the animation from its first frame, since
                // start() does nothing while it is already running.
                audioAnimation.stop()
                findCachedView<ImageView>(R.id.ivAudioIcon).visibility = View.VISIBLE
                findCachedView<ImageView>(R.id.ivAudioIcon).setImageDrawable(audioAnimation)
                audioAnimation.start()
                findCachedView<ProgressBar>(R.id.loadingView).visibility = View.GONE
            }
        }
    }

    /**
     * Created on first lookup; it maps a view id to the view that findViewById found for it.
     */
    private var viewCache: HashMap<Int, View>? = null

    /**
     * The cast to T is unchecked, so a wrong type argument fails only where the result is used. A
     * null result from findViewById is stored too, but a stored null counts as a miss, so that id
     * is searched again on every call.
     */
    fun <T : View?> findCachedView(id: Int): T {
        val result: PatchProxyResult = PatchProxy.proxy(arrayOf(id), this, changeQuickRedirect, false, 8531)
        if (result.isSupported) {
            return result.result as T
        }
        if (viewCache == null) viewCache =
            HashMap()

        var view = viewCache!![id]
        if (view == null) {
            view = findViewById(id)
            viewCache!![id] = view
        }

        return view as T
    }

    companion object {
        /**
         * Read by every PatchProxy.proxy call in this class.
         */
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }
}
