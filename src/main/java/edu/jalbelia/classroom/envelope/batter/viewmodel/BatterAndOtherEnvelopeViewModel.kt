/*
 * Drives the tap-to-collect ("batter") red-envelope screen from a broadcast stream of envelope
 * states, exposing the newest EnvelopeInfo through LiveData that observeData turns into listener
 * callbacks. A broadcast with state UNRECEIVED shows the envelope and resets the click count, and
 * each tap counts a click and may trigger an honor image. startCountdown runs a 70 ms ticker from
 * the configured seconds; at zero, with the countdown enabled, it submits the clicks with up to
 * four attempts, then loads barrage pages that startBarrage feeds to the view in batches.
 * clearData stops the timers, optionally force-submits pending clicks, and resets the per-envelope
 * counters.
 */
package edu.jalbelia.classroom.envelope.batter.viewmodel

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

import com.facebook.imagepipeline.core.ImagePipelineFactory
import com.facebook.imagepipeline.request.ImageRequestBuilder

import edu.jalbelia.classroom.base.applog.AppLog
import edu.jalbelia.classroom.base.config.ClassroomConfig
import edu.jalbelia.classroom.base.ntp.NtpClock
import edu.jalbelia.classroom.entity.AwardCurrency
import edu.jalbelia.classroom.envelope.api.EnvelopeDetail
import edu.jalbelia.classroom.envelope.api.EnvelopeInfo
import edu.jalbelia.classroom.envelope.api.EnvelopeLogger
import edu.jalbelia.classroom.envelope.api.EnvelopeManager
import edu.jalbelia.classroom.envelope.api.EnvelopeState
import edu.jalbelia.classroom.envelope.barrage.source.DefaultBarrageSource
import edu.jalbelia.classroom.envelope.barrage.view.AbsBarrage
import edu.jalbelia.classroom.envelope.barrage.view.BarrageMessage
import edu.jalbelia.classroom.envelope.manager.EnvelopeUiManager
import edu.jalbelia.classroom.room.RoomListener
import edu.jalbelia.classroom.room.RoomManager
import edu.jalbelia.classroom.room.module.RoomStatus
import edu.jalbelia.classroom.stimulate.common.gold.GoldManager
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
import io.reactivex.functions.Consumer
import io.reactivex.schedulers.Schedulers

import java.util.ArrayList
import java.util.HashMap
import java.util.concurrent.TimeUnit

import javax.inject.Inject
import javax.inject.Named

import org.jetbrains.annotations.NotNull

/**
 * roomId is the key for the config lookup, the receive request and the barrage paging; the UI is
 * reached only through the listener passed to setTickListener.
 */
class BatterAndOtherEnvelopeViewModel @Inject constructor(
    private val envelopeManager: EnvelopeManager,
    private val goldManager: GoldManager,
    private val envelopeUiManager: EnvelopeUiManager,
    @NotNull val roomManager: RoomManager,
    @NotNull val appLog: AppLog,
    @Named val roomId: String) :
    ViewModel(), LifecycleObserver {
    /**
     * Gates only what the user sees and the automatic submit. The countdown ticks whether or not
     * this is set. enableCountdown sets it and clearData clears it.
     */
    var countdownEnabled = false
        private set
    /**
     * Taps on the current envelope. It is reset to 0 on UNRECEIVED and in clearData, and it is
     * submitted when the countdown ends or on a forced commit.
     */
    private var clickCount = 0
    /**
     * Index of the first barrageList entry not yet handed to the listener. It only moves forward
     * after addBarrage accepts a batch.
     */
    private var barrageCursor = 0
    /**
     * Network time of the first tap. When it is 0, the reports send a first-click duration of 0.
     */
    private var firstClickTime: Long = 0
    private var lastClickTime: Long = 0
    private var envelopeStartTime: Long = 0
    /**
     * Sent as the status field in both log events. It follows ON_START/ON_STOP only while this
     * object is registered as a lifecycle observer.
     */
    private var inBackground: Boolean = false

    private var countdownDisposable: Disposable? = null
    private var barrageDisposable: Disposable? = null
    private var receiveDisposable: Disposable? = null
    private var barrageListDisposable: Disposable? = null
    private var tickListener: BatterEnvelopeListener? = null

    private var envelopeConfig: BatterEnvelopeConfig? = null
    /**
     * True while a receive request is subscribed. It makes an OFF state close the envelope with
     * false as the first argument.
     */
    private var forceExit = false
    /**
     * Makes the honor images prefetch once per envelope cycle. clearData resets it, so the next
     * broadcast prefetches again.
     */
    private var honorPrefetched = false

    /**
     * Gold from the last successful receive. reportOpenClick sends it, and clearData zeroes it.
     */
    var receivedAmount = 0
    var unreceivedTime: Long = 0
        private set

    private val mutableEnvelopeState = MutableLiveData<EnvelopeInfo>()
    /**
     * Read-only view used for the current state and id. Only mutableEnvelopeState is written.
     */
    private val envelopeState = mutableEnvelopeState as LiveData<EnvelopeInfo>
    /**
     * Pages of barrage messages accumulated for the current envelope. Its size doubles as the
     * server cursor for the next page, and clearData empties it.
     */
    private val barrageList = arrayListOf<AbsBarrage>()
    /**
     * One shared config passed to every BarrageMessage built in fetchBarrageList.
     */
    private val barrageConfig = AbsBarrage.Config(
        255,
        0,
        0,
        DefaultBarrageSource(6),
        AsyncTask.THREAD_POOL_EXECUTOR
    )

    private var disposables = CompositeDisposable()
    private var stageRewards = ArrayList<BatterEnvelopeStageReward>()
    private val mutableNotice = MutableLiveData<String>()
    private val notice = mutableNotice as LiveData<String>
    /**
     * Per envelope id: false once shown, true once any receive response arrived, even an error
     * one. An OFF state reads it to choose how to close.
     */
    private var receivedMap = HashMap<String, Boolean>()
    var envelopeId: String = ""
        private set
    /**
     * A cold interval, so each startCountdown subscription starts its own 70 ms ticks from zero.
     */
    private val tickObservable = Observable.interval(70, TimeUnit.MILLISECONDS)
    init {
        // Both leaving the room and moving to ActiveStatus tell the listener to exit.
        roomManager.addListener(object : RoomListener {
            override fun onEnterRoom(result: Any) {
                EnvelopeLogger.i("batter_envelope_view_model: enter room")
            }

            override fun onExitRoom(result: Any) {
                EnvelopeLogger.i("batter_envelope_view_model: exit room")
                tickListener?.exitRoom()
            }

            override fun onRoomStateChanged(status: RoomStatus) {
                if (status is RoomStatus.ActiveStatus) {
                    tickListener?.exitRoom()
                }
            }

        })
        // Writes mutableEnvelopeState with setValue and has no observeOn, so LiveData requires
        // this stream to emit on the main thread.
        disposables.add(envelopeManager
            .getEnvelopeBroadcast()
            .subscribe({ envelopeInfo ->
                val curEnvelopeId = envelopeState.value?.detail?.envelopeId
                val curEnvelopeState = envelopeState.value?.state
                val envelopeId = envelopeInfo.detail.envelopeId
                val envelopeState = envelopeInfo.state
                val envelopeType = envelopeInfo.detail.type

                // The config is fetched again on every broadcast. When it is null, the broadcast
                // is dropped before the duplicate check, so the UI state is not touched.
                envelopeConfig = envelopeManager.getBatterEnvelopeConfig(roomId)
                if (envelopeConfig == null) {
                    EnvelopeLogger.e("batter_envelope_view_model: receive envelope info ,but config is null")
                    return@subscribe
                }

                // Filled only while empty, and clearData never empties it. The first non-empty
                // config's stages therefore stay in use. The descending sort is what the loop in
                // onEnvelopeClick relies on, e.g. stages 10, 30, 20 become 30, 20, 10.
                if (stageRewards.isNullOrEmpty()) {
                    stageRewards.addAll(envelopeConfig?.stage_reward ?: ArrayList())
                    if (stageRewards.size > 1) {
                        stageRewards.sortWith(compareByDescending { it.least_batter_cnt })
                    }
                }

                if (!honorPrefetched) {
                    EnvelopeLogger.i("batter_envelope_view_model: prefetch honor image")
                    prefetchHonorImages(stageRewards)
                    honorPrefetched = true
                }

                // 状态没有改变，不需要更新UI
                if (envelopeState == curEnvelopeState && envelopeId == curEnvelopeId) {
                    return@subscribe
                }

                postNotice(envelopeId, envelopeType)
                envelopeUiManager.onNewEnvelopReceive(envelopeInfo)
                // For any other type, the batter UI gets a synthetic OFF for the same id so that
                // an open batter envelope closes. The notice toast for unsupported types was
                // already posted above.
                if (envelopeType != EnvelopeType.EnvelopeBatter) {
                    EnvelopeLogger.i("batter_envelope_view_model: receive other type: $envelopeType, fake send off")
                    // release envelope
                    mutableEnvelopeState.value = EnvelopeInfo(
                        EnvelopeState.OFF,
                        EnvelopeDetail(
                            envelopeInfo.detail.envelopeId,
                            EnvelopeType.EnvelopeBatter,
                            "",
                            envelopeInfo.detail.extraInfo,
                            envelopeInfo.detail.extraData
                        )
                    )
                    return@subscribe
                }

                // Logs the show event only when the state actually changed, because duplicates
                // returned earlier.
                if (envelopeState == EnvelopeState.UNRECEIVED) {
                    EnvelopeLogger.onUserReceiveEnvelope(this.roomManager.getRoomInfo().value?.teacher_id ?: "")
                    appLog.i("red_envelope_show", Bundle().apply {
                        this.putString("teacher_id", roomManager.getRoomInfo().value?.teacher_id?: "")
                        this.putString("status", if (inBackground) "1" else "0")
                        this.putString("envelope_id", envelopeId)
                        this.putString("envelope_type", "quick")
                    })
                }
                EnvelopeLogger.i("batter_envelope_view_model: update envelope info ${envelopeInfo.state} ${envelopeInfo.detail.envelopeId} ${envelopeInfo.detail.type}")
                mutableEnvelopeState.value = envelopeInfo
            }, { error ->
                EnvelopeLogger.e(error.message.toString())
            })
        )
    }
    /**
     * Images are warmed in the image pipeline so that onShowHonor can display them without
     * waiting. Stages with a null or empty honor_url are skipped.
     */
    private fun prefetchHonorImages(stageRewards: ArrayList<BatterEnvelopeStageReward>) {
        val imagePipeline = ImagePipelineFactory.getInstance().imagePipeline
        stageRewards.forEach {
            if (!it.honor_url.isNullOrEmpty()) {
                imagePipeline.c(
                    ImageRequestBuilder.newBuilderWithSource(Uri.parse(it.honor_url))
                        .build(),
                    null
                )
            }
        }
    }

    /**
     * Needs envelopeConfig and batter_second_cnt to be non-null, so a broadcast must have loaded
     * the config first. When the countdown is enabled, the full time is shown once at once, e.g. 5
     * seconds gives "05.00".
     */
    fun startCountdown() {
        var remainMs = envelopeConfig!!.batter_second_cnt!! * 1000

        if (countdownEnabled) {
            val content = if (envelopeConfig!!.batter_second_cnt!! < 10) {
                "0${envelopeConfig!!.batter_second_cnt}.00"
            } else {
                "${envelopeConfig!!.batter_second_cnt}.00"
            }
            tickListener?.onEndTick(content)
        }

        // Each tick takes 70 ms off. Five seconds, for example, reach zero on the 72nd tick,
        // because 71 ticks leave 30 ms. The count is clamped at zero so the last display reads
        // "00.00".
        countdownDisposable = tickObservable
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe {
                remainMs -= 70
                if (remainMs <= 0) {
                    remainMs = 0
                }
                // Whole seconds and hundredths, each padded to two digits, e.g. remainMs 4930
                // gives "04" and 930 / 10 = 93, which displays "04.93".
                val intSec = ((remainMs / 1000).let { if (it < 10) "0$it" else it })
                val decSec = (remainMs % 1000 / 10).let { if (it < 10) "0$it" else it }
                val content = "$intSec.$decSec"

                if (countdownEnabled) {
                    tickListener?.onEndTick(content)
                }

                // The ticker disposes itself at zero, so this block runs once per startCountdown.
                // The submit and the barrage load happen only when the countdown is enabled.
                if (remainMs == 0) {
                    // 倒计时结束
                    if (countdownDisposable != null && !countdownDisposable!!.isDisposed) {
                        countdownDisposable?.dispose()
                    }

                    if (countdownEnabled) {
                        tickListener?.onEnd()
                        receiveEnvelope(clickCount, false)
                        fetchBarrageList()
                    }
                }
            }
    }

    /**
     * Does nothing until a broadcast has set an envelope id. Any earlier page request is
     * cancelled, so only one is in flight.
     */
    private fun fetchBarrageList() {
        val envelopeId = envelopeState.value?.detail?.envelopeId
        if (envelopeId.isNullOrEmpty()) {
            EnvelopeLogger.e("batter_envelope_view_model: envelope id is null, get barrage list interrupt")
            return
        }

        if (barrageListDisposable != null && !barrageListDisposable!!.isDisposed) {
            barrageListDisposable?.dispose()
        }

        // Asks for up to 100 records starting after those already held. Failures are ignored, so
        // the next barrage tick simply asks again.
        barrageListDisposable = envelopeManager.getBarrageList(
            roomId = this.roomId,
            envelopeId = envelopeId,
            size = 100,
            cursor = barrageList.size
        ).subscribe({ response ->
            response.envelope_receive_record.forEach {
                // Names longer than 4 characters are cut and marked, e.g. "abcdefgh" becomes
                // "abcd...". A null or empty name shows only the count text.
                val username = if (it.username.isNullOrEmpty()) {
                    ""
                } else {
                    if (it.username.length > 4) {
                        "${it.username.substring(0, 4)}..."
                    } else {
                        it.username
                    }
                }

                val countInfo = "连击了${it.batter_cnt}次，获得${it.receive_amount}金币"
                barrageList.add(
                    BarrageMessage(
                        ClassroomConfig.ConfigHolder.getInstance().getScreenWidth(),
                        3750.0f,
                        barrageConfig,
                        "$username $countInfo"
                    )
                )
            }
        }, { })
    }

    /**
     * Cancels any previous receive request before starting a new one. Without a current envelope
     * id it only logs and submits nothing.
     */
    private fun receiveEnvelope(clickNum: Int, forceCommit: Boolean) {
        EnvelopeLogger.i("batter_envelope_view_model: receive envelope ${clickNum} ${forceCommit}")
        if (receiveDisposable != null && !receiveDisposable!!.isDisposed) {
            receiveDisposable?.dispose()
        }

        val curEnvelopeId = envelopeState.value?.detail?.envelopeId
        if (curEnvelopeId.isNullOrEmpty()) {
            EnvelopeLogger.e("batter_envelope_view_model: receive envelope error: envelope id isNullOrEmpty")
        } else {
            receiveEnvelopeWithRetry(clickNum, forceCommit, curEnvelopeId, 0)
        }
    }

    /**
     * count is the attempt number starting at 0. On error it goes up to 3, so one submit makes at
     * most four immediate attempts with no delay.
     */
    private fun receiveEnvelopeWithRetry(clickNum: Int, forceCommit: Boolean, curEnvelopeId: String, count: Int) {
        receiveDisposable = requestEnvelope(
            roomId = this.roomId,
            curEnvelopeId = curEnvelopeId,
            clickNum = clickNum
        )
            .doOnSubscribe {
                // Marks a request in flight for handleEnvelopeState. Each retry sets it again on
                // subscribe.
                forceExit = true
            }
            .doFinally {
                // The flag is cleared only if receiveDisposable is null or already disposed at
                // that moment, so a still-active replacement request leaves it set.
                if (receiveDisposable == null || receiveDisposable!!.isDisposed) {
                    forceExit = false
                }
            }
            .subscribe({ response->
                receivedMap[curEnvelopeId] = true
                // A response counts as a success only with SUCCESS and a non-null receive info.
                // Any response, even a failed one, marks the id received just before this check.
                // On a forced commit the result panel is skipped but the toast still shows.
                if (!(response.err_no == ErrNo.SUCCESS && response.user_envelope_receive_info != null)) {
                    EnvelopeLogger.e("batter_envelope_view_model: receive envelope error ${response.err_no} ${response.err_tips} forceCommit:${forceCommit}")
                    if (!forceCommit) {
                        tickListener?.updateResult(false,
                            response.user_envelope_receive_info?.receive_amount ?: 0L,
                            response.user_envelope_receive_info?.batter_cnt ?: 0,
                            response.user_envelope_receive_info?.user_avatar_url ?: "")
                    }
                    tickListener?.showToast(response.err_tips)
                } else {
                    EnvelopeLogger.i("batter_envelope_view_model: receive envelope ${response.user_envelope_receive_info.receive_amount?.toInt()} forceCommit:${forceCommit}")
                    // update result
                    if (!forceCommit) {
                        tickListener?.updateResult(true,
                            response.user_envelope_receive_info.receive_amount,
                            response.user_envelope_receive_info.batter_cnt,
                            response.user_envelope_receive_info.user_avatar_url)
                    }
                    // A null amount counts as 0. The amount is added to the locally cached gold
                    // balance.
                    receivedAmount = response.user_envelope_receive_info.receive_amount?.toInt()?: 0
                    addGoldReward(receivedAmount)
                }

                // The first-click duration is measured from the UNRECEIVED time, e.g. shown at
                // 1000 and first tap at 1800 gives 800. It is 0 when there was no tap.
                reportOpenClick(
                    receivedAmount,
                    if (firstClickTime == 0.toLong()) {
                        0.toLong()
                    } else {
                        firstClickTime - envelopeStartTime
                    },
                    firstClickTime,
                    lastClickTime,
                    clickNum,
                    curEnvelopeId,
                    roomManager.getRoomInfo().value?.teacher_id ?: ""
                )
            }, Consumer<Throwable> {
                // After the fourth failure, a non-forced submit shows a failed result, and the
                // report is always sent with 0 gold.
                if (count < 3) {
                    receiveEnvelopeWithRetry(clickNum, forceCommit, curEnvelopeId, count + 1)
                } else {
                    if (!forceCommit) {
                        EnvelopeLogger.e("batter_envelope_view_model: receive envelope failed finally forceCommit:${forceCommit}")
                        tickListener?.updateResult(false, 0L, this.clickCount, "")
                    }
                    reportOpenClick(
                        0,
                        if (firstClickTime == 0.toLong()) {
                            0.toLong()
                        } else {
                            firstClickTime - envelopeStartTime
                        },
                        firstClickTime,
                        lastClickTime,
                        clickNum,
                        curEnvelopeId,
                        roomManager.getRoomInfo().value?.teacher_id ?: ""
                    )
                }
            })
    }

    /**
     * Sends the fields as one "open_quick_red_envelope_click" event. Here status is an int, while
     * the show event sends it as a string.
     */
    private fun reportOpenClick(receivedAmount: Int,
        firstClickDuration: Long,
        firstClickTime: Long,
        lastClickTime: Long,
        clickNum: Int,
        envelopeId: String,
        teacherId: String) {
        appLog.i("open_quick_red_envelope_click", Bundle().apply {
            this.putString("teacher_id", teacherId)
            this.putInt("status", if (inBackground) 1 else 0)
            this.putInt("gold_cnt", receivedAmount)
            this.putString("first_click_duration", firstClickDuration.toString())
            this.putLong("first_click_time", firstClickTime)
            this.putLong("last_click_time", lastClickTime)
            this.putInt("click_num", clickNum)
            this.putString("envelope_id", envelopeId)
        })
    }

    /**
     * Restarts a one-second ticker that replaces any running one. clearData and onCleared stop it.
     */
    fun startBarrage() {
        EnvelopeLogger.i("batter_envelope_view_model: show barrage in view model")
        if (barrageDisposable != null && !barrageDisposable!!.isDisposed) {
            barrageDisposable?.dispose()
        }

        barrageDisposable = Observable
            .interval(1000, TimeUnit.MILLISECONDS)
            .subscribeOn(Schedulers.b())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe {
                // Loads another page while fewer than 200 messages remain unshown. The page
                // arrives asynchronously, so it is used on a later tick.
                if (barrageList.size - barrageCursor < 200) {
                    fetchBarrageList()
                }

                // Hands over at most 50 messages per second, e.g. 120 held with cursor 100 gives
                // indices 100 to 119.
                var showCount = 50
                if (barrageCursor + showCount > barrageList.size) {
                    showCount = barrageList.size - barrageCursor
                }

                if (showCount > 0) {
                    tickListener?.apply {
                        // The batch is passed as a subList view of barrageList. When addBarrage
                        // returns false, the cursor stays put and the same messages are offered on
                        // the next tick.
                        if (addBarrage(barrageList.subList(barrageCursor, barrageCursor + showCount))) {
                            barrageCursor += showCount
                        }
                    }
                }
            }
    }

    fun enableCountdown() {
        countdownEnabled = true
    }

    /**
     * Stops both timers. forceCommit means the teacher ended the envelope: a toast is shown and
     * any taps are submitted without a result panel. Otherwise any pending receive is cancelled.
     */
    fun clearData(forceCommit: Boolean) {
        EnvelopeLogger.i("batter_envelope_view_model: clear data $forceExit $clickCount")
        if (barrageDisposable != null && !barrageDisposable!!.isDisposed) {
            barrageDisposable!!.dispose()
        }
        if (countdownDisposable != null && !countdownDisposable!!.isDisposed) {
            countdownDisposable!!.dispose()
        }
        if (forceCommit) {
            tickListener?.showToast("老师结束了红包")
            // 强制提交信息
            if (clickCount > 0) {
                receiveEnvelope(clickCount, true)
            }
        } else {
            if (receiveDisposable != null && !receiveDisposable!!.isDisposed) {
                receiveDisposable!!.dispose()
            }
        }

        // These counters reset right after a forced submit starts. The submit already captured
        // clickNum, and its success sets receivedAmount again.
        clickCount = 0
        barrageCursor = 0
        receivedAmount = 0
        honorPrefetched = false
        countdownEnabled = false
        barrageList.clear()
    }

    /**
     * The owner scopes both observers. A new observer of an already-set LiveData receives the
     * current value once it becomes active.
     */
    fun observeData(lifecycleOwner: LifecycleOwner) {
        envelopeState.observe(lifecycleOwner, Observer {
            handleEnvelopeState(it)
        })

        // The posted value is ignored. Each new unsupported envelope id shows the same fixed toast
        // about upgrading the app after class.
        notice.observe(lifecycleOwner, Observer {
            tickListener?.showToast("当前客户端版本不支持该红包，下课后请升级到最新版本哦")
        })
    }

    /**
     * Only UNRECEIVED and OFF do anything; every other state is ignored.
     */
    private fun handleEnvelopeState(it: EnvelopeInfo) {
        when(it.state) {
            // Starts a fresh cycle. The id is marked not received, taps are reset, and two
            // separate network-time reads record the start.
            EnvelopeState.UNRECEIVED -> {
                EnvelopeLogger.openEnvelope()
                receivedMap[it.detail.envelopeId] = false
                clickCount = 0
                unreceivedTime = NtpClock.getNetworkTime()
                tickListener?.showEnvelope()
                envelopeStartTime = NtpClock.getNetworkTime()
                envelopeId = it.detail.envelopeId
            }

            EnvelopeState.OFF -> {
                EnvelopeLogger.envelopClosed()
                // The first argument is true only if this envelope was shown, no receive response
                // has come back, and no request is in flight. Every other case closes with false.
                if (!forceExit
                    && receivedMap.containsKey(it.detail.envelopeId)
                    && receivedMap[it.detail.envelopeId] != true) {
                    tickListener?.closeEnvelope(true, true)
                } else {
                    tickListener?.closeEnvelope(false, true)
                }
            }

            else -> {}
        }
    }

    fun setTickListener(tickListener: BatterEnvelopeListener) {
        this.tickListener = tickListener
    }

    /**
     * The first tap of a cycle also records firstClickTime. Each tap records lastClickTime and
     * reports the running count.
     */
    fun onEnvelopeClick() {
        if (clickCount == 0) {
            firstClickTime = NtpClock.getNetworkTime()
        }
        lastClickTime = NtpClock.getNetworkTime()
        clickCount += 1
        tickListener?.onMultiClick(clickCount)


        var nextUrl = ""
        // rewards are sorted by least_batter_cnt descending, so stop once the click count passes a stage
        for (reward in stageRewards) {
            // With stages 30, 20, 10, a count of 20 passes 30, matches 20 and shows its honor,
            // while 25 stops at 20. A stage with no honor_url still falls through to the click
            // sound.
            if (reward.least_batter_cnt != null && clickCount == reward.least_batter_cnt) {
                if (!reward.honor_url.isNullOrEmpty()) {
                    nextUrl = reward.honor_url
                    break
                }
            }
            if (clickCount <= reward.least_batter_cnt) {
                continue
            }
            break
        }

        // An honor image replaces the click sound for that tap only.
        if (nextUrl.isNotEmpty()) {
            tickListener?.onShowHonor(nextUrl)
        } else {
            tickListener?.onPlayClickSound()
        }
    }

    /**
     * The listener is not released here.
     */
    override fun onCleared() {
        super.onCleared()
        // Holds only the broadcast subscription. The countdown and barrage intervals are disposed
        // here too; the receive subscription is disposed only through clearData or its replacement.
        disposables.clear()
        countdownDisposable?.dispose()
        barrageDisposable?.dispose()
    }

    fun setUiVisible(isShow: Boolean) {
        envelopeUiManager.setIsShow(isShow)
    }

    /**
     * Only types other than unknown, batter and fixed post a notice. Writing only a new id keeps
     * one envelope from toasting twice.
     */
    private fun postNotice(curEnvelopeId: String?, envelopeType: EnvelopeType) {
        if (envelopeType != EnvelopeType.EnvelopUnknown
            && curEnvelopeId != null
            && envelopeType != EnvelopeType.EnvelopeBatter
            && envelopeType != EnvelopeType.EnvelopeFix) {
            if (curEnvelopeId != mutableNotice.value) {
                mutableNotice.value = curEnvelopeId
            }
        }
    }

    /**
     * Reads the last gold entry in the balance list, or 0 when there is none, and writes back the
     * sum, e.g. 120 + 35 = 155.
     */
    private fun addGoldReward(addAmount: Int) {
        val curAmount: Int = goldManager.getAwardCurrencies().findLast {
            it.currencyType == AwardCurrency.AwardCurrencyGold.value
        }?.amount ?: 0

        goldManager.updateAwardCurrency(AwardCurrency.AwardCurrencyGold, curAmount + addAmount)
    }

    /**
     * The Single is cold, so each subscribe, including each retry, sends a new receive request.
     */
    private fun requestEnvelope(roomId: String, curEnvelopeId: String?, clickNum: Int): Single<EnvelopeReceiveResponse> {
        return envelopeManager.receiveEnvelope(roomId, curEnvelopeId, clickNum)
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_STOP)
    fun onBackground() {
        inBackground = true
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_START)
    fun onForeground() {
        inBackground = false
    }
}
