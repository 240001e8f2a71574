/*
 * Builds the classroom message path by hand. A MessageDispatcher2 with an fsm decoder feeds an
 * FsmManager whose "game" field is decoded by GameFsmFieldDecoder, and DefaultClassGameManager
 * over that manager backs the view model. Tests push encoded teaching-state messages into the
 * dispatcher and poll the view model's gameStatus while idling the main looper. registerListeners
 * is called before any message is sent. After onCleared, a game-on message leaves the status OFF.
 */
package com.edu.classroom.classgame

import android.os.Bundle
import com.edu.classroom.base.settings.CoreSettingsManager
import com.edu.classroom.classgame.api.ClassGameStatus
import com.edu.classroom.classgame.state.GameFsmFieldDecoder
import com.edu.classroom.classgame.ui.ClassGameViewModelFactory
import com.edu.classroom.core.Scene
import com.edu.classroom.fsmField
import com.edu.classroom.fsmMessage
import com.edu.classroom.initTestClassroomConfig
import com.edu.classroom.message.MessageDispatcher2
import com.edu.classroom.message.decoder.FsmDecoder
import com.edu.classroom.message.fsm.DecodedField
import com.edu.classroom.message.fsm.FieldDecoder
import com.edu.classroom.message.fsm.FsmManager
import com.edu.classroom.playback.dispatch.EmptyWrapperListener
import com.edu.classroom.room.EmptyRoomStore
import com.edu.classroom.teachingFsm
import edu.drariza.classgame.GameFsmData
import edu.drariza.common.FsmField
import java.util.concurrent.TimeUnit
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowLooper

/**
 * In-class games (classroom side): when the teacher starts a class game, the room's state turns the class
 * game screen's status on, with the game and game app the state names; when the teacher ends it, the status turns
 * off.
 */
@RunWith(RobolectricTestRunner::class)
class ClassGameStatusTest {
    @Before
    fun setUp() {
        initTestClassroomConfig()
        CoreSettingsManager.initialize()
    }

    @Suppress("UNCHECKED_CAST")
    @Test
    fun teacherStartsAndEndsTheGame() {
        val dispatcher = MessageDispatcher2(mapOf("fsm" to FsmDecoder()))
        // The unchecked cast widens the decoder to the map's value type. The key "game" pairs it
        // with the field that sendGameState sets through teachingFsm(...).game.
        val fsm = FsmManager(dispatcher, mapOf("game" to GameFsmFieldDecoder() as FieldDecoder<DecodedField, *>))
        val viewModel = ClassGameViewModelFactory.newInstance(Bundle(), DefaultClassGameManager(fsm), Scene.Live,
            EmptyWrapperListener(), EmptyRoomStore())
        // The status reads OFF before any message has been dispatched.
        viewModel.registerListeners()
        assertEquals(ClassGameStatus.OFF, viewModel.gameStatus.value)

        val game = GameFsmData.Builder().game_app_id("app1").game_id("g1").build()
        // Sequence 1 is used both for the teaching state and for its game field. The game-off
        // message below uses sequence 2 with the same game data.
        sendGameState(dispatcher, 1L, FsmField.FieldStatus.GameOn, game)
        waitFor { viewModel.gameStatus.value == ClassGameStatus.ON }
        assertEquals(ClassGameStatus.ON, viewModel.gameStatus.value)
        // Both ids come from the GameFsmData just sent: "g1" and "app1".
        assertEquals("g1", viewModel.resolveGameId())
        assertEquals("app1", viewModel.resolveGameAppId())

        sendGameState(dispatcher, 2L, FsmField.FieldStatus.GameOff, game)
        waitFor { viewModel.gameStatus.value == ClassGameStatus.OFF }
        assertEquals(ClassGameStatus.OFF, viewModel.gameStatus.value)
    }

    @Suppress("UNCHECKED_CAST")
    @Test
    fun aClosedGameScreenHearsNoMoreGames() {
        val dispatcher = MessageDispatcher2(mapOf("fsm" to FsmDecoder()))
        val fsm = FsmManager(dispatcher, mapOf("game" to GameFsmFieldDecoder() as FieldDecoder<DecodedField, *>))
        val viewModel = ClassGameViewModelFactory.newInstance(Bundle(), DefaultClassGameManager(fsm), Scene.Live,
            EmptyWrapperListener(), EmptyRoomStore())
        viewModel.registerListeners()
        // Cleared right after registering, so the game-on message below reaches a view model that
        // has already been cleared.
        viewModel.onCleared()

        sendGameState(dispatcher, 1L, FsmField.FieldStatus.GameOn, GameFsmData.Builder().game_id("g1").build())
        // The condition is expected to stay false, so this loop runs to its 2 s limit. It only
        // gives delivery time to happen before the OFF assertion.
        waitFor(2000) { viewModel.gameStatus.value == ClassGameStatus.ON }
        assertEquals(ClassGameStatus.OFF, viewModel.gameStatus.value)
    }

    private fun sendGameState(dispatcher: MessageDispatcher2, seq: Long, status: FsmField.FieldStatus, game: GameFsmData) {
        // Encodes the game data into an fsm field with the given status and seq, sets it as the
        // teaching state's game at the same seq, and dispatches the result as an fsm message.
        dispatcher.dispatchMessage(fsmMessage(teachingFsm(seq).game(fsmField(status, seq, game.encodeByteString()))))
    }

    /**
     * Checks cond about every 10 ms, advancing the main looper's clock by 10 ms each pass. It
     * returns quietly at the deadline and leaves the failure to the caller's assertion.
     */
    private fun waitFor(ms: Long = 10000, cond: () -> Boolean) {
        val end = System.currentTimeMillis() + ms
        while (!cond() && System.currentTimeMillis() < end) {
            ShadowLooper.idleMainLooper(10, TimeUnit.MILLISECONDS)
            Thread.sleep(10)
        }
    }
}
