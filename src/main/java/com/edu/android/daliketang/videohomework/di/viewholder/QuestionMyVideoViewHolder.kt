/*
 * Renders the "my video homework" card in a RecyclerView list from an ExamResultResponse. bind
 * stores the two listeners, wires the question-detail link, then takes one of two paths: the
 * submitted-video path when a video id exists, or the empty or overdue path otherwise. The
 * submitted path draws the video, sets the three share buttons from the review status and may
 * attach a teacher comment view whose audio events flow back through a nested player listener. The
 * holder keeps answerStartTime, which that listener reads to report audio timing.
 */
package com.edu.android.daliketang.videohomework.di.viewholder

import android.graphics.Rect
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.constraintlayout.widget.Group
import androidx.recyclerview.widget.RecyclerView
import com.bytedance.common.utility.n
import com.bytedance.router.h
import com.edu.android.base.videohomwork.HomeworkParams
import com.edu.android.common.utils.TouchAreaHelper
import com.edu.android.daliketang.audioplayer.UniAudioPlayer
import com.edu.android.daliketang.exam.util.ExamReportLogger
import com.edu.android.daliketang.exam.video_homework.R
import com.edu.android.daliketang.videohomework.utils.buildShareTitle
import com.edu.android.daliketang.videohomework.widget.Callback2
import com.edu.android.daliketang.videohomework.widget.TeacherCommentView
import com.edu.android.daliketang.videohomework.widget.VideoItemView
import com.edu.android.daliketang.videohomework.widget.callback.VideoCardListener
import com.edu.android.daliketang.videohomework.widget.callback.VideoItemListener
import com.edu.android.exam.api.CommentInfo
import com.edu.android.exam.api.StudentInfo
import com.edu.android.exam.api.UserVideoHwInfo
import com.edu.android.exam.response.ExamResultResponse
import com.edu.android.exam.support.ExamDataCache
import com.edu.android.utils.ClickIntervalChecker
import com.ss.ttvideoengine.TTVideoEngine
import com.ss.ttvideoengine.utils.Error
import kotlinx.android.extensions.LayoutContainer
import org.json.JSONObject

//我的视频作业
class QuestionMyVideoViewHolder(override val containerView: View) :
    RecyclerView.ViewHolder(containerView), LayoutContainer {

    /**
     * Set by bind before any drawing happens; bindSubmittedVideo dereferences it with !!, so bind
     * must run first.
     */
    private var listener: VideoItemListener? = null
    /**
     * Receives share, audio and comment-click events; every use is a safe call, so a null value
     * silently drops them.
     */
    private var cardListener: VideoCardListener? = null

    // 点击老师点评时记录，用于计算音频播放耗时
    private var answerStartTime: Long = 0

    /**
     * Holds only the latest comment view; each showTeacherComment call replaces it with a fresh
     * instance.
     */
    private var teacherCommentView: TeacherCommentView? = null

    /**
     * Holders are reused by RecyclerView, so each branch below sets visibility explicitly rather
     * than relying on defaults from the layout.
     */
    fun bind(
        listener: VideoItemListener, cardListener: VideoCardListener,
        c: ExamResultResponse?
    ) {
        this.listener = listener
        this.cardListener = cardListener
        containerView.findViewById<TextView>(R.id.tvQuestionDetail).setOnClickListener {
            // Taps are ignored when ClickIntervalChecker.isIntervalElapsed() is false, and also
            // when there is no response to open.
            if(!ClickIntervalChecker.isIntervalElapsed() || c == null) return@setOnClickListener
            // The examination is cached; its cache id is passed as exam_data_id and its examination id as exam_id.
            val examDataId = ExamDataCache.saveExamination(c.examination)
            val data_id = c.examination.examinationId
            // Route parameters are the cache id from saveExamination and the examination id, built
            // and fired in one chain.
            h.a(containerView.context, "//video_homework/detail")
                .a("exam_data_id", examDataId)
                .a("exam_id", data_id)
                .a()
        }

        // userVideoInfo is re-read with !! because a property cannot be smart-cast; an empty
        // videoId counts as not submitted.
        if (c?.userVideoInfo != null && c.userVideoInfo!!.info.videoId.isNotEmpty()) {
            //已经提交过视频信息，无论是否过期都给予展示。
            bindSubmittedVideo(c)
        } else {
            showOverdueState(c)
        }
    }

    /**
     * Caller guarantees userVideoInfo is non-null with a non-empty videoId, which makes the !!
     * below hold.
     */
    private fun bindSubmittedVideo(c: ExamResultResponse) {
        val userVideoInfo = c.userVideoInfo!!

        //显示已提交的视频
        containerView.findViewById<LinearLayout>(R.id.teacherCommentView).visibility = View.GONE
        containerView.findViewById<Group>(R.id.videoGroup).visibility = View.VISIBLE
        containerView.findViewById<VideoItemView>(R.id.imgMyVideo).visibility = View.VISIBLE
        containerView.findViewById<Group>(R.id.emptyGroup).visibility = View.GONE
        // Hides the comment container first so a recycled holder never shows a stale comment; it
        // reappears only if showTeacherComment runs.
        containerView.findViewById<VideoItemView>(R.id.imgMyVideo).bindVideo(userVideoInfo, listener!!)

        //尝试更新分享遮罩
        updateShareButtons(userVideoInfo, c.clockInInfo)

        //若有老师点评，则尝试显示
        var comment: CommentInfo? = null
        // Guards both lists before indexing [0]; with no sections or no questions, comment stays
        // null and no comment is shown.
        if (!c.examination.sections.isNullOrEmpty() && !c.examination.sections[0].questions.isNullOrEmpty()) {
            comment = c.examination.sections[0].questions[0].correctData?.commentInfo
        }

        // A comment is shown only when userExamStatus is 6, reviewStatus is 2 and a comment
        // exists, all three at once.
        if (c.userExamStatus == 6) {
            val userVideoInfo = c.userVideoInfo
            if (userVideoInfo != null && userVideoInfo.reviewStatus == 2 && comment != null) {
                // Reached only when comment is non-null, which implies the guard above passed, so
                // the [0] indexing cannot go out of range here.
                comment.audioDuration = c.examination.sections[0].questions[0].correctData?.userScore ?: 5
                showTeacherComment(comment)
            }
        }
    }

    /**
     * 老师点评
     */
    private fun showTeacherComment(c: CommentInfo) {
        // Inside apply, `this` is the new TeacherCommentView, so the audio listener and click
        // callback are bound to this exact instance.
        teacherCommentView = TeacherCommentView(containerView.context).apply {
            // Passes the comment audio together with a listener that updates this view and reads
            // this holder's answerStartTime.
            cardListener?.playAudio(c.audioComment, AudioPlayerListener(this, this@QuestionMyVideoViewHolder, c))
            setListener(object : Callback2 {
                override fun onCallback() {
                    // Records the tap time that AudioPlayerListener subtracts from the current
                    // time when it reports play start or error.
                    answerStartTime = System.currentTimeMillis()
                    cardListener?.onTeacherCommentClick()
                }
            })
            setData(c)
        }
        containerView.findViewById<LinearLayout>(R.id.teacherCommentView).visibility = View.VISIBLE
        // Clearing first keeps at most one comment view in the container across repeated binds.
        containerView.findViewById<LinearLayout>(R.id.teacherCommentView).removeAllViews()
        containerView.findViewById<LinearLayout>(R.id.teacherCommentView).addView(teacherCommentView)
    }

    /**
     * The parameter h shadows the imported h used for routing; inside this method, h is the
     * StudentInfo passed to buildShareTitle.
     */
    private fun updateShareButtons(v: UserVideoHwInfo, h: StudentInfo?) {
        when (v.reviewStatus) {
            // All four share-button branches set the same 24-by-24 bounds with 4 padding through
            // n.b; only icons, text and click handlers differ.
            1 -> {
                //审核中，显示审核中遮罩
                containerView.findViewById<ImageView>(R.id.icShareMore).visibility = View.VISIBLE
                containerView.findViewById<ImageView>(R.id.icShareMore).setOnClickListener {
                    if(!ClickIntervalChecker.isIntervalElapsed()) return@setOnClickListener
                    cardListener?.onShareMore()
                }
                // Enlarges the small share-more icon's touch area; it is repeated in the status-2
                // branch but not in the else branch.
                TouchAreaHelper.expandTouchAreaDp(containerView.findViewById<ImageView>(R.id.icShareMore))

                val unableWechatIcon =
                    containerView.resources.getDrawable(R.drawable.ic_weixin_unable)
                unableWechatIcon.bounds = Rect(
                    0,
                    0,
                    n.b(containerView.context, 24f).toInt(),
                    n.b(containerView.context, 24f).toInt()
                )
                containerView.findViewById<TextView>(R.id.btnClockinWX).setCompoundDrawablesWithIntrinsicBounds(
                    unableWechatIcon,
                    null,
                    null,
                    null
                )
                containerView.findViewById<TextView>(R.id.btnClockinWX).compoundDrawablePadding =
                    n.b(containerView.context, 4f).toInt()
                containerView.findViewById<TextView>(R.id.btnClockinWX).visibility = View.VISIBLE
                containerView.findViewById<TextView>(R.id.btnClockinWX).text =
                    buildShareTitle(false, h)
                // While reviewStatus is 1, both share buttons only pass the context and a fixed
                // message to n.a; no share callback fires.
                containerView.findViewById<TextView>(R.id.btnClockinWX).setOnClickListener {
                    n.a(
                        containerView.context,
                        "审核通过后才行哦"
                    )
                }

                val unablePyqIcon =
                    containerView.resources.getDrawable(R.drawable.ic_share_pyq_unable)
                unablePyqIcon.bounds = Rect(
                    0,
                    0,
                    n.b(containerView.context, 24f).toInt(),
                    n.b(containerView.context, 24f).toInt()
                )
                containerView.findViewById<TextView>(R.id.btnClockinPYQ).setCompoundDrawablesWithIntrinsicBounds(
                    unablePyqIcon,
                    null,
                    null,
                    null
                )
                containerView.findViewById<TextView>(R.id.btnClockinPYQ).compoundDrawablePadding =
                    n.b(containerView.context, 4f).toInt()
                containerView.findViewById<TextView>(R.id.btnClockinPYQ).visibility = View.VISIBLE
                containerView.findViewById<TextView>(R.id.btnClockinPYQ).setOnClickListener {
                    n.a(
                        containerView.context,
                        "审核通过后才行哦"
                    )
                }

            }
            // Only this branch wires onShareWechat and onSharePyq, each behind the click-interval
            // check, and buildShareTitle receives true here.
            2 -> {
                //已通过，显示分享按钮
                val ableWechatIcon = containerView.resources.getDrawable(R.drawable.ic_weixin_able)
                ableWechatIcon.bounds = Rect(
                    0,
                    0,
                    n.b(containerView.context, 24f).toInt(),
                    n.b(containerView.context, 24f).toInt()
                )
                containerView.findViewById<TextView>(R.id.btnClockinWX).setCompoundDrawablesWithIntrinsicBounds(
                    ableWechatIcon,
                    null,
                    null,
                    null
                )
                containerView.findViewById<TextView>(R.id.btnClockinWX).compoundDrawablePadding =
                    n.b(containerView.context, 4f).toInt()
                containerView.findViewById<TextView>(R.id.btnClockinWX).visibility = View.VISIBLE
                containerView.findViewById<TextView>(R.id.btnClockinWX).setOnClickListener {
                    if(!ClickIntervalChecker.isIntervalElapsed()) return@setOnClickListener
                    cardListener?.onShareWechat()
                }
                containerView.findViewById<TextView>(R.id.btnClockinWX).text = buildShareTitle(true, h)

                val ablePyqIcon = containerView.resources.getDrawable(R.drawable.ic_share_pyq_able)
                ablePyqIcon.bounds = Rect(
                    0,
                    0,
                    n.b(containerView.context, 24f).toInt(),
                    n.b(containerView.context, 24f).toInt()
                )
                containerView.findViewById<TextView>(R.id.btnClockinPYQ).setCompoundDrawablesWithIntrinsicBounds(
                    ablePyqIcon,
                    null,
                    null,
                    null
                )
                containerView.findViewById<TextView>(R.id.btnClockinPYQ).compoundDrawablePadding =
                    n.b(containerView.context, 4f).toInt()
                containerView.findViewById<TextView>(R.id.btnClockinPYQ).visibility = View.VISIBLE
                containerView.findViewById<TextView>(R.id.btnClockinPYQ).setOnClickListener {
                    if(!ClickIntervalChecker.isIntervalElapsed()) return@setOnClickListener
                    cardListener?.onSharePyq()
                }

                containerView.findViewById<ImageView>(R.id.icShareMore).visibility = View.VISIBLE
                containerView.findViewById<ImageView>(R.id.icShareMore).setOnClickListener {
                    if(!ClickIntervalChecker.isIntervalElapsed()) return@setOnClickListener
                    cardListener?.onShareMore()
                }
                TouchAreaHelper.expandTouchAreaDp(containerView.findViewById<ImageView>(R.id.icShareMore))
            }
            // These statuses touch only videoGroup; the share buttons keep whatever icons, text
            // and handlers a previous bind left on a reused holder.
            3, 4 -> {
                containerView.findViewById<Group>(R.id.videoGroup).visibility = View.GONE
            }
            else -> {
                //其余状态：分享按钮置灰且不可点击
                val unableWechatIcon =
                    containerView.resources.getDrawable(R.drawable.ic_weixin_unable)
                unableWechatIcon.bounds = Rect(
                    0,
                    0,
                    n.b(containerView.context, 24f).toInt(),
                    n.b(containerView.context, 24f).toInt()
                )
                containerView.findViewById<TextView>(R.id.btnClockinWX).setCompoundDrawablesWithIntrinsicBounds(
                    unableWechatIcon,
                    null,
                    null,
                    null
                )
                containerView.findViewById<TextView>(R.id.btnClockinWX).compoundDrawablePadding =
                    n.b(containerView.context, 4f).toInt()
                containerView.findViewById<TextView>(R.id.btnClockinWX).visibility = View.VISIBLE
                // Passing null removes any handler a previous bind attached, so tapping does
                // nothing in these statuses.
                containerView.findViewById<TextView>(R.id.btnClockinWX).setOnClickListener(null)
                containerView.findViewById<TextView>(R.id.btnClockinWX).text =
                    containerView.resources.getString(R.string.video_hw_share_wechat)

                val unablePyqIcon =
                    containerView.resources.getDrawable(R.drawable.ic_share_pyq_unable)
                unablePyqIcon.bounds = Rect(
                    0,
                    0,
                    n.b(containerView.context, 24f).toInt(),
                    n.b(containerView.context, 24f).toInt()
                )
                containerView.findViewById<TextView>(R.id.btnClockinPYQ).setCompoundDrawablesWithIntrinsicBounds(
                    unablePyqIcon,
                    null,
                    null,
                    null
                )
                containerView.findViewById<TextView>(R.id.btnClockinPYQ).compoundDrawablePadding =
                    n.b(containerView.context, 4f).toInt()
                containerView.findViewById<TextView>(R.id.btnClockinPYQ).visibility = View.VISIBLE
                containerView.findViewById<TextView>(R.id.btnClockinPYQ).setOnClickListener(null)

                containerView.findViewById<ImageView>(R.id.icShareMore).visibility = View.VISIBLE
                containerView.findViewById<ImageView>(R.id.icShareMore).setOnClickListener(null)
            }
        }

    }

    /**
     * Maps player events onto TeacherCommentView.updateAudioStatus codes: prepared gives 1,
     * started gives 2, and paused or error gives 0.
     */
    private class AudioPlayerListener(
        private val view: TeacherCommentView, private val holder: QuestionMyVideoViewHolder,
        val c: CommentInfo
    ) :
        UniAudioPlayer.PlayerListener() {

        override fun onPrepared(engine: TTVideoEngine) {
            view.updateAudioStatus(1)
        }

        override fun onPlayStarted(engine: TTVideoEngine) {
            view.updateAudioStatus(2)

            // The first argument is 0 on play start and 1 on error; the elapsed time is the
            // current time minus holder.answerStartTime, which stays 0 until the comment is
            // tapped.
            ExamReportLogger.sendAudioPlay(
                0, System.currentTimeMillis() - holder.answerStartTime,
                JSONObject(
                    HomeworkParams.getInstance()
                        .toRequestMap().also { it["audio_vid"] = c.audioComment!!.audioId })
            )
        }

        /**
         * Resets the view to 0 and reports the same timing and params as play start, plus the
         * engine error's description and code.
         */
        override fun onError(e: Error) {
            view.updateAudioStatus(0)
            ExamReportLogger.sendAudioPlay(
                1,
                System.currentTimeMillis() - holder.answerStartTime,
                JSONObject(
                    HomeworkParams.getInstance()
                        .toRequestMap().also { it["audio_vid"] = c.audioComment!!.audioId }),
                e.description,
                e.code
            )
        }

        override fun onPlayPaused(engine: TTVideoEngine) {
            view.updateAudioStatus(0)
        }

        /**
         * Only progress values 0 and 1 change the view: 0 maps to status 0, 1 maps to status 2,
         * and any other value is ignored.
         */
        override fun onProgress(current: Int) {
            if (current == 0) {
                view.updateAudioStatus(0)
            } else if (current == 1) {
                view.updateAudioStatus(2)
            }
        }
    }

    /**
     * Always switches to the empty layout; the overdue image and texts are applied only when
     * examStatus is at least 4.
     */
    private fun showOverdueState(c: ExamResultResponse?) {
        containerView.findViewById<Group>(R.id.videoGroup).visibility = View.GONE
        containerView.findViewById<VideoItemView>(R.id.imgMyVideo).visibility = View.GONE
        containerView.findViewById<Group>(R.id.emptyGroup).visibility = View.VISIBLE

        // Elvis binds tighter than <, so this reads as (examStatus ?: 0) < 4. A null response
        // gives 0 < 4 and returns early, while examStatus 5 goes on to the overdue state.
        if (c?.examination?.examStatus ?: 0 < 4)
            return

        // When examStatus is below 4, these views are not reset, so a reused holder can still show
        // text and an image set by an earlier bind.
        containerView.findViewById<ImageView>(R.id.imgStatus).setImageResource(R.drawable.ic_empty_overdue)
        containerView.findViewById<TextView>(R.id.tvQuestionDesc).text =
            containerView.resources.getString(R.string.video_submit_overdue)
        containerView.findViewById<TextView>(R.id.tvQuestionTips).text =
            containerView.resources.getString(R.string.video_submit_overdue_tips)
    }
}
