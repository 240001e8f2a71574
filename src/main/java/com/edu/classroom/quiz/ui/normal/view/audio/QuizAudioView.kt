/*
 * Plays a quiz question's audio through a PlayerImpl built on a TTVideoEngine and switches between
 * a sound-bar animation, a static bar and a failure icon. playQuestionAudio replaces any existing
 * player and subscribes to its prepared, completion and error streams. It reports progress to the
 * QuizPageCallback through onPageAudioOk and onAudioStateChange. When the QuizStaticState is not
 * loaded, a finished playback is remembered in shared preferences, and later calls for that
 * question skip playback. Errors open a dialog whose retry button plays the current question
 * again. Set the listener and the state before playing.
 */
package com.edu.classroom.quiz.ui.normal.view.audio

import android.content.Context
import android.text.TextUtils
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentActivity
import com.airbnb.lottie.LottieAnimationView
import com.bytedance.article.common.monitor.stack.b
import com.edu.android.daliketang.R
import com.edu.classroom.base.log.ClassroomLogger
import com.edu.classroom.base.monitor.EventMonitor
import com.edu.classroom.base.player.PlayerApi
import com.edu.classroom.base.player.PlayerException
import com.edu.classroom.base.player.PlayerImpl
import com.edu.classroom.base.ui.UiConfig
import com.edu.classroom.base.ui.dialog.DialogFactory
import com.edu.classroom.base.utils.SharedPrefProvider
import com.edu.classroom.quiz.api.model.QuizQuestionInfo
import com.edu.classroom.quiz.ui.normal.QuizStaticState
import com.edu.classroom.quiz.ui.normal.view.QuizPageCallback
import com.edu.classroom.report.ApertureLogger
import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy
import com.ss.ttvideoengine.TTVideoEngine
import io.reactivex.functions.Action
import io.reactivex.functions.Consumer

class QuizAudioView : FrameLayout {

    /**
     * Inflates the layout into this view at construction, before the child lookups below run
     * against it.
     */
    private var rootView: View? = View.inflate(context, R.layout.new_courseware_quiz_audio_view_layout, this)
    private var soundBarAnim: LottieAnimationView? = rootView?.findViewById<View>(R.id.quiz_sound_bar_anim) as LottieAnimationView
    private var soundBarStatic: ImageView? = rootView?.findViewById<View>(R.id.quiz_sound_bar_static) as ImageView
    private var soundPlayFailed: ImageView? = rootView?.findViewById<View>(R.id.quiz_sound_play_failed) as ImageView

    /**
     * Optional page callback. Every use is null-safe, so with none set, playback still runs but
     * nothing is notified.
     */
    private var quizInfoListener: QuizPageCallback? = null

    fun setQuizInfoListener(listener: QuizPageCallback?) {
        quizInfoListener = listener
    }

    private var player: PlayerApi? = null
    /**
     * Starts as a fresh QuizStaticState until setQuizInfoManager replaces it. playQuestionAudio
     * reads its isAnswerable, title and loaded values.
     */
    private var quizInfoManager: QuizStaticState = QuizStaticState()

    fun setQuizInfoManager(quizInfoManager: QuizStaticState) {
        if (PatchProxy.proxy(
                arrayOf(quizInfoManager),
                this@QuizAudioView,
                changeQuickRedirect,
                false,
                37504
            ).isSupported
        ) {
            return
        }
        this.quizInfoManager = quizInfoManager
    }

    @JvmOverloads
    constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : super(context, attrs, defStyleAttr)

    /**
     * Stops and releases the current player and clears the reference, so calling it twice, or with
     * no player, does nothing.
     */
    fun releasePlayer() {
        if (PatchProxy.proxy(
                arrayOf(),
                this@QuizAudioView,
                changeQuickRedirect,
                false,
                37501
            ).isSupported
        ) {
            return
        }
        player?.stop()
        player?.release()
        player = null
    }

    fun setSoundBarState(state: Int) {
        if (PatchProxy.proxy(
                arrayOf(state),
                this@QuizAudioView,
                changeQuickRedirect,
                false,
                37498
            ).isSupported
        ) {
            return
        }
        // States 0 and 1 run the animation, and every other value shows the static bar. Both
        // branches hide the failure icon, which only the error dialog's left button shows.
        when (state) {
            0, 1 -> {
                soundBarAnim?.visibility = View.VISIBLE
                soundBarAnim?.playAnimation()
                soundBarStatic?.visibility = View.GONE
                soundPlayFailed?.visibility = View.GONE
            }

            else -> {
                soundBarAnim?.visibility = View.GONE
                soundBarAnim?.cancelAnimation()
                soundBarStatic?.visibility = View.VISIBLE
                soundPlayFailed?.visibility = View.GONE
            }
        }
    }


    private fun createVideoEngine(): TTVideoEngine {
        val result =
            PatchProxy.proxy(
                arrayOf(),
                this@QuizAudioView,
                changeQuickRedirect,
                false,
                37499
            )
        if (result.isSupported) {
            return result.result as TTVideoEngine
        }
        // Each player gets a new engine on the application context, with three integer options set
        // before it is handed over.
        val engine = TTVideoEngine(context.applicationContext, 0)
        engine.setIntOption(28, 2)
        engine.setIntOption(160, 1)
        engine.setIntOption(21, 1)
        return engine
    }

    private fun createPlayer() {
        if (PatchProxy.proxy(
                arrayOf(),
                this@QuizAudioView,
                changeQuickRedirect,
                false,
                37500
            ).isSupported
        ) {
            return
        }
        // Releasing first stops the previous player before the field is overwritten.
        releasePlayer()
        player =
            PlayerImpl(
                ApertureLogger,
                createVideoEngine(),
                "classlistening"
            )
    }

    /**
     * 播放题目音频
     */
    fun playQuestionAudio(quizQuestion: QuizQuestionInfo?) {
        if (PatchProxy.proxy(
                arrayOf(quizQuestion),
                this@QuizAudioView,
                changeQuickRedirect,
                false,
                37502
            ).isSupported
        ) {
            return
        }
        if (quizQuestion == null) {
            return
        }

        // Nothing plays while the question is answerable or has no questionKey; a player left from
        // an earlier question is released instead.
        if (quizInfoManager.isAnswerable || quizQuestion.questionKey.isNullOrEmpty()) {
            releasePlayer()
            return
        }

        // The player is created before the completion check, so even the early return below leaves
        // the earlier player released.
        createPlayer()
        // For example, title R1 and questionId q7 give the key R1:q7:audio_completion.
        val completionStatusKey = quizInfoManager.title + ":" + quizQuestion.questionId + ":audio_completion"

        // The stored flag is checked only when not loaded. A question already played to the end is
        // reported ready at once and not replayed.
        if (!quizInfoManager.loaded && SharedPrefProvider.getSharedPreferences(context).getBoolean(completionStatusKey, false)) {
            quizInfoListener?.onPageAudioOk()
            return
        }
        // All three callbacks share one mutable map, so the error_msg added on error also appears
        // in any later report made with it.
        val attr = hashMapOf("room_id" to quizInfoManager.title, "question_id" to quizQuestion.questionId)
        player?.getPreparedSubject()?.subscribe(object : Action {
            var changeQuickRedirect: ChangeQuickRedirect? = null
            override fun run() {
                if (PatchProxy.proxy(
                        arrayOf(),
                        this,
                        changeQuickRedirect,
                        false,
                        37508
                    ).isSupported
                ) {
                    return
                }
                EventMonitor.reportServiceStatus("quiz_show_state", 1, attr)
                EventMonitor.reportServiceStatus("quiz_audio_state", 1, attr)
                // The listener is asked at preparation time, not at subscription time, because the
                // page may have changed in between. A null current question suppresses the
                // notification.
                val oldQuizQuestion = quizInfoListener?.getCurrentQuestionInfo()
                // 仅当准备好的题目仍是当前题目时才通知
                if (oldQuizQuestion != null && TextUtils.equals(quizQuestion.questionId, oldQuizQuestion.questionId)) {
                    quizInfoListener?.onPageAudioOk()
                }
            }
        }, ThrowableConsumer())?.let { player?.addDisposable(it) }

        player?.getCompletionObservable()?.subscribe(object : Consumer<Boolean> {
            var changeQuickRedirect: ChangeQuickRedirect? = null
            // The success flag is not checked. Any completion releases the player, reports state 2
            // and, when not loaded, stores the flag that is read before playback.
            override fun accept(success: Boolean) {
                if (PatchProxy.proxy(
                        arrayOf(success),
                        this,
                        changeQuickRedirect,
                        false,
                        37509
                    ).isSupported
                ) {
                    return
                }
                releasePlayer()
                quizInfoListener?.onAudioStateChange(2)

                if (!quizInfoManager.loaded) {
                    SharedPrefProvider.getSharedPreferences(context).edit().putBoolean(completionStatusKey, true).apply()
                }
                EventMonitor.reportLessonEvent("audio_completion", attr)
            }
        })?.let { disposable ->
            player?.addDisposable(disposable)
        }
        player?.getErrorObservable()?.subscribe(object : Consumer<PlayerException> {
            var changeQuickRedirect: ChangeQuickRedirect? = null
            override fun accept(e: PlayerException) {
                if (PatchProxy.proxy(
                        arrayOf(e),
                        this,
                        changeQuickRedirect,
                        false,
                        37510
                    ).isSupported
                ) {
                    return
                }
                // The error path reports state 3 and opens the retry dialog before sending its
                // status and error reports.
                quizInfoListener?.onAudioStateChange(3)
                showAudioErrorDialog()
                EventMonitor.reportServiceStatus("quiz_show_state", 3, attr)
                EventMonitor.reportServiceStatus("quiz_audio_state", 2, attr)
                // The parts are joined with no separator, so what 1, extra -5 and msg x give 1-5x.
                attr["error_msg"] = "${e.what}${e.extra}${e.msg}"
                EventMonitor.reportLessonError(255, attr)
            }
        })?.let { disposable ->
            player?.addDisposable(disposable)
        }
        player?.setDirectUrl(quizQuestion.ossUrl, quizQuestion.questionId)

        player?.let {
            // When loaded, play is called even if the player reports it has started; otherwise a
            // started player is left alone.
            if (!it.isStarted() || quizInfoManager.loaded) {
                quizInfoListener?.onAudioStateChange(0)
                it.play()
                EventMonitor.reportLessonEvent("audio_play", attr)
            }
        }
    }

    /**
     * Shows the error dialog only when the context is a FragmentActivity, so other hosts get none.
     * A dialog already added under its tag is shown again rather than added twice. Any exception
     * is printed and passed to b.a with a label.
     */
    private fun showAudioErrorDialog() {
        if (PatchProxy.proxy(
                arrayOf(),
                this@QuizAudioView,
                changeQuickRedirect,
                false,
                37503
            ).isSupported
        ) {
            return
        }
        try {
            if (this.context is FragmentActivity) {
                val fragmentActivity = this.context as FragmentActivity
                val fragmentManager = fragmentActivity.supportFragmentManager
                var fragment = fragmentManager.findFragmentByTag("QuizAudioErrorDialog")
                if (fragment == null) {
                    fragment = UiConfig.getInstance().dialog.createDialog(
                        DialogFactory.Builder(context)
                            .setTitleRes(R.string.quiz_audio_error)
                            .setRightTextRes(R.string.retry)
                            .setLeftListener(object : DialogFactory.ButtonListener {
                                var changeQuickRedirect: ChangeQuickRedirect? = null
                                override fun onClick(dialog: DialogFragment) {
                                    if (PatchProxy.proxy(
                                            arrayOf(dialog),
                                            this,
                                            changeQuickRedirect,
                                            false,
                                            37511
                                        ).isSupported
                                    ) {
                                        return
                                    }
                                    // The left button only dismisses the dialog and leaves the
                                    // failure icon as the single visible indicator, without
                                    // retrying.
                                    dialog.dismissAllowingStateLoss()
                                    soundBarAnim?.visibility = View.GONE
                                    soundBarStatic?.visibility = View.GONE
                                    soundPlayFailed?.visibility = View.VISIBLE
                                }
                            })
                            .setRightListener(object : DialogFactory.ButtonListener {
                                var changeQuickRedirect: ChangeQuickRedirect? = null
                                override fun onClick(dialog: DialogFragment) {
                                    if (PatchProxy.proxy(
                                            arrayOf(dialog),
                                            this,
                                            changeQuickRedirect,
                                            false,
                                            37512
                                        ).isSupported
                                    ) {
                                        return
                                    }
                                    dialog.dismissAllowingStateLoss()
                                    // Retry plays whatever the listener reports as current now,
                                    // which may not be the question that failed. With no listener,
                                    // nothing plays.
                                    playQuestionAudio(quizInfoListener?.getCurrentQuestionInfo())
                                    soundBarAnim?.visibility = View.GONE
                                    soundBarStatic?.visibility = View.VISIBLE
                                    soundPlayFailed?.visibility = View.GONE
                                }
                            })
                    )
                    // commitAllowingStateLoss lets the transaction go through after the activity
                    // has saved its state instead of throwing.
                    fragmentManager
                        .beginTransaction()
                        .add(fragment, "QuizAudioErrorDialog")
                        .commitAllowingStateLoss()
                } else {
                    fragmentManager.beginTransaction()
                        .show(fragment)
                        .commitAllowingStateLoss()
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
            b.a(e, "AbsQuestionView showAudioErrorTip")
        }
    }

    /**
     * Discards every error it receives.
     */
    private class ThrowableConsumer : Consumer<Throwable> {
        override fun accept(e: Throwable) {
        }
    }

    /**
     * Hook that this class's own PatchProxy calls pass. Each anonymous callback passes its own
     * field of the same name instead.
     */
    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }
}
