/*
 * A ConstraintLayout card for one speech-practice question; the constructor inflates a content
 * layout chosen by pageType and routes button, page and record touches to ReadingActionListener.
 * bind fills the score index, text, illustration, phonetic, tip and stars from a QuestionNode, and
 * must run before any method that reads the lateinit questionNode. setSpeechStatus then swaps
 * controls and animations as a session moves through idle, prepare, record, submit and playback
 * states. showResult and updateControls rebuild the next and finish buttons from the answered
 * state and the position within pageCount. onMeasure forces the card width, and
 * onDetachedFromWindow cancels running animations.
 */
package com.edu.android.daliketang.exam.widget

import android.animation.Animator
import android.annotation.SuppressLint
import android.content.Context
import android.graphics.drawable.AnimationDrawable
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.style.AbsoluteSizeSpan
import android.view.MotionEvent
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.airbnb.lottie.LottieAnimationView
import com.bytedance.common.utility.n
import com.edu.android.common.app.BaseApplication
import com.edu.android.common.prefs.PreferenceStore
import com.edu.android.daliketang.exam.R
import com.edu.android.daliketang.exam.entity.SpeechStatus
import com.edu.android.daliketang.exam.util.AnimationHelper
import com.edu.android.daliketang.exam.util.VoiceAnimationHelper
import com.edu.android.daliketang.exam.util.getAbsoluteUrl
import com.edu.android.daliketang.exam.util.hideViewWithScale
import com.edu.android.daliketang.exam.util.showViewWithScale
import com.edu.android.exam.api.AnswerResult2
import com.edu.android.exam.api.ExplanationChecker
import com.edu.android.exam.api.QuestionNode
import com.edu.android.exam.api.SpeechCorrectionChecker
import com.edu.android.widget.ElasticInterpolator
import com.edu.android.widget.image.ImageChangeNotifier
import com.edu.android.widget.image.RemoteDraweeView
import com.edu.ev.latex.android.LaTeXtView
import com.facebook.imagepipeline.image.ImageInfo
import org.jetbrains.anko.dip
import org.jetbrains.anko.sp

/**
 * 朗读页面组件，管理单页UI和交互动画
 */
@SuppressLint("ViewConstructor")
class SpeechPageView(
    context: Context,
    private val pageType: Int,
    private val listener: ReadingActionListener
) : ConstraintLayout(context, null) {
    /**
     * Attached only for pageTypes 10003 and 10004; a failed load reveals tvImgRetry, whose click
     * handler in init reloads the same uri.
     */
    private val imageLoadListener = object : ImageChangeNotifier.ImageChangeListener {
        override fun onImageSet(imageInfo: ImageInfo?) {
            //no-op
        }

        override fun onProgress(progress: Int) {
            //no-op
        }

        override fun onFailure(throwable: Throwable?) {
            findViewById<TextView>(R.id.tvImgRetry).visibility = View.VISIBLE
        }
    }
    /**
     * Assigned in bind; setSpeechStatus(SPEECH_PREPARE), both audio click handlers, showResult and
     * updateControls read it, so calling them before bind throws
     * UninitializedPropertyAccessException.
     */
    lateinit var questionNode: QuestionNode
    /**
     * Forwarded to onClickPage and compared with pageCount to choose between the next and finish
     * buttons.
     */
    var position = 0
    /**
     * Starts as IDLE, so an initial setSpeechStatus(IDLE) returns early and leaves the inflated
     * views untouched.
     */
    private var currentStatus = SpeechStatus.IDLE

    /**
     * Repeating the current status is a no-op; a status outside the six handled branches still
     * becomes currentStatus but changes no view.
     */
    fun setSpeechStatus(status: SpeechStatus) {
        if (currentStatus == status) return
        currentStatus = status
        when (status) {
            SpeechStatus.IDLE, SpeechStatus.EFFECT_SOUND -> {
                // The record background is disabled for 500 ms. A View only passes touches to its
                // OnTouchListener while enabled, so onClickRecord cannot fire in that window; the
                // delayed lambda looks the view up again with a safe call.
                findViewById<ImageView>(R.id.ivVoiceFrameBg).run {
                    isEnabled = false
                    postDelayed({
                        this@SpeechPageView.findViewById<ImageView>(R.id.ivVoiceFrameBg)?.isEnabled = true
                    }, 500)
                    setImageResource(R.drawable.exam_speech_voice_bg)
                }
                findViewById<LottieAnimationView>(R.id.standardLottieView).hideViewWithScale(true)
                findViewById<LottieAnimationView>(R.id.mineLottieView).hideViewWithScale(true)
                // The playback buttons pop back in with an elastic interpolator, while their
                // playing Lottie overlays are hidden above.
                findViewById<ImageView>(R.id.btnStandardAudio).showViewWithScale(
                    false,
                    0,
                    ElasticInterpolator(0.7f),
                    642
                )
                findViewById<ImageView>(R.id.btnMineAudio).showViewWithScale(
                    false,
                    0,
                    ElasticInterpolator(0.7f),
                    642
                )
                findViewById<LottieAnimationView>(R.id.loadingLottieView).hideViewWithScale(true)

                //声音呼吸动画关闭
                findViewById<VoiceWaveView>(R.id.leftVoiceWaveView).hideViewWithScale(true)
                findViewById<VoiceWaveView>(R.id.rightVoiceWaveView).hideViewWithScale(true)

                // Shows the mic icon in place of the stop icon, which RECORD shows instead.
                findViewById<ImageView>(R.id.ivMicIcon).showViewWithScale()
                findViewById<ImageView>(R.id.ivRecordStopIcon).hideViewWithScale()
                findViewById<TextView>(R.id.tvCountdown).hideViewWithScale(true)
            }
            // Disables the record background with no delayed re-enable; only RECORD (after 700 ms)
            // or IDLE/EFFECT_SOUND (after 500 ms) turn it back on. The frame animation is started
            // on the lazily copied drawable.
            SpeechStatus.SPEECH_PREPARE -> {
                findViewById<ImageView>(R.id.ivVoiceFrameBg).run {
                    isEnabled = false
                    setImageDrawable(voiceBgAnimDrawable)
                    voiceBgAnimDrawable.start()
                }
                findViewById<ImageView>(R.id.btnStandardAudio).hideViewWithScale(true)
                findViewById<ImageView>(R.id.btnMineAudio).hideViewWithScale(true)
                findViewById<LottieAnimationView>(R.id.standardLottieView).hideViewWithScale(true)
                findViewById<LottieAnimationView>(R.id.mineLottieView).hideViewWithScale(true)
                findViewById<LottieAnimationView>(R.id.loadingLottieView).showViewWithScale(true)
                findViewById<ImageView>(R.id.ivMicIcon).hideViewWithScale()
                // Restores the plain displayContent, replacing any correctedContent that bind or
                // showResult set from an earlier attempt.
                findViewById<LaTeXtView>(R.id.tvContent).setLaTeXText(
                    questionNode.resultItem.displayContent
                )

                //取消上轮动画遗留的显示或隐藏状态
                findViewById<TextView>(R.id.tvResultTip).hideViewWithScale(true)
                findViewById<LottieAnimationView>(R.id.starLottieView).hideViewWithScale(true)
                findViewById<TextView>(R.id.tvMineAudioTip).apply {
                    clearAnimation()
                    hideViewWithScale(true)
                }
                // The tag is read as an Animator; a non-null tag of another type would make this
                // cast throw ClassCastException. Cancelling it keeps a running slide-in from
                // undoing the hide below.
                val btnNext = findViewById<ImageView>(R.id.btnNext)
                (btnNext.tag as Animator?)?.cancel()
                findViewById<ImageView>(R.id.btnNext).hideViewWithScale(true)
                findViewById<TextView>(R.id.btnFinish).hideViewWithScale(true)
            }
            // Recording keeps the background disabled for 700 ms after prepare, so the stop tap
            // cannot land immediately.
            SpeechStatus.RECORD -> {
                //延迟后恢复录音按钮可点击
                findViewById<ImageView>(R.id.ivVoiceFrameBg).postDelayed({
                    this@SpeechPageView.findViewById<ImageView>(R.id.ivVoiceFrameBg)?.isEnabled =
                        true
                }, 700)
                //显示声波动画
                findViewById<VoiceWaveView>(R.id.leftVoiceWaveView).showViewWithScale(true, 200)
                findViewById<VoiceWaveView>(R.id.rightVoiceWaveView).showViewWithScale(true, 200)
                //音量归零
                setVoiceLevel(0f)
                //隐藏加载，显示停止按钮
                findViewById<LottieAnimationView>(R.id.loadingLottieView).hideViewWithScale(true)
                findViewById<ImageView>(R.id.ivRecordStopIcon).showViewWithScale()
            }
            // Disabled with no re-enable here; the next IDLE or EFFECT_SOUND turns it back on
            // after 500 ms.
            SpeechStatus.SUBMITTING -> {
                findViewById<ImageView>(R.id.ivVoiceFrameBg).isEnabled = false
                //关闭声波动画
                findViewById<VoiceWaveView>(R.id.leftVoiceWaveView).hideViewWithScale(true)
                findViewById<VoiceWaveView>(R.id.rightVoiceWaveView).hideViewWithScale(true)
                findViewById<ImageView>(R.id.ivRecordStopIcon).hideViewWithScale()
                findViewById<LottieAnimationView>(R.id.loadingLottieView).showViewWithScale()
                findViewById<TextView>(R.id.tvCountdown).hideViewWithScale(true)
            }
            // Visibility and alpha are set directly instead of through the scale helpers; alpha =
            // 1f undoes any fade left by an earlier hideViewWithScale. The other overlay is hidden
            // and stopped so only one playback animation runs.
            SpeechStatus.STANDARD_AUDIO -> {
                findViewById<LottieAnimationView>(R.id.standardLottieView).run {
                    visibility = View.VISIBLE
                    alpha = 1f
                    playAnimation()
                }
                findViewById<LottieAnimationView>(R.id.mineLottieView).run {
                    visibility = View.GONE
                    cancelAnimation()
                }
            }
            // Mirror of STANDARD_AUDIO with the two Lottie overlays swapped.
            SpeechStatus.MINE_AUDIO -> {
                findViewById<LottieAnimationView>(R.id.mineLottieView).run {
                    visibility = View.VISIBLE
                    alpha = 1f
                    playAnimation()
                }
                findViewById<LottieAnimationView>(R.id.standardLottieView).run {
                    visibility = View.GONE
                    cancelAnimation()
                }
            }
            else -> {
            }
        }
    }

    /**
     * Set in bind; compared with position to tell whether this is the last page.
     */
    private var pageCount = 0
    /**
     * When false, page taps are ignored; bind and enableInteraction set it.
     */
    private var clickable = false
    /**
     * Initialised in bind from analysis.next and set true by showResult on a new result;
     * updateControls(true) reads it to decide whether to show next or finish.
     */
    private var answered = false

    companion object {
        /**
         * Evaluated once from the application context: 2 dp and 8 dp in pixels.
         */
        val tinyMargin = BaseApplication.getInst().dip(2)
        val smallMargin = BaseApplication.getInst().dip(8)

        /**
         * Scales the available height minus 20 dp (12 + 8) by the ratio n.a / (n.b − n.e). Example
         * at density 3 with n.a = 1080, n.b = 2340, n.e = 90: ratio 0.48, available 2250 − 144 =
         * 2106, minus 60 gives 2046, times 0.48 gives 982.
         */
        fun getCardWidth(context: Context): Int {
            val ratio =
                n.a(context).toFloat() / (n.b(context) - n.e(context)).toFloat()
            val verticalMargin = BaseApplication.getInst().dip(12) + BaseApplication.getInst().dip(8)
            return ((getAvailableHeight(context) - verticalMargin) * ratio).toInt()
        }

        /**
         * n.b minus n.e minus 48 dp; for the numbers above, 2340 − 90 − 144 = 2106.
         */
        private fun getAvailableHeight(context: Context): Int {
            return n.b(context) - n.e(context) - context.dip(48)
        }

        /**
         * Half of the horizontal space left beside the card, truncated by integer division; with
         * the numbers above, (1080 − 982) / 2 = 49.
         */
        fun getSideOffset(context: Context): Int {
            val cardWidth = getCardWidth(context)
            val actualWidth = n.a(context)
            return (actualWidth - cardWidth) / 2
        }
    }

    /**
     * Created on first access, in SPEECH_PREPARE or, if no prepare ever happened, by the stop()
     * call in onDetachedFromWindow.
     */
    private val voiceBgAnimDrawable: AnimationDrawable by lazy {
        VoiceAnimationHelper.animationDrawableCopy
    }

    /**
     * The content layout is inflated before exam_view_speech_page, so the shared page views are
     * added later and draw above it.
     */
    init {
        setBackgroundResource(R.drawable.exam_speech_page_bg)

        when (pageType) {
            // 10003 inflates the word layout, 10004 the phrase layout, and every other value falls
            // back to the sentence layout.
            10003 -> inflate(
                context, R.layout.exam_layout_speech_word_content, this
            )
            10004 -> inflate(
                context, R.layout.exam_layout_speech_phrase_content, this
            )
            else -> inflate(
                context, R.layout.exam_layout_speech_sentence_content, this
            )
        }
        inflate(context, R.layout.exam_view_speech_page, this)
        // Illustration, retry and text-shrinking logic exists only for 10003 and 10004.
        if (pageType == 10003 || pageType == 10004) {
            findViewById<RemoteDraweeView>(R.id.illustrationView).setOnImageChangeListener(imageLoadListener)
            // Retry hides itself, saves the current uri, resets the view and sets the same uri
            // again to force a new load.
            findViewById<TextView>(R.id.tvImgRetry).setOnClickListener {
                findViewById<TextView>(R.id.tvImgRetry).visibility = View.GONE
                val uri = findViewById<RemoteDraweeView>(R.id.illustrationView).uri
                findViewById<RemoteDraweeView>(R.id.illustrationView).reset()
                findViewById<RemoteDraweeView>(R.id.illustrationView).setUri(uri)
            }
            // The getter returns pixels and is compared with context.sp(22); the setter takes sp.
            // Example at density 3: bind sets 36f, the getter gives 108 ≠ 66, and two or more
            // lines shrink it to 22; the next layout reads 66 and skips, avoiding a relayout loop.
            findViewById<LaTeXtView>(R.id.tvContent).addOnLayoutChangeListener { v, _, _, _, _, _, _, _, _ ->
                val textView = v as LaTeXtView
                if (textView.textSize.toInt() != context.sp(22)) { //为了保证文字大小不再改变时不再进入if
                    if ((textView.layout?.lineCount ?: 0) >= 2) {
                        textView.textSize = 22f
                    }
                }
            }
            //处理超长文本时候，合理缩放插画大小
            findViewById<RemoteDraweeView>(R.id.illustrationView).post {
                val illustrationView = findViewById<RemoteDraweeView>(R.id.illustrationView)
                val relaxSpace = if (pageType == 10003) {
                    height - illustrationView.top - context.dip(360)
                } else {
                    height - illustrationView.top - context.dip(360)
                }
                if (relaxSpace < context.dip(220)) {
                    illustrationView.layoutParams.apply {
                        width = relaxSpace
                        height = relaxSpace
                    }
                    illustrationView.requestLayout()
                }
            }
        }

        // isSelected marks the button as disabled (set by updateControls or disableStandardAudio).
        // When phonetic data exists, n.a is called with exam_audio_error_disable; when it is blank
        // the tap is silently dropped.
        findViewById<ImageView>(R.id.btnStandardAudio).setOnClickListener {
            if (it.isSelected) {
                if (!ExplanationChecker.isPhoneticBlank(questionNode.analysis)) n.a(
                    context, R.string.exam_audio_error_disable
                )
                return@setOnClickListener
            }
            listener.onClickStandardAudio()
        }

        // Same rule as the standard button, using isCorrectionBlank on firstAnswerDetail.
        findViewById<ImageView>(R.id.btnMineAudio).setOnClickListener {
            if (it.isSelected) {
                if (!SpeechCorrectionChecker.isCorrectionBlank(questionNode.firstAnswerDetail)) n.a(
                    context, R.string.exam_audio_error_disable
                )
                return@setOnClickListener
            }
            listener.onClickMineAudio()
        }


        setOnClickListener {
            if (!clickable) {
                return@setOnClickListener
            }
            listener.onClickPage(position)
        }

        findViewById<ImageView>(R.id.btnNext).setOnClickListener {
            listener.onClickNext()
        }

        findViewById<TextView>(R.id.btnFinish).setOnClickListener {
            listener.onClickFinish()
        }

        // Press shrinks the button to 0.9 and release or cancel restores it; only ACTION_UP
        // records and performs the click, so a gesture cancelled by the parent does not start
        // recording. Returning true consumes every event.
        findViewById<ImageView>(R.id.ivVoiceFrameBg).setOnTouchListener { v, event ->
            when (event.action) {
                MotionEvent.ACTION_DOWN -> AnimationHelper.pulseScale(v, 1f, 0.9f)
                MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                    AnimationHelper.pulseScale(v, 0.9f, 1f)
                    if (event.action == MotionEvent.ACTION_UP) {
                        listener.onClickRecord()
                        v.performClick()
                    }
                }
            }
            true
        }

        //answer 标签交由自定义逻辑处理
        findViewById<LaTeXtView>(R.id.tvContent).customTagParseHandler = { tag, _, _, _ ->
            tag == "answer"
        }
    }

    /**
     * analysis!! throws if analysis is null. The index text puts points at 20 sp followed by " /
     * pageCount"; SPAN_INCLUSIVE_EXCLUSIVE covers only the points, so the appended part keeps the
     * default size. For points 3 and pageCount 10 it reads "3 / 10" with a larger "3".
     */
    fun bind(
        questionNode: QuestionNode, position: Int, pageCount: Int,
        clickable: Boolean, eaCDNPrefix: String
    ) {
        this.questionNode = questionNode
        this.position = position
        this.pageCount = pageCount
        this.clickable = clickable
        answered = questionNode.analysis!!.next
        val sbText = SpannableStringBuilder(questionNode.points.toString())
        sbText.setSpan(
            AbsoluteSizeSpan(context.sp(20)),
            0,
            sbText.length,
            Spannable.SPAN_INCLUSIVE_EXCLUSIVE
        )
        sbText.append(" / $pageCount")

        findViewById<TextView>(R.id.tvIndexNum).text = sbText

        // Only the first imgList entry is shown. For 10004, the text gets 5 lines without an image
        // and 2 with one. The size is reset to 36f on every bind so the layout listener can shrink
        // it again.
        if (pageType == 10003 || pageType == 10004) {
            findViewById<TextView>(R.id.tvImgRetry).visibility = View.GONE
            val illustrationUrl = questionNode.analysis!!.imgList.firstOrNull()
            if (illustrationUrl.isNullOrEmpty()) {
                findViewById<RemoteDraweeView>(R.id.illustrationView).visibility = View.GONE
                if (pageType == 10004) {
                    findViewById<LaTeXtView>(R.id.tvContent).maxLines = 5
                }
            } else {
                findViewById<RemoteDraweeView>(R.id.illustrationView).visibility = View.VISIBLE
                findViewById<RemoteDraweeView>(R.id.illustrationView).reset()
                findViewById<RemoteDraweeView>(R.id.illustrationView).setUri(
                    illustrationUrl.getAbsoluteUrl(eaCDNPrefix)
                )
                if (pageType == 10004) {
                    findViewById<LaTeXtView>(R.id.tvContent).maxLines = 2
                }
            }
            findViewById<LaTeXtView>(R.id.tvContent).textSize = 36f
        }
        // Corrected content from the first answer wins over the plain display content.
        val content = questionNode.firstAnswerDetail?.correctedContent
            ?: questionNode.resultItem.displayContent
        findViewById<LaTeXtView>(R.id.tvContent).setLaTeXText(content)
        findViewById<LaTeXtView>(R.id.tvExplain).setLaTeXText(questionNode.analysis!!.explainContent)
        if (pageType == 10003) {
            // Phonetic symbols are shown only on 10003 pages and hidden when null or empty.
            val phonetic = questionNode.analysis!!.findPhonetic()?.symbols
            if (phonetic.isNullOrEmpty()) {
                findViewById<LaTeXtView>(R.id.tvPhonetic).visibility = View.GONE
            } else {
                findViewById<LaTeXtView>(R.id.tvPhonetic).visibility = View.VISIBLE
                findViewById<LaTeXtView>(R.id.tvPhonetic).setLaTeXText(phonetic)
            }
        }
        // The tip is visible only when the first answer has non-empty correctedTips.
        val resultHint = questionNode.firstAnswerDetail?.correctedTips
        if (resultHint.isNullOrEmpty()) {
            findViewById<TextView>(R.id.tvResultTip).visibility = View.GONE
        } else {
            findViewById<TextView>(R.id.tvResultTip).visibility = View.VISIBLE
            findViewById<TextView>(R.id.tvResultTip).text =
                questionNode.firstAnswerDetail?.correctedTips
        }

        //星星动画
        questionNode.firstAnswerDetail.let {
            if (it != null) {
                if (it.speechLevel != 0) {
                    findViewById<LottieAnimationView>(R.id.starLottieView).run {
                        visibility = View.VISIBLE
                        alpha = 1f
                        //加载后一律显示最后一帧
                        AnimationHelper.showLottieEnd(it.speechLevel, this)
                    }
                } else {
                    findViewById<LottieAnimationView>(R.id.starLottieView).visibility = View.GONE
                }
            } else {
                findViewById<LottieAnimationView>(R.id.starLottieView).visibility = View.GONE
            }
        }

        // Pages that are not clickable are drawn at half opacity until enableInteraction.
        this.alpha = if (clickable) 1f else 0.5f
    }

    /**
     * Both wave views always receive the same amplitude.
     */
    fun setVoiceLevel(volume: Float) {
        findViewById<VoiceWaveView>(R.id.leftVoiceWaveView).setAmplitude(volume)
        findViewById<VoiceWaveView>(R.id.rightVoiceWaveView).setAmplitude(volume)
    }

    /**
     * Shows and updates the countdown on each call; IDLE and SUBMITTING hide it.
     */
    fun showCountdown(count: Int) {
        findViewById<TextView>(R.id.tvCountdown).showViewWithScale(true)
        findViewById<TextView>(R.id.tvCountdown).text = count.toString()
    }

    /**
     * 展示答题结果；result 为空时只按已有结果恢复页面状态
     */
    fun showResult(result: AnswerResult2?) {
        // A null result keeps the stored questionResult and only rebuilds the view from existing
        // data.
        if (result != null) questionNode.questionResult = result

        // Next and finish buttons appear only when analysis.next is true. A null result sets them
        // statically; a new result animates them and marks the page answered.
        if (questionNode.analysis?.next == true) {
            if (result == null) {
                //页面加载完时，最后一页显示完成按钮，其他页面显示下一页按钮
                if (position == pageCount - 1) {
                    findViewById<ImageView>(R.id.btnNext).visibility = View.GONE
                    findViewById<TextView>(R.id.btnFinish).alpha = 1f
                    findViewById<TextView>(R.id.btnFinish).visibility = View.VISIBLE
                } else {
                    findViewById<ImageView>(R.id.btnNext).alpha = 1f
                    findViewById<ImageView>(R.id.btnNext).translationX = 0f
                    findViewById<ImageView>(R.id.btnNext).visibility = View.VISIBLE
                    findViewById<TextView>(R.id.btnFinish).visibility = View.GONE
                }
            } else {
                //收到新结果时，下一页按钮飞入，最后一页显示完成按钮
                answered = true
                // Same test as position < pageCount − 1: a non-last page slides the next button
                // in, and the last page scales finish in over 1000 ms.
                if ((position + 1) < pageCount) {
                    AnimationHelper.slideInView(findViewById<ImageView>(R.id.btnNext))
                } else {
                    findViewById<TextView>(R.id.btnFinish).showViewWithScale(true, 1000)
                }
            }
        }
        //取一次结果更新状态
        questionNode.firstAnswerDetail?.run {
            findViewById<LaTeXtView>(R.id.tvContent).setLaTeXText(correctedContent)
            //星星动画
            if (speechLevel != 0) {
                findViewById<LottieAnimationView>(R.id.starLottieView).run {
                    visibility = View.VISIBLE
                    alpha = 1f
                    //无新结果时直接显示最后一帧
                    if (result == null) {
                        AnimationHelper.showLottieEnd(speechLevel, this)
                    } else {
                        //收到新结果时播放动画
                        AnimationHelper.playLottie(speechLevel, this)
                    }
                }
            }
            //结果文字提示
            if (!correctedTips.isNullOrEmpty()) {
                findViewById<TextView>(R.id.tvResultTip).text = correctedTips
                findViewById<TextView>(R.id.tvResultTip).showViewWithScale(true)
            }

            //恢复我的录音按钮可用
            findViewById<ImageView>(R.id.btnMineAudio).isSelected = false
            findViewById<ImageView>(R.id.btnMineAudio).setImageResource(
                R.drawable.exam_speech_mine_audio_icon
            )

            showMineAudioTipOnce()
        }
    }

    /**
     * The flag is written false before the tip animates, so later calls on any page return early
     * and the hint plays at most once while the stored preference lasts.
     */
    private fun showMineAudioTipOnce() {
        if (!PreferenceStore.getAppPrefs(context).getBoolean("speech_mine_audio_tip", true)) {
            return
        }
        PreferenceStore.getAppEditor(context).putBoolean("speech_mine_audio_tip", false).apply()
        AnimationHelper.animateTextHint(findViewById<TextView>(R.id.tvMineAudioTip))
    }

    //恢复本页可点击
    fun enableInteraction() {
        clickable = true
        this.alpha = 1f
    }


    /**
     * Width is always forced to getCardWidth with EXACTLY, whatever the parent offers; the height
     * spec passes through.
     */
    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        val width = getCardWidth(context)
        super.onMeasure(
            View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY), heightMeasureSpec
        )
    }

    /**
     * The pending btnNext animator and btnFinish animation are cancelled first so they cannot
     * overwrite the visibility set next. With true, buttons and audio enable states are rebuilt
     * statically from answered and the checkers; with false, the page resets to IDLE (a no-op if
     * already IDLE) and is rebuilt through showResult(null).
     */
    fun updateControls(cacheWhenScroll: Boolean) {
        val btnNext = findViewById<ImageView>(R.id.btnNext)
        (btnNext.tag as Animator?)?.cancel()
        findViewById<TextView>(R.id.btnFinish).animate().cancel()
        if (cacheWhenScroll) {
            if (answered) {
                // The last page shows only finish; other answered pages show next reset to full
                // alpha and zero translation.
                if (position == pageCount - 1) {
                    findViewById<ImageView>(R.id.btnNext).visibility = View.GONE
                    findViewById<TextView>(R.id.btnFinish).run {
                        alpha = 1f
                        visibility = View.VISIBLE
                    }
                } else {
                    findViewById<ImageView>(R.id.btnNext).run {
                        alpha = 1f
                        translationX = 0f
                        visibility = View.VISIBLE
                    }
                    findViewById<TextView>(R.id.btnFinish).visibility = View.GONE
                }
            } else {
                findViewById<ImageView>(R.id.btnNext).visibility = View.GONE
                findViewById<TextView>(R.id.btnFinish).visibility = View.GONE
            }
            //标准音按钮是否可用
            if (ExplanationChecker.isPhoneticBlank(questionNode.analysis)) {
                findViewById<ImageView>(R.id.btnStandardAudio).isSelected = true
                findViewById<ImageView>(R.id.btnStandardAudio).setImageResource(R.drawable.exam_speech_standard_audio_disable)
            } else {
                findViewById<ImageView>(R.id.btnStandardAudio).isSelected = false
                findViewById<ImageView>(R.id.btnStandardAudio).setImageResource(R.drawable.exam_speech_standard_audio_icon)
            }
            //我的录音按钮是否可用
            if (SpeechCorrectionChecker.isCorrectionBlank(questionNode.firstAnswerDetail)) {
                findViewById<ImageView>(R.id.btnMineAudio).isSelected = true
                findViewById<ImageView>(R.id.btnMineAudio).setImageResource(R.drawable.exam_speech_mine_audio_disable)
            } else {
                findViewById<ImageView>(R.id.btnMineAudio).isSelected = false
                findViewById<ImageView>(R.id.btnMineAudio).setImageResource(R.drawable.exam_speech_mine_audio_icon)
            }
        } else {
            setSpeechStatus(SpeechStatus.IDLE)
            showResult(null)
        }
    }

    /**
     * Cleared again by updateControls(true) when phonetic data exists.
     */
    fun disableStandardAudio() {
        findViewById<ImageView>(R.id.btnStandardAudio).isSelected = true
        findViewById<ImageView>(R.id.btnStandardAudio).setImageResource(R.drawable.exam_speech_standard_audio_disable)
    }

    /**
     * Cleared again by updateControls(true) or by showResult when answer detail exists.
     */
    fun disableMineAudio() {
        findViewById<ImageView>(R.id.btnMineAudio).isSelected = true
        findViewById<ImageView>(R.id.btnMineAudio).setImageResource(R.drawable.exam_speech_mine_audio_disable)
    }


    /**
     * Cancels view property animations and Lottie playback on every animated child, then the
     * Animator held in btnNext's tag and the frame drawable.
     */
    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        //停止所有动画
        findViewById<LottieAnimationView>(R.id.standardLottieView).animate().cancel()
        findViewById<LottieAnimationView>(R.id.standardLottieView).cancelAnimation()

        findViewById<LottieAnimationView>(R.id.mineLottieView).animate().cancel()
        findViewById<LottieAnimationView>(R.id.mineLottieView).cancelAnimation()

        findViewById<ImageView>(R.id.btnStandardAudio).animate().cancel()
        findViewById<ImageView>(R.id.btnMineAudio).animate().cancel()

        findViewById<LottieAnimationView>(R.id.loadingLottieView).animate().cancel()
        findViewById<LottieAnimationView>(R.id.loadingLottieView).cancelAnimation()

        findViewById<VoiceWaveView>(R.id.leftVoiceWaveView).animate().cancel()
        findViewById<VoiceWaveView>(R.id.rightVoiceWaveView).animate().cancel()

        findViewById<ImageView>(R.id.ivMicIcon).animate().cancel()

        findViewById<ImageView>(R.id.ivRecordStopIcon).animate().cancel()

        findViewById<TextView>(R.id.tvCountdown).animate().cancel()

        findViewById<TextView>(R.id.tvMineAudioTip).animate().cancel()

        findViewById<TextView>(R.id.btnFinish).animate().cancel()

        findViewById<ImageView>(R.id.ivVoiceFrameBg).animate().cancel()

        findViewById<LottieAnimationView>(R.id.starLottieView).animate().cancel()
        findViewById<LottieAnimationView>(R.id.starLottieView).cancelAnimation()

        (findViewById<ImageView>(R.id.btnNext).tag as Animator?)?.cancel()
        findViewById<ImageView>(R.id.btnNext).animate().cancel()

        // Stops the frame animation started in SPEECH_PREPARE.
        voiceBgAnimDrawable.stop()
    }
}
