/*
 * Drives the in-class stimulate (gold coin) display for a room. On creation it starts the
 * stimulate manager and registers a callback that converts each received entity into a business
 * entity, pushes any gold items to the shared gold manager, and emits animation data on
 * animSubject. The enabled flag gates that path, and the room's extra info, read on entering the
 * room, sets animating. The class-finish award is fetched on the IO dispatcher, published through
 * awardResultData on the main thread, and reported as a diagnostic event. The manager is released
 * in onCleared.
 */
package edu.jalbelia.classroom.stimulate.viewmodule

import android.os.Bundle
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import edu.jalbelia.classroom.base.log.logInfo
import edu.jalbelia.classroom.base.network.ApiServerException
import edu.jalbelia.classroom.base.report.EventReporter
import edu.jalbelia.classroom.base.ui.model.RoomExtraInfo
import edu.jalbelia.classroom.base.ui.utils.TaskUtils
import edu.jalbelia.classroom.base.utils.DelayUtils
import edu.jalbelia.classroom.base.utils.GsonUtils
import edu.jalbelia.classroom.core.Scene
import edu.jalbelia.classroom.entity.AnimData
import edu.jalbelia.classroom.entity.RewardData
import edu.jalbelia.classroom.entity.StimulateBizType
import edu.jalbelia.classroom.entity.StimulateEntityConverter
import edu.jalbelia.classroom.room.RoomListener
import edu.jalbelia.classroom.room.RoomManager
import edu.jalbelia.classroom.room.module.RoomStatus
import edu.jalbelia.classroom.stimulate.StimulateRepo
import edu.jalbelia.classroom.stimulate.di.GoldManager
import edu.jalbelia.classroom.stimulate.manager.StimulateLogTag
import edu.jalbelia.classroom.stimulate.manager.StimulateManager
import edu.jalbelia.classroom.stimulate.model.AwardResult
import edu.drariza.common.RoomInfo
import io.reactivex.processors.PublishProcessor
import io.reactivex.subjects.PublishSubject
import javax.inject.Inject
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.json.JSONObject

/**
 * Acts as its own CoroutineScope, so bare launch calls inside it run in coroutineScope's context.
 */
class GoldViewModel @Inject constructor(
    private val stimulateManager: StimulateManager,
    private val goldManager: GoldManager,
    private val roomManager: RoomManager,
    private val repo: StimulateRepo
) : ViewModel(), CoroutineScope {
    /**
     * Field-injected, so shouldAnimate throws UninitializedPropertyAccessException if it runs
     * before injection completes.
     */
    @Inject
    lateinit var scene: Scene

    /**
     * Passed to toAnimData for every converted entity. It is overwritten with
     * quizAccumulativeEnabled each time a room is entered successfully.
     */
    var animating = false
    private var quizAccumulative = false
    /**
     * The setter publishes the new value to the shared enable subject before storing it. A
     * subscriber that reads enabled synchronously during onNext still sees the old value.
     */
    var enabled = true //金币开关
        set(value) {
            enabledSubject.onNext(value)
            field = value
        }

    private var inRoom = true

    /**
     * MainScope dispatches on the main thread, so launch without an explicit context starts there.
     */
    private val coroutineScope = MainScope()
    override val coroutineContext: CoroutineContext
        get() = coroutineScope.coroutineContext

    private val awardState = MutableLiveData<Int>()
    val awardStateData: LiveData<Int> = awardState

    private val errorMessage = MutableLiveData<String>()
    val errorMessageData: LiveData<String> = errorMessage

    private val awardResult = MutableLiveData<AwardResult>()
    val awardResultData: LiveData<AwardResult> = awardResult

    /**
     * Same instance that goldManager holds, so other holders of the gold manager see the same
     * stream.
     */
    val animPublisher = goldManager.animPublisher
    private val enabledSubject = goldManager.enableSubject

    private val stimulatePublisher by lazy { PublishSubject.create<Boolean>() }
    val roomInfo = roomManager.roomInfo

    val animSubject by lazy { PublishProcessor.create<AnimData>() }

    fun setAwardState(state: Int) {
        awardState.value = state
    }

    /**
     * Example: in Scene.Playback a RewardData returns false and any other AnimData returns true.
     * Outside playback everything animates.
     */
    fun shouldAnimate(animData: AnimData): Boolean {
        return if (scene != Scene.Playback) {
            true
        } else {
            // in playback, reward data is not animated
            animData !is RewardData
        }
    }

    /**
     * 上报激励相关诊断
     */
    private fun reportRoomCompleteEvent(
        roomId: String,
        goldCoinCnt: Int,
        status: Int,
        errMsg: String,
        inclassPrecent: Int
    ) {
        // The status is sent twice: as class_finish_award_state in the first object and again
        // inside the detail object.
        EventReporter.reportEvent(
            "stimulate", "get_room_complete",
            JSONObject(mapOf("class_finish_award_state" to status)),
            null,
            JSONObject().put("scene", "live"),
            JSONObject(
                mapOf(
                    "room_id" to roomId,
                    "gold_coin_cnt" to goldCoinCnt,
                    "status" to status,
                    "err_msg" to errMsg,
                    "inclass_precent" to inclassPrecent
                )
            )
        )
    }


    /**
     * Waits DelayUtils.delayMillis, then fetches on IO and switches to Main only to set the
     * LiveData. Success is reported with status 0 and the response's counts. Any Throwable becomes
     * a report with zero counts and the server error number, or -123456 when it is not an
     * ApiServerException.
     */
    private fun getClassFinishAwardRepo(roomId: String) {
        launch {
            withContext(Dispatchers.IO) {
                try {
                    delay(DelayUtils.delayMillis)
                    val stimulateAwardResponse = repo.getClassFinishAward(roomId)
                    withContext(Dispatchers.Main) {
                        awardResult.value = stimulateAwardResponse
                    }
                    reportRoomCompleteEvent(
                        roomId,
                        stimulateAwardResponse.goldCoinCount,
                        0,
                        stimulateAwardResponse.errMsg,
                        stimulateAwardResponse.inClassPercent
                    )
                } catch (throwable: Throwable) {
                    // Written on Main, where the rest of the class touches this flag.
                    withContext(Dispatchers.Main) {
                        quizAccumulative = false
                    }
                    val errorCode =
                        if (throwable is ApiServerException) throwable.getErrNo() else -123456
                    reportRoomCompleteEvent(
                        roomId,
                        0,
                        errorCode,
                        throwable.message ?: "",
                        0
                    )
                }
            }
        }
    }

    /**
     * Releases the manager started in init.
     */
    override fun onCleared() {
        super.onCleared()
        stimulateManager.release()
    }

    init {
        stimulateManager.start()
        stimulateManager.setOnEntityReceived {
            StimulateLogTag.logEvent("ui-receive stimulate entity", Bundle().apply {
                putInt("enable", if (enabled) 1 else 0) //是否可显示激励动画
                putString("content", it.content) // 消息原文
            })
            // The stimulate label makes the return below skip only this entity rather than leave
            // the callback.
            StimulateEntityConverter.toBizEntity(it)?.apply stimulate@{
                // While disabled, only follow-type entities pass. For example, with enabled false
                // and bizType Follow, goldInfo is cleared, so the gold list is not updated, but
                // animation data is still built.
                if (!enabled && this.bizType != StimulateBizType.StimulateBizTypeFollow) {
                    return@stimulate
                }
                if (!enabled) {
                    this.goldInfo = null
                }
                // Each item is converted with toGoldModel and the whole list is handed to
                // goldManager in one update.
                goldInfo?.apply {
                    items?.apply {
                        goldManager.updateGoldList(
                            map { it -> StimulateEntityConverter.toGoldModel(it) }
                        )
                    }
                }

                // just for animating the gold
                StimulateEntityConverter.toAnimData(this, animating)?.apply {
                    // Filters out reward animations during playback before emitting.
                    if (shouldAnimate(this)) {
                        animSubject.onNext(this)
                    }
                }
            }
        }
        // Only successful room entry is handled here.
        roomManager.addRoomListener(object : RoomListener {
            override fun onEnterRoom(result: Result<RoomInfo>) {
                if (result.isSuccess) {
                    result.getOrThrow().apply {
                        // Parses the room's extra JSON into RoomExtraInfo in the first lambda. The
                        // second lambda reads quizAccumulativeEnabled from that result.
                        TaskUtils.execute({
                            GsonUtils.gson
                                .fromJson(extra, RoomExtraInfo::class.java)
                        }, {
                            animating = it.quizAccumulativeEnabled
                            StimulateLogTag.logInfo("enableQuizAccumulative $animating")
                        })
                    }

                }
            }

            // Exits and status changes leave animating and enabled unchanged.
            override fun onExitRoom(result: Result<Any?>) {
            }

            override fun onStatusChanged(status: RoomStatus) {
            }
        })
    }
}
