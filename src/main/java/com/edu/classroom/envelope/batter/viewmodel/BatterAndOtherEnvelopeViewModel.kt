/*
 * Drives one classroom's click-combo ("batter") envelope from start to payout: it watches the
 * envelope state stream, counts taps during a countdown, claims the reward with the tap count,
 * credits gold and plays a barrage of other users' results. Envelope states pass through
 * envelopeLiveData to handleEnvelopeState, which calls the EnvelopeBatterView set by
 * setEnvelopeListener. The view side needs to call setEnvelopeListener and observeEnvelope first,
 * then enableTick before startCountdown, so the countdown end can claim, fetch barrages and report
 * frame rate. clearData resets per-round state, either submitting the taps so far or cancelling
 * the claim in flight.
 */
package com.edu.classroom.envelope.batter.viewmodel

import android.net.Uri
import android.os.AsyncTask
import android.os.Bundle
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import androidx.lifecycle.OnLifecycleEvent
import androidx.lifecycle.ViewModel
import com.edu.classroom.base.applog.EventSink
import com.edu.classroom.base.config.ClassroomConfig2
import com.edu.classroom.base.ntp.NtpClock
import com.edu.classroom.base.sdkmonitor.MonitorReporter
import com.edu.classroom.entity.AwardCurrency
import com.edu.classroom.envelope.api.EnvelopeLogger
import com.edu.classroom.envelope.api.EnvelopeRoomContract
import com.edu.classroom.envelope.api.EnvelopeSendData
import com.edu.classroom.envelope.api.EnvelopeState
import com.edu.classroom.envelope.api.EnvelopeStateInfo
import com.edu.classroom.envelope.barrage.bitmap.SizeSortedBitmapPool
import com.edu.classroom.envelope.barrage.view.AbsBarrage
import com.edu.classroom.envelope.barrage.view.NickNameBarrage
import com.edu.classroom.envelope.frame.FrameCounter
import com.edu.classroom.envelope.manager.EnvelopeStore
import com.edu.classroom.room.RoomListener
import com.edu.classroom.room.RoomStore
import com.edu.classroom.room.module.CloseStatus
import com.edu.classroom.stimulate.common.inject.StimulateGoldStore
import com.facebook.imagepipeline.core.ImagePipelineFactory
import com.facebook.imagepipeline.request.ImageRequestBuilder
import edu.drariza.common.ErrNo
import edu.drariza.envelope.BatterEnvelopeConfig
import edu.drariza.envelope.BatterEnvelopeStageReward
import edu.drariza.envelope.EnvelopeReceiveResponse
import edu.drariza.envelope.EnvelopeType
import io.reactivex.Observable
import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers
import java.util.concurrent.TimeUnit
import javax.inject.Inject
import javax.inject.Named
import org.json.JSONObject

/**
 * Envelope types other than batter are shown to observers as a batter envelope in the OFF state,
 * so the batter view closes while the id is kept.
 */
class BatterAndOtherEnvelopeViewModel @Inject constructor(
    private val envelopeManager: EnvelopeRoomContract,  // 信封逻辑数据层
    private val goldManager: StimulateGoldStore,            // 金币发放相关
    private val envelopeUiManager: EnvelopeStore,     // 信封UI模块控制
    val roomManager: RoomStore,
    val appLog: EventSink,
    @Named val roomId: String,
) : ViewModel(), LifecycleObserver {
    /**
     * Taps in the current round; reset to 0 when an envelope enters UNRECEIVED and in clearData,
     * and sent as the tap count of the claim.
     */
    private var clickCount: Int = 0
    /**
     * Only written and read through setReceiving and isReceiving; nothing else in this class reads
     * it.
     */
    private var receiving: Boolean = false

    /**
     * Clock time at which the envelope was shown; the claim log reports now minus this as its
     * duration.
     */
    private var startTime: Long = 0
    private var currentEnvelopeId: String = ""
    /**
     * Started when the countdown timer is subscribed and stopped when it is disposed or reaches
     * zero; its frame count feeds the FPS report.
     */
    private val fpsCalculator: FrameCounter by lazy { FrameCounter() }
    /**
     * A cold interval, so each startCountdown subscription starts its own 70 ms timer.
     */
    private val tickObservable = Observable.interval(70, TimeUnit.MILLISECONDS)
    /**
     * Gates every countdown UI update and the end-of-countdown claim, barrage fetch and FPS
     * report; set only by enableTick and cleared by clearData.
     */
    private var tickEnabled = false

    // 红包状态触达页面、触发红包弹出收起
    private val envelopeLiveData = MutableLiveData<EnvelopeStateInfo>()
    /**
     * Read-only view that observeEnvelope subscribes to; only this class writes the mutable
     * source.
     */
    private val envelopeLiveDataView: LiveData<EnvelopeStateInfo> = envelopeLiveData

    // 内部数据管理
    private var envelopeConfig: BatterEnvelopeConfig? = null // 内部存储配置
    /**
     * Filled once while empty and kept sorted by least_batter_cnt in descending order; clearData
     * does not empty it, so later rounds reuse the first config's stages.
     */
    private val stageRewards: ArrayList<BatterEnvelopeStageReward> = ArrayList() // 内部阶段奖励
    private var amount: Int = 0

    // 倒计时能力
    private var tickDisposable: Disposable? = null
    private var barrageDisposable: Disposable? = null
    private var receiveDisposable: Disposable? = null
    private var barrageListDisposable: Disposable? = null

    /**
     * Barrages fetched so far in the round; playback reads it from barrageCursor onward, and
     * clearData empties it.
     */
    private val barrageList = ArrayList<AbsBarrage>()
    /**
     * Index of the first barrage not yet handed to the view; it advances only when the view
     * accepts a batch.
     */
    private var barrageCursor = 0 //播放弹幕时的光标

    // 连续抢红包能力
    private var firstClickTime: Long = 0
    /**
     * firstClickTime is set on the first tap of a round and lastClickTime on every tap; both go
     * into the click report.
     */
    private var lastClickTime: Long = 0
    private var envelopeShowTime: Long = 0
    /**
     * Flipped by the ON_STOP and ON_START handlers, and reported as the status field of both show
     * and click logs.
     */
    private var inBackground: Boolean = false

    // 弹幕
    private val barrageRenderConfig = AbsBarrage.Config(
        255, 0, 0, SizeSortedBitmapPool(6), AsyncTask.THREAD_POOL_EXECUTOR
    )
    /**
     * Holds only the envelope state subscription from init; the timer, barrage and claim
     * subscriptions are kept in their own fields.
     */
    private val disposables = CompositeDisposable()
    /**
     * Receives every UI callback; all calls go through ?. so nothing is shown until
     * setEnvelopeListener is called.
     */
    private var tickListener: EnvelopeBatterView? = null

    // 当前红包 id
    private val envelopeIdLiveData: MutableLiveData<String> = MutableLiveData()
    /**
     * Each new id posted here makes observeEnvelope show the unsupported-version toast.
     */
    private val envelopeIdView: LiveData<String> = envelopeIdLiveData

    // 领取请求是否进行中
    private var requesting: Boolean = false

    // 已经打开的红包列表
    private val openedEnvelopes: HashMap<String, Boolean> = HashMap()

    /**
     * Cleared by clearData, so the next state emission prefetches the honor images again.
     */
    private var honorPrefetched: Boolean = false

    init {
        // 监听房间状态
        roomManager.addRoomListener(object : RoomListener {
            // Room messages are ignored; only events and close status are used.
            override fun onMessage(message: Any) {}

            // The room hands its entry result here, and Unit as the result of leaving.
            override fun onEvent(event: Any) {
                // Any other event, including one that is not a Result, is treated as entry, which
                // only logs.
                if ((event as? Result<*>)?.getOrNull() is Unit) onExitRoom(event) else onEnterRoom(event)
            }

            // Only a Close status tells the view to exit the room; other close statuses are
            // ignored.
            override fun onRoomClosed(status: CloseStatus) {
                if (status is CloseStatus.Close) {
                    tickListener?.exitRoom()
                }
            }

            fun onEnterRoom(result: Any) {
                EnvelopeLogger.i("batter_envelope_view_model: enter room")
            }

            fun onExitRoom(result: Any) {
                EnvelopeLogger.i("batter_envelope_view_model: exit room")
                tickListener?.exitRoom()
            }
        })
        // The config is queried again on every emission, and an emission is dropped while no
        // config exists.
        disposables.add(
            envelopeManager.observeEnvelopeState()
                .subscribe(
                    {
                        // 当红包状态变化时更新数据并通知 UI
                        val preState = envelopeLiveData.value
                        val preSendId = preState?.data?.envelopeId
                        val preState1 = preState?.state
                        val sendId = it.data.envelopeId
                        val state = it.state
                        val sendType = it.data.envelopeType
                        setEnvelopeConfig(envelopeManager.queryBatterConfig(roomId))
                        if (envelopeConfig == null) {
                            EnvelopeLogger.e("batter_envelope_view_model: receive envelope info ,but config is null")
                            return@subscribe
                        }
                        // 获取本场信封最新数据的阶段奖励
                        if (stageRewards.isEmpty()) {
                            stageRewards.addAll(envelopeConfig?.stage_reward ?: ArrayList())
                            // Descending order lets onEnvelopeClick stop once the tap count passes
                            // a stage; for example thresholds 5, 20 and 10 become 20, 10, 5.
                            stageRewards.sortWith(Comparator<BatterEnvelopeStageReward> { o1, o2 ->
                                compareValues(
                                    o2.least_batter_cnt,
                                    o1.least_batter_cnt
                                )
                            })
                        }
                        // 预加载荣誉图片
                        if (!honorPrefetched) {
                            // This runs before the duplicate check, so it also happens for
                            // repeated emissions until the flag is set.
                            EnvelopeLogger.i("batter_envelope_view_model: prefetch honor image")
                            prefetchHonorImages(stageRewards)
                            honorPrefetched = true
                        }
                        // 过滤重复数据
                        if (state == preState1 && sendId == preSendId) {
                            // The previous value may be the OFF state built below for another
                            // type, which carries the same id, so repeating that id in OFF is also
                            // dropped.
                            return@subscribe
                        }
                        // 更新当前信封 id
                        updateEnvelopeId(sendId, sendType)
                        envelopeUiManager.setInfo(it)
                        // Every emission that passes the duplicate check is handed to
                        // envelopeUiManager, whatever its type.
                        if (sendType != EnvelopeType.EnvelopeBatter) {
                            EnvelopeLogger.i("batter_envelope_view_model: receive other type: $sendType, fake send off")
                            // 非连击类型的信封置为 off 状态，但是不改变 id
                            envelopeLiveData.value = EnvelopeStateInfo(
                                EnvelopeState.OFF, EnvelopeSendData(
                                    it.data.envelopeId, EnvelopeType.EnvelopeBatter
                                        , "", it.data.currencyType, it.data.sendTsMs
                                )
                            )
                        } else {
                            // The show event is logged only when a batter envelope enters
                            // UNRECEIVED, not on other batter states.
                            if (state == EnvelopeState.UNRECEIVED) {
                                EnvelopeLogger.showEnvelope(roomManager.roomInfo.value?.teacher_id ?: "")
                                val params = Bundle().apply {
                                    putString("teacher_id", roomManager.roomInfo.value?.teacher_id ?: "")
                                    putString("status", if (inBackground) "1" else "0")
                                    putString("envelope_id", sendId)
                                    putString("envelope_type", "quick")
                                }
                                appLog.onEvent("red_envelope_show", params)
                            }
                            EnvelopeLogger.i("batter_envelope_view_model: update envelope info $state $sendId $sendType")
                            envelopeLiveData.value = it
                        }
                    },
                    {
                        EnvelopeLogger.e(it.message.toString())
                    }
                )
        )
    }

    fun getClickCount(): Int {
        return clickCount
    }

    fun setReceiving(receiving: Boolean) {
        this.receiving = receiving
    }

    fun isReceiving(): Boolean {
        return receiving
    }

    fun setEnvelopeConfig(config: BatterEnvelopeConfig?) {
        envelopeConfig = config
    }

    fun getEnvelopeConfig(): BatterEnvelopeConfig? {
        return envelopeConfig
    }

    fun setAmount(amount: Int) {
        this.amount = amount
    }

    fun getAmount(): Int {
        return amount
    }

    fun getStartTime(): Long {
        return startTime
    }

    fun getCurrentEnvelopeId(): String {
        return currentEnvelopeId
    }

    fun isTickEnabled(): Boolean {
        return tickEnabled
    }

    // 预加载荣誉图片
    private fun prefetchHonorImages(list: ArrayList<BatterEnvelopeStageReward>) {
        // Warms the image pipeline's bitmap cache so an honor image is ready when its stage is
        // reached; entries with a null or empty URL are skipped.
        val imagePipeline = ImagePipelineFactory.getInstance().imagePipeline
        list.forEach {
            if (!it.honor_url.isNullOrEmpty()) {
                imagePipeline.prefetchToBitmapCache(
                    ImageRequestBuilder.newBuilderWithSource(Uri.parse((it.honor_url)))
                        .build(), null
                )
            }
        }
    }

    fun startCountdown() {
        // Remaining time in milliseconds; envelopeConfig must be non-null here or the !! throws.
        var remain = envelopeConfig!!.batter_second_cnt.toInt() * 1000
        var lastTick: Long = 0

        if (tickEnabled) {
            lastTick = NtpClock.now()
            // Shows the full time before the first tick, padded to two digits, so 5 seconds reads
            // "05.00" and 15 reads "15.00".
            tickListener?.onEndTick(if (envelopeConfig!!.batter_second_cnt.toInt() < 10) "0${envelopeConfig!!.batter_second_cnt}.00" else "${envelopeConfig!!.batter_second_cnt}.00")
        }
        tickDisposable = tickObservable
            .observeOn(AndroidSchedulers.mainThread())
            .doOnSubscribe {
                fpsCalculator.start()
            }
            .doOnDispose {
                fpsCalculator.stop()
            }
            .subscribe {
                // Subtracts the real time since the previous tick rather than a fixed 70 ms, so
                // late ticks still count down by the time actually passed.
                remain -= (NtpClock.now() - lastTick).toInt()
                lastTick = NtpClock.now()
                if (remain <= 0) {
                    remain = 0
                }
                // For remain 4321 this gives "04" and 4321 % 1000 / 10 = 32 gives "32", shown as
                // "04.32"; remain 1050 gives "01.05".
                val seconds = (remain / 1000).run { if (this < 10) "0$this" else "$this" }
                val milliseconds = (remain % 1000 / 10).run { if (this < 10) "0$this" else "$this" }
                if (tickEnabled) {
                    tickListener?.onEndTick("$seconds.$milliseconds")
                }
                if (remain == 0) {
                    // Disposing stops later ticks; the enclosing lambda still finishes the current
                    // tick.
                    tickDisposable?.let { if (!it.isDisposed ) it.dispose()}
                    if (tickEnabled) {
                        tickListener?.onEnd()
                        // Claims with the taps counted so far; false means the result is shown in
                        // the view.
                        receiveEnvelope(clickCount, false)
                        loadBarrageList()
                        fpsCalculator.stop()
                        val map = JSONObject()
                        // Integer frames per second over the configured length, e.g. 300 frames
                        // over 5 seconds reports 60.
                        map.put("batter_envelope_fps",fpsCalculator.getFrameCount()/ envelopeConfig!!.batter_second_cnt.toInt())
                        MonitorReporter.reportEvent("classroom_envelop_service",null,map,null)
                    }
                }
            }
    }

    /**
     * Needs an envelope id from the current state; each call disposes the previous fetch and
     * passes the current list size so new records are added after those already held.
     */
    private fun loadBarrageList() {
        val sendId = envelopeLiveData.value?.data?.envelopeId
        if (sendId.isNullOrEmpty()) {
            EnvelopeLogger.e("batter_envelope_view_model: envelope id is null, get barrage list interrupt")
            return
        }

        barrageListDisposable?.dispose()

        barrageListDisposable = envelopeManager.queryBarrageList(roomId, sendId, 4, barrageList.size)
            .subscribe(
                {
                    // Each record becomes one barrage line; a failed fetch is ignored by the empty
                    // error handler.
                    for (info in it.envelope_receive_record) {
                        // 用户名超过 4 个字符时截断并在结尾加 ...
                        val userName = if (info.username.isNullOrEmpty()) {
                            ""
                        } else if (info.username.length > 4) {
                            "${info.username.substring(0, 4)}..."
                        } else {
                            // For example "abcdefg" becomes "abcd...", while "abc" stays as is.
                            info.username
                        }
                        barrageList.add(
                            NickNameBarrage(
                                ClassroomConfig2.get().context, 3750f, barrageRenderConfig,
                                "$userName 连击了${info.batter_cnt}次，获得${info.receive_amount}金币"
                            )
                        )
                    }
                },
                {}
            )
    }

    /**
     * Disposes any claim still in flight before starting a new one, so only the latest claim's
     * callbacks run; with no envelope id it only logs.
     */
    private fun receiveEnvelope(clickCount: Int, isForceRequest: Boolean) {
        EnvelopeLogger.i("batter_envelope_view_model: receive envelope $clickCount $isForceRequest")
        receiveDisposable?.dispose()
        val sendId = envelopeLiveData.value?.data?.envelopeId
        if (sendId.isNullOrEmpty()) {
            EnvelopeLogger.e("batter_envelope_view_model: receive envelope error: envelope id isNullOrEmpty")
        } else {
            requestReceive(clickCount, isForceRequest, sendId, 0)
        }
    }

    /**
     * Every attempt, retries included, sends the clickCount parameter, which also goes to the
     * click report.
     */
    private fun requestReceive(clickCount: Int, isForceRequest: Boolean, sendId: String, retryTimes: Int) {
        // 请求期间标记为请求中，结束后清除
        receiveDisposable = requestEnvelopeReceive(roomId, sendId, clickCount)
            .doOnSubscribe {
                requesting = true
            }
            .doFinally {
                // The flag is cleared only when receiveDisposable is null or disposed; a retry
                // stores its new request in receiveDisposable and sets the flag again on
                // subscribe.
                if (receiveDisposable?.isDisposed != false) requesting = false
            }
            .subscribe(
                {
                    // Any response marks the envelope as opened, even an error code, so a later
                    // OFF state is not treated as an unclaimed envelope.
                    openedEnvelopes[sendId] = true
                    if (it.err_no == ErrNo.SUCCESS && it.user_envelope_receive_info != null) {
                        val info = it.user_envelope_receive_info!!
                        EnvelopeLogger.i("batter_envelope_view_model: receive envelope ${info.receive_amount?.toInt()} forceCommit:$isForceRequest")
                        // A forced claim from clearData credits the gold without showing a result
                        // in the view.
                        if (!isForceRequest) {
                            tickListener?.updateResult(true, info.receive_amount, info.batter_cnt, info.user_avatar_url)
                        }
                        // The stored amount is set only on success; an error response reports
                        // whatever amount was already stored, which is 0 after clearData.
                        this.setAmount(info.receive_amount?.toInt() ?: 0)
                        addGold(amount)
                    } else {
                        EnvelopeLogger.e("batter_envelope_view_model: receive envelope error ${it.err_no} ${it.err_tips} forceCommit:$isForceRequest")
                        if (!isForceRequest) {
                            val info = it.user_envelope_receive_info
                            if (info != null) {
                                tickListener?.updateResult(false, info.receive_amount, info.batter_cnt, info.user_avatar_url)
                            } else {
                                // With no receive info the result falls back to zero gold and the
                                // current tap count.
                                tickListener?.updateResult(false, 0L, this.clickCount, "")
                            }
                        }
                        tickListener?.showToast(it.err_tips)
                    }

                    // First click duration is 0 when no tap was recorded, otherwise the time from
                    // show to first tap, e.g. shown at 1000 and first tap at 1800 gives 800.
                    reportQuickOpenClick(
                        amount, if (firstClickTime == 0L) 0L else (firstClickTime - envelopeShowTime), firstClickTime,
                        lastClickTime, clickCount, sendId, roomManager.roomInfo.value?.teacher_id ?: ""
                    )

                    // log
                    val params = Bundle().apply {
                        putString("teacher_id", roomManager.roomInfo.value?.teacher_id ?: "")
                        putInt("amount", amount)
                        putString("duration", (NtpClock.now() - startTime).toString())
                    }
                    appLog.onEvent("open_red_envelope_click", params)
                },
                {
                    // 出错时最多重试 3 次
                    if (retryTimes < 3) {
                        // Retries immediately with the same arguments; with the first attempt that
                        // makes up to four requests.
                        requestReceive(clickCount, isForceRequest, sendId, retryTimes + 1)
                    } else {
                        if (!isForceRequest) {
                            EnvelopeLogger.e("batter_envelope_view_model: receive envelope failed finally forceCommit:$isForceRequest")
                            // After the last failure the view gets a zero result and the click
                            // report shows 0 gold.
                            tickListener?.updateResult(false, 0L, this.clickCount, "")
                        }
                        reportQuickOpenClick(
                            0, if (firstClickTime == 0L) 0L else (firstClickTime - envelopeShowTime), firstClickTime,
                            lastClickTime, clickCount, sendId, roomManager.roomInfo.value?.teacher_id ?: ""
                        )
                    }
                }
            )
    }

    private fun requestEnvelopeReceive(roomId: String, id: String?,clickCount: Int): Single<EnvelopeReceiveResponse> {
        // A null id is sent as an empty string.
        return envelopeManager.receiveEnvelope(roomId, id ?: "", clickCount)
    }

    private fun reportQuickOpenClick(gold: Int, firstClickDuration: Long, firstClickTime: Long, lastClickTime: Long, clickNum: Int, envelopeId: String?, teacherId: String) {
        val params = Bundle().apply {
            putString("teacher_id", teacherId)
            putInt("status", if (inBackground) 1 else 0)
            putInt("gold_cnt", gold)
            putString("first_click_duration", firstClickDuration.toString())
            putLong("first_click_time", firstClickTime)
            putLong("last_click_time", lastClickTime)
            putInt("click_num", clickNum)
            putString("envelope_id", envelopeId)
        }
        appLog.onEvent("open_quick_red_envelope_click", params)
    }

    /**
     * Each second, refills the queue when fewer than 200 barrages are left and passes the view up
     * to 50 more.
     */
    fun showBarrage() {
        EnvelopeLogger.i("batter_envelope_view_model: show barrage in view model")
        barrageDisposable?.dispose()
        barrageDisposable = Observable.interval(1, TimeUnit.SECONDS).subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread()).subscribe {
                // 如果缓存的消息数量小于 200 时则再次拉取，在主线程拉取
                if (barrageList.size - barrageCursor < 200) {
                    loadBarrageList()
                }

                // 每次最多取 50 条弹幕
                var count = 50
                if (barrageCursor + count > barrageList.size) {
                    // Takes only what is left, e.g. with 120 barrages and the cursor at 100 it
                    // passes items 100 to 119.
                    count = barrageList.size - barrageCursor
                }

                // If the view returns false the cursor stays, so the same batch is offered again
                // on the next second.
                if (count > 0 && tickListener?.addBarrage(barrageList.subList(barrageCursor, barrageCursor + count)) == true) {
                    barrageCursor += count
                }
            }
    }

    fun enableTick() {
        tickEnabled = true
    }

    /**
     * Forced commit submits the taps so far in the background; otherwise the claim in flight is
     * cancelled. Stage rewards, opened envelopes and click times are not reset here.
     */
    fun clearData(isForceCommit: Boolean) {
        EnvelopeLogger.i("batter_envelope_view_model: clear data $requesting $clickCount")
        barrageDisposable?.dispose()
        tickDisposable?.dispose()
        if (isForceCommit) {
            // The toast text says the teacher ended the envelope.
            tickListener?.showToast("老师结束了红包")
            if (clickCount > 0) {
                // Skips the claim when no tap was made.
                receiveEnvelope(clickCount, true)
            }
        } else {
            receiveDisposable?.dispose()
        }
        clickCount = 0
        receiving = false
        barrageCursor = 0
        amount = 0
        tickEnabled = false
        honorPrefetched = false
        barrageList.clear()
    }

    fun observeEnvelope(lifecycleOwner: LifecycleOwner) {
        envelopeLiveDataView.observe(lifecycleOwner, Observer { handleEnvelopeState(it) })
        // The toast asks the user to upgrade the client after class, since this version cannot
        // show that envelope.
        envelopeIdView.observe(lifecycleOwner, Observer { tickListener?.showToast("当前客户端版本不支持该红包，下课后请升级到最新版本哦") })
    }

    private fun handleEnvelopeState(state: EnvelopeStateInfo) {
        // 红包状态改变
        when (state.state) {
            // A new round registers the id as not yet opened, resets the tap count and records the
            // show times.
            EnvelopeState.UNRECEIVED -> {
                EnvelopeLogger.logActualShow()
                openedEnvelopes.put(state.data.envelopeId, false)
                clickCount = 0
                startTime = NtpClock.now()
                tickListener?.showEnvelope()
                envelopeShowTime = NtpClock.now()
                currentEnvelopeId = state.data.envelopeId
            }
            EnvelopeState.OFF -> {
                EnvelopeLogger.logActualHide()
                // Reports an unclaimed close only when no claim is in flight and the id was shown
                // here but never got a response; an id never shown, such as one of another type,
                // takes the else branch.
                if (!requesting && openedEnvelopes.containsKey(state.data.envelopeId) && openedEnvelopes[state.data.envelopeId] != true) {
                    // 红包未成功领取
                    tickListener?.closeEnvelope(true, true)
                } else {
                    tickListener?.closeEnvelope(false, true)
                }
            }
            else -> {
            }
        }
    }

    fun setEnvelopeListener(tickListener: EnvelopeBatterView) {
        this.tickListener = tickListener
    }

    /**
     * Counts a tap, then shows the honor image if the new count exactly matches a stage threshold
     * that has an image, otherwise plays the click sound.
     */
    fun onEnvelopeClick() {
        // 处理点击事件逻辑
        if (clickCount == 0) {
            firstClickTime = NtpClock.now()
        }
        lastClickTime = NtpClock.now()
        clickCount++
        tickListener?.onMultiClick(clickCount)
        var showHonorUrl: String = ""

        // With thresholds 20, 10, 5: tap 10 matches the second stage; tap 12 skips 20, then passes
        // 10 and stops, so the sound plays.
        for (reward in stageRewards) {
            if (clickCount == reward.least_batter_cnt.toInt()
                && !reward.honor_url.isNullOrEmpty()
            ) {
                showHonorUrl = reward.honor_url
                break
            }

            // 阶段按连击数降序排列，超过当前阶段后不再检查
            if (clickCount > reward.least_batter_cnt.toInt()) {
                break
            }
        }
        if (showHonorUrl.isNotEmpty()) {
            tickListener?.onShowHonor(showHonorUrl)
        } else {
            tickListener?.onPlayClickSound()
        }
    }

    /**
     * Only the state subscription is cleared here; the timer, barrage and claim subscriptions are
     * not disposed in this method.
     */
    override fun onCleared() {
        super.onCleared()
        disposables.clear()
    }

    // 当前红包是否允许展示
    fun setUiEnabled(enable: Boolean) {
        envelopeUiManager.setStatus(enable)
    }

    /**
     * Only types other than unknown, batter and fixed are posted, and only when the id differs
     * from the last one, so each such envelope shows the unsupported toast once.
     */
    private fun updateEnvelopeId(id: String?, envelopeType: EnvelopeType) {
        if (envelopeType == EnvelopeType.EnvelopUnknown) {
            return
        }
        if (id != null && envelopeType != EnvelopeType.EnvelopeBatter && envelopeType != EnvelopeType.EnvelopeFix) {
            // 当前触达到UI的是新红包
            if (id != envelopeIdLiveData.value) {
                envelopeIdLiveData.value = id
            }
        }
    }

    /**
     * Sends the new running total, e.g. a last gold entry of 30 plus 12 sends 42; with no gold
     * entry the base is 0.
     */
    private fun addGold(add: Int) {
        goldManager.sendAward(AwardCurrency.AwardCurrencyGold, add + (goldManager.awardList.lastOrNull { it.currency == AwardCurrency.AwardCurrencyGold.value }?.number ?: 0))
    }

    /**
     * These handlers run only after this object is added as an observer of a lifecycle.
     */
    @OnLifecycleEvent(Lifecycle.Event.ON_STOP)
    fun onBackground() {
        inBackground = true
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_START)
    fun onForeground() {
        inBackground = false
    }
}
