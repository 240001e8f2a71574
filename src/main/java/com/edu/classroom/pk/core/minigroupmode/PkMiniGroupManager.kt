/*
 * Runs the current user's side of a mini-group PK round. It listens to the compete state machine,
 * the team-round and team-chat feeds, the user's group id, quiz status and submissions, and gold
 * award events, and passes the results on to RoundCallback listeners. When the compete status goes
 * from off to on, it fetches the current team round from the repository and reports a round start.
 * When it goes from on to off, it fetches again and reports a group change. While a quiz reward
 * animation may play, round updates and the end-of-round change are held in pendingRound until a
 * quiz award event or a 3-second timer releases them. start() must run before any events arrive,
 * and stop() removes the LiveData observers, clears the Rx subscriptions and cancels the timer.
 */
package com.edu.classroom.pk.core.minigroupmode

import android.os.Bundle
import android.text.TextUtils
import androidx.lifecycle.Observer
import com.edu.classroom.base.account.AccountInfo
import com.edu.classroom.base.config.ClassroomConfig2
import com.edu.classroom.base.di.ClassroomUiScope
import com.edu.classroom.base.rx.ioToMain
import com.edu.classroom.base.rx.subscribeBy
import com.edu.classroom.base.rx.subscribeIn
import com.edu.classroom.base.utils.ClassroomPreferences
import com.edu.classroom.entity.AwardGold
import com.edu.classroom.entity.StimulateBizType
import com.edu.classroom.message.fsm.FsmLiveEventSource
import com.edu.classroom.pk.core.PKEnableMode
import com.edu.classroom.pk.core.PKStateManager
import com.edu.classroom.pk.core.PkLogger
import com.edu.classroom.pk.core.repo.PkRepo
import com.edu.classroom.pk.ui.trisplit.minigroup.entity.getCompeteGroup
import com.edu.classroom.quiz.api.QuizService2
import com.edu.classroom.quiz.api.QuizStateListener
import com.edu.classroom.quiz.api.QuizStatus
import com.edu.classroom.quiz.api.model.QuizInfo
import com.edu.classroom.quiz.ui.widget.isAllRight
import com.edu.classroom.stimulate.common.inject.StimulateGoldStore
import edu.drariza.common.CompetitionMode
import edu.drariza.common.CooperationMode
import edu.drariza.common.ErrNo
import edu.drariza.common.FsmField
import edu.drariza.pk.CompetitionRule
import edu.drariza.pk.TeamChat
import edu.drariza.pk.TeamRound
import io.reactivex.Completable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable
import java.util.concurrent.CopyOnWriteArrayList
import java.util.concurrent.TimeUnit
import javax.inject.Inject
import javax.inject.Named

/**
 * One instance lives in ClassroomUiScope; roomId is sent with every team round request.
 */
@ClassroomUiScope
class PkMiniGroupManager @Inject constructor(
    @param:Named("room_id") val roomId: String,
    private val pkDataManager: PKStateManager,
    private val repo: PkRepo,
    private val groupStateManager: FsmLiveEventSource,
    private val goldManager: StimulateGoldStore,
    private val quizManager: QuizService2
) : RoundListenerRegistry {

    /**
     * Starts at -1, becomes 1 after start() and 2 after stop(); start() returns early only while
     * it is 1, so a stopped manager can be started again.
     */
    private var lifecycleState = -1
    private val disposables = CompositeDisposable()
    /**
     * Releases a held round after a delay; it is not in disposables and is disposed by
     * cancelDelayedNotify.
     */
    private var timerDisposable: Disposable? = null
    private var cooperationMode = CooperationMode.CooperationModeUnknown
    private var competitionRule = CompetitionRule.CompetitionRuleOnline
    /**
     * Round id from the latest compete FSM push; team rounds with another id are dropped, and this
     * is the value persisted when a stimulate is shown.
     */
    private var roundId: String? = null
    /**
     * The Boolean is the self flag for a held update; the first value may be null for a held
     * end-of-round change.
     */
    private var pendingRound: Pair<GroupedTeamRound?, Boolean>? = null
    private var competeStatus = FsmField.FieldStatus.CompeteOff
    /**
     * startPk and stopPk set this as soon as they issue their request, before any response;
     * onCompeteOn and onCompeteOff use it to skip repeated transitions.
     */
    private var syncState: MiniGroupState = MiniGroupState.NoneState
    /**
     * While true, every team round update is held instead of forwarded.
     */
    private var animating = false
    private var localShowStimulate = false
    /**
     * Whether the next team round update counts as the current user's; the team-round subscription
     * passes it on and then resets it.
     */
    private var isSelf = false
    /**
     * Tags of repository requests in flight, added on subscribe and removed in doFinally.
     */
    private val requestingTags = mutableSetOf<String>()
    /**
     * Tags whose request could not be sent without a group id; as a set, each tag is replayed at
     * most once.
     */
    private val pendingResendTags = mutableSetOf<String>()
    private var quizId: String? = null
    /**
     * Mirrors QuizInfo.isRepeatEnabled, which this class treats as the submitted flag.
     */
    private var submitted = false
    private val account: AccountInfo
        get() = ClassroomConfig2.get().accountInfo
    /**
     * Cleared by the first non-null quiz info, so only later submissions can set isSelf,
     * localShowStimulate or animating.
     */
    private var firstQuizInfo = true
    private var quizStatus = QuizStatus.QuizUnInit
    private var stimulateEnabled = false
    /**
     * Set by applyRoundGroup from the round fetched at start; in non-relay mode, a user offline at
     * round start never gets isSelf from quiz results.
     */
    private var onlineWhenBegin = true

    /**
     * Replays queued requests in insertion order, so an onStart queued before an onStop is sent
     * first. It runs only once groupId is non-empty, so the replayed calls never add to the set
     * while it is being iterated.
     */
    private fun resendPending() {
        pendingResendTags.forEach {
            when (it) {
                "onStart" -> startPk("resend")
                "onStop" -> stopPk("resend")
            }
        }
        pendingResendTags.clear()
    }

    override fun start() {
        if (lifecycleState == 1) {
            return
        }
        lifecycleState = 1
        pkDataManager.reset()
        // Each push updates the round id and modes before applyCompeteStatus, so startPk and
        // stopPk work with the new round's values.
        pkDataManager.subscribeCompeteFsm(CompetitionMode.CompetitionModeMiniGroup) {
            if (it != null) {
                roundId = it.data.round_id
                cooperationMode = it.data.cooperation_mode
                competitionRule = it.data.competition_rule
                applyCompeteStatus(it.status)
            }
        }
        pkDataManager.subscribeTeamRound(CompetitionMode.CompetitionModeMiniGroup) {
            if (it != null) {
                // The self flag applies to this one update only and is then reset, so a later
                // round is not counted as the user's.
                handleTeamRound(it, isSelf)
                isSelf = false
            }
        }
        pkDataManager.subscribeTeamChat(CompetitionMode.CompetitionModeMiniGroup) {
            // Chats are forwarded only while the PK enable mode is MiniGroup.
            if (pkDataManager.enableMode.value == PKEnableMode.MiniGroup && it != null) {
                dispatchTeamChat(it)
            }
        }
        groupStateManager.groupIdLiveData().observeForever(groupIdObserver)
        // stimulateEnabled, together with a non-empty animation url, decides whether a quiz
        // submission sets animating.
        goldManager.loadingObservable.subscribeIn(disposables) {
            stimulateEnabled = it
        }
        goldManager.awardEventObservable.subscribeIn(disposables) {
            dispatchAward(it)
        }
        quizManager.quizStatus.observeForever(quizStatusObserver)
        quizManager.quiz.observeForever(quizInfoObserver)
        quizManager.addQuizListener(quizOptionListener)
    }

    /**
     * Any non-empty id replays the queued requests; the id is logged either way, including null.
     */
    private val groupIdObserver = Observer<String> {
        groupId = it
        if (!groupId.isNullOrEmpty()) {
            resendPending()
        }
        val params = Bundle()
        params.putString("group_id", it)
        PkLogger.i("update_group_id", params)
    }

    private val quizInfoObserver = Observer<QuizInfo?> {
        val isFirst = firstQuizInfo
        if (it == null) {
            return@Observer
        }
        firstQuizInfo = false
        // The same quiz with the same submitted flag is a repeat emission and is ignored. For
        // example, quiz A unsubmitted then quiz A submitted passes, but a second quiz A submitted
        // is dropped.
        if (quizId == it.quizId && submitted == (it.isRepeatEnabled == true)) {
            return@Observer
        }
        quizId = it.quizId
        submitted = (it.isRepeatEnabled == true)
        val params = Bundle()
        params.putBoolean("first_quiz_info", isFirst)
        params.putBoolean("submitted", (it.isRepeatEnabled == true))
        params.putString("quiz_id", quizId)
        params.putBoolean("all_right", it.userQuizRecord?.let { record ->
            record.isAllRight()
        } ?: false)
        params.putBoolean("has_stimulate", !TextUtils.isEmpty(it.cocosInfo?.cocos_urls?.firstOrNull()))
        params.putBoolean("stimulate_enable", stimulateEnabled)
        PkLogger.i("receive_quiz_info", params)
        // Only a submitted quiz goes on to set stimulate flags.
        if (!(it.isRepeatEnabled == true)) {
            return@Observer
        }
        if (!isFirst) {
            // In relay mode isSelf comes from quizOptionListener instead; here it is true only for
            // an all-right record.
            if (!isRelayMode() && onlineWhenBegin) {
                isSelf = it.userQuizRecord?.let { record -> record.isAllRight() } ?: false
            }
            localShowStimulate = true
            // Persisting the round id lets shouldShowStimulate still return true for this round
            // after localShowStimulate is reset by a new quiz beginning or by a new manager.
            roundId?.let { round ->
                ClassroomPreferences.getClassroomPreferences(ClassroomConfig2.get().context).edit()
                    .putString("last_show_stimulate_round", round).apply()
            }
            // Once set, later team rounds are held until a quiz award or the stop timer clears it.
            if (isStimulateAllowed(it.cocosInfo?.cocos_urls?.firstOrNull())) {
                animating = true
            }
        }
    }

    /**
     * Only real changes are handled; a new quiz beginning clears the flags left by the previous
     * submission.
     */
    private val quizStatusObserver = Observer<QuizStatus> {
        if (it != null && quizStatus != it) {
            if (it == QuizStatus.QuizBegin) {
                isSelf = false
                animating = false
                localShowStimulate = false
            }
            val params = Bundle()
            params.putString("status", it.toString())
            PkLogger.i("PKMiniGroupManager#quizStatusObserver", params)
            quizStatus = it
        }
    }

    private val quizOptionListener = object : QuizStateListener {
        override fun onQuizStateChanged() {
            PkLogger.i("receive_option_submit")
            // In relay mode any option submission marks the next team round as the user's.
            if (isRelayMode()) {
                isSelf = true
            }
        }
    }

    /**
     * Only edges act: off to on starts, on to off stops, and a repeated status does nothing. The
     * new status is stored in every case.
     */
    private fun applyCompeteStatus(status: FsmField.FieldStatus) {
        if (competeStatus == FsmField.FieldStatus.CompeteOff && status == FsmField.FieldStatus.CompeteOn) {
            onCompeteOn()
        } else if (competeStatus == FsmField.FieldStatus.CompeteOn && status == FsmField.FieldStatus.CompeteOff) {
            onCompeteOff()
        }
        competeStatus = status
    }

    /**
     * Skips when the round is already active or an onStart request is in flight, so a duplicate
     * FSM push sends no second request.
     */
    private fun onCompeteOn() {
        if (syncState == MiniGroupState.ActiveState) {
            return
        }
        if (isTagRequesting("onStart")) {
            return
        }
        startPk("status_change")
    }

    /**
     * Cancels any release timer left from the previous round, fetches the current round, records
     * whether the user was online at its start, then tells every listener the round started.
     * Without a group id the callback is not run, and the start is replayed from groupIdObserver.
     * err_no is logged as 0 with a round and 1 with null after a failed request.
     */
    private fun startPk(from: String) {
        cancelDelayedNotify()
        var success = false
        success = fetchCurTeamRound("onStart") {
            val params = Bundle()
            params.putString("from", from)
            val errCode = if (!success) 2 else {
                if (it != null)
                    0
                else
                    1
            }
            params.putInt("err_no", errCode)
            PkLogger.i("pk_start", params)
            applyRoundGroup(it)
            listeners.forEach { listener ->
                listener.onRoundStart(it, competitionRule, cooperationMode)
            }
        }
        syncState = MiniGroupState.ActiveState
    }
    /**
     * Skips when the round has already ended or an onStop request is in flight.
     */
    private fun onCompeteOff() {
        if (syncState == MiniGroupState.EndedState) {
            return
        }

        if (isTagRequesting("onStop")) {
            return
        }
        stopPk("status_change")
    }

    /**
     * Clears onlineWhenBegin back to true, then delivers or holds the group change depending on
     * the stimulate state.
     */
    private fun stopPk(from: String) {
        var success = false
        success = fetchCurTeamRound("onStop") {
            applyRoundGroup(null)
            // Delivered at once only if a stimulate was already shown for this round and is no
            // longer animating. For example, localShowStimulate true and animating false notifies
            // now; animating true holds until a quiz award or 3000 ms; no stimulate holds for 3000
            // ms.
            val pendingNotify = !(shouldShowStimulate() && !animating)
            val params = Bundle()
            params.putString("from", from)
            params.putBoolean("request_success", success && it != null)
            params.putBoolean("pending", pendingNotify)
            PkLogger.i("pk_stop", params)
            if (pendingNotify) {
                storePendingRound(it)
                // Any earlier timer is disposed first, so only the latest hold fires.
                scheduleDelayedNotify(3000)
            } else {
                notifyRoundChanged(it)
            }
        }
        syncState = MiniGroupState.EndedState
    }

    /**
     * Clears pendingRound after notifying, so a later timer or award finds nothing left to
     * deliver.
     */
    private fun notifyRoundChanged(round: GroupedTeamRound?) {
        if (round != null) {
            listeners.forEach {
                it.onGroupChanged(round)
            }
        } else {
            listeners.forEach {
                it.onGroupChanged(null)
            }
        }
        pendingRound = null
    }

    private fun handleTeamRound(round: TeamRound, self: Boolean) {
        if (round.round_id != roundId) {
            // Unknown round info
            return
        }
        // Updates outside an active round are logged with err_no 1 and dropped, not held.
        if (syncState != MiniGroupState.ActiveState) {
            reportPkUpdate(suc = false, unknown = true)
            return
        }
        val pending = shouldDelayRound(round)
        reportPkUpdate(suc = pending, unknown = false)
        if (pending) {
            storePendingRound(round, self)
        } else {
            listeners.forEach {
                it.onRoundUpdated(round, self)
            }
        }
    }

    /**
     * In relay mode a round is held while animating, or when this group's round_score is 100 and
     * no stimulate has been shown for the round. For example, a score of 100 with no local or
     * stored stimulate is held. Outside relay mode a round is held only while animating. complete
     * is false when groupId is null or the group is missing.
     */
    private fun shouldDelayRound(round: TeamRound): Boolean {
        if (isRelayMode()) {
            val complete = groupId?.let { groupId ->
                round.getCompeteGroup(groupId)?.second?.round_score == 100
            } ?: false
            val willShowStimulate = !shouldShowStimulate()
            val params = Bundle()
            params.putBoolean("complete", complete)
            params.putBoolean("show_stimulate", !willShowStimulate)
            params.putBoolean("local_show_stimulate", localShowStimulate)
            params.putBoolean("animating", animating)
            PkLogger.i("team_round_pending_state", params)
            if ((complete && willShowStimulate) || animating) {
                return true
            }
        } else {
            val params = Bundle()
            params.putBoolean("animating", animating)
            PkLogger.i("team_round_pending_state", params)
            if (animating) {
                return true
            }
        }
        return false
    }

    /**
     * True once a submission was seen in this run or when the persisted round equals the current
     * roundId.
     */
    private fun shouldShowStimulate(): Boolean {
        val lastStimulate = ClassroomPreferences
            .getClassroomPreferences(ClassroomConfig2.get().context)
            .getString("last_show_stimulate_round", "")
        return localShowStimulate || lastStimulate == roundId
    }

    /**
     * err_no is 1 for an update outside an active round, 2 when held and 0 when forwarded.
     */
    private fun reportPkUpdate(suc: Boolean, unknown: Boolean) {
        val errCode = when {
            unknown -> 1
            suc -> 2
            else -> 0
        }
        val params = Bundle()
        params.putInt("err_no", errCode)
        params.putBoolean("self", isSelf)
        params.putInt("cur_state", syncState.code)
        PkLogger.i("pk_update", params)
    }

    private var groupId: String? = null

    /**
     * Without a group id it queues the tag, logs contains_tag as 0 if already queued or 1 if new,
     * and returns false without a request. Otherwise it returns true, and the result comes later
     * through the callback, which gets null on a non-SUCCESS code or an error. The subscription is
     * in disposables, so stop() cancels it and the callback then never runs.
     */
    private fun fetchCurTeamRound(tag: String, callback: (roundInfo: GroupedTeamRound?) -> Unit): Boolean {
        if (groupId.isNullOrEmpty()) {
            val contains = pendingResendTags.contains(tag)
            val params = Bundle()
            params.putString("err_tips", "group id is null")
            params.putString("tag", tag)
            params.putInt("contains_tag", if (contains) 0 else 1)
            PkLogger.i("get_cur_team_round_fail", params)
            if (!contains) {
                pendingResendTags.add(tag)
            }
            return false
        }
        repo.getCurTeamRound2(roomId, groupId!!)
            .ioToMain()
            .doOnSubscribe {
                requestingTags.add(tag)
            }.doFinally {
                requestingTags.remove(tag)
            }
            .subscribeBy(disposables, {
                if (it.err_no == ErrNo.SUCCESS) {
                    callback.invoke(GroupedTeamRound(it.cur_team_round, it.team_round_group_list))
                } else {
                    callback.invoke(null)
                    val params = Bundle()
                    params.putString("tag", tag)
                    params.putString("roomId", roomId)
                    params.putString("groupId", groupId)
                    PkLogger.i("get_team_round_fail_mini_group", params)
                }
            }, {
                callback.invoke(null)
                val params = Bundle()
                params.putString("tag", tag)
                params.putString("roomId", roomId)
                params.putString("groupId", groupId)
                PkLogger.e("get_team_round_error_mini_group", it, params)
            })
        return true
    }

    private fun dispatchTeamChat(chat: TeamChat) {
        if (chat.sender_info == null) {
            return
        }
        val userId = chat.sender_info!!.user_id
        // The user's own messages are not echoed back to listeners.
        if (account.userId.invoke() != userId) {
            listeners.forEach {
                it.onChatMessage(chat)
            }
        }
    }

    private fun isTagRequesting(tag: String): Boolean {
        return requestingTags.any { it == tag }
    }

    private fun dispatchAward(gold: AwardGold) {
        // Only quiz-type awards end the animation early and release the held round.
        if (gold.type == StimulateBizType.StimulateBizTypeQuiz.value) {
            scheduleDelayedNotifyNow()
        }
    }

    private fun scheduleDelayedNotifyNow() {
        // Cleared first so later team rounds are no longer held.
        animating = false
        // A pending entry whose round is null is cleared here without any listener being told.
        // When the round stopped, the held group change is delivered. While the round is still
        // active, the held round is delivered to listeners now that animating is false.
        pendingRound?.first?.let { round ->
            val params = Bundle()
            params.putString("state", if (syncState == MiniGroupState.EndedState) "stop" else "update")
            PkLogger.i("pending_notify_team_round", params)
            if (syncState == MiniGroupState.EndedState) {
                // The stop timer is cancelled because the held change is delivered here.
                cancelDelayedNotify()
                notifyRoundChanged(round)
            } else {
                val self = pendingRound?.second == true
                listeners.forEach {
                    it.onRoundUpdated(round.teamRound, self)
                }
            }
            // The self flag has been used by the delivered update.
            isSelf = false
        }
        pendingRound = null
    }

    private fun scheduleDelayedNotify(delay: Long) {
        timerDisposable?.dispose()
        // Fires once after the delay on the main thread.
        timerDisposable = Completable.timer(delay, TimeUnit.MILLISECONDS, AndroidSchedulers.mainThread())
            .subscribe {
                scheduleDelayedNotifyNow()
            }
    }

    private fun cancelDelayedNotify() {
        timerDisposable?.dispose()
    }

    // Reads whether the current user was online when the round began; defaults to true.
    private fun applyRoundGroup(round: GroupedTeamRound?) {
        val groupList = round?.groupInfos
        val currentGroupId = groupId
        if (groupList == null || currentGroupId == null) {
            onlineWhenBegin = true
            return
        }
        // If the group or the user is not in the list, onlineWhenBegin ends up false, unlike the
        // case of a null list or null groupId.
        val groupInfo = groupList.firstOrNull { it.group_id == currentGroupId }
        val userInfo = groupInfo?.user_info_list?.firstOrNull {
            it.user_basic_info?.user_id == account.userId.invoke()
        }
        onlineWhenBegin = userInfo?.user_competition_info?.online_when_begin == true
    }

    /**
     * Wraps a plain update together with its self flag.
     */
    private fun storePendingRound(round: TeamRound, self: Boolean) {
        pendingRound = Pair(GroupedTeamRound(round), self)
    }

    /**
     * The end-of-round form always stores false for self and may store null, which
     * scheduleDelayedNotifyNow then clears without notifying.
     */
    private fun storePendingRound(round: GroupedTeamRound?) {
        pendingRound = Pair(round, false)
    }

    /**
     * An animation is expected only with a non-empty url and with stimulate loading reported as
     * true.
     */
    private fun isStimulateAllowed(cocosInfoText: String?): Boolean {
        return !cocosInfoText.isNullOrEmpty() && stimulateEnabled
    }

    /**
     * Listeners may be added or removed during a dispatch loop; addIfAbsent keeps each listener
     * registered only once.
     */
    private val listeners = CopyOnWriteArrayList<RoundCallback>()
    override fun addListener(listener: RoundCallback) {
        listeners.addIfAbsent(listener)
    }

    override fun removeListener(listener: RoundCallback) {
        listeners.remove(listener)
    }

    /**
     * Setting lifecycleState to 2 lets start() run again later; clearing disposables also cancels
     * requests in flight.
     */
    override fun stop() {
        lifecycleState = 2
        pkDataManager.release()
        groupStateManager.groupIdLiveData().removeObserver(groupIdObserver)
        quizManager.quizStatus.removeObserver(quizStatusObserver)
        quizManager.quiz.removeObserver(quizInfoObserver)
        disposables.clear()
        cancelDelayedNotify()
    }

    /**
     * Relay mode changes how isSelf is set and when team rounds are held.
     */
    private fun isRelayMode(): Boolean {
        return this.cooperationMode == CooperationMode.CooperationModeRelay
    }

    companion object
}
