/*
 * Drives the PK panel UI from callbacks that PkPanelViewModel delivers to a PkClassModeListener.
 * Those callbacks update the board, hot-key button, match view, dimmed background and the
 * praise/MVP child fragments. Listeners are registered in onCreateView, while LiveData observers
 * and the team-chat stream start in onActivityCreated; onDestroyView tears all of these down. Team
 * chats arrive on the view model's subject and are shown strictly one after another. endRoundIndex
 * lets each round's result animation play only once. Playback play and pause events reset
 * endRoundIndex, and a play event also cancels the background animations. Praise and MVP screens
 * share pk_mvp_praise_frame, and a new one replaces any existing fragment with the same tag.
 */
package com.edu.classroom.pk.ui.view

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
import com.edu.classroom.base.applog.EventSink
import com.edu.classroom.base.monitor.EventMonitor
import com.edu.classroom.base.rx.bindDisposable
import com.edu.classroom.base.ui.di.ComponentFinder
import com.edu.classroom.base.ui.utils.ClickDebouncer
import com.edu.classroom.base.ui.viewmodel.ViewModelFactory
import com.edu.classroom.base.utils.GsonProvider
import com.edu.classroom.base.utils.LifecycleUtils
import com.edu.classroom.context.PlaybackWrapperRegistry
import com.edu.classroom.core.Scene
import com.edu.classroom.playback.PlaybackEventAdapter
import com.edu.classroom.pk.core.PkLogger
import com.edu.classroom.pk.core.classmode.PkClassModeListener
import com.edu.classroom.pk.core.classmode.TeamRoundWrapper
import com.edu.classroom.pk.ui.PKView
import com.edu.classroom.pk.ui.PraiseFragment
import com.edu.classroom.pk.ui.PraiseGroupWrapper
import com.edu.classroom.pk.ui.inject.PKFragmentInjector
import com.edu.classroom.pk.ui.utils.PkLogger as PkUiLogger
import com.edu.classroom.pk.ui.view.widget.PkBoardView
import com.edu.classroom.pk.ui.view.widget.PkHotKeyView
import com.edu.classroom.pk.ui.view.widget.PkMatchView
import com.edu.classroom.pk.ui.viewmodel.PkPanelViewModel
import com.edu.classroom.quiz.ui.callback.SubmitListener
import edu.drariza.pk.CompeteResult
import edu.drariza.pk.PhraseKey
import edu.drariza.pk.PraiseGroup
import edu.drariza.pk.RoundType
import edu.drariza.pk.TeamChat
import edu.drariza.pk.TeamRound
import io.reactivex.Completable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import kotlinx.android.synthetic.main.fragment_pk_anim.*
import org.jetbrains.anko.AnkoLogger
import org.json.JSONObject
import javax.inject.Inject

class PKFragment : Fragment(), AnkoLogger {

    private val TAG = "PKFragment"
    private val FRAGMENT_TAG_MVP = "pk_mvp_fragment"
    private val FRAGMENT_TAG_PRAISE = "pk_praise_fragment"

    /**
     * These SHOW_HOT_KEY_FROM_* values are used only as the "from" field in setHotKeyVisible's
     * log, so the log shows which path changed the button.
     */
    private val SHOW_HOT_KEY_FROM_PK_START = 0
    private val SHOW_HOT_KEY_FROM_LIVE_DATA = 1
    private val SHOW_HOT_KEY_FROM_BOARD_VISIBLE_CHANGE = 2
    private val SHOW_HOT_KEY_FROM_SHOW_ROUND_RESULT = 3

    /**
     * playStatusListener is added to this registry in initPlayStatusHandler and removed in
     * onDestroyView.
     */
    @Inject
    lateinit var playStatusHandler: PlaybackWrapperRegistry
    @Inject
    lateinit var appLog: EventSink

    /**
     * Live versus Playback decides whether chat bubbles are shown and whether running match
     * animations are cancelled before a round result is shown.
     */
    @Inject
    lateinit var scene: Scene

    @Inject
    lateinit var viewModelFactory: ViewModelFactory<PkPanelViewModel>

    /**
     * Created on first access, which needs viewModelFactory to be injected first; onAttach injects
     * it before onCreateView first touches viewModel.
     */
    private val viewModel: PkPanelViewModel by lazy {
        ViewModelProviders.of(this, viewModelFactory).get(PkPanelViewModel::class.java)
    }

    /**
     * Holds the team-chat subscription from onActivityCreated; it is disposed in onDestroyView.
     */
    private val disposable: CompositeDisposable by lazy { CompositeDisposable() }

    /**
     * Highest round index whose result animation has already played; -1 lets round 0 qualify.
     * Example: results for rounds 0, 0, 1 animate for the first 0 and then for 1 only.
     */
    private var endRoundIndex = -1

    /**
     * Set to true whenever the board is hidden or auto-hides; on board expand it decides whether
     * the hot-key panel is refreshed and reported open.
     */
    private var lastHotKeyIsClosed = true

    /**
     * Background fade animators kept so handleSeek can cancel them; trackBgAnimator prunes
     * finished ones.
     */
    private val bgAnimators = mutableListOf<ValueAnimator>()


    companion object {
        @JvmStatic
        fun newInstance(): PKFragment {
            return PKFragment()
        }
    }

    private val playStatusListener = object : PlaybackEventAdapter() {
        // Starting playback at a position is treated as a seek: round tracking resets and running
        // match and background animations are cleared.
        override fun onPlayingChangedAt(isPlaying: Boolean, position: Long) {
            super.onPlayingChangedAt(isPlaying, position)
            if (isPlaying) {
                handleSeek()
            }
        }

        // Pausing only resets endRoundIndex, so the next round result plays its animation again,
        // while current visuals stay as they are.
        override fun onPause() {
            super.onPause()
            handleSeek(true)
        }
    }

    private val mPkListener = object : PkClassModeListener {
        override fun onRoundTypeUpdate(type: RoundType, round: TeamRound?) {
            showPkBoardView(true)

            // The same wrapper goes to both the board and the view model, so both see one snapshot
            // of the round.
            round?.let { TeamRoundWrapper(it).apply { updateTeamData(this);viewModel.setTeamRoundData(this) } }

            // Sign rounds start without the hot-key button; every other round type shows it.
            if(type != RoundType.RoundTypeSign){
                setHotKeyVisible(true, SHOW_HOT_KEY_FROM_PK_START)
            }


            PkLogger.info(TAG + "#PkListener#onPkStart", Bundle().apply {
                putInt("round_type", type.value)
                putString("team_round", round?.toString() ?: "")
            })
        }

        override fun onSettleShow(round: TeamRound) {
            TeamRoundWrapper(round).apply { updateTeamData(this);viewModel.setTeamRoundData(this) }
        }

        // The board is hidden first; then a sign round either jumps straight to the match result
        // (skipMatch) or, like every other round type, goes to showPKRoundResult.
        override fun onPkStop(round: TeamRound, skipMatch: Boolean, skipResult:Boolean) {
            showPkBoardView(false)
            TeamRoundWrapper(round)
                .apply {
                    viewModel.setTeamRoundData(this)
                    if(round.round_type == RoundType.RoundTypeSign){
                        // The match view is made visible only for sign rounds, because it runs the
                        // match result here.
                        if(pkMatchView.visibility == View.GONE) pkMatchView.visibility = View.VISIBLE
                        if(skipMatch){
                            pkMatchView.showMatchResult(this,getGroupId(), skipResult)
                        } else {
                            showPKRoundResult(this)
                        }
                    }else{
                        showPKRoundResult(this)
                    }
                }

            PkLogger.info(TAG + "#PkListener#onPkStop", Bundle().apply {
                putString("team_round", round.toString())
                // The skip flags are logged inverted: 1 means the match or result is shown.
                putInt("show_match", if (skipMatch) 0 else 1)
                putInt("show_result",if(skipResult) 0 else 1)
            })
        }

        override fun onPraiseDataUpdate(group: PraiseGroup, type: RoundType) {
            showPraiseFragment(PraiseGroupWrapper(group, type))

            PkLogger.info(TAG + "#PkListener#onPraiseShow", Bundle().apply {
                putInt("round_type", type.value)
                putString("praise_data",group.toString())
            })
        }

        override fun onRoundSettle(round: TeamRound, skipShowMvp: Boolean) {
            TeamRoundWrapper(round).apply {
                // The result is shown in the match view and announced through the view model;
                // skipShowMvp is passed on for the match view to handle.
                pkMatchView.showPkResult(this, getGroupId(), skipShowMvp)
                viewModel.showResultMessage(this)
                viewModel.setTeamRoundData(this)
            }

            PkLogger.info(TAG + "#PkListener#onSettleShow", Bundle().apply {
                putString("team_round", round.toString())
                putInt("show_mvp", if (skipShowMvp) 0 else 1)
            })
        }

        override fun onTeamChat(msg: TeamChat) {
            viewModel.dispatchChat(msg)
        }

        override fun onPkFlagChanged(full: Boolean) {
            // setViewFillRootLayout ignores repeated values, so repeated flags do not re-apply
            // layout params.
            setViewFillRootLayout(full)
        }
    }

    private val mQuizUiListener = object : SubmitListener {
        // When a quiz is submitted while the board is visible, the board is asked to tryExpand.
        // The close event with way "passivity" is logged only when tryExpand returns true.
        override fun onSubmit() {
            pkBoard?.run {
                if (visibility == View.VISIBLE) {
                    if (pkBoard.tryExpand()) {
                        val bundle = Bundle().apply {
                            putString("xiaoban_id", getGroupId())
                            putString("button", "fold")
                            putString("way", "passivity")
                        }
                        appLog.onEvent("pk_process_window_close", bundle)
                        PkUiLogger.log("onEvent:pk_process_window_close", bundle)
                    }

                }
            }
        }

    }

    override fun onAttach(context: Context) {
        super.onAttach(context)

        // Injection must happen here, before onCreateView touches viewModel, because
        // viewModelFactory and the other fields are lateinit.
        ComponentFinder.findComponent(PKFragmentInjector::class.java, this).inject(this)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // These registrations are undone in onDestroyView, so callbacks only run while the view
        // exists.
        viewModel.addListener(mPkListener)
        viewModel.addQuizListener(mQuizUiListener)
        return inflater.inflate(R.layout.fragment_pk_anim, container, false)
    }

    private fun showPkBoardView(show: Boolean, isPkClosed: Boolean = false) {
        // isPkClosed keeps its default of false at every shown call site.
        if (show) {
            pkBoard.showBoard(isPkClosed)
        } else {
            // Hiding disposes the board's work, clears its progress text, and marks the hot-key
            // panel closed. It also tells the view model to stop showing phrases.
            pkBoard.dispose()
            pkBoard.resetProgressText()
            pkBoard.hideBoard(0)

            lastHotKeyIsClosed = true
            viewModel.updatePhrases(false)
        }

        // Chat is enabled exactly while the board is shown.
        viewModel.setChatEnabled(show)
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        initViews()
        initPlayStatusHandler()

        // concatMapCompletable waits for each chat's Completable to finish before subscribing to
        // the next, so bubbles are handled in arrival order, one at a time.
        viewModel.subject
            .concatMapCompletable { teamChat ->
                showTeamChatMsg(teamChat)
            }
            .subscribe()
            .bindDisposable(disposable)

        viewModel.messageData.observe(viewLifecycleOwner, Observer {
            // Null or empty messages are skipped, so the last count text stays on screen.
            if(!it.isNullOrEmpty()) {
                pk_live_count.text = it
            }
        })

        viewModel.phraseData.observe(viewLifecycleOwner, Observer {
            it?.let { phraseData ->
                if (phraseData.first) {
                    pkHotKey.showHotWords(phraseData.second)
                } else {
                    pkHotKey.visibility = View.GONE
                    // Passing !first (true here) as resetLiveCount puts the default count text
                    // back. onPkProcessHotKeyClosed(true) then keeps the count hidden, because the
                    // button is already gone.
                    setHotKeyVisible(false, SHOW_HOT_KEY_FROM_LIVE_DATA, !phraseData.first)
                    onPkProcessHotKeyClosed(true)
                }
            }
        })

        viewModel.phraseMap.observe(viewLifecycleOwner, Observer {
            pkBoard?.setPhraseMap(it)
        })

        viewModel.scoreData.observe(viewLifecycleOwner, Observer {
            it?.let {
                // A positive second value dims, then undims after that many milliseconds (for
                // example, 3000 undims from 3000 to 3150 ms). Zero or below dims and stays dimmed,
                // and a false first value undims at once.
                if (it.first) {
                    if (it.second > 0) {
                        commonBackgroundAnim(250L, 150L, it.second)
                    } else {
                        fadeInBg(250L)
                    }
                } else {
                    fadeOutBg(150L, 0L)
                }
            }
        })
    }

    private fun initViews() {
        pkHotKey.setOnHotKeyClickListener(object : PkHotKeyView.OnHotKeyClickListener {
            override fun onHotKeyClicked(
                index: Int,
                content: String,
                comboCount: Int,
                comboType: String
            ) {
                // The chosen phrase is sent with its index and combo count before the choice is
                // logged.
                viewModel.sendMessage(index, content, comboCount)
                onPkProcessMsgChoose(content, comboCount, comboType)
            }

            override fun onPanelToggled(closed: Boolean) {
                onPkProcessHotKeyClosed(closed)
            }
        })

        pkBoard.setOnPkBoardListener(object : PkBoardView.PkBoardListener {
            override fun onCollapseChanged(collapsed: Boolean) {
                // On collapse the result of checkPanelShown() is stored. On expand the panel is
                // refreshed and reported open only when that stored value is false.
                if (collapsed) {
                    lastHotKeyIsClosed = pkHotKey.checkPanelShown()
                    onPkProcessBoardHide(true)
                } else {
                    if (!lastHotKeyIsClosed) {
                        pkHotKey.refreshPanel()
                    }
                    onPkProcessBoardHide(false)
                    if (!lastHotKeyIsClosed) {
                        onPkProcessHotKeyClosed(false)
                    }
                }
            }

            override fun onAutoHide() {
                // Auto-hide marks the panel closed and turns chat off without logging a close
                // event.
                lastHotKeyIsClosed = true
                viewModel.setChatEnabled(false)
            }

        })

        pkMatchView.setOnAnimListener(object : PkMatchView.OnAnimListener {
            override fun onMatchAnimEnd(teamRoundData: TeamRoundWrapper) {
                // The round result is shown first, and then a system message names the competitor
                // when one exists.
                showPKRoundResult(teamRoundData)

                // the competitor is the first group that is not our own
                val targetGroup =
                        teamRoundData.groupList?.firstOrNull { it.group_id != getGroupId() }

                targetGroup?.let {
                    val key = PhraseKey.PhraseKeyMatchSuccess.value

                    // The first phrase configured under PhraseKeyMatchSuccess is used; with none,
                    // the pk_match_sys_tip string resource is used instead.
                    val defText = if(viewModel.phraseMap.value?.get(key)?.phrase_list?.isNotEmpty() == true){
                        viewModel.phraseMap.value?.get(key)?.phrase_list!![0]
                    } else {
                        resources.getString(R.string.pk_match_sys_tip)
                    }

                    // The bracketed placeholder in the text is replaced with the competitor's
                    // group_name before it is sent.
                    viewModel.sendRawMessage(defText.replace("【对手小班名称】", it.group_name))
                }
            }

            override fun onFadeOutEnd(teamRoundData: TeamRoundWrapper) {
                // The MVP screen appears once the match view's fade-out finishes.
                onPkProcessSettled()
            }
        })
    }

    /**
     * Chat bubbles appear only in Live; in playback this returns an empty completable and shows nothing.
     */
    private fun showTeamChatMsg(msg: TeamChat): Completable? {
        if (scene != Scene.Live) return Completable.complete()

        // The body runs on the main thread because of subscribeOn. Every chat gets a bubble, but
        // only chats from this user's group change the count text.
        return Completable.create {
            pkBoard.showChatBubble(msg, getGroupId(), getUserId())
            if(msg.sender_info?.group_id == getGroupId()){
                val participant_cnt = msg.participant_cnt
                // A positive count is formatted into pk_live_count_msg, zero uses
                // pk_live_count_msg_default, and a negative count leaves the message unchanged.
                if(participant_cnt!! > 0){
                    val liveCountMsg = String.format(getString(R.string.pk_live_count_msg),participant_cnt.toString())
                    viewModel.setMessage(liveCountMsg)
                } else if(participant_cnt == 0) {
                    val liveCountMsg = getString(R.string.pk_live_count_msg_default)
                    viewModel.setMessage(liveCountMsg)
                }
            }

            // Completing here lets concatMapCompletable move on to the next queued chat.
            it.onComplete()
        }
            .subscribeOn(AndroidSchedulers.mainThread())
            .doOnComplete(ShowTeamChatDoneAction)
            .doFinally(ShowTeamChatFinallyAction)
            .doOnSubscribe(IgnoreDisposableConsumer)
    }

    private fun updateTeamData(teamRoundData: TeamRoundWrapper) {
        pkBoard.updateTeamData(teamRoundData, getGroupId())
    }

    private fun showPKRoundResult(teamRoundData: TeamRoundWrapper) {
        // A visible board is dismissed before the result shows, and chat is turned off with it.
        if (pkBoard != null && pkBoard.visibility == View.VISIBLE) {
            pkBoard.dispose()
            pkBoard.hideBoard(1)
            lastHotKeyIsClosed = true
            viewModel.setChatEnabled(false)
        }
        pkHotKey.visibility = View.GONE
        onPkProcessHotKeyClosed(true)
        setHotKeyVisible(false, SHOW_HOT_KEY_FROM_SHOW_ROUND_RESULT)

        // A null or empty winnerList gives Unknown. A list holding only this group gives Win, only
        // other groups gives Lose, and both gives Draw. Each element counts as either this group
        // or another, so a non-empty list always sets a result.
        val winnerList = teamRoundData.winnerList
        if (winnerList.isNullOrEmpty()) {
            teamRoundData.competeResult = CompeteResult.CompeteResultUnknown
        } else {
            val checkIsMyGroupWin = winnerList.any { it.group_id == getGroupId() }
            val checkIsAnotherGroupWin = winnerList.any { it.group_id != getGroupId() }

            when {
                checkIsMyGroupWin && checkIsAnotherGroupWin -> {
                    teamRoundData.competeResult = CompeteResult.CompeteResultDraw
                }
                checkIsMyGroupWin && !checkIsAnotherGroupWin -> {
                    //本小班胜利了
                    teamRoundData.competeResult = CompeteResult.CompeteResultWin
                }
                !checkIsMyGroupWin && checkIsAnotherGroupWin -> {
                    //本小班负了
                    teamRoundData.competeResult = CompeteResult.CompeteResultLose
                }
            }
        }

        // A result for a round already animated skips the dimming and match-view animation, but it
        // is still reported below.
        if (teamRoundData.roundIndex > endRoundIndex) {
            commonBackgroundAnim(250L, 150L, 4000L)

            // In playback, running match animations are cancelled first so a result shown after a
            // seek does not overlap an older one.
            if (scene == Scene.Playback) {
                pkMatchView.cancelAnimations()
            }
            // The final flag tells the match view whether this is playback.
            pkMatchView.showRoundResult(teamRoundData, getGroupId(), scene == Scene.Playback)

            endRoundIndex = teamRoundData.roundIndex
        }

        // JSON or Gson failures are swallowed, so a reporting error never interrupts showing the
        // result.
        try {
            val custom = JSONObject()
            custom.put("scene", if (scene == Scene.Playback) "playback" else "live")
            custom.put("pk_result", teamRoundData.competeResult)
            custom.put("origin_data", GsonProvider.getGson().toJson(teamRoundData))

            val extra = JSONObject()
            extra.put("room_id", getRoomId())
            extra.put("xiaoban_id", getGroupId())

            EventMonitor.reportServiceEvent("pk", "result_show", null, null, custom, extra)
        } catch (e: Exception) {
            //do nothing
        }
    }


    // Fades the dark background in, then fades it out after the delay
    private fun commonBackgroundAnim(fadeInTime: Long, fadeOutTime: Long, delayTime: Long) {
        fadeInBg(fadeInTime)
        // Both animators start together, and the fade-out waits out its startDelay. With 250, 150,
        // 4000, the dim is full at 250 ms and clears between 4000 and 4150 ms.
        fadeOutBg(fadeOutTime, delayTime)
    }

    private fun fadeInBg(duration: Long) {
        // Alpha goes from 0 to 179 of 255 on black. wholeBg is made visible here and is not hidden
        // again by these methods; a fade-out only makes it transparent.
        ValueAnimator.ofInt(0, 179).apply {
            interpolator = LinearInterpolator()
            addUpdateListener {
                wholeBg?.setBackgroundColor(Color.argb(it.animatedValue as Int, 0, 0, 0))
            }
        }.apply {
            this.duration = duration
            start()
            trackBgAnimator(this)
        }


        wholeBg.visibility = View.VISIBLE

    }

    private fun fadeOutBg(duration: Long, delay: Long) {
        // The reverse of fadeInBg, from alpha 179 down to 0, optionally delayed.
        ValueAnimator.ofInt( 179,0).apply {
            interpolator = LinearInterpolator()
            addUpdateListener {
                wholeBg?.setBackgroundColor(Color.argb(it.animatedValue as Int, 0, 0, 0))
            }
        }.apply {
            this.duration = duration
            this.startDelay = delay
            start()
            trackBgAnimator(this)
        }
    }

    private fun trackBgAnimator(anim: ValueAnimator) {
        // An animator counts as started from start() until it ends, including its delay. Only
        // finished or cancelled ones are removed, which stops the list from growing.
        bgAnimators.removeAll { !it.isStarted }
        bgAnimators.add(anim)
    }

    fun onPkProcessSettled() {
        showMVPFragment()
    }

    fun onPkProcessMsgChoose(content: String, comboCount: Int, comboType: String) {
        // Question type and id come from the view model's pkState and are attached to the choice
        // event.
        viewModel.pkState.apply {
            val bundle = Bundle().apply {
                putString("xiaoban_id", getGroupId())
                putString("question_type", typeName)
                putString("question_id", quizId)
                //选择的内容
                putString("content", content)
                //使用组件的个数
                putInt("combo", comboCount)
                //点击组件类型，常规点击或者连点
                putString("type", comboType)
            }
            appLog.onEvent("pk_msg_choose", bundle)
            PkUiLogger.log("onEvent:pk_msg_choose", bundle)
        }

    }

    /**
     * Collapsing the board hides the hot-key button, expanding shows it, and both are logged as
     * the user's own action ("initiative").
     */
    fun onPkProcessBoardHide(isHide: Boolean) {
        //当 pk Board 关闭的时候，关闭快捷消息一直显示页面
        setHotKeyVisible(!isHide, SHOW_HOT_KEY_FROM_BOARD_VISIBLE_CHANGE)

        val bundle = Bundle().apply {
            putString("xiaoban_id", getGroupId())
            putString("button", if (isHide) "fold" else "unfold")
            putString("way", "initiative")
        }
        appLog.onEvent("pk_process_window_close", bundle)
        PkUiLogger.log("onEvent:pk_process_window_close", bundle)
    }

    fun onPkProcessHotKeyClosed(isClosed: Boolean) {
        // An open panel always hides the count. A closed one shows it only when the count text is
        // non-empty and the hot-key button is visible.
        if(!isClosed){
            pk_live_count?.visibility = View.GONE
        } else {
            if(!TextUtils.isEmpty(pk_live_count?.text) && (pk_hotkey_btn?.visibility == View.VISIBLE)){
                pk_live_count?.visibility = View.VISIBLE
            } else {
                pk_live_count?.visibility = View.GONE
            }
        }

    }

    // 这里是显示快捷键隐藏/显示的主要逻辑
    private fun setHotKeyVisible(
        isVisible: Boolean,
        from: Int,
        resetLiveCount: Boolean = false
    ) {
        // Hiding also removes the button's click listener, so a hidden button cannot trigger
        // phrases. resetLiveCount only has an effect on this hide path.
        if (!isVisible) {
            pk_hotkey_btn?.visibility = View.GONE
            pk_live_count?.visibility = View.GONE
            pk_hotkey_btn?.setOnClickListener(null)
            if(resetLiveCount){
                pk_live_count?.text = getString(R.string.pk_live_count_msg_default)
            }
        } else {
            // Each show makes the count visible, logs pk_msg_icon_show again, and replaces the
            // click listener.
            pk_live_count?.visibility = View.VISIBLE

            pk_hotkey_btn?.visibility = View.VISIBLE
            viewModel.pkState.apply {
                val bundle = Bundle().apply {
                    putString("xiaoban_id", getGroupId())
                    putString("question_type", typeName)
                    putString("question_id", quizId)
                }
                appLog.onEvent("pk_msg_icon_show", bundle)
                PkUiLogger.log("onEvent:pk_msg_icon_show", bundle)
            }


            pk_hotkey_btn?.setOnClickListener { v ->
                if (!ClickDebouncer.isIntervalElapsed()) {
                    return@setOnClickListener
                }

                // A short press pulse (see scaleView). updatePhrases(true) then leads the
                // phraseData observer to show the hot words.
                pk_hotkey_btn?.scaleView(1.0F, 0.8F)
                viewModel.updatePhrases(true)

                viewModel.pkState.apply {
                    val bundle = Bundle().apply {
                        putString("xiaoban_id", getGroupId())
                        putString("question_type", typeName)
                        putString("question_id", quizId)
                    }
                    appLog.onEvent("pk_msg_icon_click", bundle)
                    PkUiLogger.log("onEvent:pk_msg_icon_click", bundle)
                }
            }
        }

        PkLogger.info("PKFragment#setHotKeyVisible", Bundle().apply {
            putInt("show", if (!isVisible) 1 else 0)
            putInt("reset_count", if(!isVisible) 1 else 0)
            putInt("from", from)
        })
    }

    private fun showPraiseFragment(praiseData: PraiseGroupWrapper) {
        // With no child FragmentManager available, nothing is shown. Otherwise any old praise
        // fragment is removed and the new one added, in two separate transactions that allow state
        // loss.
        val mvpPraiseFragment = LifecycleUtils.getChildFragmentManagerSafe(this)

        mvpPraiseFragment?.let {
            val existFragment = it.findFragmentByTag(FRAGMENT_TAG_PRAISE)
            existFragment?.let { fragment ->
                it.beginTransaction().remove(fragment).commitAllowingStateLoss()
            }

            val praiseFragment = PraiseFragment()
            praiseFragment.praiseListener = (object : PKView {
                override fun onStart() {
                    // Callbacks that arrive after the praise fragment is detached are ignored.
                    // Start and stop map to updateScore(true/false), which drives the scoreData
                    // background dimming.
                    if (!praiseFragment.isAdded) {
                        return
                    }
                    viewModel.updateScore(true)

                }

                override fun onStop() {
                    if (!praiseFragment.isAdded) {
                        return
                    }
                    viewModel.updateScore(false)
                }

                override fun onRoundChanged(type: RoundType) {
                    // A round change removes the praise fragment itself.
                    LifecycleUtils.removeFromParent(praiseFragment)
                }

            })
            praiseFragment.praiseGroupWrapper = praiseData
            it.beginTransaction()
                .add(R.id.pk_mvp_praise_frame, praiseFragment, FRAGMENT_TAG_PRAISE)
                .commitAllowingStateLoss()
        }
    }

    private fun handleSeek(end: Boolean = false) {
        // Resetting endRoundIndex to -1 lets any round's result animate again after a seek or
        // pause.
        endRoundIndex = -1
        if (!end){
            pkMatchView?.cancelAnimations()
            // Both the view-property animation and the tracked ValueAnimators are cancelled, and
            // the background is then forced fully transparent.
            wholeBg?.animate()?.cancel()
            bgAnimators.forEach { it.cancel() }
            bgAnimators.clear()
            wholeBg?.setBackgroundColor(Color.argb(0, 0, 0, 0))
        }
    }

    private fun showMVPFragment() {
        // Any existing MVP fragment is replaced, following the same remove-then-add pattern as
        // showPraiseFragment.
        val mvpPraiseFragment = LifecycleUtils.getChildFragmentManagerSafe(this)

        mvpPraiseFragment?.let {
            val existFragment = it.findFragmentByTag(FRAGMENT_TAG_MVP)
            existFragment?.let { fragment ->
                it.beginTransaction().remove(fragment).commitAllowingStateLoss()
            }

            val mvpFragment = PkMvpFragment()

            mvpFragment.hideListener = object : RoundClickListener {
                override fun onRoundClick() {
                    // Clicking in the MVP screen removes this whole PKFragment from its parent,
                    // not just the MVP child.
                    LifecycleUtils.removeFromParent(this@PKFragment)
                }
            }

            it.beginTransaction().add(R.id.pk_mvp_praise_frame, mvpFragment, FRAGMENT_TAG_MVP)
                .commitAllowingStateLoss()
        }

    }


    private fun initPlayStatusHandler() {
        playStatusHandler.addWrapper(playStatusListener)
    }

    override fun onDestroyView() {
        // Teardown mirrors setup: the chat stream, board and hot-key resources, view-model
        // listeners, background animation and playback listener are all released.
        disposable.dispose()
        this.pkBoard?.run { dispose() }
        this.pkHotKey?.run { release() }
        viewModel.removeListener(mPkListener)
        viewModel.removeQuizListener(mQuizUiListener)
        wholeBg?.animate()?.cancel()
        playStatusHandler.removeWrapper(playStatusListener)
        super.onDestroyView()
    }

    /**
     * Null at first, so the first call always applies a layout.
     */
    private var isFullScreen: Boolean? = null
    private fun setViewFillRootLayout(fill: Boolean) {
        if (isFullScreen == fill) {
            return
        }

        isFullScreen = fill
        adjustHotKeyBoard(fill)

        (pk_fragment?.parent as? ViewGroup)?.let { parentView ->
            (parentView.layoutParams as? ConstraintLayout.LayoutParams)?.let {
                // Full mode pins the end to the parent and uses w,16:9; the other mode uses w,4:3
                // with end unconstrained. In ConstraintLayout the "w," prefix sizes the width from
                // the height.
                if (fill) {
                    it.endToEnd = ConstraintLayout.LayoutParams.PARENT_ID
                    it.dimensionRatio = "w,16:9"
                } else {
                    it.dimensionRatio = "w,4:3"
                    it.endToEnd = ConstraintLayout.LayoutParams.UNSET
                }
                // Setting layoutParams again makes the parent apply the changed constraints.
                parentView.layoutParams = it
            }
        }
    }

    private fun adjustHotKeyBoard(fill: Boolean) {
        pkHotKey?.adjustMargins(fill)
    }

    private fun View.scaleView(fromScale: Float, toScale: Float) {
        // Two 120 ms sets are played in sequence, shrinking then restoring, for a 240 ms pulse;
        // with 1.0 and 0.8 the view scales 1.0→0.8→1.0.
        animation?.cancel()
        val set1 = AnimatorSet().apply {
            duration = 120
            interpolator = LinearInterpolator()
            setTarget(this@scaleView)
            playTogether(
                ObjectAnimator.ofFloat(this@scaleView, View.SCALE_X, fromScale, toScale),
                ObjectAnimator.ofFloat(this@scaleView, View.SCALE_Y, fromScale, toScale)
            )
        }

        val set2 = AnimatorSet().apply {
            duration = 120
            interpolator = LinearInterpolator()
            setTarget(this@scaleView)
            playTogether(
                ObjectAnimator.ofFloat(this@scaleView, View.SCALE_X, toScale, fromScale),
                ObjectAnimator.ofFloat(this@scaleView, View.SCALE_Y, toScale, fromScale)
            )
        }

        AnimatorSet().apply {
            playSequentially(set1, set2)
        }.start()
    }

    /**
     * Room, group and user ids all come from the view model; getGroupId decides "own group" in
     * every comparison above.
     */
    private fun getRoomId() = viewModel.roomId
    private fun getGroupId() = viewModel.groupId
    private fun getUserId() = viewModel.userId
}
