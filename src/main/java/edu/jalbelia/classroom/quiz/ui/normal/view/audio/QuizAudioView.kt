/*
 * Plays a quiz question's audio through a freshly built TTVideoEngine and switches between an
 * animated sound bar, a static bar and a failed icon. A host supplies a QuizInfoManager (room id,
 * review mode, audio switch) and a QuizInfoListener, then calls playQuestionAudio. The engine
 * listener reports back through onPageAudioOk and onAudioStateChange. Outside review mode, a
 * completion flag stored per room and question stops audio that was already heard from playing
 * again. On an error a dialog offers a retry, which calls playQuestionAudio again for the
 * listener's current question.
 */
package edu.jalbelia.classroom.quiz.ui.normal.view.audio

import android.content.Context
import android.text.TextUtils
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import androidx.core.view.isVisible
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentActivity
import com.airbnb.lottie.LottieAnimationView
import com.bytedance.article.common.monitor.stack.ExceptionReporter
import com.edu.android.daliketang.R
import com.ss.ttvideoengine.TTVideoEngine
import com.ss.ttvideoengine.net.TTVNetClient
import com.ss.ttvideoengine.utils.Error
import edu.jalbelia.classroom.base.report.EventReporter
import edu.jalbelia.classroom.base.config.ClassroomConfig
import edu.jalbelia.classroom.base.ui.ToastHelper
import edu.jalbelia.classroom.base.ui.dialog.DialogFactory
import edu.jalbelia.classroom.base.utils.PreferenceHelper
import edu.jalbelia.classroom.quiz.api.model.QuizQuestionInfo
import edu.jalbelia.classroom.quiz.ui.normal.QuizInfoManager
import edu.jalbelia.classroom.quiz.ui.normal.view.QuizInfoListener

class QuizAudioView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyle: Int = 0,
) : FrameLayout(context, attrs, defStyle) {

    private var quizInfoListener: QuizInfoListener? = null

    /**
     * This default manager is used until setQuizInfoManager replaces it.
     */
    private var quizInfoManager: QuizInfoManager = QuizInfoManager()

    private var contentView: View
    private var soundBarAnim: LottieAnimationView?
    private var soundBarStatic: ImageView?
    private var soundPlayFailed: ImageView?

    init {
        contentView = View.inflate(context,
            R.layout.classroom_new_courseware_quiz_audio_view_layout,
            this)
        // The fields are nullable, but these casts are to non-null types, so a layout missing any
        // of these ids throws during construction.
        soundBarAnim = contentView.findViewById(R.id.quiz_sound_bar_anim) as LottieAnimationView
        soundBarStatic = contentView.findViewById(R.id.quiz_sound_bar_static) as ImageView
        soundPlayFailed = contentView.findViewById(R.id.quiz_sound_play_failed) as ImageView
    }

    fun setQuizInfoListener(listener: QuizInfoListener?) {
        quizInfoListener = listener
    }

    fun setQuizInfoManager(quizInfoManager: QuizInfoManager) {
        this.quizInfoManager = quizInfoManager
    }

    /**
     * States 0 and 1 show the animated bar. Any other value, including the 2 and 3 that the engine
     * listener sends, shows the static bar. This method always hides the failed icon.
     */
    fun updateAudioState(state: Int) {

        when (state) {
            0,
            1 -> {
                soundBarAnim?.isVisible = true
                soundBarAnim?.a()

                soundBarStatic?.isVisible = false
                soundPlayFailed?.isVisible = false
            }
            else -> {
                soundBarAnim?.isVisible = false
                soundBarAnim?.e()

                soundBarStatic?.isVisible = true
                soundPlayFailed?.isVisible = false
            }
        }
    }

    private var videoEngine: TTVideoEngine? = null

    private fun createVideoEngine() {
        // Releasing first leaves this view holding at most one engine, and the old engine is
        // detached from its listener before the new one exists.
        releaseVideoEngine()

        val networkRelativeListener: Any? = TTVideoEngine.mNetworkRTTLevelListener
        videoEngine = TTVideoEngine(context.applicationContext, 0).apply {
            setIntOption(28, 2)
            setIntOption(160, 1)
            setIntOption(21, 1)
            // This cast throws if the provider returns anything other than a TTVNetClient.
            setNetworkClient(ClassroomConfig.getInstance().netClientProvider.invoke() as TTVNetClient)
        }
    }

    fun releaseVideoEngine() {
        // With no engine every step is skipped by ?., so repeated calls do nothing beyond leaving
        // the field null.
        this@QuizAudioView.videoEngine?.setListener(null)
        this@QuizAudioView.videoEngine?.stop()
        this@QuizAudioView.videoEngine?.releaseAsync()
        this@QuizAudioView.videoEngine = null
    }

    fun playQuestionAudio(quizQuestion: QuizQuestionInfo?) {
        val quizQuestion = quizQuestion ?: return
        // With audio disabled or no object key, any engine still held is released, so earlier
        // audio does not keep playing into this question.
        if (quizInfoManager.isAudioDisabled() || quizQuestion.ossObjectKey.isNullOrEmpty()) {
            releaseVideoEngine()
            return
        }

        createVideoEngine()

        // For example, room "r1" and question "q9" give the key "r1:q9:audio_completion".
        val completionKey = "${quizInfoManager.roomId()}:${quizQuestion.questionId}:audio_completion"
        //如果不是复习状态且已经播放audio completion
        if (!quizInfoManager.isReviewMode() && PreferenceHelper
                .get(context).getBoolean(completionKey, false)
        ) {
            // The audio was already heard, so playback is skipped and the page is unblocked
            // directly.
            quizInfoListener?.onPageAudioOk()
            return
        }

        // Captured so that onPrepared can compare it with whatever question the listener shows by
        // the time preparation finishes.
        val currentQuestion = quizQuestion
        val eventParams = hashMapOf(
            "room_id" to quizInfoManager.roomId(),
            "question_id" to quizQuestion.questionId
        )
        videoEngine?.setListener(null)
        videoEngine?.setListener(object : AudioEngineListener() {
            override fun onPrepared(engine: TTVideoEngine?) {
                EventReporter.reportStatus("quiz_show_state", 1, eventParams)
                EventReporter.reportStatus("quiz_audio_state", 1, eventParams)

                //界面可能已经切换，需要判断一下
                val currentQuestionInfo = quizInfoListener?.currentQuestionInfo
                if (currentQuestionInfo != null && TextUtils.equals(currentQuestion.questionId,
                        currentQuestionInfo.questionId)
                ) {
                    quizInfoListener?.onPageAudioOk()
                }
            }

            override fun onCompletion(engine: TTVideoEngine?) {
                // Releasing before notifying matters. If the state handler starts new audio,
                // createVideoEngine replaces the field, and releasing afterwards would tear down
                // that new engine.
                releaseVideoEngine()

                quizInfoListener?.onAudioStateChange(2)

                // Review mode never writes the flag, so replays there leave the stored completion
                // state unchanged.
                if (!quizInfoManager.isReviewMode()) {
                    PreferenceHelper
                        .get(context).edit().putBoolean(completionKey, true).apply()
                }
                EventReporter.reportEvent("audio_completion", eventParams)
            }

            override fun onError(error: Error?) {
                quizInfoListener?.onAudioStateChange(3)
                showAudioErrorDialog()

                EventReporter.reportStatus("quiz_show_state", 3, eventParams)
                EventReporter.reportStatus("quiz_audio_state", 2, eventParams)
                // eventParams is one mutable map shared by every callback, so error_msg stays in
                // it for any event this listener reports later.
                eventParams["error_msg"] = error.toString()
                EventReporter.reportError(255, eventParams)
            }
        })
        videoEngine?.setDirectUrlUseDataLoader(quizQuestion.ossUrl, quizQuestion.questionId)

        videoEngine?.let {
            // Playback starts when the engine has not started yet, and always in review mode.
            // State 0 reaches the listener before play is called.
            if (!it.isStarted || quizInfoManager.isReviewMode()) {
                quizInfoListener?.onAudioStateChange(0)

                it.play()
                EventReporter.reportEvent("audio_play", eventParams)
            }
        }
    }

    //提示音频错误
    private fun showAudioErrorDialog() {
        // A dialog appears only when the view's context is a FragmentActivity. Exceptions are
        // printed and reported instead of propagating into the engine's error callback.
        try {
            val context = context
            if (context is FragmentActivity) {
                val fragmentManager = context.supportFragmentManager

                val tag = "QuizAudioErrorDialog"
                val dialog = fragmentManager.findFragmentByTag(tag)
                // The tag keeps a single dialog. A repeated error shows the existing fragment
                // again instead of stacking another one.
                if (dialog == null) {
                    val newDialog = ToastHelper.getInstance().getDialogFactory().createDialog(
                        DialogFactory.DialogBuilder(this.context)
                            .setMessage(R.string.classroom_quiz_audio_error)
                            .setConfirmText(R.string.classroom_retry)
                            .setCancelListener(object : DialogFactory.DialogButtonListener {
                                // Declining a retry leaves only the failed icon visible.
                                override fun onClick(dialog: DialogFragment) {
                                    dialog.dismissAllowingStateLoss()
                                    //不重试，显示播放失败图标
                                    soundBarAnim?.isVisible = false
                                    soundBarStatic?.isVisible = false
                                    soundPlayFailed?.isVisible = true
                                }
                            })
                            .setConfirmListener(object : DialogFactory.DialogButtonListener {
                                // A retry replays the listener's current question, which may
                                // differ from the one that failed. The static bar then shows while
                                // the new playback prepares.
                                override fun onClick(dialog: DialogFragment) {
                                    dialog.dismissAllowingStateLoss()
                                    //点重试，重新播放
                                    playQuestionAudio(quizInfoListener?.currentQuestionInfo)
                                    soundBarAnim?.isVisible = false
                                    soundBarStatic?.isVisible = true
                                    soundPlayFailed?.isVisible = false
                                }
                            }))

                    // commitAllowingStateLoss avoids an exception when an error arrives after the
                    // activity has saved its state, at the risk of the dialog not being restored.
                    fragmentManager.beginTransaction()
                        .add(newDialog, tag)
                        .commitAllowingStateLoss()
                } else {
                    fragmentManager.beginTransaction()
                        .show(dialog)
                        .commitAllowingStateLoss()
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
            ExceptionReporter.reportException(e, "AbsQuestionView showAudioErrorTip")
        }
    }


}
