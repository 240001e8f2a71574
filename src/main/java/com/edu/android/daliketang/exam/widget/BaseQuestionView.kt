/*
 * Builds the shared base for exam question views: it binds a question page, inflates or reuses an
 * audio bar matching answering or analysis mode, tracks the soft keyboard and plays spoken answer
 * comments. bindQuestionPage must run first, because the lateinit page and node fields it fills
 * are read by audio loading, the check-answer entry, keyboard listening and monitor logging. Child
 * views reach the paper through proxyPaperListener, which passes most calls straight on but
 * handles sub-question navigation and pauses audio locally. One UniAudioPlayer plays answer
 * comments; onReset stops it and detaches the listening comment view, while releaseAudio frees it.
 */
package com.edu.android.daliketang.exam.widget

import android.app.Activity
import android.content.Context
import android.graphics.Rect
import android.os.SystemClock
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewStub
import android.view.ViewTreeObserver
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import com.edu.android.common.prefs.PreferenceStore
import com.edu.android.daliketang.R
import com.edu.android.daliketang.audioplayer.TTVideoAudioPlayer
import com.edu.android.daliketang.audioplayer.UniAudioPlayer
import com.edu.android.daliketang.exam.entity.ImageScene
import com.edu.android.daliketang.exam.entity.QuestionPage
import com.edu.android.daliketang.exam.fragment.SubjectiveQuestionListener
import com.edu.android.daliketang.exam.util.ExamEventLogger
import com.edu.android.exam.api.AudioInfo
import com.edu.android.exam.api.ExamData
import com.edu.android.exam.api.ExamType
import com.edu.android.exam.api.QuestionNode
import com.edu.android.exam.api.Question
import com.edu.android.exam.api.UploadImage
import com.edu.android.utils.KeyboardUtils2
import com.ss.ttvideoengine.TTVideoEngine
import com.ss.ttvideoengine.utils.Error
import org.jetbrains.anko.dip
import org.json.JSONObject

/**
 * 考试业务里的题目View，这里load一个音频条，所有子类都应该处理音频条的显隐状态
 */
abstract class BaseQuestionView(context: Context, paperListener: SubjectiveQuestionListener) :
    RelativeLayout(context),
    QuestionCallback {

    lateinit var questionCorrectInfo: ExamData
    lateinit var questionPage: QuestionPage
    lateinit var mQuestionNode: QuestionNode
    /**
     * Selects the analysis audio layout and hides the check-answer entry when true;
     * bindQuestionPage overwrites it on each bind.
     */
    var showAnswer = false
    var audioLayout: View? = null
    var audioView: AbsExamAudioView? = null
    /**
     * Space reserved for the audio bar: 0 without audio, otherwise the dp height chosen in
     * loadAudioLayout.
     */
    var audioSpaceHeight = 0
    private var audioLayoutShadow: View? = null
    var checkAnswerLayout: ConstraintLayout? = null
    var btnCheckAnswer: TextView? = null

    /**
     * Last value passed to setKeyboardListening, so repeated calls with the same value do nothing.
     */
    private var active = false
    /**
     * Set only by the layout listener, so hideKeyboard acts only after the keyboard was seen open.
     */
    private var keyboardShown = false
    /**
     * Measures the keyboard as the grandparent's height minus the bottom of the visible window
     * frame. With height 2000 and rect.bottom 1200 the gap is 800, over 100, so it counts as
     * shown. When a gap of 100 or less follows a shown state, focus is cleared once.
     */
    private val globalLayoutListener = object : ViewTreeObserver.OnGlobalLayoutListener {
        override fun onGlobalLayout() {
            (parent?.parent as ViewGroup?)?.let {
                val rect = Rect()
                it.getWindowVisibleDisplayFrame(rect)
                val keypadVisibleHeight = it.height - rect.bottom
                if (keypadVisibleHeight > 100) {
                    keyboardShown = true
                }
                if (keyboardShown && keypadVisibleHeight <= 100) {
                    keyboardShown = false
                    clearFocus()
                }
            }
        }
    }

    /**
     * Passes calls straight to paperListener, except sub-question navigation, which may stay
     * inside this view, and playVideo, which pauses this view's audio first.
     */
    val proxyPaperListener = object : SubjectiveQuestionListener {
        override fun checkAnswer(questionPage: QuestionPage) {
            paperListener.checkAnswer(questionPage)
        }

        override fun submitSubjectingResult(questionPage: QuestionPage, isRight: Boolean, answerId: String?) {
            paperListener.submitSubjectingResult(questionPage, isRight, answerId)
        }

        override fun onClickImage(images: List<UploadImage>, at: Int, view: View?, scene: ImageScene) {
            paperListener.onClickImage(images, at, view, scene)
        }

        override fun onRetryUpload(image: UploadImage) {
            paperListener.onRetryUpload(image)
        }

        override fun onCameraUpload() {
            paperListener.onCameraUpload()
        }

        override fun onShowAnswer(questionPage: QuestionPage) {
            paperListener.onShowAnswer(questionPage)
        }

        override fun onCheckLastPage(recoverNextBtnStatus: Boolean) {
            paperListener.onCheckLastPage(recoverNextBtnStatus)
        }

        override fun onCheckFirstPage(recoverPreviousBtnStatus: Boolean) {
            paperListener.onCheckFirstPage(recoverPreviousBtnStatus)
        }

        override fun gotoNextQuestion(position: Int) {
            // If the last sub-node's points is 3 and position is 1, position 2 is shown here after
            // 300 ms; at 3 or above, or with no sub-nodes (limit -1), the paper moves on.
            val lastSubQuestion = mQuestionNode.questionNodes.lastOrNull()
            if (position < (lastSubQuestion?.points ?: -1)) {
                postDelayed({ onAnswerVisibilityChanged(position + 1, true) }, 300)
            } else {
                paperListener.gotoNextQuestion(position)
            }
        }

        override fun goToPreviousQuestion(position: Int) {
            // Mirrors gotoNextQuestion, using the first sub-node's points as the lower limit below
            // which the paper takes over.
            val firstSubQuestion = mQuestionNode.questionNodes.firstOrNull()
            if (position > (firstSubQuestion?.points ?: -1)) {
                postDelayed({ onAnswerVisibilityChanged(position - 1, true) }, 300)
            } else {
                paperListener.goToPreviousQuestion(position)
            }
        }

        override fun playVideo(video: Question?) {
            pauseAudio()
            paperListener.playVideo(video)
        }

        override fun sendTeaEvent(event: String, params: HashMap<String, Any>?) {
            paperListener.sendTeaEvent(event, params)
        }

        override fun onPageScrolledByDrag(isToPrevious: Boolean) {
            paperListener.onPageScrolledByDrag(isToPrevious)
        }
    }

    private var audioPlayer: UniAudioPlayer? = null
    private var currentAudioComment: AudioInfo? = null
    private var commentView: PlayStateListener? = null

    val audioListener: AbsExamAudioView.AudioListener = object : AbsExamAudioView.AudioListener {
        // Stamped on each pause, so start and error reports measure time since the last pause.
        private var startTime = 0L
        override fun onStarted() {
            val extra = getMonitorExtra()
            extra.put("type", "listening")
            ExamEventLogger.sendAudioPlay(0, SystemClock.uptimeMillis() - startTime, extra)
        }

        override fun onPaused() {
            startTime = SystemClock.uptimeMillis()
            // Pausing the question audio also stops any comment audio and detaches its view.
            onReset()
        }

        override fun onError() {
            val extra = getMonitorExtra()
            extra.put("type", "listening")
            ExamEventLogger.sendAudioPlay(1, SystemClock.uptimeMillis() - startTime, extra)
        }
    }

    /**
     * Tapping the question's blank area closes the keyboard.
     */
    val itemClickListener = OnClickListener {
        hideKeyboard()
    }

    init {
        setOnClickListener(itemClickListener)
    }

    /**
     * Created on first lookup. A null result is stored, but the null check sends the next lookup
     * of that id to findViewById again.
     */
    private var viewCache: HashMap<Int, View?>? = null

    open fun getCachedView(id: Int): View? {
        if (viewCache == null) {
            viewCache = hashMapOf()
        }
        var view = viewCache!![id]
        if (view == null) {
            view = findViewById(id)
            viewCache!![id] = view
        }
        return view
    }

    /**
     * Fields are set before loadAudioLayout and updateCheckAnswerLayout because both read
     * showAnswer, questionCorrectInfo and questionPage.
     */
    open fun bindQuestionPage(questionPage: QuestionPage, showAnswer: Boolean) {
        this.showAnswer = showAnswer
        this.questionPage = questionPage
        this.questionCorrectInfo = questionPage.questionCorrectInfo
        this.mQuestionNode = questionPage.questionCorrectInfo.quesTree
        loadAudioLayout(questionPage.examId, questionPage.eaCDNPrefix, questionPage.examType)
        updateCheckAnswerLayout()
    }

    /**
     * The layout's tag records the showAnswer mode it was inflated for. A tag that differs from
     * the current mode makes the old bar release and be replaced. A matching tag keeps the bar,
     * clears any keyboard offset and shows it again.
     */
    open fun loadAudioLayout(examId: String, eaCDNPrefix: String, examType: Int) {
        if (questionCorrectInfo.quesMeta.audio.isNullOrEmpty()) {
            audioSpaceHeight = 0
            audioLayout?.visibility = View.GONE
            return
        }
        // 作答态计算不足补齐高度为98dp，解析态使用正常情况下的高度114dp
        audioSpaceHeight = context.dip(if (!showAnswer) 98 else 114)
        audioLayout?.let {
            if (it.tag != showAnswer) {
                audioView!!.release()
                removeView(audioLayout)
                audioLayout = null
                audioView = null
            } else {
                it.translationY = 0f
                it.visibility = View.VISIBLE
            }
        }
        if (audioLayout == null) {
            audioLayout = LayoutInflater.from(context).inflate(
                if (!showAnswer) R.layout.exam_layout_question_audio else R.layout.exam_layout_question_analysis_audio,
                this,
                false
            )
            audioView = audioLayout!!.findViewById(R.id.audioView)
            audioLayoutShadow = audioLayout!!.findViewById(R.id.audioLayoutShadow)
            // Index 1 places the bar right after the first child in drawing order.
            addView(audioLayout, 1)
            audioView!!.audioListener = audioListener
            audioLayout!!.tag = showAnswer
        }
        audioView!!.bindQuestion(examId, eaCDNPrefix, questionCorrectInfo.quesMeta, examType)
    }

    /**
     * Moves the bar up with the keyboard by at most 44dp. A 30dp keyboard shifts it 30dp with no
     * shadow; a 300dp keyboard shifts it 44dp and shows the shadow. Relies on the shadow found
     * when the bar was inflated.
     */
    open fun adjustAudioLayout(keyboardHeight: Int) {
        audioLayout?.let {
            if (it.visibility != View.VISIBLE) {
                return@let
            }
            if (keyboardHeight > context.dip(44)) {
                it.translationY = -(context.dip(44)).toFloat()
                audioLayoutShadow!!.visibility = View.VISIBLE
            } else {
                it.translationY = -(keyboardHeight).toFloat()
                audioLayoutShadow!!.visibility = View.INVISIBLE
            }
        }
    }

    /**
     * Attaches the keyboard listener for the active page. On leaving, it removes the listener and
     * clears focus. It then deletes the current user's stored entries keyed by the node's
     * explanation and tag video ids and by its sub-nodes' tag video ids, then stops comment audio.
     * Needs a prior bindQuestionPage.
     */
    open fun setKeyboardListening(active: Boolean) {
        if (this.active == active) {
            return
        }
        this.active = active
        // 切页暂停播放
        if (!questionCorrectInfo.quesMeta.audio.isNullOrEmpty()) {
            audioView?.updatePageSelected(active)
        }
        if (active) {
            viewTreeObserver.addOnGlobalLayoutListener(globalLayoutListener)
        } else {
            viewTreeObserver.removeOnGlobalLayoutListener(globalLayoutListener)
            clearFocus()
            val sp = PreferenceStore.getCurrentUserEditor(context)
            mQuestionNode.explanation?.let { sp.remove(it.videoId) }
            mQuestionNode.tagInfo?.video?.let { sp.remove(it.videoId) }
            mQuestionNode.questionNodes.forEach {
                it.tagInfo?.video?.let { video ->
                    sp.remove(video.videoId)
                }
            }
            sp.apply()
            onReset()
        }
    }

    open fun onAnswerVisibilityChanged(position: Int, isAnswerChecking: Boolean) {
    }

    open fun onAnswerImageClicked(answerImage: UploadImage) {}

    fun nextQuestion() {
        val targetPosition = getTargetQuestionPosition(false)
        proxyPaperListener.gotoNextQuestion(targetPosition)
    }

    fun previousQuestion() {
        val targetPosition = getTargetQuestionPosition(true)
        proxyPaperListener.goToPreviousQuestion(targetPosition)
    }

    /**
     * The default of -1 is below any non-negative points, so gotoNextQuestion then shows position
     * 0 in this view.
     */
    open fun getTargetQuestionPosition(toPrevious: Boolean): Int {
        return -1
    }

    open fun setQuestionRecyclerPool(recycledViewPool: RecyclerView.RecycledViewPool) {

    }

    /**
     * Stops both the question audio and any comment audio.
     */
    fun pauseAudio() {
        audioView?.pauseIfPlaying()
        onReset()
    }

    /**
     * Nulling the player makes the next comment build a fresh one.
     */
    open fun releaseAudio() {
        audioView?.release()
        audioPlayer?.release()
        audioPlayer = null
    }

    private fun playAudioComment(audioComment: AudioInfo) {
        // Reuses the player only when the same comment is replayed and the player still exists;
        // otherwise the old player is released and a new one is prepared.
        if (currentAudioComment != audioComment || audioPlayer == null) {
            audioPlayer?.release()
            val playPrepareStart = SystemClock.uptimeMillis()
            audioPlayer = TTVideoAudioPlayer("BaseQuestionCommentAudio").apply {
                prepare(
                    audioComment.audioId,
                    audioComment.audioId,
                    2,
                    listener = object : UniAudioPlayer.PlayerListener() {
                        // Built once per player, so every report from this listener carries the
                        // same page ids and the comment type.
                        private val monitorExtra: JSONObject = getMonitorExtra().apply {
                            put("type", "comment")
                        }

                        override fun onError(error: Error) {
                            commentView?.onPlayStateChanged(0)
                            ExamEventLogger.sendAudioPlay(
                                1,
                                SystemClock.uptimeMillis() - playPrepareStart,
                                monitorExtra,
                                error.description ?: "",
                                0,
                            )
                        }

                        override fun onPlayStarted(engine: TTVideoEngine) {
                            commentView?.onPlayStateChanged(2)
                            ExamEventLogger.sendAudioPlay(
                                0,
                                SystemClock.uptimeMillis() - playPrepareStart,
                                monitorExtra,
                            )
                        }

                        override fun onPlayPaused(engine: TTVideoEngine) {
                            commentView?.onPlayStateChanged(0)
                        }
                    },
                )
            }
        }
        // Before play, the view gets state 2 if the buffered percent equals 1, else state 1; the
        // listener later reports 2 on start and 0 on pause or error.
        if (audioPlayer!!.getBufferedPercent() == 1) {
            commentView?.onPlayStateChanged(2)
        } else {
            commentView?.onPlayStateChanged(1)
        }
        audioPlayer!!.play()
        currentAudioComment = audioComment
    }

    /**
     * Stops without releasing, so the player can be reused, and tells the current comment view it
     * is idle before dropping it.
     */
    override fun onReset() {
        audioPlayer?.stop()
        commentView?.onPlayStateChanged(0)
        commentView = null
    }

    /**
     * Pauses the question audio first, so the bar and a comment never play together.
     */
    override fun onAnswer(audioComment: AudioInfo, view: PlayStateListener) {
        this.commentView = view
        audioView?.pauseIfPlaying()
        playAudioComment(audioComment)
    }

    /**
     * The ViewStub is inflated only once, guarded by the null check, and later binds just toggle
     * visibility.
     */
    open fun updateCheckAnswerLayout() {
        // 只有该类型的考试显示检查答案入口
        if (questionPage.examType != 1000) {
            return
        }
        if (checkAnswerLayout == null) {
            checkAnswerLayout = findViewById<ViewStub>(R.id.checkAnswerViewStub).inflate() as ConstraintLayout
            btnCheckAnswer = checkAnswerLayout!!.findViewById(R.id.btnCheckAnswer)
            btnCheckAnswer!!.setOnClickListener {
                checkAnswer()
            }
            checkAnswerLayout!!.findViewById<View>(R.id.btnShowAnswer).setOnClickListener {
                showAnswer()
            }
        }
        checkAnswerLayout!!.visibility = if (showAnswer) View.GONE else View.VISIBLE
    }

    /**
     * Marks the page as answered, applies the correct data and rebinds in analysis mode. The
     * rebind swaps the audio bar for the analysis layout because its tag no longer matches. The
     * paper is notified last.
     */
    private fun showAnswer() {
        questionPage.showAnswer = true
        questionCorrectInfo.applyCorrectData()
        hideKeyboard()
        bindQuestionPage(questionPage, true)
        checkAnswerLayout!!.visibility = View.GONE
        proxyPaperListener.onShowAnswer(questionPage)
    }

    open fun checkAnswer() {
        hideKeyboard()
        proxyPaperListener.checkAnswer(questionPage)
    }

    /**
     * Requires the view's context to be an Activity, as it is cast before hiding.
     */
    fun hideKeyboard() {
        if (!keyboardShown) {
            return
        }
        keyboardShown = false
        clearFocus()
        KeyboardUtils2.hideKeyboard(context as Activity)
    }

    /**
     * Returns a new object each call, so callers may add keys without touching others; needs bound
     * questionPage and mQuestionNode.
     */
    fun getMonitorExtra(): JSONObject {
        val extra = JSONObject()
        extra.put("exam_id", questionPage.examId)
        extra.put("question_id", mQuestionNode.stem)
        extra.put("position", ExamType.typeName(questionPage.examType))
        return extra
    }
}
