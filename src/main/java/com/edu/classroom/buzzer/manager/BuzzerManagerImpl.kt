/*
 * Tracks the classroom buzzer for the signed-in user by reading "buzzer" FSM messages and deriving
 * three values: the current BuzzerData, the on/off/end switch, and whether this user won (Get),
 * lost (Miss) or neither. enterRoom subscribes only when the buzzer config is enabled, and prepare
 * runs release, which clears that state. Both take effect only when their Completable is
 * subscribed. Every emit goes through notifyBuzzerState, which drops incomplete states and
 * otherwise logs them and pushes them to buzzerSubject. Subclasses hook in through the open init
 * and release.
 */
package com.edu.classroom.buzzer.manager

import edu.drariza.buzzer.BuzzerFSMStatusMessage
import edu.drariza.buzzer.BuzzerStatusType

import io.reactivex.Completable
import io.reactivex.disposables.Disposable
import io.reactivex.subjects.PublishSubject

import com.edu.classroom.base.config.ClassroomConfig2
import com.edu.classroom.buzzer.api.BuzzerLogger
import com.edu.classroom.buzzer.factory.BuzzerComponent
import com.edu.classroom.message.fsm.CommonFieldData
import com.edu.classroom.message.fsm.FsmEventHub
import com.edu.classroom.room.module.RoomBaseInfo

/**
 * Turns "buzzer" FSM updates into BuzzerState events on buzzerSubject, emitting only when the
 * buzzer id, switch or win status changes.
 */
open class BuzzerManagerImpl(
        private var buzzerRepo: BuzzerComponent,
        private var fsmManager: FsmEventHub
) : BuzzerManager {
    private var subscription: Disposable? = null

    // Set once the idle state has been pushed to observers
    private var idleNotified = false

    /**
     * These hold the last values taken from the FSM. Each new message is compared against them to
     * decide whether to emit, and reset clears them.
     */
    var currentBuzzer: BuzzerData? = null
    var buzzerSwitch: BuzzerSwitch? = null
    var buzzerStatus: BuzzerStatus? = null

    private val tag = "BuzzerManagerImpl"

    override fun onRoomEntered() {
        super.onRoomEntered()
    }

    override fun onRoomExited() {
        super.onRoomExited()
    }

    override fun enterRoom(result: RoomBaseInfo): Completable {
        return Completable.fromAction {
            // This is read inside fromAction, so the flag is checked when the Completable is
            // subscribed, not when enterRoom is called.
            val enable = ClassroomConfig2.get().businessConfig.buzzerConfig.enabled
            if (enable) {
                init()
            }
        }
    }

    override fun prepare(): Completable {
        return Completable.fromAction {
            release()
        }
    }

    open fun init() {
        subscribeBuzzerMessages()
    }

    open fun release() {
        reset()
    }

    private fun reset() {
        // idleNotified is not cleared here, and nothing ever sets it back to false, so the idle
        // event is sent at most once per instance.
        subscription?.takeIf { !it.isDisposed }?.dispose()

        currentBuzzer = null
        buzzerSwitch = null
        buzzerStatus = null
    }

    private fun subscribeBuzzerMessages() {
        // Null field data is ignored. For a real message, notify records whether the id, switch or
        // win status differs from the last stored value.
        fsmManager.subscribeOnce(tag, "buzzer") { fieldData: CommonFieldData<BuzzerFSMStatusMessage>? ->
            if (fieldData == null) return@subscribeOnce
            val msg = fieldData.data
            var notify = false

            // A null or empty buzzer_id emits one BuzzerIdle event and leaves buzzerSwitch and
            // buzzerStatus untouched.
            if (msg.buzzer_id.isNullOrEmpty()) {
                if (!idleNotified) {
                    idleNotified = true
                    currentBuzzer = BuzzerData().apply {
                        buzzerId = msg.buzzer_id
                    }
                    notifyBuzzerState(currentBuzzer, BuzzerSwitch.BuzzerIdle, BuzzerStatus.Unspecified)
                }
            } else {
                // A new id is logged and forces an emit, even when the switch and status match the
                // previous buzzer.
                if (currentBuzzer?.buzzerId != msg.buzzer_id) {
                    BuzzerLogger.sendNewBuzzerId(msg.buzzer_id)
                    notify = true
                }
                
                // This is rebuilt on every message with a non-empty id, copying the message's
                // student fields into BuzzerData's fields exactly as assigned here.
                currentBuzzer = BuzzerData().apply {
                    buzzerId = msg.buzzer_id
                    winnerId = msg.student_id
                    userId = msg.student_name
                    answer = msg.student_avatar_url
                }

                // BuzzerUnknown and a missing status both map to Unspecified, so moving between
                // them does not trigger an emit.
                val status = when (msg.status) {
                    BuzzerStatusType.BuzzerOff -> BuzzerSwitch.BuzzerOff
                    BuzzerStatusType.BuzzerEnd -> BuzzerSwitch.BuzzerEnd
                    BuzzerStatusType.BuzzerOn -> BuzzerSwitch.BuzzerOn
                    BuzzerStatusType.BuzzerUnknown -> BuzzerSwitch.Unspecified
                    null -> BuzzerSwitch.Unspecified
                }
                if (buzzerSwitch != status) {
                    notify = true
                }
                buzzerSwitch = status
                // If student_id equals this user's id the result is Get, if it is another id the
                // result is Miss, and if it is null or empty the result is Unspecified.
                val newStatus = when {
                    msg.student_id.isNullOrEmpty() -> BuzzerStatus.Unspecified
                    msg.student_id == ClassroomConfig2.get().accountInfo.userId() -> BuzzerStatus.Get
                    else -> BuzzerStatus.Miss
                }
                if (buzzerStatus != newStatus) {
                    notify = true
                }
                buzzerStatus = newStatus
                if (notify) {
                    notifyBuzzerState(currentBuzzer, buzzerSwitch, buzzerStatus)
                } else {
                    // Example: a first message b1/BuzzerOn/this user emits (null to b1, On, Get).
                    // An identical second message changes nothing, so this branch runs once. It
                    // replaces currentBuzzer with id-only data and emits BuzzerIdle, while the
                    // stored switch and status stay On and Get.
                    if (!idleNotified) {
                        idleNotified = true
                        currentBuzzer = BuzzerData().apply {
                            buzzerId = msg.buzzer_id
                        }
                        notifyBuzzerState(currentBuzzer, BuzzerSwitch.BuzzerIdle, BuzzerStatus.Unspecified)
                    }
                }
            }
         }
    }

    /**
     * PublishSubject does not replay, so observers see only the events sent after they subscribe.
     */
    open val buzzerSubject = PublishSubject.create<BuzzerState>()

    private val lazySubject = lazy {
        PublishSubject.create<Int>()
    }

    fun notifyBuzzerState(buzzer: BuzzerData?, buzzerStatus: BuzzerSwitch?, status: BuzzerStatus?) {
        // The event is dropped if any part is null, for example before the first non-empty message
        // sets buzzerSwitch.
        if (buzzer == null || buzzerStatus == null || status == null) return
        // A null buzzerId is logged as an empty string, and both enums are logged by ordinal.
        BuzzerLogger.sendBuzzerStatus(buzzer.buzzerId ?: "", buzzerStatus.ordinal, status.ordinal)
        buzzerSubject.onNext(BuzzerState(buzzer, buzzerStatus, status))
    }

}
