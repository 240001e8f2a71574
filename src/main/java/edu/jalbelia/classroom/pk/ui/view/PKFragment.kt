/*
 * Shows the team PK layer of a classroom. This includes a board, a hot-key phrase panel with a
 * live-count label, match, result and settle animations, a dimming background, and praise and MVP
 * child fragments. Round events arrive from the view model through a PkListener and a
 * QuizUiListener, which are registered in onCreateView and removed in onDestroyView. Chat arrives
 * through chatSubject, and panel, phrase, countdown and message state arrive through LiveData
 * observed in onActivityCreated. A round ends in onPkStop, which either plays a match animation or
 * goes straight to showPKRoundResult; the settle animation's end opens the MVP fragment, whose
 * hide removes this fragment.
 */
package edu.jalbelia.classroom.pk.ui.view

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.animation.ValueAnimator
import android.content.Context
import android.graphics.Color
import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.LinearInterpolator

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders

import com.edu.android.daliketang.R

import edu.jalbelia.classroom.base.log.AppLog
import edu.jalbelia.classroom.base.report.EventReporter
import edu.jalbelia.classroom.base.rx.subscribeAndAddTo
import edu.jalbelia.classroom.base.ui.di.FragmentInjector
import edu.jalbelia.classroom.base.ui.utils.ClickGuard
import edu.jalbelia.classroom.base.ui.viewmodel.ViewModelFactory
import edu.jalbelia.classroom.base.utils.FragmentUtils
import edu.jalbelia.classroom.base.utils.JsonUtils
import edu.jalbelia.classroom.core.Scene
import edu.jalbelia.classroom.playback.PlaybackListener
import edu.jalbelia.classroom.playstate.PlayStatusHandler
import edu.jalbelia.classroom.pk.core.PkListener
import edu.jalbelia.classroom.pk.core.PkLogConfig
import edu.jalbelia.classroom.pk.core.TeamRoundData
import edu.jalbelia.classroom.pk.ui.PraiseFragment
import edu.jalbelia.classroom.pk.ui.PraiseGroupWrapper
import edu.jalbelia.classroom.pk.ui.PraiseListener
import edu.jalbelia.classroom.pk.ui.di.PkFragmentComponent
import edu.jalbelia.classroom.pk.ui.log.PkLogger
import edu.jalbelia.classroom.pk.ui.view.widget.PkBoardView
import edu.jalbelia.classroom.pk.ui.view.widget.PkHotKeyView
import edu.jalbelia.classroom.pk.ui.view.widget.PkMatchView
import edu.jalbelia.classroom.pk.ui.viewmodel.PkPanelViewModel
import edu.jalbelia.classroom.quiz.ui.uimanager.QuizUiListener

import edu.drariza.pk.CompeteResult
import edu.drariza.pk.PhraseKey
import edu.drariza.pk.PraiseGroup
import edu.drariza.pk.RoundType
import edu.drariza.pk.TeamChat
import edu.drariza.pk.TeamRound

import io.reactivex.Completable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.functions.Action

import javax.inject.Inject

import kotlinx.android.synthetic.main.classroom_fragment_pk_anim.*

import org.jetbrains.anko.AnkoLogger
import org.json.JSONObject

class PKFragment : Fragment(), AnkoLogger {

    @Inject
    lateinit var scene: Scene

    @Inject
    lateinit var playStatusHandler: PlayStatusHandler

    @Inject
    lateinit var viewModelFactory: ViewModelFactory<PkPanelViewModel>

    /**
     * Scoped to this fragment, so every read returns the same PkPanelViewModel; the first read
     * must come after onAttach has injected viewModelFactory.
     */
    private val viewModel by lazy {
        ViewModelProviders.of(this, viewModelFactory)[PkPanelViewModel::class.java]
    }

    @Inject
    lateinit var appLog: AppLog

    /**
     * Holds the chat subscription; onDestroyView clears rather than disposes it, so the same
     * container can take a new subscription if the view is created again.
     */
    private val disposable by lazy {
        CompositeDisposable()
    }

    /**
     * Highest round index whose result animation has played. showPKRoundResult animates only a
     * round whose index is above it, and handleSeek puts it back to -1 so a rewound round can play
     * again.
     */
    private var endRoundIndex = -1

    /**
     * Only seeks made by the user clear the match view and background; a replay only resets
     * endRoundIndex.
     */
    private val playStatusListener = object : PlaybackListener() {
        override fun onSeek(fromUser: Boolean, positionMs: Long) {
            super.onSeek(fromUser, positionMs)
            if (fromUser) {
                handleSeek()
            }
        }

        override fun onReplay() {
            super.onReplay()
            handleSeek(true)
        }
    }

    /**
     * Holds the value returned by pkHotKey.dismiss() when the board last folded; on unfold the
     * panel is restored only when this is false. Every path that hides or closes the board sets it
     * back to true.
     */
    private var lastHotKeyIsClosed = true
    /**
     * Null until the first onFullScreenChanged, so the first call always applies a layout, even
     * when it reports false.
     */
    private var isFullScreen: Boolean? = null
    private val mPkListener = object : PkListener() {
        override fun onPkStart(type: RoundType, round: TeamRound?) {
            showPkBoardView(true)
            round?.let {
                TeamRoundData(it).let { roundData ->
                    updateTeamData(roundData)
                    viewModel.updateTeamRound(roundData)
                }
            }
            // Sign rounds do not show the hot-key button at start; every other round type does.
            if (type != RoundType.RoundTypeSign) {
                setHotKeyVisible(true, SHOW_HOT_KEY_FROM_PK_START)
            }

            PkLogConfig.log("PKFragment#PkListener#onPkStart", Bundle().apply {
                putInt("round_type", type.value)
                putString("team_round", round?.toString() ?: "")
            })
        }

        override fun onTeamRoundUpdate(round: TeamRound) {
            TeamRoundData(round).let {
                updateTeamData(it)
                viewModel.updateTeamRound(it)
            }
        }

        override fun onPkStop(round: TeamRound, hotKeyHidden: Boolean, matchSuccess: Boolean) {
            showPkBoardView(false)
            val roundData = TeamRoundData(round)
            viewModel.updateTeamRound(roundData)
            // For a sign round with hotKeyHidden, the match animation plays first and its end
            // callback calls showPKRoundResult. In every other case, including a null round_type,
            // the result shows at once.
            round.round_type?.let {
                when (it) {
                    RoundType.RoundTypeSign -> {
                        if (pkMatchView.visibility == View.GONE) {
                            pkMatchView.visibility = View.VISIBLE
                        }
                        if (hotKeyHidden) {
                            pkMatchView.showMatch(
                                roundData,
                                groupId,
                                matchSuccess
                            )
                        } else {
                            showPKRoundResult(roundData)
                        }
                    }
                    else -> {
                        showPKRoundResult(roundData)
                    }
                }
            } ?: showPKRoundResult(roundData)

            PkLogConfig.log("PKFragment#PkListener#onPkStop", Bundle().apply {
                putString("team_round", round.toString())
                // These flags, like the others passed to PkLogConfig here, are written as 0 when
                // the condition holds and 1 when it does not.
                putInt("show_match", if (hotKeyHidden) 0 else 1)
                putInt("show_result", if (matchSuccess) 0 else 1)
            })
        }

        override fun onPraiseShow(group: PraiseGroup, type: RoundType) {
            // Each praise event replaces whatever praise fragment is showing.
            showPraiseFragment(PraiseGroupWrapper(group, type))

            PkLogConfig.log("PKFragment#PkListener#onPraiseShow", Bundle().apply {
                putInt("round_type", type.value)
                putString("praise_data", group.toString())
            })
        }

        // The settle animation ends in onSettleAnimEnd, which opens the MVP fragment.
        override fun onSettleShow(round: TeamRound, showMvpFinish: Boolean) {
            TeamRoundData(round).let {
                pkMatchView.showSettle(it, groupId, showMvpFinish)
                viewModel.updateSettleRound(it)
                viewModel.updateTeamRound(it)
            }

            PkLogConfig.log("PKFragment#PkListener#onSettleShow", Bundle().apply {
                putString("team_round", round.toString())
                putInt("show_mvp", if (showMvpFinish) 0 else 1)
            })
        }

        override fun onTeamChat(chat: TeamChat) {
            viewModel.dispatchChat(chat)
        }

        override fun onFullScreenChanged(isfullScreen: Boolean) {
            setViewFillRootLayout(isfullScreen)
        }
    }

    /**
     * Hiding also resets the board, sets its flag to 0, marks the hot-key panel closed and closes
     * the phrase panel; chat is enabled only while the board is shown.
     */
    private fun showPkBoardView(show: Boolean, animate: Boolean = false) {
        if (show) {
            pkBoard.show(animate)
        } else {
            pkBoard.hide()
            pkBoard.reset()
            pkBoard.setFlag(0)
            lastHotKeyIsClosed = true
            viewModel.updatePhrasePanel(false)
        }
        viewModel.setChatEnabled(show)
    }

    /**
     * When a quiz appears over a visible board, the board is folded; the passive close event is
     * logged only when fold() returns true.
     */
    private val mQuizUiListener = object : QuizUiListener() {
        override fun onQuizShow() {
            if (pkBoard != null) {
                if (pkBoard.visibility == View.VISIBLE) {
                    if (pkBoard.fold()) {
                        Bundle().let {
                            it.putString("xiaoban_id", groupId)
                            it.putString("button", "fold")
                            it.putString("way", "passivity")
                            appLog.onEvent("pk_process_window_close", it)
                            PkLogger.log(
                                "onEvent:pk_process_window_close",
                                it
                            )
                        }
                    }
                }
            }
        }

    }

    /**
     * Injection must run here, before anything reads viewModel, appLog, scene or
     * playStatusHandler.
     */
    override fun onAttach(context: Context) {
        super.onAttach(context)
        FragmentInjector.getComponent(
            PkFragmentComponent::class.java,
            this
        ).inject(this)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // These listeners are paired with removal in onDestroyView, so each view lifetime
        // registers them once.
        viewModel.addPkListener(mPkListener)
        viewModel.addQuizUiListener(mQuizUiListener)
        return inflater.inflate(R.layout.classroom_fragment_pk_anim, container, false)
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)

        initViews()
        initPlayStatusHandler()

        // concatMapCompletable handles one chat at a time in arrival order; each chat's
        // Completable must complete before the next one is handled.
        viewModel.chatSubject
            .concatMapCompletable { showTeamChatMsg(it) }
            .subscribeAndAddTo(disposable)
        // Null or empty messages leave the previous live-count text in place.
        viewModel.message.observe(viewLifecycleOwner, Observer {
            if (!it.isNullOrEmpty()) {
                pk_live_count.text = it
            }
        })
        // pair.first opens or closes the phrase panel, and pair.second is passed to show. Closing
        // also hides the button and, because !pair.first is true on that branch, resets the
        // live-count text to the default.
        viewModel.phrasePanel.observe(viewLifecycleOwner, Observer { pair ->
            if (pair != null) {
                if (pair.first)
                    pkHotKey.show(pair.second)
                else {
                    pkHotKey.visibility = View.GONE
                    setHotKeyVisible(false, SHOW_HOT_KEY_FROM_LIVE_DATA, !pair.first)
                    onPkProcessHotKeyClosed(true)
                }
            }
        })
        viewModel.phraseLists.observe(viewLifecycleOwner, Observer { map ->
            pkBoard?.setPhraseMap(map)
        })
        // True with a positive delay dims the background and starts clearing it after that delay;
        // true with zero or less only dims; false clears it at once over 150 ms. For example,
        // (true, 3000) fades in over 250 ms, then fades out over 150 ms starting 3000 ms after the
        // call.
        viewModel.countdown.observe(viewLifecycleOwner, Observer { pair ->
            if (pair != null) {
                if (pair.first) {
                    if (pair.second > 0) {
                        commonBackgroundAnim(250, 150, pair.second)
                    } else {
                        fadeInBg(250)
                    }
                } else {
                    fadeOutBg(150, 0)
                }
            }
        })
    }

    private fun initViews() {
        pkHotKey.setOnHotKeyClickListener(object : PkHotKeyView.PkHotKeyListener {
            override fun onHotKeyClick(point: Int, content: String, combo: Int, comboType: String) {
                viewModel.sendMessage(point, content, combo)
                onPkProcessMsgChoose(content, combo, comboType)
            }

            override fun onClose(close: Boolean) {
                onPkProcessHotKeyClosed(close)
            }
        })
        pkBoard.setOnPkBoardListener(object : PkBoardView.PkBoardCallback {
            // show true hides the hot-key button and keeps dismiss()'s result. On false the panel
            // is restored, and the live-count label hidden, only when that kept result was false.
            override fun onFoldChanged(show: Boolean) {
                if (show) {
                    lastHotKeyIsClosed = pkHotKey.dismiss()
                    onPkProcessBoardHide(true)
                } else {
                    if (!lastHotKeyIsClosed) {
                        pkHotKey.restore()
                    }
                    onPkProcessBoardHide(false)
                    if (!lastHotKeyIsClosed) {
                        onPkProcessHotKeyClosed(false)
                    }
                }
            }

            // Closing the board marks the hot-key panel closed, so a later unfold does not restore
            // it, and turns chat off.
            override fun onClose() {
                lastHotKeyIsClosed = true
                viewModel.setChatEnabled(false)
            }
        })
        pkMatchView.setOnAnimListener(object : PkMatchView.PkMatchAnimListener {
            override fun onMatchAnimEnd(roundData: TeamRoundData) {
                showPKRoundResult(roundData)
                // The competitor is the first compete group whose id differs from this group's;
                // when there is none, no message is sent.
                roundData.competeGroups?.firstOrNull { it.group_id != viewModel.groupId }?.let { competitor ->
                    val phraseList =
                        viewModel.phraseLists.value?.get(PhraseKey.PhraseKeyMatchSuccess.value)?.phrase_list
                    // Uses the first phrase configured for a successful match, or a string
                    // resource when that list is missing or empty. The placeholder token is then
                    // replaced with the competitor's group name before sending.
                    val str = if (!phraseList.isNullOrEmpty()) {
                        viewModel.phraseLists.value?.get(PhraseKey.PhraseKeyMatchSuccess.value)?.phrase_list!![0]
                    } else {
                        resources.getString(R.string.classroom_pk_match_sys_tip)
                    }
                    viewModel.sendPkMessage(str.replace("【对手小班名称】", competitor.group_name))
                }
            }

            override fun onSettleAnimEnd(roundData: TeamRoundData) {
                onPkProcessSettled()
            }
        })
    }

    /**
     * Outside the live scene every chat completes at once without touching the board. Chats from
     * this group also update the live-count message: a positive participant_cnt is formatted into
     * it, zero sets the default text, and a negative count leaves it unchanged. subscribeOn runs
     * this body on the main thread.
     */
    private fun showTeamChatMsg(teamChat: TeamChat): Completable? {
        if (scene != Scene.Live) return Completable.complete()
        return Completable.create {
            pkBoard.receiveSendInfo(teamChat, groupId, userId)
            if (teamChat.sender_info?.group_id == groupId) {
                if (teamChat.participant_cnt > 0) {
                    viewModel.setMessage(
                        String.format(
                            getString(R.string.classroom_pk_live_count_msg),
                            teamChat.participant_cnt.toString()
                        )
                    )
                } else if (teamChat.participant_cnt == 0) {
                    viewModel.setMessage(getString(R.string.classroom_pk_live_count_msg_default))
                }
            }
            it.onComplete()
        }
            .subscribeOn(AndroidSchedulers.mainThread())
            .doOnComplete(Action { })
            .doFinally(Action { })
            .doOnSubscribe { }
    }

    private fun updateTeamData(roundData: TeamRoundData) {
        pkBoard.setData(roundData, groupId)
    }

    /**
     * Hides the board and the hot-key button, works out this group's result, plays the result
     * animation once per round index, and reports a result_show event.
     */
    private fun showPKRoundResult(roundData: TeamRoundData) {
        pkBoard?.let {
            if (it.visibility == View.VISIBLE) {
                pkBoard.hide()
                pkBoard.setFlag(1)
                lastHotKeyIsClosed = true
                viewModel.setChatEnabled(false)
            }
        }
        pkHotKey.visibility = View.GONE
        onPkProcessHotKeyClosed(true)
        setHotKeyVisible(false, SHOW_HOT_KEY_FROM_SHOW_ROUND_RESULT)
        // Example: winners holding this group and another gives Draw; only this group gives Win;
        // only other groups gives Lose; null or empty winners gives Unknown.
        val groupResult = when {
            !roundData.winners.isNullOrEmpty() -> {
                val win = roundData.winners.firstOrNull { it.group_id == groupId } != null
                val defeat = roundData.winners.firstOrNull { it.group_id != groupId } != null
                when {
                    win && defeat -> CompeteResult.CompeteResultDraw
                    win -> CompeteResult.CompeteResultWin
                    defeat -> CompeteResult.CompeteResultLose
                    else -> null
                }
            }
            else -> {
                CompeteResult.CompeteResultUnknown
            }
        }
        // A null result leaves the round's compete result as it was.
        groupResult?.let { roundData.setCompeteResult(it) }
        // Example: with endRoundIndex at 2, a round of index 3 animates and raises it to 3. A
        // repeated event for round 3 still hides views and reports, but does not animate again.
        if (roundData.roundIndex > endRoundIndex) {
            commonBackgroundAnim(250, 150, 4000)
            // In playback the match view is reset before showResult, and showResult is told the
            // scene is playback.
            if (scene == Scene.Playback) {
                pkMatchView.reset()
            }
            pkMatchView.showResult(roundData, groupId, scene == Scene.Playback)
            endRoundIndex = roundData.roundIndex
        }
        // JSONObject.put declares JSONException, so building and sending the report is wrapped;
        // any exception drops the report and leaves the UI unaffected.
        try {
            val data = JSONObject().also {
                it.put("scene", if (scene == Scene.Playback) "playback" else "live")
                it.put("pk_result", roundData.pkResult)
                it.put("origin_data", JsonUtils.gson.toJson(roundData))
            }
            val extra = JSONObject().also {
                it.put("room_id", roomId)
                it.put("xiaoban_id", groupId)
            }
            EventReporter.report(
                "pk",
                "result_show",
                null,
                null,
                data,
                extra
            )
        } catch (e: Exception) {
        }
    }

    /**
     * Background animators still running, so handleSeek can cancel them.
     */
    private val bgAnimators = mutableListOf<ValueAnimator>()

    /**
     * Each animator removes itself from bgAnimators when it ends. Android calls onAnimationEnd
     * after a started animator is cancelled as well as when it finishes.
     */
    private fun trackBgAnimator(animator: ValueAnimator) {
        bgAnimators.add(animator)
        animator.addListener(object : AnimatorListenerAdapter() {
            override fun onAnimationEnd(animation: Animator) {
                bgAnimators.remove(animator)
            }
        })
    }

    /**
     * The fade-out starts together with the fade-in and is held back by its start delay. The
     * result view uses 250 ms in, then 150 ms out after a 4000 ms delay.
     */
    private fun commonBackgroundAnim(fadeInDuration: Long, fadeOutDuration: Long, fadeOutDelay: Long) {
        fadeInBg(fadeInDuration)
        fadeOutBg(fadeOutDuration, fadeOutDelay)
    }


    private fun fadeInBg(duration: Long) {
        // Alpha of a black overlay runs from 0 to 0xb3, the same peak that fadeOutBg starts from.
        val animation1 = ValueAnimator.ofInt(0, 0xb3)
        animation1.interpolator = LinearInterpolator()
        animation1.addUpdateListener {
            wholeBg?.let { bg ->
                val value: Int = it.animatedValue as Int
                bg.setBackgroundColor(Color.argb(value, 0x00, 0x00, 0x00))
            }
        }
        animation1.duration = duration
        trackBgAnimator(animation1)
        animation1.start()
        // fadeOutBg never hides wholeBg; it only brings the alpha back to 0.
        wholeBg.visibility = View.VISIBLE
    }

    private fun fadeOutBg(duration: Long, delay: Long) {
        val animator = ValueAnimator.ofInt(0xb3, 0)
        animator.interpolator = LinearInterpolator()
        animator.addUpdateListener {
            wholeBg?.let { bg ->
                val value: Int = it.animatedValue as Int
                bg.setBackgroundColor(Color.argb(value, 0x00, 0x00, 0x00))
            }
        }
        animator.duration = duration
        animator.startDelay = delay
        trackBgAnimator(animator)
        animator.start()
    }

    /**
     * Called when the settle animation ends.
     */
    fun onPkProcessSettled() {
        showMVPFragment()
    }

    fun onPkProcessMsgChoose(content: String, combo: Int, comboType: String) {
        val pkState = viewModel.pkState
        Bundle().let {
            it.putString("xiaoban_id", groupId)
            it.putString("question_type", pkState.questionType)
            it.putString("question_id", pkState.questionId)
            it.putString("content", content)
            it.putInt("combo", combo)
            it.putString("type", comboType)
            appLog.onEvent("pk_msg_choose", it)
            PkLogger.log(
                "onEvent:pk_msg_choose",
                it
            )
        }
    }

    /**
     * isOpen true hides the hot-key button and logs a fold; false shows the button and logs an
     * unfold. way is always initiative, unlike the passive fold from onQuizShow.
     */
    fun onPkProcessBoardHide(isOpen: Boolean) {
        setHotKeyVisible(!isOpen, SHOW_HOT_KEY_FROM_BOARD_VISIBLE_CHANGE)
        Bundle().let {
            it.putString("xiaoban_id", groupId)
            it.putString("button", if (isOpen) "fold" else "unfold")
            it.putString("way", "initiative")
            appLog.onEvent("pk_process_window_close", it)
            PkLogger.log(
                "onEvent:pk_process_window_close",
                it
            )
        }
    }

    /**
     * The live-count label shows only when the panel is closed, the label has text and the hot-key
     * button is visible; every other case hides it.
     */
    fun onPkProcessHotKeyClosed(hotKeyIsClosed: Boolean) {
        if (hotKeyIsClosed) {
            if (!TextUtils.isEmpty(pk_live_count?.text) && pk_hotkey_btn?.visibility == View.VISIBLE) {
                pk_live_count?.visibility = View.VISIBLE
            } else {
                pk_live_count?.visibility = View.GONE
            }
        } else {
            pk_live_count?.visibility = View.GONE
        }
    }

    /**
     * from only goes into the log, as one of the SHOW_HOT_KEY_FROM_* values. Hiding drops the
     * click listener. Showing logs an icon-show event and installs a listener that pulses the
     * button and asks the view model to open the phrase panel.
     */
    private fun setHotKeyVisible(show: Boolean, from: Int, resetCount: Boolean = false) {
        if (!show) {
            pk_hotkey_btn?.visibility = View.GONE
            pk_live_count?.visibility = View.GONE
            pk_hotkey_btn?.setOnClickListener(null)
            if (resetCount) {
                // Only resetCount restores the default live-count text; otherwise the old text
                // stays for the next show.
                pk_live_count?.text =
                    getString(R.string.classroom_pk_live_count_msg_default)
            }
        } else {
            pk_live_count?.visibility = View.VISIBLE
            pk_hotkey_btn?.visibility = View.VISIBLE
            val pkState = viewModel.pkState
            Bundle().let {
                it.putString("xiaoban_id", groupId)
                it.putString("question_type", pkState.questionType)
                it.putString("question_id", pkState.questionId)
                appLog.onEvent("pk_msg_icon_show", it)
                PkLogger.log(
                    "onEvent:pk_msg_icon_show",
                    it
                )
            }
            pk_hotkey_btn?.setOnClickListener {
                // Clicks that ClickGuard does not allow are dropped, so rapid taps do not stack
                // animations or events.
                if (!ClickGuard.allowClick()) return@setOnClickListener
                pk_hotkey_btn?.let { hotKey ->
                    scaleView(hotKey, 1f, 0.8f)
                }
                viewModel.updatePhrasePanel(true)

                val pkState = viewModel.pkState
                Bundle().let {
                    it.putString("xiaoban_id", groupId)
                    it.putString("question_type", pkState.questionType)
                    it.putString("question_id", pkState.questionId)
                    appLog.onEvent("pk_msg_icon_click", it)
                    PkLogger.log(
                        "onEvent:pk_msg_icon_click",
                        it
                    )
                }
            }
        }
        PkLogConfig.log("PKFragment#setHotKeyVisible", Bundle().apply {
            putInt("show", if (show) 0 else 1)
            putInt("reset_count", if (resetCount) 0 else 1)
            putInt("from", from)
        })
    }

    /**
     * Read from the view model on each access rather than cached.
     */
    private val roomId get() = viewModel.roomId
    private val groupId get() = viewModel.groupId
    private val userId get() = viewModel.userId

    /**
     * Any praise fragment already under the tag is removed before the new one is added into
     * pk_mvp_praise_frame. commitAllowingStateLoss lets these transactions run after the host has
     * saved its state.
     */
    private fun showPraiseFragment(praiseGroup: PraiseGroupWrapper) {
        FragmentUtils.findFragmentManager(this)?.let { fm ->
            fm.findFragmentByTag(FRAGMENT_TAG_PRAISE)?.let { f ->
                fm.beginTransaction().remove(f).commitAllowingStateLoss()
            }
            val fragment = PraiseFragment().also {
                it.setPraiseListener(object : PraiseListener {
                    // Countdown changes only while the praise fragment is still added, so
                    // callbacks after its removal do nothing.
                    override fun onPraiseShow() {
                        if (it.isAdded) {
                            viewModel.setCountdown(true)
                        }
                    }

                    override fun onPraiseHide() {
                        if (it.isAdded) {
                            viewModel.setCountdown(false)
                        }
                    }

                    override fun onPraiseClose(type: RoundType) {
                        FragmentUtils.remove(it)
                    }
                })
                it.setPraiseGroupWrapper(praiseGroup)
            }
            fm.beginTransaction()
                .add(R.id.pk_mvp_praise_frame, fragment, FRAGMENT_TAG_PRAISE)
                .commitAllowingStateLoss()
        }
    }

    /**
     * Replay only resets endRoundIndex. A user seek also resets the match view, cancels background
     * animations and sets the overlay to transparent.
     */
    private fun handleSeek(isReplay: Boolean = false) {
        endRoundIndex = -1
        if (!isReplay) {
            pkMatchView?.reset()
            wholeBg?.animate()?.cancel()
            // Iterates over a copy because each cancel makes the end listener remove that animator
            // from bgAnimators.
            bgAnimators.toList().forEach { it.cancel() }
            wholeBg?.setBackgroundColor(Color.argb(0, 0, 0, 0))
        }
    }

    /**
     * Replaces any MVP fragment under its tag, the same way showPraiseFragment does; when the MVP
     * fragment hides, this PKFragment removes itself.
     */
    private fun showMVPFragment() {
        FragmentUtils.findFragmentManager(this)?.let { fm ->
            fm.findFragmentByTag(FRAGMENT_TAG_MVP)?.let { f ->
                fm.beginTransaction().remove(f).commitAllowingStateLoss()
            }
            val fragment = PkMvpFragment().also {
                it.setHideListener(object : MvpHideListener {
                    override fun onHide() {
                        FragmentUtils.remove(this@PKFragment)
                    }
                })
            }
            fm.beginTransaction()
                .add(R.id.pk_mvp_praise_frame, fragment, FRAGMENT_TAG_MVP)
                .commitAllowingStateLoss()
        }
    }


    private fun initPlayStatusHandler() {
        playStatusHandler.addListener(playStatusListener)
    }

    /**
     * Undoes what onCreateView and onActivityCreated registered, so a later view does not get
     * duplicate listeners or chat subscriptions.
     */
    override fun onDestroyView() {
        disposable.clear()
        pkBoard?.hide()
        pkHotKey?.hide()
        viewModel.removePkListener(mPkListener)
        viewModel.removeQuizUiListener(mQuizUiListener)
        wholeBg?.animate()?.cancel()
        playStatusHandler.removeListener(playStatusListener)
        super.onDestroyView()
    }

    /**
     * Returns early when the mode is unchanged. Full screen pins the parent's end to the parent
     * (0) with a 16:9 ratio; otherwise the end constraint is unset (-1) and the ratio is 4:3.
     * Reassigning layoutParams makes the change take effect.
     */
    private fun setViewFillRootLayout(isFullScreen: Boolean) {
        if (this.isFullScreen == isFullScreen) return
        this.isFullScreen = isFullScreen
        adjustHotKeyBoard(isFullScreen)
        val pkFragment = pk_fragment?.parent as? ViewGroup
        pkFragment?.layoutParams?.let {
            if (it is ConstraintLayout.LayoutParams) {
                if (isFullScreen) {
                    it.endToEnd = 0
                    it.dimensionRatio = "w,16:9"
                } else {
                    it.dimensionRatio = "w,4:3"
                    it.endToEnd = -1
                }
                pkFragment.layoutParams = it
            }
        }
    }

    private fun adjustHotKeyBoard(isFullScreen: Boolean) {
        pkHotKey?.toggleHotKeyBoard(isFullScreen)
    }

    /**
     * Plays two 120 ms sets one after the other, scaling from start to end and then back, so the
     * view ends at its start scale.
     */
    private fun scaleView(view: View, start: Float, end: Float) {
        view.animation?.cancel()

        val animatorSetA = AnimatorSet().apply {
            duration = 120
            interpolator = LinearInterpolator()
            setTarget(view)
            playTogether(
                ObjectAnimator.ofFloat(
                    view,
                    View.SCALE_X,
                    start,
                    end
                ),
                ObjectAnimator.ofFloat(
                    view,
                    View.SCALE_Y,
                    start,
                    end
                )
            )
        }

        val animatorSetB = AnimatorSet().apply {
            duration = 120
            interpolator = LinearInterpolator()
            setTarget(view)
            playTogether(
                ObjectAnimator.ofFloat(
                    view,
                    View.SCALE_X,
                    end,
                    start
                ),
                ObjectAnimator.ofFloat(
                    view,
                    View.SCALE_Y,
                    end,
                    start
                )
            )
        }

        AnimatorSet().apply {
            playSequentially(animatorSetA, animatorSetB)
        }.start()
    }

    companion object {
        // setHotKeyVisible 的 from 参数取值
        private const val SHOW_HOT_KEY_FROM_PK_START = 0
        private const val SHOW_HOT_KEY_FROM_LIVE_DATA = 1
        private const val SHOW_HOT_KEY_FROM_BOARD_VISIBLE_CHANGE = 2
        private const val SHOW_HOT_KEY_FROM_SHOW_ROUND_RESULT = 3
        private const val TAG = "PKFragment"
        private const val FRAGMENT_TAG_PRAISE = "pk_praise_fragment"
        private const val FRAGMENT_TAG_MVP = "pk_mvp_fragment"

        /**
         * Takes no arguments; all state comes from injection and the view model.
         */
        @JvmStatic
        fun newInstance() = PKFragment()
    }
}
