/*
 * Requests game room info for one game and publishes the outcome as a Result<GameResult> through
 * resultLiveData. startGame sets the started flag and builds a Single from the lazily created
 * GameRepositoryImpl, subscribed on the io scheduler and observed on the main thread, with
 * GameInfoMapper and GameRoomErrorMapper passed into the chain. The subscription is added to the
 * inherited disposables, so onCleared cancels a pending request. GameInfoMapper picks the matching
 * room and builds the GameResult, while GameRoomErrorMapper turns any Throwable into one fixed
 * failure. endGame only resets the flag.
 */
package com.edu.classroom.classgame

import androidx.lifecycle.MutableLiveData
import com.edu.classroom.base.rx.DisposableUtils
import com.edu.classroom.base.utils.TimeUtils
import com.edu.classroom.base.viewmodel.DisposableViewModel
import com.edu.classroom.classgame.api.GameInfoProvider
import com.edu.classroom.classgame.api.GameRoomInfo
import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import java.util.concurrent.TimeUnit
import javax.inject.Inject

class GameViewModel @Inject constructor() : DisposableViewModel() {

    private val resultLiveData = MutableLiveData<Result<GameResult>>()
    /**
     * This is the same object as resultLiveData, so outside code can both observe it and set
     * values on it.
     */
    val exposedResult: MutableLiveData<Result<GameResult>> = resultLiveData
    private val gameRepositoryLazy: GameRepositoryImpl by lazy {
        GameRepositoryImpl()
    }

    /**
     * The flag records only that startGame was called. It stays true when the request fails, and
     * only endGame resets it.
     */
    private var gameStarted = false

    fun isGameStarted() = gameStarted

    fun startGame(gameId: String, appId: String, xiaobanId: String, extraInfo: String?) {
        // When a patch is registered, the patched code runs instead, and neither the flag nor the
        // request below is touched.
        if (PatchProxy.isSupport(
                arrayOf<Any?>(gameId, appId, xiaobanId, extraInfo),
                this,
                patchRedirect,
                false,
                12829,
                arrayOf<Class<*>>(String::class.java, String::class.java, String::class.java, String::class.java),
                Void.TYPE
            )
        ) {
            PatchProxy.accessDispatch(
                arrayOf<Any?>(gameId, appId, xiaobanId, extraInfo),
                this,
                patchRedirect,
                false,
                12829,
                arrayOf<Class<*>>(String::class.java, String::class.java, String::class.java, String::class.java),
                Void.TYPE
            )
            return
        }
        gameStarted = true
        // The repository takes xiaobanId before appId, which is the reverse of startGame's
        // parameter order. Each call issues a new request, so repeated calls can post several
        // results.
        val single = getGameRepository().getGameInfo(gameId, xiaobanId, appId, extraInfo)
            .c(TimeUtils.getTimeoutMillis(), TimeUnit.MILLISECONDS)
            .subscribeOn(Schedulers.io())
            .e(GameInfoMapper(xiaobanId, appId, gameId))
            .f(GameRoomErrorMapper)
            .observeOn(AndroidSchedulers.mainThread())
        // The error callback is empty, so an error reaching the subscriber leaves resultLiveData
        // unchanged.
        DisposableUtils.subscribeBy(
            single,
            getDisposables(),
            {
                // Setting value directly is valid here because observeOn delivers on the main
                // thread.
                resultLiveData.value = it
            },
            {
            }
        )
    }

    /**
     * The pending request is not disposed, so a result that arrives later still updates
     * resultLiveData.
     */
    fun endGame() {
        gameStarted = false
    }

    /**
     * A patch can supply a different repository. Otherwise the lazy instance is created on first
     * use and then reused.
     */
    private fun getGameRepository(): GameRepositoryImpl {
        if (PatchProxy.isSupport(arrayOf<Any>(), this, patchRedirect, false, 12828, arrayOf<Class<*>>(), GameRepositoryImpl::class.java)) {
            return PatchProxy.accessDispatch(arrayOf<Any>(), this, patchRedirect, false, 12828, arrayOf<Class<*>>(), GameRepositoryImpl::class.java) as GameRepositoryImpl
        }
        return gameRepositoryLazy
    }

    /**
     * Holds the identifiers from startGame so the room list can be matched and the result filled
     * in.
     */
    class GameInfoMapper(
        private val xiaobanId: String,
        private val appId: String,
        private val gameId: String
    ) : io.reactivex.functions.Function<GameRoomInfo, Result<GameResult>> {
        override fun apply(t: GameRoomInfo): Result<GameResult> {
            return mapGameInfo(t)
        }

        fun mapGameInfo(gameInfo: GameRoomInfo): Result<GameResult> {
            if (PatchProxy.isSupport(
                    arrayOf(gameInfo),
                    this,
                    patchRedirect,
                    false,
                    12831,
                    arrayOf<Class<*>>(GameRoomInfo::class.java),
                    Any::class.java
                )
            ) {
                return PatchProxy.accessDispatch(
                    arrayOf(gameInfo),
                    this,
                    patchRedirect,
                    false,
                    12831,
                    arrayOf<Class<*>>(GameRoomInfo::class.java),
                    Any::class.java
                ) as Result<GameResult>
            }
            // find returns the first room whose xiaobanId matches. For example, with rooms "a" and
            // "b" and xiaobanId "b", the second room's roomId is used, and any later duplicates
            // are ignored.
            val xiaobanGameRoom = gameInfo.gameRooms.find { it.xiaobanId == xiaobanId }
            return if (xiaobanGameRoom == null) {
                Result.failure(Throwable("start game error ,can not find xiaobanGameRoom"))
            } else {
                val gameDetail = gameInfo.gameDetail
                // Without gameDetail no user is cached, and the GameResult gets null userName and
                // userId.
                if (gameDetail != null) {
                    GameInfoProvider.cacheUser(appId, gameDetail.userName, gameDetail.userId)
                }
                val gameResult = GameResult(appId, gameId, gameDetail?.userName, gameDetail?.userId)
                gameResult.roomId = xiaobanGameRoom.roomId
                gameResult.roomInfo = gameInfo.roomInfo
                Result.success(gameResult)
            }
        }

        companion object {
            @JvmStatic
            var patchRedirect: ChangeQuickRedirect? = null
        }
    }

    /**
     * Singleton mapper: every error, whatever its type, becomes the same failure, and the original
     * Throwable is not kept as its cause.
     */
    object GameRoomErrorMapper :
        io.reactivex.functions.Function<Throwable, Result<GameResult>> {
        @JvmStatic
        var patchRedirect: ChangeQuickRedirect? = null

        override fun apply(t: Throwable): Result<GameResult> {
            return mapError(t)
        }

        fun mapError(it: Throwable): Result<GameResult> {
            if (PatchProxy.isSupport(
                    arrayOf(it),
                    this,
                    patchRedirect,
                    false,
                    12832,
                    arrayOf<Class<*>>(Throwable::class.java),
                    Any::class.java
                )
            ) {
                return PatchProxy.accessDispatch(
                    arrayOf(it),
                    this,
                    patchRedirect,
                    false,
                    12832,
                    arrayOf<Class<*>>(Throwable::class.java),
                    Any::class.java
                ) as Result<GameResult>
            }
            // Each call creates a new Throwable carrying only this fixed message.
            return Result.failure(Throwable("startGame get GameRoomInfo error"))
        }
    }

    companion object {
        @JvmStatic
        var patchRedirect: ChangeQuickRedirect? = null
    }
}
