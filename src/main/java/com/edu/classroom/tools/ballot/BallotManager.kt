/*
 * Tracks a classroom ballot through its states and tells registered listeners when it starts,
 * ends, closes or resets. It also republishes vote statistics. Ballot data arrives two ways, the
 * raw "fsm" message and the FsmEventHub "ballot" field. Both store the payload in ballotData and
 * then call handleFsmBallot, which compares it with currentBallotData and fsmStatus to choose an
 * action. The local status guards beginBallot, endBallot and closeBallot, so the same transition
 * notifies listeners only once. On first live entry the user's vote record is fetched to restore a
 * submitted choice. In playback, choices from fetchBallotDetail are cached per ballot id and
 * replayed, while play and pause events reset everything.
 */
package com.edu.classroom.tools.ballot

import android.os.Bundle
import com.edu.classroom.base.rx.applySchedulers
import com.edu.classroom.base.rx.subscribe
import com.edu.classroom.context.PlaybackWrapperRegistry
import com.edu.classroom.message.MessageDispatcher
import com.edu.classroom.message.MessageObserver
import com.edu.classroom.message.fsm.CommonFieldData
import com.edu.classroom.message.fsm.FsmEventHub
import com.edu.classroom.playback.PlaybackEventAdapter
import com.edu.classroom.room.module.RoomBaseInfo
import edu.drariza.ballot.BallotFsmData
import edu.drariza.ballot.BallotStatistic
import edu.drariza.ballot.GetBallotDetailResponse
import edu.drariza.ballot.GetUserBallotDetailResponse
import edu.drariza.ballot.SubmitBallotResponse
import edu.drariza.common.Fsm
import edu.drariza.common.FsmField
import edu.drariza.common.InteractiveScene
import io.reactivex.Completable
import io.reactivex.Observable
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.subjects.PublishSubject
import java.util.concurrent.CopyOnWriteArrayList
import javax.inject.Inject
import javax.inject.Named

//投票manager
class BallotManager @Inject constructor(
        private val repo: BallotRepository,
        private val messageDispatcher: MessageDispatcher,
        private val fsmManager: FsmEventHub,
        private val setting: SceneProvider,
        @Named private val roomId: String) : BallotApi2 {

    /**
     * Field-injected; it must be set before addStateListener or removeStateListener runs, or the
     * lateinit access throws.
     */
    @Inject
    lateinit var playStatusHandler: PlaybackWrapperRegistry

    /**
     * Last ballot already acted on. Null makes isBallotChanged return true, so the next FSM
     * payload is handled even with the same ballot_id; closeBallot and resetBallot clear it.
     */
    private var currentBallotData: BallotFsmData? = null

    /**
     * Latest known statistic. applyStatistic keeps it from going backwards: holding submit_cnt 12,
     * an incoming 10 is ignored.
     */
    private var ballotStatistic: BallotStatistic? = null

    /**
     * Most recent FSM payload, set just before each handleFsmBallot call; the later !! reads
     * assume an FSM message has already arrived.
     */
    private var ballotData: BallotFsmData? = null
    private val tag = "BallotManager"
    private var disposables = CompositeDisposable()


    //投票内容 消息总线 状态机里面拿
    private val _ballotInfo = PublishSubject.create<BallotInfo>()
    private val ballotInfoStream = _ballotInfo.hide()

    //投票统计结果 消息总线
    private val _ballotResult = PublishSubject.create<BallotStatistic>()
    /**
     * hide() hands callers a read-only Observable through observeStatistics; as a PublishSubject
     * it only delivers statistics emitted after subscription.
     */
    private val ballotResultStream = _ballotResult.hide()

    /**
     * What listeners were last told. It stays Unknown only until the first transition, which is
     * how handleFsmBallot spots a first live entry.
     */
    private var status: BallotStatus = BallotStatus.Unknown
    /**
     * Last status reported by the state machine, compared with each new status to detect changes.
     */
    private var fsmStatus: BallotStatus = BallotStatus.Unknown

    //投票选择
    private var selectedOptions: HashMap<String, Int> = HashMap()
    /**
     * Per ballot id, the statistic from a playback detail fetch; written together with
     * selectedOptions and only when a real option index (>= 0) was chosen.
     */
    private var statisticsByBallot: HashMap<String, BallotStatistic> = HashMap()

    override fun observeStatistics(): Observable<BallotStatistic> {
        return ballotResultStream
    }


    /**
     * Copy-on-write so listener callbacks can iterate while listeners are added or removed;
     * addIfAbsent keeps duplicates out.
     */
    private val listeners = CopyOnWriteArrayList<BallotStateListener>()

    /**
     * No work on room entry; completes at once.
     */
    override fun enterRoom(result: RoomBaseInfo): Completable {
        return Completable.complete()
    }

    /**
     * 监听状态机里的ballot字段
     */
    init {
        // Raw FSM path: messages with no ballot field or no ballot data are dropped before
        // decoding.
        messageDispatcher.subscribeType("fsm", object : MessageObserver<Fsm> {
            override fun onMessage(message: Fsm?) {
                if (message == null) {
                    return
                }
                if (message.ballot == null || message.ballot.data == null) {
                    return
                }

                //status是枚举类，data是一个bytestring
                //toBallotStatus将FieldStatus转换为BallotStatus
                val status = toBallotStatus(message.ballot.status)
                //将data解析成BallotFsmData
                BallotFsmData.ADAPTER.decode(message.ballot.data)?.let {
                    // Stored first because handleFsmBallot reads ballotData rather than taking it
                    // as an argument.
                    ballotData = it
                    handleFsmBallot(status)
                }
            }
        })

        //subscribe到状态机
        fsmManager.subscribe(tag, "ballot", { commonFieldData: CommonFieldData<BallotFsmData>? ->
            commonFieldData?.data?.let {
                // Same handling as the raw "fsm" path, with status taken from the field wrapper.
                ballotData = it
                handleFsmBallot(toBallotStatus(commonFieldData.status))
            }
        })
        // Pushed statistics go through applyStatistic, which drops older counts and emits only
        // once the ballot has ended.
        messageDispatcher.subscribeType("ballot_statistic", object : MessageObserver<BallotStatistic> {
            override fun onMessage(statistic: BallotStatistic?) {
                if (statistic == null) {
                    return
                }
                applyStatistic(statistic)
            }
        })
    }

    /**
     * 监听周期内播放和暂停事件
     */
    private val playbackListener = object : PlaybackEventAdapter() {
        // Playback starting, including after a seek, resets state. Because currentBallotData is
        // then null, the next FSM ballot data counts as changed and is handled again.
        override fun onPlayingChangedAt(isPlaying: Boolean, position: Long) {
            super.onPlayingChangedAt(isPlaying, position)
            if (isPlaying) {
                BallotLogger.i("BallotManager.onSeek")
                resetBallot()
            }
        }

        // Pausing also resets, so listeners get onReset and the view is cleared.
        override fun onPause() {
            super.onPause()
            BallotLogger.i("BallotManager.onComplete")
            resetBallot()
        }
    }

    /**
     * Only cancels pending requests; ballot state, caches and listeners are kept.
     */
    override fun prepare() = Completable.fromAction {
        release()
    }

    private fun release() {
        // clear() disposes pending subscriptions but leaves the composite usable for later
        // requests.
        disposables.clear()
    }

    /**
     * listeners：投票状态
     * playbackListener：周期内播放和暂停事件
     * 添加和退出时，对这两者操作
     */
    override fun addStateListener(listener: BallotStateListener) {
        // The same playbackListener is registered on every add, and removing any one listener
        // removes it.
        listeners.addIfAbsent(listener)
        playStatusHandler.addWrapper(playbackListener)
    }

    override fun removeStateListener(listener: BallotStateListener) {
        listeners.remove(listener)
        playStatusHandler.removeWrapper(playbackListener)
    }

    /**
     * 第一次进入时，请求用户的投票记录来恢复投票状态
     */
    private fun handleFirstEnter() {
        // On first entry a closed ballot wins: status becomes BallotClose with no callback.
        // Otherwise the user's record decides between begin and end.
        BallotLogger.i("handleFSMBallot first enter $fsmStatus")
        if (fsmStatus == BallotStatus.BallotClose) {
            status = BallotStatus.BallotClose
            return
        }
        //再去看fetchUserBallotRecord里拿到的user_ballot_record数据看有没有提交过
        fetchUserBallotRecord(currentBallotData!!.ballot_id, { response ->
            BallotLogger.i("getRallotRecord success", Bundle().apply {
                putBoolean("has_submitted", response.has_submitted)
                putInt("option_cnt", ballotData!!.option_cnt)
            })
            // First selected option, or -1 when the record or its options are missing.
            val index = response.user_ballot_record?.select_options?.get(0) ?: -1
            // A submitted vote wins over the FSM status, so a user who already voted sees the
            // result even while the ballot is still at BallotBegin.
            if (response.has_submitted) {
                endBallot(ballotData!!.option_cnt, index, response.room_ballot_statistic)
            } else if (fsmStatus == BallotStatus.BallotBegin) {
                beginBallot(ballotData!!.option_cnt)
            } else if (fsmStatus == BallotStatus.BallotEnd) {
                endBallot(ballotData!!.option_cnt, index, response.room_ballot_statistic)
            }
        }, { e ->
            // Without a record, show the ballot as the FSM reports it.
            BallotLogger.e("getRallotRecord fail", e)
            // Record unavailable: follow the FSM status alone, ending with no selection (-1) and
            // whatever statistic is cached, possibly null.
            if (fsmStatus == BallotStatus.BallotBegin) {
                beginBallot(ballotData!!.option_cnt)
            } else if (fsmStatus == BallotStatus.BallotEnd) {
                endBallot(ballotData!!.option_cnt, -1, ballotStatistic)
            }
        })
    }

    /**
     * 处理fsm下发的投票数据
     */
    //ballotStatus：fsm监听到的status
    private fun handleFsmBallot(ballotStatus: BallotStatus) {
        try {
            //如果fsm获取的数据和本地数据有不同，就发射onNext
            if (isBallotChanged(currentBallotData, ballotData!!) || fsmStatus != ballotStatus) {
                fsmStatus = ballotStatus
                currentBallotData = ballotData
                _ballotInfo.onNext(BallotInfo(ballotData!!, ballotStatus))

                //页面的缺省状态，本地没有，并且不是playback
                if (status == BallotStatus.Unknown && !isPlayback()){
                    handleFirstEnter()
                } else {
                //正常进入时的逻辑判断
                    BallotLogger.i("handleFSMBallot normal enter")
                    //回放且本地有该投票的选择记录时，直接恢复选择结果
                    if (isPlayback() && selectedOptions.containsKey(ballotData!!.ballot_id)) {
                        BallotLogger.i("handleFSMBallot playback and have record${ballotStatistic?.option_cnt_list}")
                        BallotLogger.i("showSelection" + "${selectedOptions[ballotData!!.ballot_id]}")
                        val index = selectedOptions[ballotData!!.ballot_id] ?: -1
                        ballotStatistic = statisticsByBallot[ballotData!!.ballot_id]
                        if (ballotStatus == BallotStatus.BallotClose) {
                            closeBallot()
                        } else {
                            endBallot(ballotData!!.option_cnt, index, ballotStatistic)
                        }
                    } else {
                        // No cached choice: map the status directly. End shows no selection (-1),
                        // and Unknown resets.
                        when (ballotStatus) {
                            BallotStatus.BallotBegin -> beginBallot(ballotData!!.option_cnt)
                            BallotStatus.BallotEnd -> endBallot(ballotData!!.option_cnt, -1, ballotStatistic)
                            BallotStatus.BallotClose -> closeBallot()
                            else -> resetBallot()
                        }
                    }
                }
            }
        } catch (e: Throwable) {
            // Any failure here, including a !! on null data, is logged and not rethrown to the
            // message callback.
            BallotLogger.e("handle FSM ballot fail", e)
        }
    }

    private fun closeBallot() {
        // Repeat closes notify nobody.
        if (status == BallotStatus.BallotClose) {
            return
        }
        status = BallotStatus.BallotClose
        ballotStatistic = null
        // Clearing currentBallotData makes the next payload count as changed even with the same
        // ballot_id.
        this@BallotManager.currentBallotData = null
        fsmStatus = BallotStatus.BallotClose
        this@BallotManager.listeners.forEach {
            it.onClose(IdleState())
        }
    }

    private fun beginBallot(optionCnt: Int) {
        // onStart fires only on a transition into BallotBegin.
        if (status == BallotStatus.BallotBegin) {
            return
        }
        status = BallotStatus.BallotBegin
        this@BallotManager.listeners.forEach {
            it.onStart(StartState(ballotData!!.ballot_id, optionCnt))
        }
    }

    private fun endBallot(optionCnt: Int, optionIndex: Int, statistic: BallotStatistic?) {
        // Once ended, later endBallot calls (for example FSM End after a submit) don't notify
        // again; fresh statistics reach observers via applyStatistic instead.
        if (status == BallotStatus.BallotEnd) {
            BallotLogger.i("manager onend ")
            return
        }
        status = BallotStatus.BallotEnd

        this@BallotManager.listeners.forEach {
            it.onEnd(EndState(ballotData!!.ballot_id, optionCnt, optionIndex, statistic))
        }
    }

    private fun resetBallot() {
        // Unlike closeBallot there is no guard, so onReset fires every time; setting BallotClose
        // makes a following closeBallot silent.
        status = BallotStatus.BallotClose
        ballotStatistic = null
        this@BallotManager.currentBallotData = null
        fsmStatus = BallotStatus.BallotClose
        this@BallotManager.listeners.forEach {
            it.onReset(NoneState())
        }
    }

    private fun applyStatistic(statistic: BallotStatistic) {
        // An equal submit_cnt still replaces the stored statistic; only a lower one is rejected.
        if (ballotStatistic != null && ballotStatistic!!.submit_cnt > statistic.submit_cnt) {
            return
        }
        // Stored even before the end, so a later endBallot from handleFsmBallot can pass it to
        // listeners.
        ballotStatistic = statistic
        if (status != BallotStatus.BallotEnd) {
            return
        }
        // In playback the result is emitted only when the FSM itself says BallotEnd, not when
        // fetchBallotDetail ended the view early.
        if (isPlayback()) {
            if (fsmStatus == BallotStatus.BallotEnd) {
                _ballotResult.onNext(statistic)
            }
        } else {
            _ballotResult.onNext(statistic)
        }
    }

    /**
     * 提交投票，成功后记录统计结果并结束投票
     */
    override fun submitBallot(
        ballotId: String,
        options: List<Int>,
        onSuccess: ((SubmitBallotResponse) -> Unit)?,
        onFailed: ((Throwable) -> Unit)?
    ) {
        // On success the caller's callback runs first, then the statistic is stored and the ballot
        // ends with the first chosen option selected.
        repo.submitBallot(roomId, ballotId, options)
                .applySchedulers().subscribe(disposables, {
                    onSuccess?.invoke(it)
                    this.ballotStatistic = it.ballot_statistic
                    endBallot(ballotData!!.option_cnt, options[0], it.ballot_statistic)
                }, SubmitErrorCallback(onFailed))
    }

    /**
     * 请求用户的投票记录，
     */
    fun fetchUserBallotRecord(
        ballotId: String?,
        onSuccess: ((GetUserBallotDetailResponse) -> Unit)?,
        onFailed: ((Throwable) -> Unit)?
    ) {
        // A null id sends no request and calls neither callback.
        ballotId ?: return
        repo.getUserBallotDetail(roomId, ballotId).applySchedulers().subscribe(disposables, RecordSuccessCallback(onSuccess), RecordErrorCallback(onFailed))
    }

    /**
     * 请求投票详情，回放时记录选择结果
     */
    override fun fetchBallotDetail(ballotId: String?, index: Int, onSuccess: ((GetBallotDetailResponse) -> Unit)?, onFailed: ((Throwable) -> Unit)?) {
        ballotId ?: return
        repo.getBallotDetail(roomId, ballotId, setting.getScene()).applySchedulers().subscribe(disposables, { it ->
            BallotLogger.i("getBallotDetail success${it.ballot_statistic.option_cnt_list}")
            onSuccess?.invoke(it)
            // In playback the detail drives the end view. Only real selections (index >= 0) are
            // cached for handleFsmBallot to replay.
            if (isPlayback()) {
                ballotStatistic = it.ballot_statistic
                endBallot(ballotData!!.option_cnt, index, it.ballot_statistic)
                if (index >= 0) {
                    selectedOptions[ballotId] = index
                    statisticsByBallot[ballotId] = it.ballot_statistic
                }
            }
        }, DetailErrorCallback(onFailed))

    }

    private fun isBallotChanged(old: BallotFsmData?, new: BallotFsmData): Boolean {
        // No previous ballot counts as changed; only ballot_id is compared, so other field changes
        // under the same id are ignored.
        return old?.let { it.ballot_id != new.ballot_id } ?: true
    }

    private fun toBallotStatus(status: FsmField.FieldStatus?): BallotStatus {
        // Null or any other field status maps to Unknown, which handleFsmBallot treats as a reset.
        return when (status) {
            FsmField.FieldStatus.BallotBegin -> BallotStatus.BallotBegin
            FsmField.FieldStatus.BallotEnd -> BallotStatus.BallotEnd
            FsmField.FieldStatus.BallotClose -> BallotStatus.BallotClose
            else -> BallotStatus.Unknown
        }
    }

    /**
     * Checked on each call, so a scene change takes effect immediately.
     */
    private fun isPlayback() = setting.getScene() == InteractiveScene.InteractiveScenePlayback
}
