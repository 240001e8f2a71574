/*
 * Adapts the base game manager to playback. Besides the hub subscription, reset also registers a
 * playback listener and prepare removes it. The first game update after playback starts is only
 * recorded, not reported. Later updates drive a small state machine, in which a game-on update
 * arriving while the previous flag was already on becomes ON_NOT_LAUNCH. queryTimestamp reads
 * stored messages in a time range on the io scheduler and returns the timestamp of the first
 * state-machine message whose game field is off.
 */
package com.edu.classroom.classgame

import com.edu.classroom.channel.message2.ClassroomMessage
import com.edu.classroom.classgame.api.GameReporter
import com.edu.classroom.classgame.api.ClassGameStatus
import com.edu.classroom.context.PlaybackWrapperRegistry
import com.edu.classroom.message.MessageRepository
import com.edu.classroom.message.fsm.FsmEventHub
import com.edu.classroom.playback.PlaybackEventAdapter
import edu.drariza.common.Fsm
import edu.drariza.common.FsmField
import io.reactivex.Single
import io.reactivex.schedulers.Schedulers
import java.text.SimpleDateFormat
import java.util.Date
import javax.inject.Inject

class PlaybackClassGameManager @Inject constructor(
        fsmManager: FsmEventHub,
        private val statusHandler: PlaybackWrapperRegistry,
        private val messageProvider: MessageRepository
) : BaseClassGameManager(fsmManager) {

    private var status = ClassGameStatus.OFF

    /**
     * Null means no update has been seen since playback started or resumed. shouldReport sets it
     * from the first update, and toGameStatus refreshes it after each reported update.
     */
    private var lastStatusFlag: Boolean? = null

    private val playbackListener = object : PlaybackEventAdapter() {
        override fun onPlayingChangedAt(playing: Boolean, position: Long) {
            if (playing) {
                // Resuming play clears the flag, so the next update becomes a new baseline instead
                // of a notification.
                lastStatusFlag = null
            }
        }
    }

    /**
     * This is used only for the log line, with the default locale and time zone.
     */
    private val dateFormat = SimpleDateFormat("yyyy年MM月dd日/HH时mm分ss秒")

    override fun reset() {
        super.reset()
        statusHandler.addWrapper(playbackListener)
    }

    override fun prepare() {
        super.prepare()
        statusHandler.removeWrapper(playbackListener)
    }

    override fun shouldReport(gameOn: Boolean): Boolean {
        if (lastStatusFlag == null) {
            lastStatusFlag = gameOn
            return false
        }
        return true
    }

    override fun toGameStatus(gameOn: Boolean): ClassGameStatus {
        when (status) {
            ClassGameStatus.ON_NOT_LAUNCH -> if (!gameOn) status = ClassGameStatus.OFF
            ClassGameStatus.ON -> if (!gameOn) status = ClassGameStatus.OFF
            ClassGameStatus.OFF -> {
                if (gameOn) {
                    // For example, if the swallowed first update set the flag to true and gameOn
                    // true then arrives while the status is OFF, the result is ON_NOT_LAUNCH. If
                    // the flag was false, the result is ON.
                    status = if (lastStatusFlag == gameOn) {
                        ClassGameStatus.ON_NOT_LAUNCH
                    } else {
                        ClassGameStatus.ON
                    }
                }
            }
        }
        lastStatusFlag = gameOn
        return status
    }

    override fun queryTimestamp(startTime: Long, endTime: Long): Single<Long> {
        return Single.create<List<ClassroomMessage>> {
            val messages = messageProvider.getMessagesInRange(startTime, endTime)
            // A null result from the repository becomes an empty list, which ends in -1.
            it.onSuccess(messages ?: emptyList())
        }.subscribeOn(Schedulers.io())
                .observeOn(Schedulers.io())
                .map {
                    GameReporter.info("We search database and find out ${it.size} messages in time range [${formatTime(startTime)} to ${formatTime(endTime)}]")
                    // Messages are decoded in the order the repository returns them, so the first
                    // matching game-off message wins. If none matches, the result is -1.
                    val firstOff = it.filter { it.msgType == "fsm" }
                            .map { msg ->
                                val fsm = Fsm.ADAPTER.decode(msg.payloadBytes)
                                Pair(msg.timestamp, fsm)
                            }.firstOrNull { it.second.game.status == FsmField.FieldStatus.GameOff }
                    firstOff?.first ?: -1L
                }
    }

    private fun formatTime(time: Long): String {
        return dateFormat.format(Date(time))
    }

}
