/*
 * Shows the listening-audio control of an exam question, keeps a per-user remaining play count for
 * each examination and question in preferences, and redraws the icon, tip text, animations and
 * background for each audio state. bindQuestion must run before anything that touches preferences,
 * because it sets the key and reads the stored count. Each pause() spends one play, and a load
 * failure returns one play. For exam types in ExamType.typeCodes, state 3 on the selected page
 * starts a five-second countdown that ends in pause(). Leaving the page while playing returns a
 * play and stores a value under "progress@key", which is consumed on return.
 */
package com.edu.android.daliketang.exam.widget

import android.annotation.SuppressLint
import android.content.Context
import android.os.CountDownTimer
import android.util.AttributeSet
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.airbnb.lottie.LottieAnimationView
import com.bytedance.common.utility.n
import com.edu.android.common.prefs.PreferenceStore
import com.edu.android.daliketang.R
import com.edu.android.exam.api.AudioPlayState
import com.edu.android.exam.api.ExamType
import com.edu.android.exam.api.QuestionMeta2
import com.edu.android.widget.ButtonLoadingView
import kotlin.math.ceil
import kotlin.math.min

class ExamAudioView constructor(context: Context, attrs: AttributeSet? = null) :
    AbsExamAudioView(context, attrs) {

    /**
     * Read from preferences in bindQuestion, defaulting to questionMeta.playTimes; pause()
     * decrements it with no lower bound.
     */
    private var playCount: Int = 0       // 剩余播放次数
    /**
     * Set only in bindQuestion, so any preference access before that call throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var spKey: String

    /**
     * Counts down 5000 ms, ticking every 500 ms; created once and restarted from state 3.
     */
    private val tickTimer: CountDownTimer

    init {
        inflate(context, R.layout.exam_view_exam_audio, this)
        setBackgroundResource(R.drawable.exam_audio_view_bg)
        // Tapping the view calls this class's pause(), which also spends one stored play.
        setOnClickListener {
            pause()
        }
        tickTimer = object : CountDownTimer(5000, 500) {
            override fun onFinish() {
                pause()
            }

            @SuppressLint("SetTextI18n")
            override fun onTick(millisUntilFinished: Long) {
                // Rounds the remaining time up to whole seconds, e.g. 4300 ms gives 5; with
                // playTimes 3 and playCount 2 the tip names play 2.
                val downS = ceil(millisUntilFinished.div(1000.toFloat())).toInt()
                (findCachedView(R.id.tvAudioPlayTip) as TextView).text = downS.toString() + "S后，播放第" +
                        (questionMeta.playTimes - playCount + 1) + "遍"
            }
        }
    }

    override fun bindQuestion(
        examinationId: String,
        eaCDNPrefix: String,
        questionMeta: QuestionMeta2,
        examType: Int
    ) {

        super.bindQuestion(examinationId, eaCDNPrefix, questionMeta, examType)
        // The key joins examination id and question id with an underscore, e.g. "e1" and 7 give
        // "e1_7".
        spKey = "$examinationId" + "_" + "${questionMeta.quesId}"
        with(PreferenceStore.getCurrentUserPrefs(context)) {
            playCount = getInt(spKey, questionMeta.playTimes)
        }

        // Exam types in typeCodes with no plays left skip loading and go straight to state 3;
        // other types always load, whatever the count.
        if (playCount <= 0 && ExamType.typeCodes.contains(examType)) {
            updateAudioState(3)
        } else {
            // Throws if the question has no audio.
            loadAudio(eaCDNPrefix, questionMeta.audio!!, questionMeta.quesId)
            updateAudioState(0)
        }
    }

    override fun pause() {
        super.pause()
        with(PreferenceStore.getCurrentUserEditor(context)) {
            // Prefix decrement, so the stored value is the new count, e.g. 2 becomes 1 in memory
            // and in preferences.
            putInt(spKey, --playCount).apply()
        }

    }

    @SuppressLint("SetTextI18n")
    override fun updateAudioState(@AudioPlayState state: Int) {

        super.updateAudioState(state)

        // 加载失败时提示，并恢复播放次数
        if (state == 4) {
            n.a(context, "加载失败，点击播放按钮可重新加载")
            // After a load failure one play is returned, capped at playTimes. For example,
            // playCount 1 with playTimes 3 becomes 2.
            playCount = min(playCount + 1, questionMeta.playTimes)
            with(PreferenceStore.getCurrentUserEditor(context)) {
                putInt(spKey, playCount).apply()
            }
        }

        // 先把各控件重置为默认状态
        setEnabled(false)
        (findCachedView(R.id.ivAudioIcon) as ImageView).visibility = View.INVISIBLE
        (findCachedView(R.id.tvAudioPlayTip) as TextView).visibility = View.VISIBLE
        (findCachedView(R.id.audioLottieAnimView) as LottieAnimationView).visibility = View.GONE
        (findCachedView(R.id.audioLottieAnimView) as LottieAnimationView).cancelAnimation()
        (findCachedView(R.id.audioLoadingAnim) as ButtonLoadingView).stopAnimation()
        (findCachedView(R.id.audioLoadingAnim) as ButtonLoadingView).visibility = View.GONE

        // Default background; branches that need another one override it, and it is applied once
        // at the end.
        var backgroundRes = R.drawable.exam_audio_play_layout_playing_bg
        when (state) {
            1 -> { // 加载中
                (findCachedView(R.id.audioLoadingAnim) as ButtonLoadingView).startAnimation()
                (findCachedView(R.id.audioLoadingAnim) as ButtonLoadingView).visibility = View.VISIBLE
                (findCachedView(R.id.tvAudioPlayTip) as TextView).visibility = View.GONE
                backgroundRes = R.drawable.exam_audio_view_bg
            }
            2 -> { // 播放中
                (findCachedView(R.id.tvAudioPlayTip) as TextView).visibility = View.GONE
                (findCachedView(R.id.audioLottieAnimView) as LottieAnimationView).visibility = View.VISIBLE
                (findCachedView(R.id.audioLottieAnimView) as LottieAnimationView).playAnimation()
            }
            // retryCount comes from the base class; beyond three retries the view stays disabled
            // and grey, otherwise it is re-enabled so a tap can retry.
            4 -> if (retryCount > 3) {
                (findCachedView(R.id.tvAudioPlayTip) as TextView).text = "录音获取不到了"
                with(PreferenceStore.getCurrentUserEditor(context)) {
                    putInt(spKey, playCount)
                }
                backgroundRes = R.drawable.exam_audio_play_layout_grey_bg
            } else {
                setEnabled(true)
                (findCachedView(R.id.ivAudioIcon) as ImageView).visibility = View.VISIBLE
                (findCachedView(R.id.tvAudioPlayTip) as TextView).text = "点击播放录音"
            }
            3 -> {
                // Only typeCodes exam types count plays here; other types just become tappable
                // again.
                if (ExamType.typeCodes.contains(mExamType)) {
                    // 页面未选中时扣减一次播放次数并清除记录的进度
                    if (!mPageSelected && playCount > 0) {
                        with(PreferenceStore.getCurrentUserEditor(context)) {
                            putInt(spKey, --playCount).remove("progress@$spKey").apply()
                        }
                    }
                    // Cancelling first means a repeat entry into state 3 restarts the five seconds
                    // instead of running two countdowns.
                    if (playCount > 0) {
                        if (mPageSelected) {
                            // 倒计时结束后再次播放
                            tickTimer.cancel()
                            tickTimer.start()
                        } else {
                            setEnabled(true)
                            (findCachedView(R.id.ivAudioIcon) as ImageView).visibility = View.VISIBLE
                            (findCachedView(R.id.tvAudioPlayTip) as TextView).text = "可播放：" + playCount + "次"
                        }
                    } else {
                        (findCachedView(R.id.ivAudioIcon) as ImageView).visibility = View.GONE
                        (findCachedView(R.id.tvAudioPlayTip) as TextView).text = "录音不能播放了"
                        backgroundRes = R.drawable.exam_audio_play_layout_grey_bg
                    }
                } else {
                    setEnabled(true)
                    (findCachedView(R.id.ivAudioIcon) as ImageView).visibility = View.VISIBLE
                    (findCachedView(R.id.tvAudioPlayTip) as TextView).text = "点击播放录音"
                }
            }
            else -> {
                // Covers state 0 and any unlisted value: tappable, with the remaining count shown
                // for counted exam types.
                setEnabled(true)
                (findCachedView(R.id.ivAudioIcon) as ImageView).visibility = View.VISIBLE
                (findCachedView(R.id.tvAudioPlayTip) as TextView).text = if (ExamType.typeCodes.contains(mExamType)) {
                    "可播放：" + playCount + "次"
                } else {
                    "点击播放录音"
                }
            }
        }
        setBackgroundResource(backgroundRes)
    }

    override fun updatePageSelected(selected: Boolean) {
        // Other exam types touch no preferences and only forward to the base class.
        if (ExamType.typeCodes.contains(mExamType)) {
            val prefs = PreferenceStore.getCurrentUserPrefs(context)
            with(prefs.edit()) {
                if (selected) {
                    // 回到页面时从记录的进度继续，并清除记录
                    val progress = prefs.getInt("progress@$spKey", -1)
                    mediaPlayer?.let {
                        if (progress > 0) {
                            if (!it.isPlaying()) {
                                it.setVolume(progress)
                            }
                            // This pause() spends a play again, offsetting the one returned on
                            // leaving, e.g. playCount 1 becomes 2 on leaving and 1 again here.
                            pause()
                        }
                    }
                    // The record is removed on every return, whether or not it was used.
                    remove("progress@$spKey")
                } else {
                    // 离开页面时若正在播放，则归还一次播放次数并记录进度；否则清除进度
                    if (audioState == 2 && mediaPlayer?.isPlaying() == true) {
                        // Prefix increment returns one play, because leaving mid-playback should
                        // not cost it.
                        putInt(spKey, ++playCount)
                            .putInt("progress@$spKey", mediaPlayer!!.getErrorCode())
                    } else {
                        remove("progress@$spKey")
                    }
                }
                // One apply writes this branch's edits; pause() commits its own decrement through
                // a separate editor.
                apply()
            }
        }
        super.updatePageSelected(selected)
    }

    override fun pauseIfPlaying() {
        super.pauseIfPlaying()
        tickTimer.cancel()
        // After the countdown is cancelled, state 3 with plays left falls back to state 0, so the
        // view is tappable and shows the count.
        if (ExamType.typeCodes.contains(mExamType) && audioState == 3 && playCount > 0) {
            updateAudioState(0)
        }
    }

    override fun release() {
        super.release()
        // Cancelling stops a pending onFinish from calling pause() after release.
        tickTimer.cancel()
    }

    private var viewCache10: HashMap<Int, View>? = null
    /**
     * The map is created lazily and each id is looked up once; an id missing from the layout
     * caches null, and t!! then throws.
     */
    private fun findCachedView(id: Int): View {
        if (viewCache10 == null) {
            viewCache10 = HashMap()
        }
        var t = viewCache10!![id]
        if (t == null) {
            t = findViewById(id)
            viewCache10!![id] = t
        }
        return t!!
    }
}
