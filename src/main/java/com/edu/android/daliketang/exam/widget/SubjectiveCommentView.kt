/*
 * Renders a teacher's comment: an avatar, a title, optional text, an optional voice clip and an
 * optional rating bar. setData stores the CommentInfo and lays out these parts. For a voice clip
 * it sizes the duration button after layout and sets up a click that starts or stops playback
 * through commentListener, passing this view as the PlayStateListener. onPlayStateChanged then
 * writes each reported state back into the stored audio comment and switches the play icon and
 * loading indicator. The click handler reads that stored state to decide between start and stop.
 */
package com.edu.android.daliketang.exam.widget

import android.content.Context
import android.util.AttributeSet
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.view.marginStart
import com.edu.android.daliketang.R
import com.edu.android.exam.api.CommentInfo
import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy
import kotlinx.android.synthetic.main.exam_view_subjective_comment.view.*

class SubjectiveCommentView(context: Context, attrs: AttributeSet? = null) :
    ConstraintLayout(context, attrs), PlayStateListener {
    companion object {
        @JvmField
        var patchRedirect: ChangeQuickRedirect? = null
    }

    // This must be assigned before the audio button is clicked. SubjectiveAnswerView sets it in
    // its init block.
    lateinit var commentListener: QuestionCallback

    // A resource value of 50, for example, gives 0.5f. The icon rests at this fraction of its
    // animation while idle.
    private val defaultProgress = resources.getInteger(R.integer.subjective_default_progress)/100f
    private var commentInfo: CommentInfo? = null
    init {
        inflate(context, R.layout.exam_view_subjective_comment, this)
    }

    /**
     * 设置点评信息
     */
    fun setData(commentInfo: CommentInfo) {
        if (PatchProxy.proxy(arrayOf<Any?>(commentInfo), this, patchRedirect, false, 8795).isSupported) {
            return
        }

        // Stored before the onPlayStateChanged call below, because that method returns early
        // unless this field holds an audio comment.
        this.commentInfo = commentInfo
        headImageView.setImageURI(commentInfo.headUrl)
        tvTeacherName.text = commentInfo.commentTitle

        // 文本点评信息
        if (commentInfo.comment.isNullOrEmpty()) {
            tvComment.hide()
        } else {
            tvComment.show()
            tvComment.text = commentInfo.comment
        }

        // 语音点评信息
        val audioInfo = commentInfo.audioComment
        if (audioInfo != null) {
            tvAudioDuration.show()
            // Restores the icon to the position saved in the audio info, so rebinding during
            // playback or loading shows the correct state.
            onPlayStateChanged(audioInfo.playbackPosition)
            tvAudioDuration.setOnClickListener {
                // playbackPosition is read at click time, so it reflects the latest state that
                // onPlayStateChanged wrote. Only 0 starts playback.
                if (audioInfo.playbackPosition == 0) {
                    // 开始播放
                    commentListener.onAnswer(audioInfo, this)
                } else {
                    // 停止播放语音
                    commentListener.onReset()
                }
            }
            // 语音时长设置
            tvAudioDuration.post {
                // Runs inside post, after layout, so width holds the measured size. The button may
                // span the view width minus its start margin on each side.
                val maxWidth = width - tvAudioDuration.marginStart * 2
                val param = tvAudioDuration.layoutParams
                val textWidth: Int
                // 60s是封顶时长
                if (audioInfo.duration >= 60) {
                    textWidth = maxWidth
                    // Example: a duration of 75 shows 1′15″ at full width.
                    tvAudioDuration.text = "${audioInfo.duration / 60}′${audioInfo.duration % 60}″"
                } else {
                    // 最小时长1s，最小宽度66dp，最大60s是最大宽度
                    textWidth = org.jetbrains.anko.g.a(context, 66) + (audioInfo.duration - 1) * (maxWidth - org.jetbrains.anko.g.a(context, 66)) / 59
                    tvAudioDuration.text = "${audioInfo.duration % 60}″"
                }
                param.width = textWidth
                tvAudioDuration.layoutParams = param
            }
            // The same resting progress that state 0 applies in onPlayStateChanged.
            ivAudioIcon.progress = defaultProgress
        } else {
            // Without a voice clip, all three audio views are hidden.
            tvAudioDuration.hide()
            ivAudioIcon.hide()
            loadingView.hide()
        }

        // 评分设置
        if (commentInfo.audioDuration > 0) {
            ratingbar.show()
            ratingbar.progress = commentInfo.audioDuration
        } else {
            ratingbar.hide()
        }
    }

    private fun View.hide() {
        visibility = View.GONE
    }

    private fun View.show() {
        visibility = View.VISIBLE
    }

    //设置播放状态
    override fun onPlayStateChanged(state: Int) {
        // State codes: 0 is idle, 1 is loading, 2 is playing. Any other value is stored but
        // changes no view.
        if (PatchProxy.proxy(arrayOf<Any?>(Integer.valueOf(state)), this, patchRedirect, false, 8796).isSupported) {
            return
        }
        // Ignores callbacks that arrive before setData has stored a comment with audio.
        if (commentInfo?.audioComment == null) {
            return
        }
        // Storing the state here lets the click handler choose between starting and stopping, and
        // lets a later setData restore it.
        commentInfo?.audioComment?.playbackPosition = state
        when (state) {
            // 空闲
            0 -> {
                ivAudioIcon.show()
                ivAudioIcon.cancelAnimation()
                ivAudioIcon.progress = defaultProgress
                loadingView.hide()
            }
            // 加载中
            1 -> {
                ivAudioIcon.cancelAnimation()
                ivAudioIcon.hide()
                loadingView.show()
            }
            // 播放中
            2 -> {
                ivAudioIcon.show()
                ivAudioIcon.playAnimation()
                loadingView.hide()
            }
        }
    }

}
