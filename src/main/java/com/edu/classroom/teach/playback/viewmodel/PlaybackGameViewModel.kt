/*
 * Drives the in-game overlay during classroom playback from repository FSM messages. Messages are
 * first deduplicated by game mode and game data, then delivered on the Android main thread. A game
 * in mode 2 is shown on gameView only when the message time, offset by the recording start, lies
 * within 1500 of the current playback position. Any other message hides the game. onInit supplies
 * the recording start and xiaobanId, and onPositionChanged keeps the position current, so both
 * feed the time check.
 */
package com.edu.classroom.teach.playback.viewmodel

import com.edu.classroom.base.rx.DisposableUtils
import com.edu.classroom.base.ui.viewmodel.DisposableViewModel
import com.edu.classroom.classgame.GameResult
import com.edu.classroom.classgame.GameSubmitter
import com.edu.classroom.classgame.api.GameInfoProvider
import com.edu.classroom.playback.PlaybackListener
import com.edu.classroom.playback.model.Playback
import com.edu.classroom.teach.api.model.TeachMessage
import com.edu.classroom.teach.playback.repository.MessageRepository
import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy
import io.reactivex.Completable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.functions.Action
import io.reactivex.functions.BiPredicate
import javax.inject.Inject

class PlaybackGameViewModel @Inject constructor(
        messageRepo: MessageRepository,
) : DisposableViewModel(), PlaybackListener {

    /**
     * Set by onInit from the Playback, and subtracted from each message timestamp to place it on
     * the playback timeline.
     */
    private var recordStartTime = 0L
    /**
     * Latest playback position from onPositionChanged, compared against each message's offset
     * time.
     */
    private var playbackState = 0
    /**
     * Becomes true for every mode-2 message with game data, even when the time check then fails
     * and nothing is shown.
     */
    var gameDisplayed = false

    var gameId: String = ""
        set(value) {
            // When PatchProxy reports a redirect for this id, the call goes to accessDispatch and
            // the normal body is skipped; the same pattern opens every method and lambda below.
            if (PatchProxy.isSupport(arrayOf(value), this, changeQuickRedirect, false, 17731, arrayOf(String::class.java), Void.TYPE)) {
                PatchProxy.accessDispatch(arrayOf(value), this, changeQuickRedirect, false, 17731, arrayOf(String::class.java), Void.TYPE)
                return
            }
            field = value
        }

    var xiaobanId: String = ""
        private set

    var gameView: GameView2? =null

    /** The class (banke) the screen plays back. */
    var bankeId: String = ""

    init {
        val observable = messageRepo.fsmMessageObservable()
                .distinctUntilChanged(MessageComparator)
                .observeOn(AndroidSchedulers.mainThread())

        DisposableUtils.subscribe(
                observable,
                disposables,
                {
                    if (PatchProxy.isSupport(arrayOf(it), this, changeQuickRedirect, false, 17744, arrayOf(TeachMessage::class.java), Void.TYPE)) {
                        PatchProxy.accessDispatch(arrayOf(it), this, changeQuickRedirect, false, 17744, arrayOf(TeachMessage::class.java), Void.TYPE)
                        return@subscribe
                    }
                    // Mode 2 with game data means show a game; anything else falls to the hide
                    // branch.
                    if (it.gameMode == 2 && it.gameData != null) {
                        gameDisplayed = true
                        // Example: recordStartTime 1000, position 5000, timestamp 6800 gives 800,
                        // so the game is shown; timestamp 8000 gives 2000, so nothing happens.
                        if (Math.abs(it.timestamp - recordStartTime - playbackState) < 1500) {
                            // A known game is shown right away from its locally found title and
                            // url.
                            val find = GameInfoProvider.find(it.gameData.gameId)
                            if (find != null) {
                                gameView?.onGameStateChanged(true, GameResult(it.gameData.gameId, it.gameData.xiaobanId.orEmpty(), find.title, find.url, it.gameData.gameAppId))
                            } else {
                                // When the game is unknown locally, this submits the view-model's
                                // own gameId and xiaobanId, not the message's id; the subscription
                                // is disposed with the view-model.
                                disposables.add(GameSubmitter.submit(gameId, xiaobanId).subscribe(Action {
                                    if (PatchProxy.isSupport(arrayOf(), this, changeQuickRedirect, false, 17745, arrayOf(), Void.TYPE)) {
                                        PatchProxy.accessDispatch(arrayOf(), this, changeQuickRedirect, false, 17745, arrayOf(), Void.TYPE)
                                    } else {
                                        // Runs after submission completes and looks the game up
                                        // again. The window is rechecked against the position at
                                        // that moment, because playback may have moved meanwhile.
                                        val find = GameInfoProvider.find(it.gameData.gameId)
                                        if (find != null&& Math.abs(it.timestamp - recordStartTime - playbackState) < 1500) {
                                            gameView?.onGameStateChanged(true, GameResult(it.gameData.gameId, it.gameData.xiaobanId.orEmpty(), find.title, find.url, it.gameData.gameAppId))
                                        }
                                    }
                                }))
                            }
                        }
                    } else {
                        // Hides the game with an empty result before clearing the flag.
                        gameView?.onGameStateChanged(false, GameResult("", "", "", ""))
                        gameDisplayed = false
                    }
                },
                {
                    // Without a redirect, stream errors end here and are not acted on further.
                    if (PatchProxy.isSupport(arrayOf(it), this, changeQuickRedirect, false, 17746, arrayOf(Throwable::class.java), Void.TYPE)) {
                        PatchProxy.accessDispatch(arrayOf(it), this, changeQuickRedirect, false, 17746, arrayOf(Throwable::class.java), Void.TYPE)
                    }
                }
        )
    }

    /**
     * Two messages count as equal when gameMode and gameData both match, so the time check runs
     * only on the first message of each run of unchanged game state.
     */
    private object MessageComparator : BiPredicate<TeachMessage, TeachMessage> {

        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null

        override fun test(t1: TeachMessage, t2: TeachMessage): Boolean {
            return if (PatchProxy.isSupport(arrayOf(t1, t2), this, changeQuickRedirect, false, 17743, arrayOf(TeachMessage::class.java, TeachMessage::class.java), Boolean::class.java)) {
                PatchProxy.accessDispatch(arrayOf(t1, t2), this, changeQuickRedirect, false, 17743, arrayOf(TeachMessage::class.java, TeachMessage::class.java), Boolean::class.java) as Boolean
            } else t1.gameMode == t2.gameMode && t1.gameData == t2.gameData
        }
    }

    override fun onInit(playback: Playback): Completable {
        if (PatchProxy.isSupport(arrayOf(playback), this, changeQuickRedirect, false, 17732, arrayOf(Playback::class.java), Completable::class.java)) {
            return PatchProxy.accessDispatch(arrayOf(playback), this, changeQuickRedirect, false, 17732, arrayOf(Playback::class.java), Completable::class.java) as Completable
        }
        // Must be stored before messages arrive, or the offset in the time check starts from 0.
        recordStartTime = playback.recordStartTime
        xiaobanId = playback.xiaobanId
        // Completes at once, since no asynchronous setup is needed.
        val completable = Completable.complete()
        return completable
    }


    override fun onPositionChanged(state: Int) {
        if (PatchProxy.isSupport(arrayOf(state), this, changeQuickRedirect, false, 17733, arrayOf(Integer.TYPE), Void.TYPE)) {
            PatchProxy.accessDispatch(arrayOf(state), this, changeQuickRedirect, false, 17733, arrayOf(Integer.TYPE), Void.TYPE)
            return
        }
        // Passes the position to the listener's own handling, then keeps a copy for the time
        // window check.
        super.onPositionChanged(state)
        playbackState = state
    }

    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }
}
