/*
 * Tracks the state of an in-class game for one screen and publishes it as LiveData: status,
 * countdown seconds, game id and game app id. Status events from ClassGameService's FSM listener
 * update these values; during playback, an ON event queries the service for an end timestamp and
 * runs a per-second countdown toward it. registerListeners must run first, since it hooks the FSM
 * listener, the playback position wrapper and the room lifecycle; room entry records the video
 * start time and may preload game resources. gameData, playbackPosition, startTime and
 * gameRoomInfo are written by these callbacks and read by the getters. checkGameRoom stores the
 * room list that roomId and buildReportParams use.
 */
package com.edu.classroom.classgame.ui

import android.annotation.SuppressLint
import android.os.Bundle
import android.text.TextUtils
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.edu.android.cocos.render.net.Cocos
import com.edu.classroom.base.config.ClassroomConfig2
import com.edu.classroom.base.settings.CoreSettingsManager
import com.edu.classroom.base.settings.WebPreloadConfig
import com.edu.classroom.base.utils.GsonProvider
import com.edu.classroom.base.utils.MemoryUtils
import com.edu.classroom.classgame.api.ClassroomGameInfo as ClassGameInfo
import com.edu.classroom.classgame.api.GameReporter
import com.edu.classroom.classgame.api.ClassGameService
import com.edu.classroom.classgame.api.ClassGameStatus
import com.edu.classroom.classgame.api.GameFsmListener
import com.edu.classroom.classgame.api.GameMonitor
import com.edu.classroom.context.PlaybackWrapperRegistry
import com.edu.classroom.core.Scene
import com.edu.classroom.playback.PlaybackEventAdapter
import com.edu.classroom.room.RoomLifecycle
import com.edu.classroom.room.RoomStore
import com.edu.classroom.room.module.PlaybackRoomInfo
import com.edu.classroom.room.module.RoomBaseInfo
import edu.drariza.classgame.GameFsmData
import edu.drariza.common.RoomUserBaseInfo
import io.reactivex.Completable
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable
import io.reactivex.functions.Action
import io.reactivex.schedulers.Schedulers
import java.text.DateFormat
import java.text.SimpleDateFormat
import java.util.Date
import java.util.HashMap
import java.util.concurrent.TimeUnit
import javax.inject.Inject

/**
 * appLogCommonBundle supplies banke_id and keshi_id, and roomManager supplies the user's group,
 * which identifies the game room.
 */
class ClassGameViewModel @Inject constructor(
    private val appLogCommonBundle: Bundle,
    private val classGameManager: ClassGameService,
    private val scene: Scene,
    private val playStatusHandler: PlaybackWrapperRegistry,
    private val roomManager: RoomStore
) :
    ViewModel() {
    /**
     * Starts as OFF, so the first ON event counts as a change and can start a countdown.
     */
    private val gameStatusData: MutableLiveData<ClassGameStatus> =
        MutableLiveData(ClassGameStatus.OFF)
    val gameStatus: LiveData<ClassGameStatus> = gameStatusData
    /**
     * -1 means no countdown is showing; every cancel, error and completion path writes -1 back.
     */
    private val countdownData: MutableLiveData<Int> = MutableLiveData(-1)
    val countdown: LiveData<Int> = countdownData
    private val gameIdData: MutableLiveData<String> = MutableLiveData("")
    val gameId: LiveData<String> = gameIdData
    private val gameAppIdData: MutableLiveData<String> = MutableLiveData("")
    val gameAppId: LiveData<String> = gameAppIdData
    private val gameStatusListener: GameFsmListener = object :
        GameFsmListener {
        // Uses .value rather than postValue for status and ids, so this callback must arrive on
        // the main thread, as LiveData requires.
        override fun onGameStatusChanged(gameStatus: ClassGameStatus, gameData: GameFsmData) {
            // In playback, events are dropped until the first position arrives, because the
            // countdown needs playbackPosition to be at least 0.
            if (playbackPosition < 0 && scene == Scene.Playback) return
            // Ids are republished only when the payload differs by equality, so repeated identical
            // data emits nothing new.
            if (gameData != this@ClassGameViewModel.gameData) {
                this@ClassGameViewModel.gameData = gameData
                gameIdData.value = resolveGameId()
                gameAppIdData.value = resolveGameAppId()
            }
            if (gameStatusData.value != gameStatus) {
                // Only a new ON status in playback with a running service starts a countdown; any
                // other new status cancels one.
                if (gameStatus == ClassGameStatus.ON && scene == Scene.Playback && classGameManager.isRunning()) {
                    startCountdown()
                } else {
                    // Disposing cancels either a pending timestamp query or a running interval,
                    // whichever countdownDisposable holds.
                    countdownDisposable?.dispose()
                    countdownData.postValue(-1)
                }
                gameStatusData.value = gameStatus
            }
        }
    }
    /**
     * Null until the first FSM event; the resolve functions then return empty strings.
     */
    private var gameData: GameFsmData? = null
    /**
     * Read once at construction, with 0.0 when missing; preloadLevel compares it with the
     * downgrade threshold.
     */
    private val preloadRatio =
        CoreSettingsManager.getSettings().roomSettings()?.deviceScore ?: 0.0
    private val preloadListener: RoomLifecycle = object :
        RoomLifecycle {
        // There is no preparation work, so this completes immediately.
        override fun prepare(): Completable {
            return Completable.complete()
        }

        public override fun onRoomEntered() {
            super.onRoomEntered()
        }

        public override fun onRoomExited() {
            super.onRoomExited()
        }

        // 记录回放视频的开始时间，并在 5 秒后尝试预加载游戏
        override fun enterRoom(result: RoomBaseInfo): Completable {
            // Non-playback rooms give 0; startCountdown adds this value to the playback position
            // to get an absolute time.
            startTime = (result as? PlaybackRoomInfo)?.teacherVideoInfo?.start_time ?: 0
            // A null provider leaves preloadResult null, which is logged below.
            val preloadAction = ClassroomConfig2.get().businessConfig.gameConfig.asyncEnabledProvider
            val preloadResult = preloadAction?.invoke()
                ?.subscribeOn(Schedulers.io())
                ?.subscribe({
                    // A true result waits 5 seconds on the io scheduler and then preloads; a false
                    // result or an error only logs.
                    if (it) {
                        Completable.timer(5L, TimeUnit.SECONDS, Schedulers.io())
                            .subscribe(
                                {
                                    // The preload list is read through the getter when the timer
                                    // fires and spread into the vararg.
                                    Cocos.preload(
                                        ClassGameBusinessData(
                                            bankeId, groupId
                                        ),
                                        *(
                                                (classGameSettings.preloadList)
                                                    .toTypedArray())
                                    )
                                    GameReporter.i("Trying preload game.")
                                },
                                {
                                    GameReporter.e("Try to preload, but countdown failed with [" + it.message + "].")
                                }
                            )
                    } else {
                        GameReporter.e("Try to preload, but get game plugin failed.")
                    }
                }, {
                    GameReporter.e("Try to preload, but get game plugin failed.")
                })
            if (preloadResult == null) {
                GameReporter.e("Try to preload, but GameConfig's request.Plugin is empty.")
            }
            // Returns at once, so entering the room never waits for the plugin check or the
            // preload.
            return Completable.complete()
        }
    }


    /**
     * Holds the query and interval subscriptions so that onCleared can dispose them together.
     */
    private val disposables: CompositeDisposable = CompositeDisposable()
    /**
     * Holds only the latest query or interval; the FSM listener disposes it on any status other
     * than a qualifying ON.
     */
    private var countdownDisposable: Disposable? = null
    /**
     * -1 until the playback wrapper reports a position; it is added to startTime, so both use the
     * same unit.
     */
    private var playbackPosition = -1
    private var startTime: Long = 0L
    private var gameRoomInfo: ClassGameInfo? = null
    /**
     * Returns an empty string when there is no user info or no group; this value selects the game
     * room.
     */
    val groupId: String
        get() {
            val roomInfo: RoomUserBaseInfo? = roomManager.roomUserInfo.value
            return roomInfo?.group?.group_id ?: ""
        }

    val bankeId: String
        get() = appLogCommonBundle.getString("banke_id", "")

    private val classGameSettings: WebPreloadConfig
        get() = CoreSettingsManager.getSettings().classGameSettings() ?: WebPreloadConfig()

    private val isDowngradeEnabled: Boolean
        get() = CoreSettingsManager.getSettings().downgradeSettings()?.gameDowngradeEnabled ?: false

    private val downgradeThreshold: Double
        get() = CoreSettingsManager.getSettings().downgradeSettings()?.gameEnableScore ?: 0.0

    private val downgradeLimit: Double
        get() = CoreSettingsManager.getSettings().downgradeSettings()?.gameMinAvailableMemory ?: -1.0

    // 0：不降级；1、2：降级等级
    val preloadLevel: Int
        get() {
            val speed = MemoryUtils.getMemoryBudget()
            var level = 0
            if (!isDowngradeEnabled) return level
            if (preloadRatio <= downgradeThreshold) {
                level = 1
            } else if (speed > 0 && speed < downgradeLimit) {
                level = 2
            }
            return level
        }

    fun resolveGameAppId(): String {
        return gameData?.game_app_id ?: ""
    }

    fun resolveGameId(): String {
        return gameData?.game_id ?: ""
    }

    /**
     * Stays empty until checkGameRoom has stored room info, and also when no room lists this
     * group.
     */
    private val roomId: String
        private get() {
            var roomId = ""
            val gameRooms = gameRoomInfo?.roomList
            val targetRoom =
                gameRooms?.firstOrNull { it.participantCollectionId == groupId }
            if (targetRoom != null) {
                roomId = targetRoom.roomId
            }
            return roomId

        }
    private val keshiId: String
        /**
         * The !! throws a NullPointerException if the bundle has no keshi_id.
         */
        private get() = appLogCommonBundle.getString("keshi_id")!!
    private val userId: String
        /**
         * The account provider is invoked again on every read.
         */
        private get() = ClassroomConfig2.get().accountInfo.userId.invoke()
    private val userName: String
        private get() = ClassroomConfig2.get().accountInfo.userName.invoke()
    private val headImg: String
        private get() = ClassroomConfig2.get().accountInfo.userAvatar.invoke()

    /**
     * Resets the service and then attaches the status, playback and room listeners; events only
     * reach this ViewModel after this call.
     */
    fun registerListeners() {
        classGameManager.reset()
        classGameManager.addStatusListener(gameStatusListener)
        playStatusHandler.addWrapper(playbackListener)
        roomManager.addRoomLifecycle(preloadListener)
    }

    @SuppressLint("CheckResult")
    fun buildReportParams(appId: String, gameId: String): HashMap<String, Any> {
        return hashMapOf<String, Any>(
            "room_id" to roomId,
            "game_id" to gameId,
            "keshi_id" to keshiId,
            "user_id" to userId,
            "user_name" to userName,
            "head_img" to headImg,
            "xiaoban_id" to groupId,
            "scene" to when (scene) {
                Scene.Live -> "live"
                Scene.Playback -> "playback"
                else -> "airecord"
            },
            "join_type" to 1,
            "is_boe" to if (ClassroomConfig2.get().networkConfig.boe) 1 else 0
        )
    }

    private fun startCountdown() {
        // Example: startTime 1_000_000 and position 5_000 give from 1_005_000 and to 1_365_000; a
        // positive timestamp starts the countdown, while 0 or less only logs.
        val from = startTime + playbackPosition
        val to = from + 3600 * 100
        val disposable = classGameManager
            .queryTimestamp(from, to)
            .subscribe({ timestamp: Long ->
                if (timestamp > 0) scheduleCountdown(timestamp) else GameReporter.e("Start game countdown failed!!!, we found no GameOff")
            }) { reason: Throwable? ->
                GameReporter.e("Exception while getting message form [" + formatTime(from) + " to " + formatTime(
                    to
                ) + "]")
            }
        // An OFF disposes countdownDisposable, so it also cancels a query still pending; one that
        // already answered (synchronously) may have started the countdown, which is kept.
        if (!disposable.isDisposed) countdownDisposable = disposable
        // Adding it to the composite also covers a query that finished synchronously and was not
        // kept in countdownDisposable.
        disposables.add(disposable)
    }

    private val playbackListener: PlaybackEventAdapter = object : PlaybackEventAdapter() {
        override fun onPositionChanged(position: Int) {
            // Written on every position update; read by the listener guard, startCountdown and
            // scheduleCountdown.
            playbackPosition = position
        }
    }
    /**
     * Used to format the query range in startCountdown's error log.
     */
    private val dateFormat = SimpleDateFormat("yyyy年MM月dd日/HH时mm分ss秒")

    fun formatTime(time: Long): String {
        return dateFormat.format(Date(time))
    }

    private fun scheduleCountdown(timestamp: Long) {
        // Logs only the date part of startTime.
        GameReporter.i("Game record started time is " + DateFormat.getDateInstance().format(
            Date(startTime)
        ))

        // 相对当前回放进度的剩余毫秒数
        val countdown = timestamp - (playbackPosition + startTime)
        // Replaces any earlier query or countdown.
        countdownDisposable?.dispose()
        // Example: a countdown of 5_500 gives 5 by integer division, so ticks 0 to 5 emit 5 down
        // to 0. Tick 6 fails takeWhile, and doFinally posts -1. A negative remainder emits nothing
        // and goes straight to -1.
        countdownDisposable = Observable.interval(0, 1, TimeUnit.SECONDS)
            .takeWhile { countdown / 1000 - it >= 0 }
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .doFinally(Action {
                countdownData.postValue(-1)
            })
            .subscribe({
                // Setting .value here is allowed because observeOn moved emissions to the main
                // thread.
                this.countdownData.value = (countdown / 1000 - it).toInt()
            }) {
                GameReporter.e("Exception while counting down.", it)
                countdownData.postValue(-1)
            }
        disposables.add(countdownDisposable!!)
    }

    // 查询游戏房间信息，当前小组没有对应的游戏房间时报错
    fun checkGameRoom(): Completable {
        // The token request runs on io and its result is handled on main. Error code -2 means the
        // group has no room, and -1 means the request or parsing failed.
        return Completable.create { emitter ->
            classGameManager.requestGameToken(resolveGameId(), groupId, resolveGameAppId(), bankeId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ json: String ->
                    val info = GsonProvider.getGson().fromJson(json, ClassGameInfo::class.java)
                    // Stored before the group check, so roomId reflects the latest list even when
                    // this call reports an error.
                    gameRoomInfo = info
                    val targetRoomId = info.roomList
                        .firstOrNull { it.participantCollectionId == groupId }
                        ?.roomId ?: ""
                    if (TextUtils.isEmpty(targetRoomId)) {
                        emitter.onError(
                            ClassGameStepException(
                                GameMonitor.GameStep.GetGameRoom,
                                -2,
                                "Student's group is not mapping any game room."
                            )
                        )
                    } else {
                        emitter.onComplete()
                    }
                }) { reason: Throwable ->
                    emitter.onError(
                        ClassGameStepException(
                            GameMonitor.GameStep.GetGameRoom,
                            -1,
                            reason.message ?: "exception"
                        )
                    )
                }
        }
    }

    public override fun onCleared() {
        // Disposes every query and countdown subscription before calling prepare on the service.
        disposables.dispose()
        classGameManager.prepare()
    }

    companion object
}
