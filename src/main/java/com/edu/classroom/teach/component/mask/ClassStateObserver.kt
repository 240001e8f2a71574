/*
 * Watches the room, follow, quiz, class-game and PK managers and runs one callback, set through
 * setOnFinish, when a watched classroom activity changes in certain ways. register attaches one
 * listener per manager and skips any manager passed as null. The room, quiz and game listeners
 * remember the last status they saw, so they fire only on a change into a state and not on a
 * repeat of it. unregister detaches the follow, quiz, game and PK listeners and resets some of the
 * remembered statuses.
 */
package com.edu.classroom.teach.component.mask

import androidx.lifecycle.Observer
import com.edu.classroom.classgame.api.ClassGameService
import com.edu.classroom.classgame.api.ClassGameStatus
import com.edu.classroom.classgame.api.GameFsmListener
import com.edu.classroom.follow.control.FollowController
import com.edu.classroom.follow.control.state.FollowProgress
import com.edu.classroom.pk.core.classmode.EmptyFollowListener
import com.edu.classroom.pk.core.classmode.PkClassModeListener
import com.edu.classroom.pk.core.classmode.PkManager
import com.edu.classroom.quiz.api.QuizService2
import com.edu.classroom.quiz.api.QuizStatus
import com.edu.classroom.room.RoomListener
import com.edu.classroom.room.RoomStore
import com.edu.classroom.room.module.CloseStatus
import edu.drariza.classgame.GameFsmData
import edu.drariza.pk.PraiseGroup
import edu.drariza.pk.RoundType
import edu.drariza.pk.TeamChat
import edu.drariza.pk.TeamRound

class ClassStateObserver internal constructor(
    private val roomManager: RoomStore,
    private val followManager: FollowController?,
    private val quizManager: QuizService2?,
    private val classGameManager: ClassGameService?,
    private val classModeManager: PkManager? = null
) {
    /**
     * Nullable callback; notifyStateChanged does nothing until one is set.
     */
    private var onFinish: (() -> Unit)? = null
    /**
     * Last close status code seen; it starts as Normal, so the first KickOut fires.
     */
    private var roomStatus = CloseStatus.Normal.code
    private val roomListener = object : RoomListener {
        override fun onRoomClosed(status: CloseStatus) {
            // Fires only on the change into KickOut: a second KickOut after one was already seen
            // is ignored, and any other status is only recorded.
            if (roomStatus != CloseStatus.KickOut.code && status.code == CloseStatus.KickOut.code) {
                notifyStateChanged()
            }
            roomStatus = status.code
        }

        override fun onEvent(event: Any) = Unit

        override fun onMessage(message: Any) = Unit
    }

    /**
     * Every follow reset and every progress update fires the callback after the base handling
     * runs, with no state check.
     */
    private val followListener = object : EmptyFollowListener() {
        override fun reset() {
            super.reset()
            notifyStateChanged()
        }

        override fun onProgress(prepareState: FollowProgress) {
            super.onProgress(prepareState)
            notifyStateChanged()
        }
    }

    private var quizStatus = QuizStatus.QuizUnInit
    private val quizObserver = Observer<QuizStatus> { s ->
        if (quizStatus != QuizStatus.QuizBegin && s == QuizStatus.QuizBegin) {
            notifyStateChanged()
        }
        quizStatus = s
    }

    private var gameStatus = ClassGameStatus.OFF
    private val gameListener = object : GameFsmListener {
        override fun onGameStatusChanged(status: ClassGameStatus, data: GameFsmData) {
            // Fires on the switch to ON only while the game service reports it is running. The
            // status is stored either way, so an ON seen while the game is not running keeps a
            // later ON from firing.
            if (classGameManager?.isRunning() == true &&
                gameStatus != ClassGameStatus.ON && status == ClassGameStatus.ON) {
                notifyStateChanged()
            }
            gameStatus = status
        }
    }

    private val classModeListener = object : PkClassModeListener {
        override fun onRoundTypeUpdate(type: RoundType, round: TeamRound?) {
            super.onRoundTypeUpdate(type, round)
        }

        override fun onTeamChat(chat: TeamChat) {
            super.onTeamChat(chat)
        }

        override fun onSettleShow(round: TeamRound) {
            super.onSettleShow(round)
        }

        override fun onPkFlagChanged(z: Boolean) {
            super.onPkFlagChanged(z)
        }

        override fun onPraiseDataUpdate(group: PraiseGroup, type: RoundType) {
            super.onPraiseDataUpdate(group, type)
        }

        override fun onPkStop(round: TeamRound, z: Boolean, z2: Boolean) {
            super.onPkStop(round, z, z2)
            // Only a stop of a complete-room round fires; stops of other round types do not.
            if (round.round_type == RoundType.RoundTypeCompleteRoom) {
                notifyStateChanged()
            }
        }

        override fun onRoundSettle(round: TeamRound, z: Boolean) {
            super.onRoundSettle(round, z)
            // Every round settle fires, whatever the flag value.
            notifyStateChanged()
        }
    }

    fun setOnFinish(onFinish: (() -> Unit)?) {
        this.onFinish = onFinish
    }

    fun register() {
        roomManager.addRoomListener(roomListener)
        followManager?.addHandler(followListener)
        quizManager?.quizStatus?.observeForever(quizObserver)
        classGameManager?.addStatusListener(gameListener)
        classModeManager?.registerPkListener(classModeListener)
    }

    fun unregister() {
        // Resetting to Normal lets a KickOut seen after a later register fire again.
        roomStatus = CloseStatus.Normal.code
        followManager?.removeHandler(followListener)
        quizManager?.quizStatus?.removeObserver(quizObserver)
        classGameManager?.removeStatusListener(gameListener)
        // Resetting to OFF lets the next ON fire again after a later register.
        gameStatus = ClassGameStatus.OFF
        classModeManager?.unregisterPkListener(classModeListener)
    }

    private fun notifyStateChanged() {
        onFinish?.invoke()
    }
}
