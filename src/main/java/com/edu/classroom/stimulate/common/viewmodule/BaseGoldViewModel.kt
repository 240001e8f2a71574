/*
 * Filters incoming stimulate entities, pushes their award totals into the gold store and their
 * animation data onto animSubject, and publishes the class-finish award fetched from the
 * repository. A room listener set up in init copies the room's quiz-accumulative flag into
 * quizAccumulative, which later shapes the animation data. stimulateEnabled and scene decide which
 * entities pass, and the setter also forwards each change to the gold store's loading subject.
 * Each award fetch is reported to EventMonitor, whether it succeeds or fails.
 */
package com.edu.classroom.stimulate.common.viewmodule

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.edu.classroom.base.monitor.EventMonitor
import com.edu.classroom.base.network.ApiServerException
import com.edu.classroom.base.ui.config.EVRoomExtra
import com.edu.classroom.base.ui.utils.computeAsync
import com.edu.classroom.base.utils.GsonProvider
import com.edu.classroom.base.utils.SubscriptionDelay
import com.edu.classroom.core.Scene
import com.edu.classroom.entity.AwardGold
import com.edu.classroom.entity.StimulateBizType
import com.edu.classroom.entity.StimulateContent
import com.edu.classroom.entity.toAnimData
import com.edu.classroom.entity.toContent
import com.edu.classroom.room.RoomListener
import com.edu.classroom.room.RoomStore
import com.edu.classroom.room.module.CloseStatus
import com.edu.classroom.stimulate.common.StimulateRepository
import com.edu.classroom.stimulate.common.inject.StimulateGoldStore
import com.edu.classroom.stimulate.common.model.ClassFinishAward
import com.edu.classroom.stimulate.control.StimulateEntitySubscriber
import com.edu.classroom.stimulate.control.StimulateLogger
import edu.drariza.common.RoomInfo
import io.reactivex.processors.PublishProcessor
import io.reactivex.subjects.BehaviorSubject
import io.reactivex.subjects.PublishSubject
import javax.inject.Inject
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.cancel
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.json.JSONObject

/**
 * Bridges stimulate entities and room-completion awards to the UI via LiveData and Rx subjects.
 * Its coroutines run in a MainScope that is cancelled in onCleared.
 */
open class BaseGoldViewModel @Inject constructor(
    private val stimulateManager: StimulateEntitySubscriber,
    private val goldManager: StimulateGoldStore,
    private val roomManager: RoomStore,
    private val repo: StimulateRepository,
) : ViewModel(), CoroutineScope {

    /**
     * Field-injected and read by shouldAccept, so it must be set before a complete-room entity
     * arrives, or the lateinit read throws.
     */
    @Inject
    lateinit var scene: Scene

    private val scope = MainScope()
    /**
     * Delegating to scope makes launch run on the main dispatcher of MainScope, so onCleared
     * cancelling scope also cancels pending fetches.
     */
    override val coroutineContext: CoroutineContext
        get() = scope.coroutineContext

    /**
     * Passed to toAnimData for every accepted entity and overwritten whenever a room entry result
     * carries a RoomInfo.
     */
    var quizAccumulative = false

    private var loading = false

    // 获取金币数
    private val goldCount = MutableLiveData<Int>()
    val goldCountData: LiveData<Int> = goldCount

    private val messageSource = MutableLiveData<String>()
    val messageData: LiveData<String> = messageSource

    // 金币结算
    private val awardResult = MutableLiveData<ClassFinishAward>()
    val awardResultData: LiveData<ClassFinishAward> = awardResult

    // 普通动画
    val animPublisher: PublishSubject<AwardGold> = goldManager.awardEventSubject

    // 结束反馈动画
    val animEndPublisher: PublishSubject<AwardGold> = goldManager.feedbackSubject

    /**
     * The gold store owns this subject and new subscribers receive its latest value.
     */
    private val enabledSubject: BehaviorSubject<Boolean> = goldManager.loadingSubject

    private val stimulatePublisher: PublishSubject<Boolean> by lazy { PublishSubject.create() }

    private var ready = true

    val roomInfo: LiveData<RoomInfo?> = roomManager.roomInfo

    var stimulateEnabled = true
        set(value) {
            // The value is emitted before the field is stored, so code reading stimulateEnabled
            // inside onNext still sees the old value.
            enabledSubject.onNext(value)
            field = value
        }

    init {
        // Clears any subscription already on the shared subscriber before this instance registers
        // its own callback.
        stimulateManager.unsubscribe()
        stimulateManager.subscribeStimulateEntity({ entity ->
            entity.toContent()
                ?.takeIf { shouldAccept(it) }
                ?.let { content ->
                    if (!stimulateEnabled) content.awardContent = null
                    // For example, with stimulateEnabled false, a Follow entity passes
                    // shouldAccept but its awardContent is cleared, so the gold list stays
                    // unchanged while animation data may still be emitted.
                    content.awardContent?.totalAwards?.let { awards ->
                        goldManager.updateAwardList(awards.toMutableList())
                    }
                    content.toAnimData(quizAccumulative)?.let { animSubject.onNext(it) }
                }
        })

        roomManager.addRoomListener(object : RoomListener {
            // The room hands its entry result (Result<RoomInfo>) and exit result here.
            override fun onEvent(event: Any) {
                // Non-Result events are ignored, and a failed Result gives null, so nothing is
                // parsed.
                val result = event as? Result<*> ?: return
                val roomInfo = result.getOrNull() as? RoomInfo
                if (roomInfo != null) {
                    // The first lambda parses the room's extra JSON into EVRoomExtra, and the
                    // second copies its flag.
                    computeAsync(
                        { GsonProvider.gson.fromJson(roomInfo.extra, EVRoomExtra::class.java) },
                        {
                            quizAccumulative = it.enable_quiz_accumulative
                            StimulateLogger.i("enableQuizAccumulative $quizAccumulative")
                        }
                    )
                }
            }

            override fun onRoomClosed(status: CloseStatus) {
            }

            override fun onMessage(message: Any) {
            }
        })
    }

    fun setGoldCount(count: Int) {
        goldCount.value = count
    }

    /**
     * Subclass hook; by default every animation may be shown.
     */
    open fun shouldShowAnim(animData: AwardGold): Boolean {
        return true
    }

    /**
     * Playback with CompleteRoom gives false; live with stimulation off gives true only for Follow
     * entities.
     */
    private fun shouldAccept(it: StimulateContent): Boolean {
        if (it.bizType == StimulateBizType.StimulateBizTypeCompleteRoom) {
            // 回放时不播放完课的动画
            if (scene == Scene.Playback) {
                return false
            }
        }
        // 如果入口关闭，奖励逻辑 + 点赞动画不播
        if (!stimulateEnabled && it.bizType != StimulateBizType.StimulateBizTypeFollow) {
            return false
        }
        return true
    }

    val animSubject: PublishProcessor<AwardGold> by lazy {
        PublishProcessor.create()
    }

    /**
     * statusCode is 0 on success and the server errNo or -123456 on failure.
     */
    private fun logRoomComplete(roomId: String, goldCnt: Int, statusCode: Int, errMsg: String?, inClassPercent: Int) {
        EventMonitor.reportServiceEvent(
            "stimulate",
            "get_room_complete",
            JSONObject(mapOf("class_finish_award_state" to statusCode)),
            null,
            JSONObject().put("scene", "live"),
            JSONObject(mapOf("room_id" to roomId,
                "gold_coin_cnt" to goldCnt,
                "status" to statusCode,
                "err_msg" to errMsg,
                "inclass_precent" to inClassPercent)))
    }

    fun getClassFinishAwardRepo(roomId: String) {
        launch {
            withContext(Dispatchers.IO) {
                try {
                    // A random delay from SubscriptionDelay runs before each request.
                    delay(SubscriptionDelay.randomDelayMillis())
                    // A null result raises NullPointerException here, which the catch below
                    // reports with -123456.
                    val result = repo.fetchStimulateModel(roomId)!!
                    // LiveData.value may only be set on the main thread, so the IO block switches
                    // back.
                    withContext(Dispatchers.Main) {
                        awardResult.value = result
                    }
                    logRoomComplete(roomId, result.goldCoinCount, 0, result.errTips, result.inClassPercent)
                } catch (e: Throwable) {
                    withContext(Dispatchers.Main) {
                        loading = false
                    }
                    // Only ApiServerException carries a server error number.
                    val errNo = if (e is ApiServerException) e.errNo else -123456
                    logRoomComplete(roomId, 0, errNo, e.message ?: "", 0)
                }
            }
        }
    }

    /**
     * Releases the entity subscriber and then cancels the scope, stopping any fetch still waiting
     * in its delay.
     */
    public override fun onCleared() {
        super.onCleared()
        stimulateManager.release()
        scope.cancel()
    }

}
