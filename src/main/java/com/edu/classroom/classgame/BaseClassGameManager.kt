/*
 * Passes the game field of a finite-state-machine event hub on to registered listeners. reset
 * subscribes to the "game" key and turns each non-null update into a status through the
 * overridable shouldReport and toGameStatus hooks. It then notifies every listener in turn.
 * prepare disposes that subscription unless it is already disposed. Token requests go to a
 * function taken from global config, and isRunning just evaluates launchCondition.
 */
package com.edu.classroom.classgame

import com.edu.classroom.base.config.ClassroomConfig2

import com.edu.classroom.base.config.ClassroomConfig
import com.edu.classroom.classgame.api.GameReporter
import com.edu.classroom.classgame.api.ClassGameService
import com.edu.classroom.classgame.api.ClassGameStatus
import com.edu.classroom.classgame.api.GameFsmListener
import com.edu.classroom.message.fsm.CommonFieldData
import com.edu.classroom.message.fsm.FsmEventHub
import edu.drariza.classgame.GameFsmData
import edu.drariza.common.FsmField
import io.reactivex.Single
import io.reactivex.disposables.Disposable

open class BaseClassGameManager constructor(private val fsmManager: FsmEventHub) : ClassGameService {

    private val tag = "BaseClassGameManager"
    private val callbacks = mutableListOf<GameFsmListener>()

    private var gameDisposable: Disposable? = null

    /**
     * This is evaluated on each isRunning call, and subclasses may override it. The default always
     * reports running.
     */
    open val launchCondition: () -> Boolean = { true }

    override fun reset() {
        // The handle is kept so prepare can dispose it. Only the most recent subscription is
        // stored.
        gameDisposable = fsmManager.subscribe(tag, "game") { fieldData: CommonFieldData<GameFsmData>? ->
            fieldData ?: return@subscribe

            val gameOn = fieldData.status == FsmField.FieldStatus.GameOn
            // Subclasses can suppress an update here, while the base class reports every one.
            if (!shouldReport(gameOn)) return@subscribe
            val status = toGameStatus(gameOn)
            callbacks.forEach {
                it.onGameStatusChanged(status, fieldData.data)
            }
        }
        // This hook for subclasses runs after the subscription is in place.
        reset2()
    }

    open fun reset2() {

    }

    override fun prepare() {
        gameDisposable?.let {
            if (it.isDisposed) return
        }
        gameDisposable?.dispose()
    }

    override fun addStatusListener(callBack: GameFsmListener) {
        callbacks.add(callBack)
    }

    override fun removeStatusListener(callBack: GameFsmListener) {
        callbacks.remove(callBack)
    }

    /**
     * 请求 game token，需要在业务方实现
     */
    override fun requestGameToken(gameId: String, groupId: String, gameAppId: String, bankeId: String): Single<String> {
        // A missing function is only logged, and the call still returns a stream below.
        if (ClassroomConfig2.get().businessConfig.gameConfig?.fetchTokenFn == null) {
            // 没有实现
            GameReporter.error("There is no business request method implemented by in GameConfig. Please considering to add the GameRequest method vid ClassroomInitializer.ClassroomConfig.BusinessConfig.GameConfig")
        }
        // Without a configured function the result is a stream of an empty string, for example
        // when gameConfig is null.
        return ClassroomConfig2.get().businessConfig.gameConfig?.fetchTokenFn?.invoke(gameId, groupId, gameAppId, bankeId) ?: Single.just("")
    }

    open fun toGameStatus(gameOn: Boolean): ClassGameStatus {
        return if (gameOn) ClassGameStatus.ON else ClassGameStatus.OFF
    }

    open fun shouldReport(gameOn: Boolean): Boolean {
        return true
    }

    override fun queryTimestamp(startTime: Long, endTime: Long): Single<Long> {
        // This default of -1 is the same value the playback subclass returns when no game-off
        // message is found.
        return Single.just(-1L)
    }

    override fun isRunning(): Boolean {
        return launchCondition.invoke()
    }
}
