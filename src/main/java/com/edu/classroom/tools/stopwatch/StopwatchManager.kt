/*
 * Turns changes to the fsm "stopwatch" field into StopwatchData updates for the room. enterRoom
 * subscribes to the FsmEventHub. Each non-null payload is converted by buildStopwatchData and sent
 * on a conflated channel from a coroutine on the IO dispatcher, and readers take updates from
 * stopwatchChannel. prepare closes that channel and disposes the subscription, after which late
 * sends are caught and dropped. The channel, the subscription handle and the coroutine scope are
 * shared across these calls. Both room methods act only when their returned Completable is
 * subscribed.
 */
package com.edu.classroom.tools.stopwatch

import com.edu.classroom.base.di.ClassroomScope
import com.edu.classroom.message.fsm.CommonFieldData
import com.edu.classroom.message.fsm.FsmEventHub
import com.edu.classroom.room.RoomLifecycle
import com.edu.classroom.room.module.RoomBaseInfo
import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy
import edu.drariza.common.FsmField
import edu.drariza.stopwatch.StopwatchFsmData
import edu.drariza.stopwatch.StopwatchPositionPoint
import io.reactivex.Completable
import io.reactivex.disposables.Disposable
import io.reactivex.functions.Action
import javax.inject.Inject
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.channels.ClosedSendChannelException
import kotlinx.coroutines.channels.ReceiveChannel
import kotlinx.coroutines.launch

@ClassroomScope
class StopwatchManager @Inject constructor(private val fsmManager: FsmEventHub) : RoomLifecycle, StopwatchDataSource, CoroutineScope {
    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }

    /**
     * Main-dispatcher scope backing coroutineContext, so launch calls below become its children.
     */
    private val scope = MainScope()
    private val tag = "StopwatchManager"
    /**
     * Created on first access. Sending, reading and closing all go through this one instance,
     * which keeps only the latest unreceived update, so a slow reader skips stale ones.
     */
    private val stateChannelLazy = lazy {
        Channel<StopwatchData>(Channel.CONFLATED)
    }
    private val stateChannel: Channel<StopwatchData>
        get() {
            val result = PatchProxy.proxy(emptyArray<Any>(), this, changeQuickRedirect, false, 45716)
            if (result.isSupported) {
                @Suppress("UNCHECKED_CAST")
                return result.result as Channel<StopwatchData>
            }
            return stateChannelLazy.value
        }

    override val stopwatchChannel: ReceiveChannel<StopwatchData>
        get() {
            val result = PatchProxy.proxy(emptyArray<Any>(), this, changeQuickRedirect, false, 45717)
            if (result.isSupported) {
                @Suppress("UNCHECKED_CAST")
                return result.result as ReceiveChannel<StopwatchData>
            }
            return stateChannel
        }
    /**
     * Handle of the fsm subscription made in enterRoom; null until then and disposed in prepare.
     */
    private var disposable: Disposable? = null

    /**
     * Launches in this class run under MainScope's job; the IO dispatcher passed to launch
     * replaces only its dispatcher.
     */
    override val coroutineContext: CoroutineContext
        get() {
            val result = PatchProxy.proxy(emptyArray<Any>(), this, changeQuickRedirect, false, 45725)
            if (result.isSupported) {
                return result.result as CoroutineContext
            }
            return scope.coroutineContext
        }

    /**
     * Adds nothing beyond the patch guard and the RoomLifecycle default.
     */
    override fun onRoomEntered() {
        if (PatchProxy.proxy(emptyArray<Any>(), this, changeQuickRedirect, false, 45723).isSupported) {
            return
        }
        super.onRoomEntered()
    }

    /**
     * Same as onRoomEntered: the guard, then the interface default.
     */
    override fun onRoomExited() {
        if (PatchProxy.proxy(emptyArray<Any>(), this, changeQuickRedirect, false, 45724).isSupported) {
            return
        }
        super.onRoomExited()
    }

    override fun enterRoom(result: RoomBaseInfo): Completable {
        val proxyResult = PatchProxy.proxy(arrayOf<Any?>(result), this, changeQuickRedirect, false, 45721)
        if (proxyResult.isSupported) {
            return proxyResult.result as Completable
        }
        return Completable.fromAction(Action {
            // Payloads for the "stopwatch" field arrive under this tag. A null payload is ignored,
            // and each other one gets its own coroutine, so the callback returns without waiting
            // on send.
            disposable = fsmManager.subscribe<CommonFieldData<StopwatchFsmData?>>(tag, "stopwatch") {
                it?.let {
                    launch(Dispatchers.IO) {
                        try {
                            stateChannel.send(buildStopwatchData(it.data, it.status))
                        } catch (e: ClosedSendChannelException) {
                            // the channel is closed once the manager has been released
                        }
                    }
                }
            }
        })
    }

    // Closes the stopwatch channel and ends the fsm subscription.
    override fun prepare(): Completable {
        val result = PatchProxy.proxy(emptyArray<Any>(), this, changeQuickRedirect, false, 45722)
        if (result.isSupported) {
            return result.result as Completable
        }
        return Completable.fromAction(object : Action {
            override fun run() {
                stateChannel.close()
                // If enterRoom never ran, disposable is still null and both null-checked calls do
                // nothing; an already disposed handle is left alone.
                if (disposable?.isDisposed != true) {
                    disposable?.dispose()
                }
            }
        })
    }

    /**
     * Missing fields fall back to zeros, an empty id and origin points, so a null data still
     * yields a complete StopwatchData whose state comes from status alone.
     */
    private fun buildStopwatchData(data: StopwatchFsmData?, status: FsmField.FieldStatus): StopwatchData {
        val result = PatchProxy.proxy(arrayOf<Any?>(data, status), this, changeQuickRedirect, false, 45718)
        if (result.isSupported) {
            return result.result as StopwatchData
        }
        val state = toStopwatchState(status)
        val stopwatchId = data?.stopwatch_id ?: ""
        val beginTimeStamp = data?.begin_ts_ms ?: 0L
        val duration = data?.duration_second ?: 0L
        val topLeft = toPoint(data?.position?.top_left)
        val bottomRight = toPoint(data?.position?.bottom_right)
        return StopwatchData(state, stopwatchId, beginTimeStamp, duration, topLeft, bottomRight)
    }

    private fun toStopwatchState(status: FsmField.FieldStatus): StopwatchState {
        val result = PatchProxy.proxy(arrayOf<Any?>(status), this, changeQuickRedirect, false, 45719)
        if (result.isSupported) {
            return result.result as StopwatchState
        }
        // Only StopwatchOn maps to ON; StopwatchOff and every other status map to OFF.
        return when (status) {
            FsmField.FieldStatus.StopwatchOn -> com.edu.classroom.tools.stopwatch.StopwatchState.STOPWATCH_STATE_ON
            FsmField.FieldStatus.StopwatchOff -> com.edu.classroom.tools.stopwatch.StopwatchState.STOPWATCH_STATE_OFF
            else -> com.edu.classroom.tools.stopwatch.StopwatchState.STOPWATCH_STATE_OFF
        }
    }

    /**
     * Each coordinate is read through the nullable point, so a null point yields StopwatchPoint(0,
     * 0, 0).
     */
    private fun toPoint(point: StopwatchPositionPoint?): StopwatchPoint {
        val result = PatchProxy.proxy(arrayOf<Any?>(point), this, changeQuickRedirect, false, 45720)
        if (result.isSupported) {
            return result.result as StopwatchPoint
        }
        val x = point?.x ?: 0
        val y = point?.y ?: 0
        val z = point?.z ?: 0
        return StopwatchPoint(x, y, z)
    }
}
