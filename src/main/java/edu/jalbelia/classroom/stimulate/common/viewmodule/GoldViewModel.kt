/*
 * Turns stimulate events from StimulateManager into animation data and publishes the playable ones
 * on animProcessor, and fetches and reports the class-finish award. The init block registers two
 * listeners. The stimulate listener filters each event on stimulateEnabled and forwards gold score
 * deltas to GoldManager. The room listener reads enableQuizAccumulative from the room's extra
 * JSON, and the stimulate listener passes that flag into the animation mapping. Coroutines run in
 * a MainScope that backs this class's CoroutineScope and is cancelled in onCleared.
 */
package edu.jalbelia.classroom.stimulate.common.viewmodule

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

import edu.jalbelia.classroom.base.network.ApiServerException
import edu.jalbelia.classroom.base.report.EventReporter
import edu.jalbelia.classroom.base.ui.model.RoomExtraInfo
import edu.jalbelia.classroom.base.ui.utils.UiTaskHelper
import edu.jalbelia.classroom.base.utils.JsonUtils
import edu.jalbelia.classroom.base.utils.TimeUtils2
import edu.jalbelia.classroom.core.Scene
import edu.jalbelia.classroom.entity.AnimData
import edu.jalbelia.classroom.entity.PlaybackAnimData
import edu.jalbelia.classroom.entity.StimulateBizType
import edu.jalbelia.classroom.entity.StimulateMapper
import edu.jalbelia.classroom.room.RoomListener
import edu.jalbelia.classroom.room.RoomManager
import edu.jalbelia.classroom.room.module.RoomStatus
import edu.jalbelia.classroom.stimulate.core.StimulateLogger
import edu.jalbelia.classroom.stimulate.core.StimulateManager
import edu.jalbelia.classroom.stimulate.common.GoldRepo
import edu.jalbelia.classroom.stimulate.common.manager.GoldManager
import edu.jalbelia.classroom.stimulate.common.model.AwardResult
import edu.drariza.common.RoomInfo

import io.reactivex.processors.PublishProcessor
import io.reactivex.subjects.BehaviorSubject
import io.reactivex.subjects.PublishSubject

import javax.inject.Inject

import kotlin.coroutines.CoroutineContext

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.cancel
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

import org.json.JSONObject

/**
 * Takes its managers and repo by constructor injection, while scene is field-injected after
 * construction.
 */
class GoldViewModel @Inject constructor(
    private val stimulateManager: StimulateManager,
    private val goldManager: GoldManager,
    private val roomManager: RoomManager,
    private val repo: GoldRepo,
) : ViewModel(), CoroutineScope {
    /**
     * canPlay reads this lateinit field for every mapped animation, so it must be injected before
     * the first stimulate event arrives or the read throws.
     */
    @Inject
    lateinit var scene: Scene
    /**
     * Passed to StimulateMapper.toAnimData for every event; set from the room extra on a
     * successful room entry or by the public setter, whichever runs last.
     */
    private var enableQuizAccumulative = false
    private var loading = false
    /**
     * Backs coroutineContext, so launch calls in this class start on the main dispatcher and stop
     * when onCleared cancels this scope.
     */
    private val coroutineScope = MainScope()
    private val awardStateData: MutableLiveData<Int> = MutableLiveData()
    val awardState: LiveData<Int> = awardStateData
    private val errorMessageData: MutableLiveData<String> = MutableLiveData()
    val errorMessage: LiveData<String> = errorMessageData
    private val awardResultData: MutableLiveData<AwardResult> = MutableLiveData()
    val awardResult: LiveData<AwardResult> = awardResultData
    val animSubject: PublishSubject<AnimData> = goldManager.animSubject
    /**
     * Shared with GoldManager; setStimulateEnabled pushes each new value here, and as a
     * BehaviorSubject it replays the latest value to new subscribers.
     */
    private val stimulateSubject: BehaviorSubject<Boolean> = goldManager.stimulateSubject
    private val stimulatePublisher by lazy {
        PublishSubject.create<Boolean>()
    }

    private var pending = true

    val roomInfo = roomManager.roomInfo
    private var stimulateEnabled: Boolean = true

    init {
        stimulateManager.addStimulateListener({
            StimulateMapper.toStimulate(it)?.let { setStimulate ->
                // While stimulation is disabled only follow rewards pass, without their gold info
                val isStimulateEnable =
                    stimulateEnabled || setStimulate.bizType == StimulateBizType.StimulateBizTypeFollow
                // With stimulation disabled, a follow event still passes and any other biz type
                // becomes null and is dropped.
                val stimulate = if (!isStimulateEnable) null else setStimulate
                stimulate?.let { notnullStimulate ->
                    if (!stimulateEnabled) {
                        // Clearing goldInfo means a follow event that passes while disabled
                        // updates no delta scores and is mapped without gold data.
                        notnullStimulate.goldInfo = null
                    }
                    notnullStimulate.goldInfo?.deltaScoreList?.let { deltaScoreList ->
                        goldManager.updateDeltaScores(deltaScoreList)
                    }
                    // toAnimData may return null, and canPlay may reject the result, so an event
                    // can end with nothing sent on animProcessor.
                    StimulateMapper.toAnimData(notnullStimulate, enableQuizAccumulative)?.let { anim ->
                        if (canPlay(anim)) {
                            animProcessor.onNext(anim)
                        }
                    }
                }

            }
        })
        roomManager.addRoomListener(object : RoomListener {
            override fun onEnterRoom(result: Result<RoomInfo>) {
                // A failed room entry leaves enableQuizAccumulative unchanged.
                if (result.isSuccess) {
                    val info = result.getOrThrow()
                    // The first lambda parses info.extra with gson into RoomExtraInfo, and the
                    // second receives that result and stores its flag.
                    UiTaskHelper.runTask({
                        JsonUtils.gson
                            .fromJson(info.extra, RoomExtraInfo::class.java)
                    }) {
                        enableQuizAccumulative = it.enableQuizAccumulative
                        StimulateLogger.info("enableQuizAccumulative $enableQuizAccumulative")
                    }
                }
            }

            override fun onRoomStatusChanged(status: RoomStatus) {

            }

            override fun onExitRoom(result: Any) {
            }
        })
    }

    val animProcessor: PublishProcessor<AnimData> by lazy { PublishProcessor.create() }

    fun setEnableQuizAccumulative(enableQuizAccumulative: Boolean) {
        this.enableQuizAccumulative = enableQuizAccumulative
    }

    fun getEnableQuizAccumulative(): Boolean {
        return this.enableQuizAccumulative
    }

    fun getStimulateEnabled(): Boolean {
        return stimulateEnabled
    }

    fun setStimulateEnabled(enable: Boolean) {
        // The subject is notified before the field changes, so an observer that reads
        // getStimulateEnabled synchronously during onNext still sees the previous value.
        stimulateSubject.onNext(enable)
        stimulateEnabled = enable
    }

    /**
     * In the Playback scene a PlaybackAnimData returns false and other AnimData return true; in
     * any other scene every animation returns true.
     */
    fun canPlay(anim: AnimData): Boolean {
        return if (scene == Scene.Playback) {
            anim !is PlaybackAnimData
        } else {
            true
        }
    }

    fun setAwardState(result: Int) {
        awardStateData.value = result
    }

    /**
     * Starts on main, switches to IO, waits TimeUtils2.getDelayTime(), then fetches. A success is
     * posted to awardResult on Main and reported with status 0. A failure resets loading on Main
     * and is reported with zero coins and zero percent.
     */
    fun getClassFinishAwardRepo(roomId: String) {
        launch {
            withContext(Dispatchers.IO) {
                try {
                    delay(TimeUtils2.getDelayTime())
                    repo.getClassFinishAward(roomId).also {
                        withContext(Dispatchers.Main) {
                            awardResultData.value = it
                        }
                        logRoomComplete(roomId, it.goldCoinCnt, 0, it.errMsg, it.inclassPercent)
                    }
                } catch (e: Throwable) {
                    withContext(Dispatchers.Main) {
                        loading = false
                    }
                    // The error code comes from ApiServerException, and any other throwable is
                    // reported with the fixed fallback below.
                    val errNo = if (e is ApiServerException) {
                        e.errNo
                    } else {
                        -123456
                    }
                    logRoomComplete(roomId, 0, errNo, e.message ?: "", 0)
                }
            }
        }
    }

    /**
     * 上报获取课程结束奖励的结果
     * 金币数	gold_coin_cnt
     * 状态	status	成功为 0，失败为错误码
     * 错误信息	err_msg
     *	inclass_precent
     */
    private fun logRoomComplete(roomID: String, goldCoinCnt: Int, status: Int, errMsg: String, inclassPercent: Int) {
        // The status appears both in the first JSON object and in the detail map, and the scene is
        // always reported as "live".
        EventReporter.report(
            "stimulate",
            "get_room_complete",
            JSONObject(mapOf("class_finish_award_state" to status)),
            null,
            JSONObject().put("scene", "live"),
            JSONObject(
                mapOf(
                    "room_id" to roomID,
                    "gold_coin_cnt" to goldCoinCnt,
                    "status" to status,
                    "err_msg" to errMsg,
                    "inclass_precent" to inclassPercent
                )
            )
        )
    }

    /**
     * Cancelling the scope stops an award fetch that is still delaying or loading, and
     * StimulateManager is released here.
     */
    override fun onCleared() {
        super.onCleared()
        coroutineScope.cancel()
        stimulateManager.release()
    }

    /**
     * Delegates to the MainScope, so coroutines launched through this class share its lifetime.
     */
    override val coroutineContext: CoroutineContext
        get() = coroutineScope.coroutineContext

}
