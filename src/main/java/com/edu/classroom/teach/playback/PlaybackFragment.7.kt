package com.edu.classroom.teach.playback

import android.view.View
import android.view.animation.TranslateAnimation
import androidx.fragment.app.Fragment
import com.edu.android.daliketang.R
import com.edu.basecommon.plugincommon.game.IGame
import com.edu.classroom.base.AppContextProvider
import com.edu.classroom.base.BuilderProvider
import com.edu.classroom.base.network.NetworkHelper
import com.edu.classroom.base.ui.widget.ClassRoomLayout
import com.edu.classroom.base.utils.EventReporter
import com.edu.classroom.base.utils.SoundPlayer
import com.edu.classroom.courseware.ui.InteractiveViewFactory
import com.edu.classroom.courseware.ui.KeynoteView
import com.edu.classroom.follow.ui.callback.FollowOwner
import com.edu.classroom.pk.api.bean.PkMessage
import com.edu.classroom.pk.ui.widget.PkMatchView
import com.edu.classroom.quiz.api.model.QuizInfo
import com.edu.classroom.quiz.api.model.QuizQuestion
import com.edu.classroom.quiz.ui.widget.AbsQuizView
import com.edu.classroom.quiz.ui.widget.FloatingQuizAnswerView
import com.edu.classroom.quiz.ui.widget.IQuizView
import com.edu.classroom.quiz.ui.widget.WebViewDynamicQuizView
import com.edu.classroom.rtc.api.entity.ServerLinkMicBean
import com.edu.classroom.rtc.ui.LinkMicView
import com.edu.classroom.rtc.ui.VideoLinkMicView
import com.edu.classroom.signin.callback.SignInOwner
import com.edu.classroom.vote.ui.VoteView
import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy
import io.reactivex.Completable
import io.reactivex.CompletableEmitter
import io.reactivex.CompletableOnSubscribe
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.functions.Action
import org.json.JSONException

class PlaybackFragment : Fragment(), BuilderProvider, FollowOwner, SignInOwner {
    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }

    /**
     * This is the quiz currently shown, or null. It is the target of tryClose.
     */
    private var absQuiz: IQuizView? = null

    private var enterTimestamp = System.currentTimeMillis()

    internal var gameImpl: IGame? = null

    /**
     * This gates the leave_replay report in onDestroy.
     */
    private var inited = false

    private val compositeDisposable = CompositeDisposable()

    /**
     * Each view is built on its first .value access. onDestroy checks isInitialized so it does not
     * build them.
     */
    private lateinit var voteView: Lazy<VoteView>
    private lateinit var quizView: Lazy<AbsQuizView>
    private lateinit var quizAnswerView: Lazy<FloatingQuizAnswerView>

    private val networkListener: NetworkHelper.NetworkListener
    private val quizListener: IQuizView.QuizViewListener
    private val dismissAnimRunnable: Runnable

    private fun updateTeamData(message: PkMessage, teamId: String): Completable {
        // When PatchProxy.isSupport reports a handler for this id, the call goes through
        // accessDispatch and the body is skipped. Every method here, including the anonymous
        // callbacks, opens with the same guard under its own id.
        if (PatchProxy.isSupport(arrayOf<Any>(message, teamId), this, changeQuickRedirect, false, 17329, arrayOf<Class<*>>(PkMessage::class.java, String::class.java), Completable::class.java)) {
            return PatchProxy.accessDispatch(arrayOf<Any>(message, teamId), this, changeQuickRedirect, false, 17329, arrayOf<Class<*>>(PkMessage::class.java, String::class.java), Completable::class.java) as Completable
        }
        var andThen = Completable.create(object : CompletableOnSubscribe {
            @JvmField
            var changeQuickRedirect: ChangeQuickRedirect? = null

            @Throws(JSONException::class)
            override fun subscribe(emitter: CompletableEmitter) {
                if (PatchProxy.isSupport(arrayOf<Any>(emitter), this, changeQuickRedirect, false, 17486, arrayOf<Class<*>>(CompletableEmitter::class.java), Void.TYPE)) {
                    PatchProxy.accessDispatch(arrayOf<Any>(emitter), this, changeQuickRedirect, false, 17486, arrayOf<Class<*>>(CompletableEmitter::class.java), Void.TYPE)
                    return
                }

                // For any other status the emitter completes without touching the view.
                if (message.status() == 2) {
                    if (!message.teams().isNullOrEmpty()) {
                        // 2: both own and other teams present, 1: only own team, 3: only other teams
                        val hasOwnTeam = message.teams().find { it.teamId() == teamId } != null
                        // With a non-empty list, every team either matches teamId or does not, so
                        // at least one flag is true and one of the three branches always runs.
                        val hasOtherTeam = message.teams().find { it.teamId() != teamId } != null
                        when {
                            hasOwnTeam && hasOtherTeam -> message.updateMatchResult(2)
                            hasOwnTeam && !hasOtherTeam -> message.updateMatchResult(1)
                            !hasOwnTeam && hasOtherTeam -> message.updateMatchResult(3)
                        }
                    } else {
                        // A null or empty team list records result 0 instead.
                        message.updateMatchResult(0)
                    }
                    requireView().findViewById<PkMatchView>(R.id.pkMatchView).showRoundResult(message, teamId, true)
                }
                emitter.onComplete()
            }
        }).b(AndroidSchedulers.mainThread()).c(Action { }).b(Action { }).doOnSubscribe { }
        return andThen
    }

    private fun showRtcView(bean: ServerLinkMicBean) {
        if (PatchProxy.isSupport(arrayOf<Any>(bean), this, changeQuickRedirect, false, 17330, arrayOf<Class<*>>(ServerLinkMicBean::class.java), Void.TYPE)) {
            PatchProxy.accessDispatch(arrayOf<Any>(bean), this, changeQuickRedirect, false, 17330, arrayOf<Class<*>>(ServerLinkMicBean::class.java), Void.TYPE)
            return
        }

        // Link-mic type 3 is ignored and leaves both link-mic views as they are.
        if (bean.linkMicMeta?.linkmicType == 3) {
            return
        }

        // A null linkMicMeta also lands here, because a null type is not equal to 1, so it takes
        // the video path.
        if (bean.linkMicMeta?.linkmicType != 1) {
            var linkMicView = requireView().findViewById<LinkMicView>(R.id.linkMicView)
            // Only one of the two link-mic views is shown at a time, so the plain view is hidden
            // first.
            if (linkMicView.visibility == View.VISIBLE) {
                var linkMicView2 = requireView().findViewById<LinkMicView>(R.id.linkMicView)
                linkMicView2.visibility = View.GONE
            }

            var linkMicVideoView = requireView().findViewById<VideoLinkMicView>(R.id.linkMicVideoView)
            // The slide-in runs only when the view turns visible. A view that is already showing
            // is reset instead and rebound without animation.
            if (linkMicVideoView.visibility != View.VISIBLE) {
                var linkMicVideoView2 = requireView().findViewById<VideoLinkMicView>(R.id.linkMicVideoView)
                linkMicVideoView2.visibility = View.VISIBLE
                var b2 = com.bytedance.common.utility.m.b(context, -148f)
                var b3 = b2.toFloat()
                var rootView = requireView().findViewById<ClassRoomLayout>(R.id.rootView)
                var i = rootView.height
                var linkMicVideoView3 = requireView().findViewById<VideoLinkMicView>(R.id.linkMicVideoView)
                var i2 = i + linkMicVideoView3.height
                var linkMicView3 = requireView().findViewById<LinkMicView>(R.id.linkMicView)
                var ctx = linkMicView3.context
                var a2 = org.jetbrains.anko.g.a(ctx, 49f)
                // The view starts this far below its place and slides up to it. For example, a
                // root height of 800, a view height of 200 and a2 of 100 give a start offset of
                // 900 px.
                var y2 = (i2 - a2).toFloat()
                var animation2 = TranslateAnimation(b3, 0f, y2, 0f)
                // Both axes reach 0 in 200 ms, so the view ends at its laid-out position.
                animation2.duration = 200
                var linkMicVideoView5 = requireView().findViewById<VideoLinkMicView>(R.id.linkMicVideoView)
                var animation3 = animation2
                linkMicVideoView5.startAnimation(animation3)
            } else {
                var linkMicVideoView6 = requireView().findViewById<VideoLinkMicView>(R.id.linkMicVideoView)
                linkMicVideoView6.reset()
            }
            // Binding happens on both branches, after the animation starts or after the reset.
            var linkMicVideoView7 = requireView().findViewById<VideoLinkMicView>(R.id.linkMicVideoView)
            linkMicVideoView7.bindServerLinkMic(bean, false)
        } else {
            var linkMicVideoView = requireView().findViewById<VideoLinkMicView>(R.id.linkMicVideoView)
            if (linkMicVideoView.visibility == View.VISIBLE) {
                var linkMicVideoView2 = requireView().findViewById<VideoLinkMicView>(R.id.linkMicVideoView)
                linkMicVideoView2.visibility = View.GONE
            }
            var linkMicView = requireView().findViewById<LinkMicView>(R.id.linkMicView)
            if (linkMicView.visibility != View.VISIBLE) {
                var linkMicView2 = requireView().findViewById<LinkMicView>(R.id.linkMicView)
                linkMicView2.visibility = View.VISIBLE
                var b3 = com.bytedance.common.utility.m.b(context, -350f)
                var b4 = b3.toFloat()
                var animation2 = TranslateAnimation(b4, 0f, 0f, 0f)
                animation2.duration = 200
                var linkMicView3 = requireView().findViewById<LinkMicView>(R.id.linkMicView)
                var animation3 = animation2
                linkMicView3.startAnimation(animation3)
            } else {
                var linkMicView4 = requireView().findViewById<LinkMicView>(R.id.linkMicView)
                linkMicView4.reset()
            }
            // This needs linkMicUsers to hold at least one entry. Only the first user is shown.
            var user = bean.linkMicMeta.linkMicUsers?.get(0)!!
            if (user.giveMicWay == 1) {
                var linkMicView2 = requireView().findViewById<LinkMicView>(R.id.linkMicView)
                linkMicView2.showRandomProcess(true)
                // After 2000 ms dismissAnimRunnable ends the random-pick display. onDestroy
                // removes this callback.
                requireView().findViewById<LinkMicView>(R.id.linkMicView).postDelayed(dismissAnimRunnable, 2 * 1000L)
            }
            // The second argument is true only when the first link-mic user is the signed-in
            // account.
            requireView().findViewById<LinkMicView>(R.id.linkMicView).showLinkMicUser(bean, bean.linkMicMeta.linkMicUsers[0].userId == AppContextProvider.getInstance().accountInfo().userId())
            requireView().findViewById<LinkMicView>(R.id.linkMicView).setLinkMicVisibility(View.GONE)
        }
    }

    private fun hideRtcView() {
        if (PatchProxy.isSupport(arrayOf<Any>(), this, changeQuickRedirect, false, 17331, arrayOf<Class<*>>(), Void.TYPE)) {
            PatchProxy.accessDispatch(arrayOf<Any>(), this, changeQuickRedirect, false, 17331, arrayOf<Class<*>>(), Void.TYPE)
            return
        }

        // The plain view is always reset and hidden, while the video view is touched only when it
        // is visible.
        requireView().findViewById<LinkMicView>(R.id.linkMicView).reset()
        var linkMicView = requireView().findViewById<LinkMicView>(R.id.linkMicView)
        linkMicView.visibility = View.GONE

        var linkMicVideoView = requireView().findViewById<VideoLinkMicView>(R.id.linkMicVideoView)
        if (linkMicVideoView.visibility == View.VISIBLE) {
            requireView().findViewById<VideoLinkMicView>(R.id.linkMicVideoView).reset()
            var linkMicVideoView2 = requireView().findViewById<VideoLinkMicView>(R.id.linkMicVideoView)
            linkMicVideoView2.visibility = View.GONE
        }
    }

    private fun showQuizView(quizInfo: QuizInfo, quizId: String) {
        if (PatchProxy.isSupport(arrayOf<Any>(quizInfo, quizId), this, changeQuickRedirect, false, 17332, arrayOf<Class<*>>(QuizInfo::class.java, String::class.java), Void.TYPE)) {
            PatchProxy.accessDispatch(arrayOf<Any>(quizInfo, quizId), this, changeQuickRedirect, false, 17332, arrayOf<Class<*>>(QuizInfo::class.java, String::class.java), Void.TYPE)
            return
        }

        // Any unfinished dialog is closed before a new quiz replaces what is on screen.
        dismissUnfinishedDialog()

        // The null check on view avoids a throw when the fragment has no view. Keynote media is
        // stopped before the quiz appears.
        if (view?.findViewById<KeynoteView>(R.id.keynoteView) != null) {
            requireView().findViewById<KeynoteView>(R.id.keynoteView).stopMedia()
        }

        // The previous quiz is closed before absQuiz is pointed at the new one.
        absQuiz?.tryClose()

        // Quiz type 1 uses the web view in playback mode. Every other type uses the lazily created
        // quizView.
        if (quizInfo.quizType == 1) {
            requireView().findViewById<WebViewDynamicQuizView>(R.id.webDynamicQuizView).setPlaybackMode(true)
            requireView().findViewById<WebViewDynamicQuizView>(R.id.webDynamicQuizView).setCloseQuizViewShouldShow(true)
            requireView().findViewById<WebViewDynamicQuizView>(R.id.webDynamicQuizView).loadQuiz(keciId, quizId, quizInfo, keshiId)
            val mCloseQuizView = requireView().findViewById<WebViewDynamicQuizView>(R.id.webDynamicQuizView).mCloseQuizView
            // The web view must expose mCloseQuizView by this point, or the non-null assertion
            // throws.
            mCloseQuizView!!.setOnClickListener(object : View.OnClickListener {
                @JvmField
                var changeQuickRedirect: ChangeQuickRedirect? = null

                override fun onClick(it: View) {
                    if (PatchProxy.isSupport(arrayOf<Any>(it), this, changeQuickRedirect, false, 17476, arrayOf<Class<*>>(View::class.java), Void.TYPE)) {
                        PatchProxy.accessDispatch(arrayOf<Any>(it), this, changeQuickRedirect, false, 17476, arrayOf<Class<*>>(View::class.java), Void.TYPE)
                        return
                    }

                    playbackViewModel.onCloseQuizClick()
                }
            })
            requireView().findViewById<WebViewDynamicQuizView>(R.id.webDynamicQuizView).setQuizViewListener(quizListener)
            playbackViewModel.onQuizViewShown()
            absQuiz = requireView().findViewById<WebViewDynamicQuizView>(R.id.webDynamicQuizView)
            hideTitleContainer()
        } else {
            quizView.value.loadQuiz(keciId, quizId, quizInfo, keshiId)
            absQuiz = quizView.value
            quizView.value.applyQuizInfo(quizInfo)
            quizListener.onQuizShown(quizInfo, "")
        }
    }

    private fun hideQuizView() {
        if (PatchProxy.isSupport(arrayOf<Any>(), this, changeQuickRedirect, false, 17333, arrayOf<Class<*>>(), Void.TYPE)) {
            PatchProxy.accessDispatch(arrayOf<Any>(), this, changeQuickRedirect, false, 17333, arrayOf<Class<*>>(), Void.TYPE)
            return
        }

        dismissUnfinishedDialog()

        absQuiz?.tryClose()
        // Clearing absQuiz keeps a later showQuizView from closing the same quiz a second time.
        absQuiz = null
    }

    private fun showQuizAnswerView(qid: String, quizInfo: QuizInfo, questionInfo: QuizQuestion) {
        if (PatchProxy.isSupport(arrayOf<Any>(qid, quizInfo, questionInfo), this, changeQuickRedirect, false, 17334, arrayOf<Class<*>>(String::class.java, QuizInfo::class.java, QuizQuestion::class.java), Void.TYPE)) {
            PatchProxy.accessDispatch(arrayOf<Any>(qid, quizInfo, questionInfo), this, changeQuickRedirect, false, 17334, arrayOf<Class<*>>(String::class.java, QuizInfo::class.java, QuizQuestion::class.java), Void.TYPE)
            return
        }

        quizAnswerView.value.showQuizAnswer(qid, quizInfo, questionInfo, true, quizInfo.isSubmitted())
    }

    private fun hideQuizAnswerView() {
        if (PatchProxy.isSupport(arrayOf<Any>(), this, changeQuickRedirect, false, 17335, arrayOf<Class<*>>(), Void.TYPE)) {
            PatchProxy.accessDispatch(arrayOf<Any>(), this, changeQuickRedirect, false, 17335, arrayOf<Class<*>>(), Void.TYPE)
            return
        }

        quizAnswerView.value.hide()
    }

    override fun onDestroyView() {
        if (PatchProxy.isSupport(arrayOf<Any>(), this, changeQuickRedirect, false, 17336, arrayOf<Class<*>>(), Void.TYPE)) {
            PatchProxy.accessDispatch(arrayOf<Any>(), this, changeQuickRedirect, false, 17336, arrayOf<Class<*>>(), Void.TYPE)
            return
        }

        // These calls run before super.onDestroyView, while requireView() still returns the view.
        requireView().findViewById<KeynoteView>(R.id.keynoteView).reset()
        requireView().findViewById<KeynoteView>(R.id.keynoteView).setKeynoteViewListener(null)
        InteractiveViewFactory.clear()
        requireView().findViewById<WebViewDynamicQuizView>(R.id.webDynamicQuizView).destroy(true)
        super.onDestroyView()
    }

    override fun onDestroy() {
        if (PatchProxy.isSupport(arrayOf<Any>(), this, changeQuickRedirect, false, 17337, arrayOf<Class<*>>(), Void.TYPE)) {
            PatchProxy.accessDispatch(arrayOf<Any>(), this, changeQuickRedirect, false, 17337, arrayOf<Class<*>>(), Void.TYPE)
            return
        }

        super.onDestroy()

        dismissUnfinishedDialog()

        compositeDisposable.a()

        // Checking isInitialized avoids creating a view only to reset it during teardown.
        if (voteView.isInitialized()) {
            voteView.value.reset()
        }

        if (quizView.isInitialized()) {
            // The observer is removed before release, so no lifecycle callback reaches a released
            // view.
            lifecycle.removeObserver(quizView.value)
            quizView.value.release()
        }

        SoundPlayer.release()

        // leave_replay is reported only when inited is set. stay_time is in milliseconds since
        // enterTimestamp, so two minutes reports 120000.
        if (inited) {
            EventReporter.report("leave_replay",
                    mapOf("course_id" to bankeId,
                            "lesson_id" to keshiId,
                            "keshi_type" to keshiType,
                            "stay_time" to (System.currentTimeMillis() - enterTimestamp),
                            "enter_from" to enterFrom))
        }
        NetworkHelper.unregisterListener(networkListener)
        // view may already be null here, hence the safe calls. Removing dismissAnimRunnable stops
        // the delayed callback posted in showRtcView from firing after teardown.
        view?.findViewById<LinkMicView>(R.id.linkMicView)?.removeCallbacks(dismissAnimRunnable)
        gameImpl?.destroy()
        // Passing null detaches the game view after the game is destroyed.
        gameViewModel.attachGameView(null)
    }
}
