/*
 * Coordinates team PK rounds in a live class by merging many event streams into one decision
 * routine, tryAll. After start(), it listens to quiz status and quiz info, the class-mode compete
 * FSM, team-round and team-chat pushes, gold award and loading events, follow status and stop
 * callbacks, sign-in events and room close status. Each handler drops repeated input, updates the
 * shared fields and calls tryAll. tryAll picks start, stop/praise or settle from competeMode, and
 * each path either notifies listeners directly or first fetches the current round or praise list
 * from pkRepo. pkState, the animating flag and in-flight request tags keep steps from firing
 * twice, and release() resets the round state and removes the follow handler and quiz observers.
 */
package com.edu.classroom.pk.core.classmode

import android.content.Context
import com.edu.classroom.base.config.ClassroomConfig2
import android.os.Bundle
import android.text.TextUtils
import androidx.lifecycle.Observer
import com.bytedance.common.utility.NetworkUtils
import com.edu.android.daliketang.R
import com.edu.classroom.base.config.ClassroomConfig
import com.edu.classroom.base.network.ApiServerException
import com.edu.classroom.base.ntp.NtpClock
import com.edu.classroom.base.rx.ioMain
import com.edu.classroom.base.rx.subscribeIn
import com.edu.classroom.base.rx.subscribeBy
import com.edu.classroom.base.ui.UiConfig
import com.edu.classroom.base.utils.ClassroomPreferences
import com.edu.classroom.entity.AwardGold
import com.edu.classroom.entity.StimulateBizType
import com.edu.classroom.follow.control.FollowController
import com.edu.classroom.follow.control.state.StopState
import com.edu.classroom.im.api.ChatService
import com.edu.classroom.pk.core.PKStateManager
import com.edu.classroom.pk.core.PkLogger
import com.edu.classroom.pk.core.repo.PkRepo
import com.edu.classroom.quiz.api.QuizService2
import com.edu.classroom.quiz.api.QuizStatus
import com.edu.classroom.quiz.api.model.QuizInfo
import com.edu.classroom.room.RoomListener
import com.edu.classroom.room.RoomStore
import com.edu.classroom.room.module.CloseStatus
import com.edu.classroom.signin.controller.SignController
import com.edu.classroom.signin.state.SignInOutcome
import com.edu.classroom.signin.state.SignInResult
import com.edu.classroom.stimulate.common.inject.StimulateGoldStore
import edu.drariza.common.CompetitionMode
import edu.drariza.common.FsmField.FieldStatus
import edu.drariza.follow.FollowLevel
import edu.drariza.pk.ChatMsg
import edu.drariza.pk.CompeteData
import edu.drariza.pk.GetDoneRoundListResponse
import edu.drariza.pk.LikeResponse
import edu.drariza.pk.MVP
import edu.drariza.pk.MsgType
import edu.drariza.pk.PhraseKey
import edu.drariza.pk.PraiseGroup
import edu.drariza.pk.PraiseSwitch
import edu.drariza.pk.RoundType
import edu.drariza.pk.SenderInfo
import edu.drariza.pk.SenderType
import edu.drariza.pk.TeamChat
import edu.drariza.pk.TeamChatResponse
import edu.drariza.pk.TeamRound
import io.reactivex.Single
import io.reactivex.functions.Action
import javax.inject.Inject
import javax.inject.Named
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.MainScope

/**
 * 现场课PK管理类
 */
internal class LivePkManager @Inject constructor(
        @Named("roomId") private val roomId: String,
        private val quizManager: QuizService2,
        private val followManager: FollowController,
        private val roomManager: RoomStore,
        private val signManager: SignController,
        private val goldManager: StimulateGoldStore,
        private val imManager: ChatService,
        private val pkDataManager: PKStateManager,
        private val pkRepo: PkRepo
) : BasePkManager(pkDataManager, roomManager), CoroutineScope {
    /**
     * Supplies the coroutineContext this class exposes as a CoroutineScope.
     */
    private val scope = MainScope()
    /**
     * Round progress for the current compete phase. startPk sets Active, stopPk sets Settled and
     * onSettleShow sets Finished. Every compete FSM change resets it to Idle, and tryStart,
     * tryStopAndPraise and trySettle each skip when it already holds their target state.
     */
    private var pkState: PkClassModeState = PkClassModeState.Idle
    /**
     * competeMode is the latest compete FSM status. lastCompeteMode is the one before it, so it
     * stays FieldStatusUnknown until a second distinct status arrives, and stop and settle
     * requests are skipped until then.
     */
    private var competeMode = FieldStatus.FieldStatusUnknown
    private var lastCompeteMode = FieldStatus.FieldStatusUnknown
    /**
     * Captured only when the compete status changes. Its round_type chooses the start helper, and
     * its ids and update_time feed the praise request.
     */
    private var competeData: CompeteData? = null
    private var followStatus = FieldStatus.FieldStatusUnknown
    /**
     * Stop event from followHandler, stored only while follow status is not FollowOff.
     * tryFollowStart and tryFollowStop clear it, and it is read for the follow message and the
     * quizInfo getter.
     */
    private var followState: StopState? = null
    private var quizStatus = QuizStatus.QuizUnInit
    /**
     * currentQuizInfo is the newest quiz info, used for the quiz message and quizInfo.
     * lastQuizInfo is a pending update that tryQuizStart consumes and clears.
     */
    private var currentQuizInfo: QuizInfo? = null
    private var lastQuizInfo: QuizInfo? = null
    /**
     * currentQuizId and quizSubmitted are the key the quiz info observer uses to ignore repeated
     * updates.
     */
    private var currentQuizId: String = ""
    private var quizSubmitted: Boolean = false
    /**
     * praiseSwitch is the latest switch value from compete data, and lastPraiseSwitch holds the
     * value before the latest change. tryPraise needs both.
     */
    private var lastPraiseSwitch: PraiseSwitch? = null
    private var praiseSwitch: PraiseSwitch? = null
    /**
     * teamRound is the round handed to listeners and may be cleared when a new phase starts.
     * lastTeamRound keeps the last round received for the score tip and is cleared only by
     * release.
     */
    private var lastTeamRound: TeamRound? = null
    private var teamRound: TeamRound? = null
    /**
     * Latest sign-in outcome. trySignInStart clears it once it has started the sign round.
     */
    private var signInState: SignInOutcome? = null
    /**
     * Fed by the gold store's loading stream. When false, hasStimulateAnim returns false, so
     * sign-in does not wait for an award animation.
     */
    private var enableStimulate: Boolean = true
    /**
     * Once-only flags, cleared only by release; praiseShown is also cleared on each praise switch
     * change. animating is true while an award animation event is awaited, and handleGoldAnim
     * clears it.
     */
    private var roundTipShown: Boolean = false
    private var animating: Boolean = false
    private var praiseShown: Boolean = false
    private var signInStopShown: Boolean = false
    private var competeStopShown: Boolean = false

    /**
     * Read from ClassroomConfig2 on every access; nothing is cached here.
     */
    private val context: Context get() = ClassroomConfig2.get().context
    private val accountInfo get() = ClassroomConfig2.get().accountInfo

    /**
     * Single decision point that every handler calls. visible is true only on calls from
     * handleGoldAnim, so the system chat message that follows a round start is posted only after
     * an award animation event.
     */
    override fun tryAll(visible: Boolean) {
        PkLogger.i("LivePkManager.tryAll()", Bundle().apply {
            putBoolean("isPkDisable", isPkEnabled())
            putBoolean("isAniming", animating)
        })

        // The key logged as isPkDisable carries isPkEnabled(); the routine stops here whenever
        // that call returns true.
        if (isPkEnabled()) {
            return
        }

        // While an award animation is pending nothing proceeds; handleGoldAnim clears the flag and
        // calls tryAll again. For example, compete status CompeteOn with a quiz round_type goes on
        // through tryStart to tryQuizStart.
        if (animating) {
            return
        }

        when (competeMode) {
            FieldStatus.CompeteOn -> {
                tryStart(visible)
            }
            FieldStatus.CompeteOff -> {
                tryStopAndPraise()
            }
            FieldStatus.CompeteSettle -> {
                trySettle()
            }
            else -> {}
        }
    }

    /**
     * 控制pk环节的开始
     */
    private fun tryStart(visible: Boolean) {
        PkLogger.i("LivePkManager.tryStart()", Bundle().apply {
            putInt("roundType", competeData?.round_type?.value ?: -1)
            putString("currentPkState", pkState.toString())
        })

        // Active means startPk already ran in this compete phase. handleCompeteFsm resets pkState
        // to Idle on each status change, so the next phase can start again.
        if (pkState is PkClassModeState.Active) {
            return
        }

        // The round type comes from competeData captured at the last status change; a null or
        // other type does nothing.
        when (competeData?.round_type) {
            RoundType.RoundTypeSign -> {
                trySignInStart(visible)
            }
            RoundType.RoundTypeQuiz -> {
                tryQuizStart(visible)
            }
            RoundType.RoundTypeFollow -> {
                tryFollowStart(visible)
            }
            RoundType.RoundTypeCompleteRoom -> {
                tryCompeteStart()
            }
            else -> {}
        }
    }

    private fun tryStopAndPraise() {
        PkLogger.i("LivePkManager.tryStopAndPraise()", Bundle().apply {
            putBoolean("isAniming", animating)
            putBoolean("isRequesting", containsType("getStop"))
            putString("currentPkState", pkState.toString())
            putInt("lastCompeteMode", lastCompeteMode.value)
        })

        // Praise takes precedence. When tryPraise starts a praise-list request it returns true,
        // and the stop check waits for a later tryAll call.
        if (tryPraise()) {
            return
        }

        // A CompeteOff that is the first status ever seen does not lead to a stop request.
        if (lastCompeteMode == FieldStatus.FieldStatusUnknown) {
            return
        }

        // types holds tags of requests in flight. The tag is added on subscribe and removed in
        // doFinally, so at most one getStop request runs at a time.
        if (containsType("getStop")) {
            return
        }

        // Settled means stopPk already ran since the last compete status change.
        if (pkState is PkClassModeState.Settled) {
            return
        }

        // Fetches the current round to learn which round type is ending, instead of relying on
        // competeData.
        val observable = pkRepo.getCurTeamRound2(roomId, groupId).ioMain()
                .doOnSubscribe { types.add("getStop") }
                .doFinally(Action { types.remove("getStop") })

        observable.subscribeBy(disposables, {
            PkLogger.i("LivePkManager.tryStopAndPraise() succ", Bundle().apply {
                putInt("roundType", it.cur_team_round?.round_type?.value ?: -1)
            })

            // With no round in the reply, state stays unchanged, so a later tryAll can request
            // again.
            if (it.cur_team_round == null) {
                return@subscribeBy
            }

            teamRound = it.cur_team_round
            lastTeamRound = it.cur_team_round

            // Each stop helper checks its own condition before calling stopPk, so the fetched
            // round may be stored without anything being shown.
            when (teamRound?.round_type) {
                RoundType.RoundTypeSign -> {
                    trySignInStop()
                }
                RoundType.RoundTypeFollow -> {
                    tryFollowStop()
                }
                RoundType.RoundTypeQuiz -> {
                    tryQuizStop()
                }
                RoundType.RoundTypeCompleteRoom -> {
                    tryCompeteStop()
                }
                else -> {}
            }
        }, {
            PkLogger.e("LivePkManager.tryStopAndPraise() error", it)
            handleError(it)
        })
    }

    private fun trySettle() {
        PkLogger.i("LivePkManager.trySettle()", Bundle().apply {
            putString("currentPkState", pkState.toString())
            putInt("lastCompeteMode", lastCompeteMode.value)
            putBoolean("isRequesting", containsType("getSettle"))
            putString("currentPkState", pkState.toString())
        })

        // Same in-flight guard as getStop, using its own tag, so a stop and a settle request can
        // overlap.
        if (containsType("getSettle")) {
            return
        }

        if (lastCompeteMode == FieldStatus.FieldStatusUnknown) {
            return
        }

        // Finished is set by onSettleShow, so a settle is shown at most once per compete phase.
        if (pkState is PkClassModeState.Finished) {
            return
        }

        val observable = pkRepo.getCurTeamRound2(roomId, groupId).ioMain()
                .doOnSubscribe { types.add("getSettle") }
                .doFinally(Action { types.remove("getSettle") })

        observable.subscribeBy(disposables, {
            if (it.cur_team_round == null) {
                return@subscribeBy
            }

            teamRound = it.cur_team_round
            lastTeamRound = it.cur_team_round
            PkLogger.i("LivePkManager.trySettle() succ", Bundle().apply {
                putInt("roundType", teamRound?.round_type?.value ?: -1)
            })

            // Sets pkState to Finished and passes the round to listeners through onRoundSettle.
            onSettleShow(teamRound)
        }, {
            PkLogger.e("LivePkManager.trySettle error", it)
            handleError(it)
        })
    }

    private fun trySignInStart(visible: Boolean) {
        PkLogger.i("LivePkManager.trySignInStart()", Bundle().apply {
            putInt("roomStatus", classroomStatus.code)
            putString("signInResult", signInState?.signInResult?.toString())
        })

        // Starts only when classroomStatus is exactly CloseStatus.Fallback.
        if (classroomStatus != CloseStatus.Fallback) {
            return
        }

        // Needs a committed outcome delivered by handleSignIn.
        if (signInState?.signInResult != SignInResult.COMMITTED) {
            return
        }

        startPk(RoundType.RoundTypeSign)
        if (visible) {
            sendSystemMessage(RoundType.RoundTypeSign)
        }
        // handleSignIn compares new outcomes against this field, so once it is cleared an equal
        // outcome is accepted again.
        signInState = null
    }

    private fun tryFollowStart(visible: Boolean) {
        PkLogger.i("LivePkManager.tryFollowStart()", Bundle().apply {
            putInt("followStatus", followStatus.value)
            putString("followState", followState?.toString())
        })

        // followState is set by followHandler.onStop, so a follow round starts only after a stop
        // event arrives while follow status is FollowOn.
        if (followState == null) {
            return
        }

        if (followStatus != FieldStatus.FollowOn) {
            return
        }

        startPk(RoundType.RoundTypeFollow)
        if (visible) {
            sendSystemMessage(RoundType.RoundTypeFollow)
        }

        // Consumed so that the same stop event does not start a second round.
        followState = null
    }

    private fun tryQuizStart(visible: Boolean) {
        PkLogger.i("LivePkManager.tryQuizStart()", Bundle().apply {
            putBoolean("isSubmitted", lastQuizInfo?.isRepeatEnabled ?: false)
            putString("quizStatus", quizStatus.toString())
        })

        // The logged isSubmitted key reflects this flag. lastQuizInfo is cleared after starting,
        // so each qualifying quiz info update starts at most one round.
        if (lastQuizInfo?.isRepeatEnabled != true) {
            return
        }

        if (quizStatus != QuizStatus.QuizBegin) {
            return
        }

        startPk(RoundType.RoundTypeQuiz)
        if (visible) {
            sendSystemMessage(RoundType.RoundTypeQuiz)
        }
        lastQuizInfo = null
    }

    private fun tryCompeteStart() {
        PkLogger.i("LivePkManager.tryCompeteStart")
        // No guard beyond tryStart's Active check.
        startPk(RoundType.RoundTypeCompleteRoom)
    }

    private fun trySignInStop() {
        PkLogger.i("LivePkManager.trySignInStop", Bundle().apply {
            putBoolean("hasShowSignInStop", signInStopShown)
            putInt("currentRoomStatus", classroomStatus.code)
        })

        // Stops only after classroomStatus has left Fallback, the opposite of the start condition.
        if (classroomStatus == CloseStatus.Fallback) {
            return
        }

        // A sign stop is shown once until release, because stopPk sets this flag.
        if (signInStopShown) {
            return
        }
        stopPk(teamRound)
    }

    private fun tryFollowStop() {
        PkLogger.i("LivePkManager.tryFollowStop", Bundle().apply {
            putInt("followStatus", followStatus.value)
            putBoolean("isAniming", animating)
        })

        if (animating) {
            return
        }

        // Needs follow status FollowOff; follow stops rely on status rather than on a once-only
        // flag.
        if (followStatus != FieldStatus.FollowOff) {
            return
        }
        stopPk(teamRound)
        followState = null
    }

    private fun tryQuizStop() {
        PkLogger.i("LivePkManager.tryQuizStop", Bundle().apply {
            putString("quizStatus", quizStatus.toString())
            putBoolean("isAniming", animating)
        })

        if (animating) {
            return
        }

        // Needs QuizEnded; while an award animation is pending, the stop waits for handleGoldAnim.
        if (quizStatus != QuizStatus.QuizEnded) {
            return
        }
        stopPk(teamRound)
    }

    private fun tryCompeteStop() {
        PkLogger.i("LivePkManager.tryCompeteStop", Bundle().apply {
            putBoolean("hasShowCompeteStop", competeStopShown)
        })

        // A compete-room stop is shown once until release.
        if (competeStopShown) {
            return
        }
        stopPk(teamRound)
    }

    private fun tryPraise(): Boolean {
        PkLogger.i("LivePkManager.tryPraise()", Bundle().apply {
            putInt("currentPraiseMode", praiseSwitch?.value ?: -1)
            putInt("lastPraiseMode", lastPraiseSwitch?.value ?: -1)
            putInt("lastCompeteMode", lastCompeteMode.value)
            putBoolean("hasShowPraise", praiseShown)
        })

        // Returns true only when a request was started. lastPraiseSwitch is the value before the
        // latest change, so praise needs two distinct values: null, then Off, then On passes,
        // while null then On leaves lastPraiseSwitch null and fails.
        if (lastPraiseSwitch == null) {
            return false
        }

        if (praiseSwitch != PraiseSwitch.PraiseSwitchOn) {
            return false
        }

        // praiseShown is set once praise data reaches listeners and cleared on every switch
        // change.
        if (praiseShown) {
            return false
        }

        if (competeData == null) {
            return false
        }

        // A praise request already in flight blocks a second one; the caller still gets false and
        // goes on to the stop logic.
        if (containsType("getPraise")) {
            return false
        }

        val data = competeData!!
        // This timestamp string links the signal-receive log to the later request log.
        val traceId = NtpClock.currentTimeMillis().toString()
        var duration = 0L
        // Measures delay from the signal's update_time to now. For example, NTP time 10500 with
        // update_time "10000" gives 500; an empty update_time leaves 0.
        if (!TextUtils.isEmpty(data.update_time)) {
            duration = NtpClock.currentTimeMillis() - data.update_time.toLong()
        }
        PkLogger.i("client_interact_team_pk_signal_receive", Bundle().apply {
            putLong("duration", duration)
            putInt("round_type", (data.round_type ?: RoundType.RoundTypeUnknown).value)
            putString("round_id", data.round_id)
            putString("biz_id", data.biz_id)
            putInt("round_index", data.round_index)
            putString("send_ts_ms", data.update_time)
            putString("trace_id", traceId)
        })

        // Separate start time for request latency, logged with status 0 and err_code "0" on
        // success.
        val startTs = NtpClock.currentTimeMillis()
        pkRepo.getStuPraiseList2(roomId, data.round_type, data.biz_id, groupId)
                .ioMain()
                .doOnSubscribe { types.add("getPraise") }
                .doFinally(Action { types.remove("getPraise") })
                .subscribeBy(disposables, {
                    val duration = NtpClock.currentTimeMillis() - startTs
                    PkLogger.i("client_interact_team_pk_list_req", Bundle().apply {
                        putString("trace_id", traceId)
                        putLong("duration", duration)
                        putInt("status", 0)
                        putString("err_code", 0.toString())
                        putString("round_id", data.round_id)
                        putString("group_id", groupId)
                        putInt("round_type", data.round_type?.value ?: RoundType.RoundTypeUnknown.value)
                        putString("biz_id", data.biz_id)
                    })
                    PkLogger.d("LivePkManager.handlePraiseFsm success")
                    handlePraiseShow(it.praise_group_list, data.round_type
                            ?: RoundType.RoundTypeUnknown)
                }, {
                    val duration = NtpClock.currentTimeMillis() - startTs
                    // On failure, an ApiServerException gives status -2 with its errNo. Otherwise
                    // the status is -1 when NetworkUtils.b(context) returns true and -3 when it
                    // does not, with err_code "0" in both cases.
                    var errCode = 0
                    var reqStatus = -3
                    if (it is ApiServerException) {
                        errCode = it.errNo
                        reqStatus = -2
                    } else if (NetworkUtils.b(ClassroomConfig2.get().context)) {
                        reqStatus = -1
                    }
                    PkLogger.i("client_interact_team_pk_list_req", Bundle().apply {
                        putString("trace_id", traceId)
                        putLong("duration", duration)
                        putInt("status", reqStatus)
                        putString("err_code", errCode.toString())
                        putString("round_id", data.round_id)
                        putString("group_id", groupId)
                        putInt("round_type", data.round_type?.value ?: RoundType.RoundTypeUnknown.value)
                        putString("biz_id", data.biz_id)
                    })
                    PkLogger.d("LivePkManager.handlePraiseFsm error")
                    handleError(it)
                })

        // Returned as soon as the request is set up, before any result arrives.
        return true
    }

    /**
     * 签到结果
     */
    private fun handleSignIn(signState: SignInOutcome?) {
        if (signState == null) {
            return
        }

        // Equal outcomes are ignored, so repeated emissions do not trigger tryAll again.
        if (signInState == signState) {
            return
        }
        signInState = signState

        PkLogger.i("LivePkManager.handleSignIn", Bundle().apply {
            putInt("currentRoomStatus", classroomStatus.code)
            putBoolean("isPkDisable", isPkEnabled())
        })

        // An outcome arriving while the status code is above Fallback's is stored but not acted on
        // here.
        if (classroomStatus.code > CloseStatus.Fallback.code) {
            return
        }

        // 有激励动画时，等动画结束后再继续
        if (hasStimulateAnim(signState.stimulateContent)) {
            // handleGoldAnim later clears this flag and calls tryAll(true), which is how a sign
            // start also posts its system message.
            animating = true
        } else {
            tryAll(false)
        }
    }

    private fun handleGoldAnim(award: AwardGold) {
        PkLogger.i("LivePkManager.handleGoldAnim", Bundle().apply {
            putInt("currentCompeteMode", competeMode.value)
            putInt("animType", award.type)
            putBoolean("isPkDisable", isPkEnabled())
        })

        // Cleared before retrying; otherwise tryAll would return at its animating check.
        animating = false
        // Every award type retries with visible=true. Sign awards retry only while the classroom
        // status code is at most Fallback's, which mirrors the check in handleSignIn.
        when (award.type) {
            StimulateBizType.StimulateBizTypeFollow.value -> {
                tryAll(true)
            }
            StimulateBizType.StimulateBizTypeQuiz.value -> {
                tryAll(true)
            }
            StimulateBizType.StimulateBizTypeSign.value -> {
                if (classroomStatus.code <= CloseStatus.Fallback.code) {
                    tryAll(true)
                }
            }
            else -> {
                tryAll(true)
            }
        }
    }

    private fun handleFollowStatus(fieldStatus: FieldStatus) {
        if (followStatus == fieldStatus) {
            return
        }
        followStatus = fieldStatus
        // Leaving follow drops any pending stop event, so a later start cannot use a stale follow
        // result.
        if (followStatus == FieldStatus.FollowOff) {
            followState = null
        }

        PkLogger.i("LivePkManager.handleFollowStatus", Bundle().apply {
            putInt("lastFollowStatus", followStatus.value)
        })

        tryAll(false)
    }

    override fun start() {
        // status 1 marks this manager as started, and release sets 2, so repeated start calls are
        // no-ops until release.
        if (status == 1) {
            return
        }
        status = 1

        super.start()

        // Added at most once per instance; see roomListenerAdded.
        registerRoomObserver()

        // observeForever is bound to no lifecycle, so release must remove these observers
        // explicitly.
        quizManager.quizStatus.observeForever(quizStatusChangeObserver)
        quizManager.quiz.observeForever(quizInfoChangeObserver)

        pkDataManager.subscribeCompeteFsm(CompetitionMode.CompetitionModeClass) {
            if (it != null) {
                val data = it.data
                // The status is handled before the praise switch, so competeData and competeMode
                // are current when handleCompeteData calls tryAll.
                handleCompeteFsm(it.status, data)
                handleCompeteData(data)
            }
        }
        pkDataManager.subscribeTeamRound(CompetitionMode.CompetitionModeClass) {
            if (it != null) {
                handleTeamRoundUpdate(it)
            }
        }
        pkDataManager.subscribeTeamChat(CompetitionMode.CompetitionModeClass) {
            // Team chat is forwarded only while isPkEnabled() returns false, and handleTeamChat
            // then drops the user's own messages.
            if (!isPkEnabled()) {
                if (it != null) {
                    PkLogger.d("LivePkManager-receiveTeamChat, msg=$it")
                    handleTeamChat(it)
                }
            }
        }

        goldManager.loadingObservable.subscribeIn(disposables) {
            enableStimulate = it
        }
        goldManager.awardEventObservable.subscribeIn(disposables) {
            handleGoldAnim(it)
        }

        followManager.addHandler(followHandler)
        followManager.observeStatus().subscribeIn(disposables) {
            handleFollowStatus(it)
        }

        // Errors from the sign-in stream are ignored.
        signManager.observeSignEvents().subscribeIn(disposables, {
            handleSignIn(it)
        }, {})
    }

    private fun onRoomStatusChanged(classroomStatus: CloseStatus) {
        // Stores the status in the base class field that the sign-in, welcome and tip checks read,
        // then re-evaluates.
        this.classroomStatus = classroomStatus

        tryAll(false)
    }

    override fun onPkEnabled() {
        // Does nothing when isPkEnabled() already returns true. Otherwise it fetches the current
        // round, posts the welcome once and re-evaluates.
        if (isPkEnabled()) {
            return
        }
        initTeamRound()
        showPublishPkWelcomeMessage()
        // A compete, quiz, follow or sign state that came while PK was off is applied now.
        tryAll(false)
    }

    private fun setEnabledState(enable: Boolean) {
        // Lets listeners react to the flag; handleQuizStatus is the only caller.
        listeners.forEach { it.onPkFlagChanged(enable) }
    }

    fun initTeamRound() {
        PkLogger.i("LivePkManager.initTeamRound", Bundle().apply {
            putString("groupId", groupId)
        })
        // Errors are ignored. On success the round is stored and passed on only if a round is
        // Active; the score tip then reads lastTeamRound, which was just set.
        pkRepo.getCurTeamRound2(roomId, groupId).ioMain().subscribeBy(disposables, {
            PkLogger.i("LivePkManager.initTeamRound success", Bundle().apply {
                putString("pkState", pkState.toString())
            })
            if (it.cur_team_round != null) {
                PkLogger.i("LivePkManager.initTeamRound success in")
                teamRound = it.cur_team_round
                lastTeamRound = it.cur_team_round
                if (pkState == PkClassModeState.Active) {
                    handleTeamRoundUpdate(teamRound)
                }
                showRoundTip()
            }
        }, {})
    }

    /**
     * Keeps registerRoomObserver from adding roomListener twice; release does not reset it.
     */
    private var roomListenerAdded = false

    private val roomListener = object : RoomListener {
        override fun onMessage(message: Any) {}
        // Only room-close events are used; messages and other events are ignored.
        override fun onRoomClosed(status: CloseStatus) {
            PkLogger.i("BasePkManager.onRoomStatusChanged=${status}")
            onRoomStatusChanged(status)
        }
        override fun onEvent(event: Any) {}
    }

    // 注册房间状态的回调
    private fun registerRoomObserver() {
        if (roomListenerAdded) {
            return
        }
        roomListenerAdded = true
        roomManager.addRoomListener(roomListener)
    }

    private fun handleCompeteFsm(fieldStatus: FieldStatus, data: CompeteData?) {
        // Repeated statuses are ignored, so phase state is reset only on a real change.
        if (competeMode == fieldStatus) {
            return
        }

        lastCompeteMode = competeMode
        competeMode = fieldStatus
        competeData = data

        // 状态复位
        pkState = PkClassModeState.Idle

        // The very first status seen triggers the score tip. A later switch to CompeteOn drops the
        // previous round, so listeners get no stale round until a team-round update or fetch
        // arrives.
        when {
            lastCompeteMode == FieldStatus.FieldStatusUnknown -> {
                showRoundTip()
            }
            competeMode == FieldStatus.CompeteOn -> {
                teamRound = null
            }
        }

        PkLogger.i("LivePkManager.handleCompeteFsm", Bundle().apply {
            putInt("currentCompeteMode", fieldStatus.value)
            putInt("lastCompeteMode", lastCompeteMode.value)
        })

        tryAll(false)
    }

    private val followHandler = object : EmptyFollowListener() {
        override fun onStop(stopState: StopState) {
            // The same stop event delivered again is ignored.
            if (followState == stopState) {
                return
            }

            PkLogger.i("LivePkManager.audioFollowStatus.onStop", Bundle().apply {
                putInt("currentFollowStatus", followStatus.value)
            })
            // A stop arriving after follow status became FollowOff is not kept for a start, but it
            // still triggers a re-evaluation below.
            if (followStatus != FieldStatus.FollowOff) {
                followState = stopState
            }

            // 有激励动画时，等动画结束后再继续
            if (stopState.stimulateContent.isNullOrEmpty()) {
                // Unlike handleSignIn, this check does not consult enableStimulate.
                tryAll(false)
            } else {
                animating = true
            }
        }
    }

    private fun handleCompeteData(data: CompeteData) {
        // Only a change of praise switch re-arms praise, by clearing praiseShown.
        if (praiseSwitch == data.praise_switch) {
            return
        }

        praiseShown = false
        lastPraiseSwitch = praiseSwitch
        praiseSwitch = data.praise_switch

        PkLogger.i("LivePkManager.handlePraiseFsm", Bundle().apply {
            putInt("competeMode", competeMode.value)
            putInt("currentPraiseMode", praiseSwitch?.value ?: -1)
            putInt("lastPraiseMode", lastPraiseSwitch?.value ?: -1)
        })

        tryAll(false)
    }

    private fun hasStimulateAnim(content: String?): Boolean {
        PkLogger.i("LivePkManager.hasStimulateAnim", Bundle().apply {
            putString("content", content)
            putBoolean("enable", enableStimulate)
        })

        // True only when content is non-empty and enableStimulate is true.
        return !(TextUtils.isEmpty(content) || !enableStimulate)
    }

    private fun handleError(it: Throwable) {
        // Server errors are silent; any other failure shows a network-error toast.
        if (it !is ApiServerException) {
            UiConfig.get().toast.showToast(ClassroomConfig2.get().context, "网络错误，请检查网络")
        }
    }

    private val quizInfoChangeObserver = Observer<QuizInfo?> {
        // Computed before the null check and the update, so it is true while no quiz info has been
        // stored yet.
        val newEnterRoom = currentQuizInfo == null
        if (it == null) {
            return@Observer
        }
        currentQuizInfo = it

        // Parsed as (quizSubmitted == isRepeatEnabled) == true, so the same quiz id with an
        // unchanged flag is skipped.
        if (currentQuizId == it.quizId && quizSubmitted == it.isRepeatEnabled == true) {
            return@Observer
        }
        currentQuizId = it.quizId
        quizSubmitted = it.isRepeatEnabled == true
        lastQuizInfo = it

        PkLogger.i("LivePkManager.quizInfo", Bundle().apply {
            putBoolean("newEnterRoom", newEnterRoom)
            putBoolean("isSubmitted", it.isRepeatEnabled == true)
            putString("currentQuizId", currentQuizId)
            putBoolean("isPkDisable", isPkEnabled())
        })

        // Parsed as (!isRepeatEnabled) == true; only info with the flag set goes on to
        // re-evaluate.
        if (!it.isRepeatEnabled == true) {
            return@Observer
        }

        if (hasStimulateAnim(null) && !newEnterRoom) {
            animating = true
        } else {
            tryAll(false)
        }
    }
    private val quizSubmitFailObserver = Observer<Int> {
        if (it >= 0) {
            return@Observer
        }

        PkLogger.i("LivePkManager.quizSubmitFailObserver", Bundle().apply {
            putInt("status", it)
        })

        this.lastQuizInfo = QuizInfo().apply { setRepeatEnabled(true) }
        this.currentQuizInfo = lastQuizInfo
        tryAll(false)
    }

    private val quizStatusChangeObserver = Observer<QuizStatus> {
        if (it == null || quizStatus == it) {
            return@Observer
        }
        // Runs before quizStatus is updated and reads the quiz LiveData directly for the
        // interactive check.
        handleQuizStatus(it)

        PkLogger.i("LivePkManager.quizStatusObserver", Bundle().apply {
            putString("status", it.toString())
        })

        quizStatus = it
        tryAll(false)
    }

    private fun sendSystemMessage(roundType: RoundType) {
        // Built locally with the current user as sender, shown only to the own group and with
        // participant_cnt -1. It goes to listeners only and is not posted through pkRepo.
        val msgText = getRoundMessage(roundType)
        // No text means no message, for example a follow level other than Great or Excellent.
        if (msgText.isNullOrEmpty()) {
            return
        }
        val showGroupList = ArrayList<String>().apply { add(groupId) }
        val chatMsg = ChatMsg(MsgType.MsgTypeSystem, msgText)
        val senderInfo = SenderInfo(accountInfo.userId.invoke(), accountInfo.userName.invoke(), groupId,
                accountInfo.userAvatar.invoke(), SenderType.SenderTypeUser)
        val teamChat = TeamChat.Builder().room_id(roomId).chat_msg(chatMsg)
                .sender_info(senderInfo).show_group_list(showGroupList)
                .participant_cnt(-1).build()
        listeners.forEach { it.onTeamChat(teamChat) }
    }

    private fun handleTeamChat(chat: TeamChat) {
        // Messages without sender info, and messages sent by the current user, are not forwarded.
        val senderInfo = chat.sender_info ?: return
        if (accountInfo.userId.invoke() == senderInfo.user_id) {
            return
        }
        listeners.forEach { it.onTeamChat(chat) }
    }

    private fun getSignMessage(): String {
        return getString(R.string.pkmsg_sign_in)
    }

    private fun getFollowMessage(): String {
        // Only the Great and Excellent levels produce text.
        return when (followState?.level) {
            FollowLevel.Great -> getString(R.string.pkmsg_follow_great)
            FollowLevel.Excellent -> getString(R.string.pkmsg_follow_excellent)
            else -> ""
        }
    }

    private fun getQuizMessage(): String {
        // Both counts must be positive or the text is empty. For example, 5 questions with 5 right
        // give the all-right text, 5 with 3 right give the half-right text, and 0 right gives no
        // message.
        val count = currentQuizInfo?.questionList?.size?.takeIf { it > 0 }
                ?: return ""
        val rightCount = currentQuizInfo?.userQuizRecord?.right_cnt?.takeIf { it > 0 }
                ?: return ""
        return if (count == rightCount) {
            getString(R.string.pkmsg_all_right)
        } else {
            getString(R.string.pkmsg_half_right)
        }
    }

    private fun getRoundMessage(roundType: RoundType): String {
        return when (roundType) {
            RoundType.RoundTypeSign -> {
                getSignMessage()
            }
            RoundType.RoundTypeFollow -> {
                getFollowMessage()
            }
            RoundType.RoundTypeQuiz -> {
                getQuizMessage()
            }
            else -> ""
        }
    }

    private fun startPk(roundType: RoundType) {
        // Keeps the stored round only if it matches the starting type, so listeners never get a
        // round of another type.
        if (teamRound?.round_type != roundType) {
            teamRound = null
        }

        PkLogger.i("LivePkManager.onPkStart", Bundle().apply {
            putInt("roundType", roundType.value)
            putInt("currentCompeteMode", competeMode.value)
        })

        // Set before notifying, so tryStart ignores further calls in this phase.
        pkState = PkClassModeState.Active
        listeners.forEach { it.onRoundTypeUpdate(roundType, teamRound) }
    }

    private fun handleTeamRoundUpdate(teamRound: TeamRound?) {
        PkLogger.i("LivePkManager.onUpdatePkData", Bundle().apply {
            putInt("competeMode", competeMode.value)
            putString("pkState", pkState.toString())
        })

        if (teamRound == null) {
            return
        }

        // Stored even when not forwarded, so later stops and the score tip can use it.
        this.teamRound = teamRound
        lastTeamRound = teamRound

        // Forwarded to listeners only during CompeteOn while a round is Active.
        if (competeMode != FieldStatus.CompeteOn) {
            return
        }

        if (pkState !is PkClassModeState.Active) {
            return
        }

        listeners.forEach { it.onSettleShow(teamRound) }
    }

    private fun stopPk(teamRound: TeamRound?) {
        PkLogger.i("LivePkManager.onPkStop")

        // Marked Settled even when no round is given, which blocks further stop requests in this
        // phase.
        pkState = PkClassModeState.Settled
        if (teamRound == null) {
            return
        }

        // Sign and compete-room stops use once-only flags, while follow and quiz stops rely on
        // their status checks.
        when (teamRound.round_type) {
            RoundType.RoundTypeSign -> {
                signInStopShown = true
            }
            RoundType.RoundTypeCompleteRoom -> {
                competeStopShown = true
            }
            else -> {}
        }

        listeners.forEach { it.onPkStop(teamRound, true, true) }
    }

    private fun handlePraiseShow(praiseGroup: PraiseGroup?, roundType: RoundType) {
        PkLogger.i("LivePkManager.onPraiseShow")

        // With no praise group, praiseShown stays false and a later tryAll can request again.
        if (praiseGroup == null) {
            return
        }

        praiseShown = true
        listeners.forEach { it.onPraiseDataUpdate(praiseGroup, roundType) }
    }

    private fun onSettleShow(teamRound: TeamRound?) {
        PkLogger.i("LivePkManager.onSettleShow")

        // Marked Finished even when no round is given, which blocks further settle requests in
        // this phase.
        pkState = PkClassModeState.Finished
        if (teamRound == null) {
            return
        }

        listeners.forEach { it.onRoundSettle(teamRound, true) }
    }

    override fun getMvpList(): Single<List<MVP>> {
        // Keeps only the MVP list from the response; the other methods below return the repository
        // reply as is.
        return pkRepo.getMvpRankList2(roomId, groupId).ioMain()
                .map { it.mvp_list }
    }

    override fun sendLike(likedUserId: String): Single<LikeResponse> {
        return pkRepo.submitLike2(roomId, likedUserId, groupId).ioMain()
    }

    override fun sendChatMsg(chatMsg: ChatMsg): Single<TeamChatResponse> {
        return pkRepo.postTeamChat2(roomId, chatMsg, groupId).ioMain()
    }

    override fun getDoneRoundList(): Single<GetDoneRoundListResponse> {
        return pkRepo.getDoneRoundList2(roomId, groupId).ioMain()
    }

    override fun selectGroup(content: String) {
        // Empty text is dropped; onRoundReady can pass empty text when no phrase or groups are
        // found.
        if (content.isEmpty()) {
            return
        }
        imManager.sendMessage(content)
    }

    fun showPublishPkWelcomeMessage() {
        // Posted only while classroomStatus is Fallback.
        if (classroomStatus != CloseStatus.Fallback) {
            return
        }

        val spf = ClassroomPreferences.getClassroomPreferences(context)
        // The flag defaults to true and is set false after sending, so the welcome goes out once
        // per roomId and groupId on a device.
        if (spf.getBoolean(getFirstEnterKey(), true)) {
            val welcomeStr = getFirstEnterPhrase() ?: context.resources.getString(R.string.pk_enter_classroom_tips)
            // The bracketed group-name placeholder is replaced with this group's name.
            val content = welcomeStr.replace("【小班名称】", groupName)
            selectGroup(content)

            PkLogger.i("LivePkManager.showPublishPkWelcomeMessage")
            spf.edit().putBoolean(getFirstEnterKey(), false).apply()
        }
    }

    private fun getFirstEnterPhrase():String?{
        // Uses the first server phrase for the enter-before-begin key, or null when none is
        // loaded.
        return phraseLists.value?.get(PhraseKey.PhraseKeyEnterBeforeBegin.value)
                ?.phrase_list?.firstOrNull()
    }

    private fun getFirstEnterKey(): String {
        // For example, roomId "r1" and groupId "g2" give "firstEnter_r1_g2".
        return "firstEnter_${roomId}_${groupId}"
    }

    fun showRoundTip() {
        // Does nothing until a round has been received.
        lastTeamRound?.let { onRoundReady(it) }
    }

    // 比分提示，每个pk只展示一次
    private fun onRoundReady(teamRound: TeamRound?) {
        if (isPkEnabled()) {
            return
        }

        // Reset only by release.
        if (roundTipShown) {
            return
        }

        // Shown only while the status code is above Fallback's, the opposite of the sign-in start
        // condition.
        if (classroomStatus.code <= CloseStatus.Fallback.code) {
            return
        }

        // competeMode's value must lie strictly between FieldStatusUnknown and CompeteSettle.
        if (competeMode.value <= FieldStatus.FieldStatusUnknown.value || competeMode.value >= FieldStatus.CompeteSettle.value) {
            return
        }

        // Set before the message is built, so a tip that ends up empty still counts as shown.
        roundTipShown = true
        // My group is the first entry matching groupId, and the opponent is the first entry that
        // does not.
        val myGroup = teamRound?.group_list?.firstOrNull { it.group_id == groupId }
        val oppositeGroup = teamRound?.group_list?.firstOrNull { it.group_id != groupId }

        var msg = ""
        if(myGroup != null && oppositeGroup != null){
            when {
                // For example, my 5 points against 8 picks the behind phrase. The two difference
                // placeholders become "3" (opponent minus mine) and "-3" (mine minus opponent).
                myGroup.game_point < oppositeGroup.game_point -> {
                    msg = getPhraseOr(PhraseKey.PhraseKeyPkBehind.value, R.string.pk_score_lose_sys_tip)
                }
                myGroup.game_point == oppositeGroup.game_point -> {
                    msg = getPhraseOr(PhraseKey.PhraseKeyPkDraw.value, R.string.pk_score_tie_sys_tip)
                }
                myGroup.game_point > oppositeGroup.game_point -> {
                    msg = getPhraseOr(PhraseKey.PhraseKeyPkLead.value, R.string.pk_score_win_sys_tip)
                }
            }

            if(msg.isNotEmpty()){
                msg = msg.replace("【小班名称】", myGroup.group_name)
                        .replace("【对手小班名称】", oppositeGroup.group_name)
                        .replace("【对方累计比分-我方累计比分】", "${oppositeGroup.game_point - myGroup.game_point}")
                        .replace("【我方累计比分-对方累计比分】", "${myGroup.game_point - oppositeGroup.game_point}")
            }
        }

        selectGroup(msg)
    }

    private fun getPhraseOr(key:Int, defaultResId:Int):String{
        // Uses the first server phrase for the key, falling back to the string resource.
        return phraseLists.value?.get(key)
                ?.phrase_list?.firstOrNull() ?: getString(defaultResId)
    }

    private fun handleQuizStatus(status: QuizStatus) {
        val quizInfo = quizManager.quiz.value
        // Enabled only when the quiz begins and the current quiz is interactive; every other
        // status change sends false.
        setEnabledState(status == QuizStatus.QuizBegin && (quizInfo?.isInteractive() == true))
    }

    fun getString(id: Int): String {
        val context = ClassroomConfig2.get().context
        return context.resources.getString(id)
    }

    /**
     * The quiz round maps to Interact, MultiQuiz or SingleQuiz, with interactive checked first and
     * a null quizId becoming "". The follow round uses followState's followId, and anything
     * missing falls back to defaultQuizInfo.
     */
    override val quizInfo: PkQuizInfo
        get() {
        return when (teamRound?.round_type) {
            RoundType.RoundTypeQuiz -> {
                currentQuizInfo?.let {
                    val type = when {
                        it.isInteractive() -> PKQuizType.Interact
                        it.hasMultipleQuestions() -> PKQuizType.MultiQuiz
                        else -> PKQuizType.SingleQuiz
                    }
                    // This return exits the quizInfo getter directly from inside let.
                    return PkQuizInfo(type, it.quizId ?: "")
                }
                defaultQuizInfo
            }
            RoundType.RoundTypeFollow -> followState?.let {
                PkQuizInfo(PKQuizType.Follow, it.followId)
            } ?: defaultQuizInfo
            else -> defaultQuizInfo
        }
    }

    override fun release() {
        PkLogger.d("LivePkManager.clear()")
        // status 2 fails start's status == 1 check, so start can run again after release.
        status = 2
        super.release()

        // Resets round state to the values the fields start with.
        pkState = PkClassModeState.Idle

        competeMode = FieldStatus.FieldStatusUnknown
        lastCompeteMode = FieldStatus.FieldStatusUnknown
        competeData = null
        followStatus = FieldStatus.FieldStatusUnknown
        followState = null
        quizStatus = QuizStatus.QuizUnInit
        currentQuizInfo = null
        lastQuizInfo = null
        currentQuizId = ""
        quizSubmitted = false
        lastPraiseSwitch = null
        praiseSwitch = null
        lastTeamRound = null
        teamRound = null
        signInState = null
        enableStimulate = true
        roundTipShown = false
        animating = false
        praiseShown = false
        signInStopShown = false
        competeStopShown = false

        followManager.removeHandler(followHandler)
        quizManager.quizStatus.removeObserver(quizStatusChangeObserver)
        quizManager.quiz.removeObserver(quizInfoChangeObserver)
        // Releases the shared PK state manager after this manager's own observers are removed.
        pkDataManager.release()
    }

    override val coroutineContext: CoroutineContext
        get() = scope.coroutineContext

    companion object
}
