/*
 * Drives the in-class game for live, playback and recorded scenes: it follows the game manager's
 * status events, resolves the game's room, config, name and version, and assembles the launch URL
 * and render data for the game view. registerListeners must run first, because it starts the
 * manager and hooks the status, playback-progress and room callbacks into this object. Game
 * identity comes from the latest GameFsmData delivered with a status event, the room mapping from
 * checkGameRoom and the per-scene config from fetchGameConfig, so those must finish before
 * buildRenderData yields useful values. In playback, an ON status can start a seconds countdown to
 * the next recorded game-off message.
 */
package edu.jalbelia.classroom.classgame.ui

import android.os.Bundle
import android.text.TextUtils
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.edu.android.renderbase.render.RenderData
import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy
import edu.jalbelia.classroom.base.config.ClassroomConfig
import edu.jalbelia.classroom.base.utils.JsonUtils
import edu.jalbelia.classroom.classgame.api.ClassGameListener
import edu.jalbelia.classroom.classgame.api.ClassGameManager
import edu.jalbelia.classroom.classgame.api.ClassGameStatus
import edu.jalbelia.classroom.classgame.api.GameConfig
import edu.jalbelia.classroom.classgame.api.GameLogTag
import edu.jalbelia.classroom.classgame.api.GameMonitor
import edu.jalbelia.classroom.classgame.api.GameRoomInfo
import edu.jalbelia.classroom.core.Scene
import edu.jalbelia.classroom.playback.PlaybackListener
import edu.jalbelia.classroom.playstate.PlayStatusHandler
import edu.jalbelia.classroom.room.RoomListener2
import edu.jalbelia.classroom.room.RoomManager
import edu.jalbelia.classroom.room.module.PlaybackRoomModule
import edu.jalbelia.classroom.room.module.RoomModuleResult
import edu.drariza.classgame.GameFsmData
import io.reactivex.Completable
import io.reactivex.CompletableEmitter
import io.reactivex.CompletableOnSubscribe
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable
import io.reactivex.functions.Action
import io.reactivex.functions.Consumer
import io.reactivex.schedulers.Schedulers
import java.net.URLEncoder
import java.text.DateFormat
import java.text.SimpleDateFormat
import java.util.Date
import java.util.concurrent.TimeUnit
import javax.inject.Inject

/**
 * Every method and listener here first passes its arguments to PatchProxy.proxy; when that reports
 * isSupported, its result is returned and the body is skipped.
 */
class ClassGameViewModel @Inject constructor(
    private val appLogCommonBundle: Bundle,
    private val classGameManager: ClassGameManager,
    private val scene: Scene,
    private val playStatusHandler: PlayStatusHandler,
    private val roomManager: RoomManager
) : ViewModel() {

    companion object {
        /**
         * Passed to every PatchProxy.proxy call in this class and in its anonymous listeners.
         */
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }

    /**
     * Recording start in epoch milliseconds, set on room entry from the playback module's video
     * info and 0 in any other room; timeOffset is added to it to turn a playback position into a
     * message timestamp.
     */
    private var recordStartTime = 0L
    /**
     * Holds either the pending game-off query or the running ticker, so a single dispose stops
     * whichever stage is active.
     */
    private var countdownDisposable: Disposable? = null
    private var gameFsmData: GameFsmData? = null
    private var gameRoomInfo: GameRoomInfo? = null
    private var gameConfig: GameConfig? = null
    /**
     * Playback position in milliseconds from onPlayProgress; it stays -1 until the first progress
     * report, which keeps playback status events from being handled.
     */
    private var timeOffset: Int = -1

    private val statusLiveData = MutableLiveData(ClassGameStatus.OFF)
    val status: LiveData<ClassGameStatus> = statusLiveData
    /**
     * -1 means no countdown is shown; any other value is the remaining whole seconds.
     */
    private val countdownLiveData = MutableLiveData(-1)
    val countdown: LiveData<Int> = countdownLiveData
    private val gameNameLiveData = MutableLiveData("")
    val gameName: LiveData<String> = gameNameLiveData
    private val gameVersionLiveData = MutableLiveData("")
    val gameVersion: LiveData<String> = gameVersionLiveData
    /**
     * Used only by formatTime to render timestamps in log messages.
     */
    private val dateFormat = SimpleDateFormat("yyyy年MM月dd日/HH时mm分ss秒")
    /**
     * Collects the game-off queries and tickers so onCleared stops them all at once.
     */
    private val disposables = CompositeDisposable()

    private val gameStatusListener: ClassGameListener = object : ClassGameListener {
        override fun onGameStatusChanged(gameStatus: ClassGameStatus, gameData: GameFsmData) {
            if (!PatchProxy.proxy(arrayOf<Any?>(gameStatus, gameData), this, changeQuickRedirect, false, 21153).isSupported) {
                // In playback, status changes are ignored until the play position is known
                if (timeOffset >= 0 || scene != Scene.Playback) {
                    // The newest game data is kept even when the status is unchanged, because
                    // gameId and gameAppId are read from it.
                    if (gameData != gameFsmData) {
                        gameFsmData = gameData
                    }
                    // Only real transitions touch the countdown, so a repeated ON does not restart
                    // a running countdown.
                    if (statusLiveData.value != gameStatus) {
                        // The countdown runs only for ON in playback with the manager's countdown
                        // switch on; every other transition cancels any query or ticker and hides
                        // the countdown with -1.
                        if (gameStatus == ClassGameStatus.ON && scene == Scene.Playback && classGameManager.isCountdownEnabled()) {
                            scheduleCountdown()
                        } else {
                            countdownDisposable?.dispose()
                            countdownLiveData.postValue(-1)
                        }
                        // Uses setValue, so these events must arrive on the main thread.
                        statusLiveData.value = gameStatus
                    }
                }
            }
        }
    }

    private val roomListener: RoomListener2 = object : RoomListener2 {

        override fun onEnterRoom(result: RoomModuleResult): Completable {
            val patchResult = PatchProxy.proxy(arrayOf<Any?>(result), this, changeQuickRedirect, false, 21158)
            if (patchResult.isSupported) {
                return patchResult.result as Completable
            }
            // Live and record rooms are not PlaybackRoomModule, so recordStartTime falls back to 0
            // there.
            val videoInfo = (result as? PlaybackRoomModule)?.videoInfo
            recordStartTime = videoInfo?.start_time ?: 0L
            // When the config has no pluginRequest the whole chain evaluates to null, which the
            // check at the end of this method logs.
            val subscription = ClassroomConfig.ConfigHolder.instance.moduleConfig.gameConfig.pluginRequest?.invoke()
                ?.subscribeOn(Schedulers.io())
                ?.subscribe(object : Consumer<Boolean> {
                    override fun accept(support: Boolean) {
                        if (PatchProxy.proxy(arrayOf<Any?>(support), this, changeQuickRedirect, false, 21162).isSupported) {
                            return
                        }
                        // The plugin check resolves false when the game plugin cannot be obtained;
                        // then no preload is attempted.
                        if (support) {
                            Observable.b(5L, TimeUnit.SECONDS).d(object : Consumer<Long> {
                                override fun accept(interval: Long) {
                                    if (PatchProxy.proxy(arrayOf<Any?>(interval), this, changeQuickRedirect, false, 21163).isSupported) {
                                        return
                                    }
                                    // Preloads the game for the current banke and group; both
                                    // outcomes are only logged and nothing waits on them.
                                    ClassroomConfig.ConfigHolder.instance.moduleConfig.gameConfig?.preloadRequest?.invoke(bankeId, groupId)
                                        ?.subscribe(object : Action {
                                            override fun run() {
                                                if (PatchProxy.proxy(arrayOf<Any?>(), this, changeQuickRedirect, false, 21164).isSupported) {
                                                    return
                                                }
                                                GameLogTag.i("GamePreload Success")
                                            }
                                        }, object : Consumer<Throwable> {
                                            override fun accept(th: Throwable) {
                                                if (PatchProxy.proxy(arrayOf<Any?>(th), this, changeQuickRedirect, false, 21165).isSupported) {
                                                    return
                                                }
                                                GameLogTag.e("GamePreload Failed.", th)
                                            }
                                        })
                                }
                            })
                        } else {
                            GameLogTag.e("Try to preload, but get game plugin failed.")
                        }
                    }
                }, object : Consumer<Throwable> {
                    override fun accept(th: Throwable) {
                        if (PatchProxy.proxy(arrayOf<Any?>(th), this, changeQuickRedirect, false, 21166).isSupported) {
                            return
                        }
                        GameLogTag.e("Try to preload, but get game plugin failed.")
                    }
                })
            // A null here means no plugin request was made at all, as opposed to a request that
            // failed.
            if (subscription == null) {
                GameLogTag.e("Try to preload, but GameConfig's request.Plugin is empty.")
            }
            // Completes at once, so entering the room never waits for the plugin check or the
            // preload.
            return Completable.complete()
        }

        override fun onExitRoom(): Completable {
            val patchResult = PatchProxy.proxy(arrayOf<Any?>(), this, changeQuickRedirect, false, 21159)
            // Nothing is released on exit.
            return if (patchResult.isSupported) patchResult.result as Completable else Completable.complete()
        }
    }

    private val playbackListener: PlaybackListener = object : PlaybackListener {
        override fun onPlayProgress(offset: Int) {
            if (!PatchProxy.proxy(arrayOf<Any?>(offset), this, changeQuickRedirect, false, 21157).isSupported) {
                // Any value of 0 or more unlocks status handling in playback.
                timeOffset = offset
            }
        }
    }

    val bankeId: String
        get() {
            val result = PatchProxy.proxy(arrayOf<Any?>(), this, changeQuickRedirect, false, 21130)
            // getString with a default returns "" when banke_id is absent, so this getter never
            // yields null.
            return if (result.isSupported) result.result as String else this.appLogCommonBundle.getString("banke_id", "")!!
        }
    val groupId: String
        get() {
            val result = PatchProxy.proxy(arrayOf<Any?>(), this, changeQuickRedirect, false, 21129)
            return if (result.isSupported) {
                result.result as String
            } else this.roomManager.userInfo.value?.group?.group_id ?: ""
        }
    val gameAppId: String
        get() = gameFsmData?.game_app_id ?: ""
    val gameId: String
        get() = gameFsmData?.game_id ?: ""
    private val isBoeEnabled: Boolean
        get() {
            val result = PatchProxy.proxy(arrayOf<Any?>(), this, changeQuickRedirect, false, 21131)
            return if (result.isSupported) result.result as Boolean else ClassroomConfig.ConfigHolder.instance.envConfig.isBoe
        }
    private val roomId: String
        get() {
            val result = PatchProxy.proxy(arrayOf<Any?>(), this, changeQuickRedirect, false, 21132)
            return if (result.isSupported) {
                result.result as String
            } else gameRoomInfo?.roomMappings?.firstOrNull { it.groupId == groupId }?.roomId ?: ""
        }
    private val keshiId: String
        get() {
            val result = PatchProxy.proxy(arrayOf<Any?>(), this, changeQuickRedirect, false, 21133)
            // The log bundle must carry keshi_id; if it is missing, the !! throws.
            return if (result.isSupported) result.result as String else this.appLogCommonBundle.getString("keshi_id")!!
        }

    private val userId: String
        get() {
            val result = PatchProxy.proxy(arrayOf<Any?>(), this, changeQuickRedirect, false, 21134)
            // The user getters call the config lambdas on each read, so buildGameUrl and
            // buildRenderData each query them again.
            return if (result.isSupported) result.result as String else ClassroomConfig.ConfigHolder.instance.userConfig.userId.invoke()
        }

    private val userName: String
        get() {
            val result = PatchProxy.proxy(arrayOf<Any?>(), this, changeQuickRedirect, false, 21135)
            return if (result.isSupported) result.result as String else ClassroomConfig.ConfigHolder.instance.userConfig.userName.invoke()
        }

    private val headImg: String
        get() {
            val result = PatchProxy.proxy(arrayOf<Any?>(), this, changeQuickRedirect, false, 21136)
            return if (result.isSupported) result.result as String else ClassroomConfig.ConfigHolder.instance.userConfig.avatarUrl.invoke()
        }

    fun resolveGameVersion(): String {
        val result = PatchProxy.proxy(arrayOf<Any?>(), this, changeQuickRedirect, false, 21137)
        if (result.isSupported) {
            return result.result as String
        }
        // Live reads the config embedded in the room info from checkGameRoom; Playback and Record
        // read the config from fetchGameConfig; any other scene yields "".
        val resVerStr = when (scene) {
            Scene.Live -> gameRoomInfo?.gameConfig?.resourceVersion
            Scene.Playback -> gameConfig?.resourceVersion
            Scene.Record -> gameConfig?.resourceVersion
            else -> null
        } ?: ""
        val gameVersionStr = resVerStr
        // The placeholder "empty" is only for display; callers get the raw string, which
        // buildGameUrl compares with "latest".
        gameVersionLiveData.postValue(if (TextUtils.isEmpty(gameVersionStr)) "empty" else resVerStr)
        return resVerStr
    }

    private fun resolveGameName(): String {
        val result = PatchProxy.proxy(arrayOf<Any?>(), this, changeQuickRedirect, false, 21138)
        if (result.isSupported) {
            return result.result as String
        }
        // Same source rules as resolveGameVersion, with "empty" posted for display when no name is
        // known.
        val resGameName = when (scene) {
            Scene.Live -> gameRoomInfo?.gameConfig?.gameName
            Scene.Playback -> gameConfig?.gameName
            Scene.Record -> gameConfig?.gameName
            else -> null
        } ?: ""
        gameNameLiveData.postValue(if (TextUtils.isEmpty(resGameName)) "empty" else resGameName)
        return resGameName
    }

    private fun resolveVersion(): String {
        val result = PatchProxy.proxy(arrayOf<Any?>(), this, changeQuickRedirect, false, 21139)
        if (result.isSupported) {
            return result.result as String
        }
        // Same per-scene rule, with no LiveData update; an empty result leaves the version
        // parameter out of the game URL.
        return when (scene) {
            Scene.Live -> gameRoomInfo?.gameConfig?.version
            Scene.Playback -> gameConfig?.version
            Scene.Record -> gameConfig?.version
            else -> null
        } ?: ""
    }

    fun registerListeners() {
        if (!PatchProxy.proxy(arrayOf<Any?>(), this, changeQuickRedirect, false, 21140).isSupported) {
            // The manager is started before the status listener is attached, then the playback and
            // room listeners are added.
            classGameManager.start()
            classGameManager.addListener(gameStatusListener)
            playStatusHandler.addPlaybackListener(playbackListener)
            roomManager.addRoomListener(roomListener)
        }
    }

    fun fetchGameConfig(): Completable {
        val result = PatchProxy.proxy(arrayOf<Any?>(), this, changeQuickRedirect, false, 21141)
        if (result.isSupported) {
            return result.result as Completable
        }
        // Deferred: the request runs on subscription and uses bankeId, groupId and gameAppId as
        // they are at that moment. If no versionRequest is configured, nothing is subscribed and
        // this Completable never terminates.
        return Completable.create(object : CompletableOnSubscribe {
            override fun subscribe(emitter: CompletableEmitter) {
                if (PatchProxy.proxy(arrayOf<Any?>(emitter), this, changeQuickRedirect, false, 21172).isSupported) {
                    return
                }
                ClassroomConfig.ConfigHolder.instance.moduleConfig?.gameConfig?.versionRequest?.invoke(bankeId, groupId, gameAppId)
                    ?.subscribe(object : Consumer<String> {
                        override fun accept(json: String) {
                            if (PatchProxy.proxy(arrayOf<Any?>(json), this, changeQuickRedirect, false, 21173).isSupported) {
                                return
                            }
                            // The parsed config is what resolveGameName, resolveGameVersion and
                            // resolveVersion read in Playback and Record.
                            gameConfig = JsonUtils.gson.fromJson(json, GameConfig::class.java)
                            emitter.onComplete()
                        }
                    }, object : Consumer<Throwable> {
                        override fun accept(th: Throwable) {
                            if (PatchProxy.proxy(arrayOf<Any?>(th), this, changeQuickRedirect, false, 21174).isSupported) {
                                return
                            }
                            // Any request error maps to step GetVersion with code 1, and the
                            // original throwable is not passed on.
                            emitter.onError(ClassGameStepException(GameMonitor.GameStep.GetVersion, 1, "Failed to get game version by cache."))
                        }
                    })
            }
        })
    }

    private fun scheduleCountdown() {
        if (PatchProxy.proxy(arrayOf<Any?>(), this, changeQuickRedirect, false, 21142).isSupported) {
            return
        }
        // Look for the game-off message within six minutes after the current playback position
        val start = timeOffset + recordStartTime
        // For example, recordStartTime 1,000,000 and timeOffset 20,000 give a query window from
        // 1,020,000 to 1,380,000.
        val end = start + 360000L

        val disposable = classGameManager.queryLatestGameOff(start, end)
            .subscribe(object : Consumer<Long> {
                override fun accept(timestamp: Long) {
                    if (PatchProxy.proxy(arrayOf<Any?>(timestamp), this, changeQuickRedirect, false, 21170).isSupported) {
                        return
                    }
                    // A timestamp of 0 or less means no game-off message was found in the window.
                    if (timestamp > 0L) {
                        startCountdown(timestamp)
                    } else {
                        GameLogTag.e("Start game countdown failed!!!, we found no GameOff")
                    }
                }
            }, object : Consumer<Throwable> {
                override fun accept(th: Throwable) {
                    if (PatchProxy.proxy(arrayOf<Any?>(th), this, changeQuickRedirect, false, 21171).isSupported) {
                        return
                    }
                    GameLogTag.e("Exception while getting message form [" + formatTime(start) + " to " + formatTime(end) + "]")
                }
            })
        // If the query already finished synchronously, its disposable is disposed and not stored,
        // so a ticker that startCountdown set in the meantime is kept.
        if (!disposable.isDisposed) countdownDisposable = disposable
        disposables.add(disposable)
    }

    private fun startCountdown(timestamp: Long) {
        if (PatchProxy.proxy(arrayOf<Any?>(timestamp), this, changeQuickRedirect, false, 21143).isSupported) {
            return
        }
        GameLogTag.i("Game record started time is " + DateFormat.getDateInstance().format(Date(recordStartTime)))
        // Milliseconds from the current playback point to the game-off message; for example,
        // game-off at 1,045,500 with recordStartTime 1,000,000 and timeOffset 20,000 gives 25,500.
        val totalCountdown = timestamp - (timeOffset + recordStartTime)
        // Cancels the earlier query or ticker before the new ticker replaces it.
        countdownDisposable?.dispose()
        // The take count is whole seconds plus one, so 25,500 ms gives 26 ticks showing 25 down to
        // 0; a negative span is coerced to 0 ticks, so no second is shown.
        countdownDisposable = Observable.interval(0L, 1L, TimeUnit.SECONDS)
            .take((totalCountdown / 1000 + 1).coerceAtLeast(0L))
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .a(object : Action {
                override fun run() {
                    if (PatchProxy.proxy(arrayOf<Any?>(), this, changeQuickRedirect, false, 21167).isSupported) {
                        return
                    }
                    countdownLiveData.postValue(-1)
                }
            })
            .subscribe(object : Consumer<Long> {
                override fun accept(tick: Long) {
                    if (PatchProxy.proxy(arrayOf<Any?>(tick), this, changeQuickRedirect, false, 21168).isSupported) {
                        return
                    }
                    // Tick 0 arrives at once because the initial delay is 0, so the first value is
                    // the whole number of seconds. The interval stops after the tick that shows 0,
                    // or earlier when disposed by the next status change, a new countdown or onCleared.
                    countdownLiveData.setValue((totalCountdown / 1000 - tick).toInt())
                }
            }, object : Consumer<Throwable> {
                override fun accept(th: Throwable) {
                    if (PatchProxy.proxy(arrayOf<Any?>(th), this, changeQuickRedirect, false, 21169).isSupported) {
                        return
                    }
                    GameLogTag.e("Exception while counting down.", th)
                    // On error the countdown is hidden again with -1.
                    countdownLiveData.postValue(-1)
                }
            })
        // Tracked so onCleared stops the ticker as well.
        disposables.add(countdownDisposable!!)
    }

    fun checkGameRoom(): Completable {
        val result = PatchProxy.proxy(arrayOf<Any?>(), this, changeQuickRedirect, false, 21144)
        if (result.isSupported) {
            return result.result as Completable
        }
        return Completable.create(object : CompletableOnSubscribe {
            override fun subscribe(emitter: CompletableEmitter) {
                if (PatchProxy.proxy(arrayOf<Any?>(emitter), this, changeQuickRedirect, false, 21154).isSupported) {
                    return
                }
                // Uses ids from the latest status data, and the result is handled on the main
                // thread.
                classGameManager.queryGameRoom(gameId, groupId, gameAppId, bankeId)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(object : Consumer<String> {
                        override fun accept(response: String) {
                            if (PatchProxy.proxy(arrayOf<Any?>(response), this, changeQuickRedirect, false, 21155).isSupported) {
                                return
                            }
                            val roomInfo = JsonUtils.gson.fromJson(response, GameRoomInfo::class.java)
                            // Room info is stored before the mapping check, so roomId and the Live
                            // config reads see it even when this step fails.
                            gameRoomInfo = roomInfo
                            // Same matching rule as the roomId getter, so a successful completion
                            // means roomId is non-empty for the current group.
                            if (TextUtils.isEmpty(roomInfo.roomMappings.firstOrNull { it.groupId == groupId }?.roomId ?: "")) {
                                emitter.onError(ClassGameStepException(
                                    GameMonitor.GameStep.GetGameRoom,
                                    -2,
                                    "Student's group is not mapping any game room."
                                ))
                            } else {
                                emitter.onComplete()
                            }
                        }
                    }, object : Consumer<Throwable> {
                        override fun accept(th: Throwable) {
                            if (PatchProxy.proxy(arrayOf<Any?>(th), this, changeQuickRedirect, false, 21156).isSupported) {
                                return
                            }
                            // Code -1 marks a failed request, while -2 above marks a response with
                            // no room for the group.
                            emitter.onError(ClassGameStepException(GameMonitor.GameStep.GetGameRoom, -1, th.message ?: "exception"))
                        }
                    })
            }
        })
    }

    public override fun onCleared() {
        if (!PatchProxy.proxy(arrayOf<Any?>(), this, changeQuickRedirect, false, 21145).isSupported) {
            // Disposes every tracked query and ticker; the manager is released afterwards.
            this.disposables.dispose()
            classGameManager.release()
        }
    }

    fun formatTime(timestamp: Long): String {
        val result = PatchProxy.proxy(arrayOf<Any?>(timestamp), this, changeQuickRedirect, false, 21146)
        if (result.isSupported) {
            return result.result as String
        }
        // Renders epoch milliseconds with the fixed pattern above, for log text only.
        return this.dateFormat.format(Date(timestamp))
    }

    private fun buildGameUrl(): String {
        val result = PatchProxy.proxy(arrayOf<Any?>(), this, changeQuickRedirect, false, 21149)
        if (result.isSupported) {
            return result.result as String
        }
        val sb = StringBuilder()
        // A version of "latest" selects the test host; any other value, "" included, selects the
        // production host.
        val resolveGameVersion = resolveGameVersion()
        // user_name and head_img are URL-encoded; version is added only when resolveVersion is
        // non-empty; Live maps to live, Playback to playback and every other scene to airecord.
        return sb.append(if (resolveGameVersion == "latest") "http://test.classgame.example/" else "https://www.classgame.example/").append("game/").append(this.gameAppId).append("/?room_id=").append(this.roomId).append("&game_id=").append(this.gameId).append("&keshi_id=").append(this.keshiId).append("&user_id=").append(this.userId).append("&user_name=").append(URLEncoder.encode(this.userName)).append("&head_img=").append(URLEncoder.encode(this.headImg)).append("&xiaoban_id=").append(this.groupId).append("&scene=").append(if (this.scene == Scene.Live) "live" else if (this.scene == Scene.Playback) "playback" else "airecord").append(if (resolveVersion().isEmpty()) "" else "&version=" + resolveVersion()).append("&join_type=1").append("&is_boe=").append(if (this.isBoeEnabled) "1" else "0").toString()
    }

    fun buildRenderData(): RenderData {
        val result = PatchProxy.proxy(arrayOf<Any?>(), this, changeQuickRedirect, false, 21150)
        if (result.isSupported) {
            return result.result as RenderData
        }
        val appId = this.gameAppId
        // Both resolve calls post to their LiveData as a side effect, and buildGameUrl resolves
        // the version once more.
        val resolvedGameName = this.resolveGameName()
        val resolvedGameVersion = this.resolveGameVersion()
        val gameUrl = this.buildGameUrl()
        // The map repeats the URL parameters, but join_type and is_boe are integers, user_name and
        // head_img are not encoded, version is left out, and is_boe reads the environment config
        // directly.
        return RenderData(
            appId,
            resolvedGameName,
            resolvedGameVersion,
            hashMapOf(
                Pair("room_id", this.roomId),
                Pair("game_id", this.gameId),
                Pair("keshi_id", this.keshiId),
                Pair("user_id", this.userId),
                Pair("user_name", this.userName),
                Pair("head_img", this.headImg),
                Pair("xiaoban_id", this.groupId),
                Pair("scene", if (this.scene == Scene.Live) "live" else if (this.scene == Scene.Playback) "playback" else "airecord"),
                Pair("join_type", 1),
                Pair("is_boe", if (ClassroomConfig.ConfigHolder.instance.envConfig.isBoe) 1 else 0)
            ),
            gameUrl,
            null,
            null
        )
    }
}
