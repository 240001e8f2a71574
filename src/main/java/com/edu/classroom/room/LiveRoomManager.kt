/*
 * Manages a student's in-class live room on top of AbsRoomManager and reacts to server-side room
 * changes. At construction it subscribes to the room and close_info FSM fields, the audit_info FSM
 * field, and the kick_out, cqc_audit and user_fallback bus messages. Room-closing signals are
 * written into currentRoomStatus, whose observer notifies room listeners and, on Close, starts an
 * exit. The exitRoomCalled flag lets the base exit run only once. Entry and exit are wrapped with
 * logging and monitor reports.
 */
package com.edu.classroom.room

import androidx.core.os.bundleOf
import com.edu.classroom.base.config.ClassroomConfig2
import com.edu.classroom.base.di.ClassroomScope
import com.edu.classroom.base.sdkmonitor.MonitorReporter
import com.edu.classroom.message.MessageObserver
import com.edu.classroom.message.MessageProvider
import com.edu.classroom.message.fsm.CommonFieldData
import com.edu.classroom.message.fsm.FsmEventHub
import com.edu.classroom.message.fsm.RoomFieldData
import com.edu.classroom.room.module.CloseStatus
import com.edu.classroom.room.module.CloseInfo
import com.edu.classroom.room.module.CloseType
import edu.drariza.common.AuditInfo
import edu.drariza.common.ClientType
import edu.drariza.common.Fsm
import edu.drariza.common.FsmAuditInfoData
import edu.drariza.common.FsmCloseInfoData
import edu.drariza.common.FsmField
import edu.drariza.common.KickOutInfo
import edu.drariza.common.UserFallback
import edu.drariza.room.RoomDataRoleType
import edu.drariza.room.RoomDataUploadType
import io.reactivex.Completable
import io.reactivex.functions.Consumer
import io.reactivex.internal.operators.completable.CompletableEmpty
import javax.inject.Inject
import javax.inject.Named
import kotlin.properties.Delegates
import org.json.JSONObject

@ClassroomScope
internal class LiveRoomManager @Inject constructor(
    @Named roomId: String,
    clientType: ClientType,
    messageManager: MessageProvider,
    fsmManager: FsmEventHub
) : AbsRoomManager(roomId, clientType) {

    private val logTag = "LiveRoomManager"
    // 房间状态
    private var currentRoomStatus: CloseStatus by Delegates.observable(CloseStatus.Normal as CloseStatus) { _, _, newValue ->
        RoomLog.i("room status changed", bundleOf("status" to newValue.toString()))
        // The observable delegate fires on every assignment, even when the value is unchanged, so
        // listeners can be told the same status twice.
        roomListeners.forEach { it.onRoomClosed(newValue) }
        if (newValue is CloseStatus.Close) { // 房间关闭，则自动退出房间
            // Several close sources, such as the FSM and kick_out, can each trigger this, but
            // exitRoom's flag lets only the first one reach the base exit.
            exitRoomSilently()
        }
    }
    /**
     * Set by the first exitRoom call and never reset.
     */
    private var exitRoomCalled = false

    init {
        fsmManager.subscribe(logTag, "room", "close_info",
            { status: RoomFieldData?, closeInfo: CommonFieldData<FsmCloseInfoData>? ->
                // 状态跳转，按状态码递增
                if (status != null && closeInfo != null && status.status.value > currentRoomStatus.code) {
                    // Both fields must be non-null. With a current code of 1, an incoming value of
                    // 1 is ignored and 2 resolves a new status, so the status never steps back.
                    currentRoomStatus = status.resolveRoomStatus(closeInfo)
                }
            })

        // Null audit updates are dropped, and non-null data goes to every event listener.
        fsmManager.subscribe(logTag, "audit_info") { auditInfoFsm: CommonFieldData<FsmAuditInfoData>? ->
            if (auditInfoFsm != null) {
                eventListeners.forEach { it.onFsmAuditInfo(auditInfoFsm.data) }
            }
        }

        messageManager.getMessageBus().subscribeType("kick_out", object : MessageObserver<KickOutInfo> {
            override fun onMessage(info: KickOutInfo?) {
                if (info != null) {
                    val config = ClassroomConfig2.get()
                    // Both the user id and the device id must match, so the same account signed in
                    // on another device is not closed.
                    if (info.user_id == config.accountInfo.userId() &&
                        info.device_id == config.appProperty.deviceId()) {
                        // This direct assignment skips the code-ordering check used by the FSM
                        // path.
                        currentRoomStatus = CloseStatus.Close(CloseType.KickOut, CloseInfo(info.tips))
                    }
                }
            }
        })

        messageManager.getMessageBus().subscribeType("cqc_audit", object : MessageObserver<AuditInfo> {
            override fun onMessage(auditInfo: AuditInfo?) {
                if (auditInfo != null) {
                    eventListeners.forEach { it.onAuditInfo(auditInfo) }
                }
            }
        })

        messageManager.getMessageBus().subscribeType("user_fallback", object : MessageObserver<UserFallback> {
            override fun onMessage(fallback: UserFallback?) {
                // Only the user id is checked here, unlike kick_out. The fallback room id goes
                // into CloseInfo with empty tips.
                if (fallback != null && fallback.user_id == ClassroomConfig2.get().accountInfo.userId()) {
                    currentRoomStatus = CloseStatus.Close(CloseType.Fallback, CloseInfo("", fallback.room_id))
                }
            }
        })
    }


    /**
     * Fixed values tell the base class this manager uploads as in-class and as the student role.
     */
    override fun getUploadType(): RoomDataUploadType {
        return RoomDataUploadType.RoomDataUploadTypeInClass
    }

    override fun getRoleType(): RoomDataRoleType {
        return RoomDataRoleType.RoomDataRoleTypeStudent
    }

    override fun enterRoom(): Completable {
        // The subscribe hook logs entry begin, completion reports result 0, and the error branch
        // below handles failures.
        return super.enterRoom().doOnSubscribe(EnterRoomSubscribeLogger)
            .doOnComplete(EnterRoomCompleteLogger)
            .doOnError(object : Consumer<Throwable> {
                override fun accept(error: Throwable) {
                    RoomLog.reportEnterRoomEnd(error)
                    RoomLog.e("LiveRoomManager.onError", error)
                    // Result -1 is reported only when the base class says module creation failed;
                    // other errors are only logged.
                    if (this@LiveRoomManager.isCreateModulesFailed()) {
                        val attri = JSONObject().put("create_modules_result", -1)
                        MonitorReporter.reportEvent("classroom_room_service", attri)
                    }
                }
            })
    }

    override fun exitRoom(): Completable {
        // Later calls, including the automatic exit on Close, get a Completable that completes at
        // once.
        return if (exitRoomCalled) Completable.complete() else {
            exitRoomCalled = true
            // The flag is set when this Completable is built, not when it is subscribed.
            super.exitRoom().doOnSubscribe(ExitRoomSubscribeLogger)
        }
    }

    override fun leavePlayback(): Completable {
        // After a kick-out, leaving playback is a no-op that completes at once; any other status
        // defers to the base class.
        return if (currentRoomStatus is CloseStatus.Close &&
            (currentRoomStatus as CloseStatus.Close).reason == CloseType.KickOut
        ) {
            CompletableEmpty.INSTANCE
        } else {
            super.leavePlayback()
        }
    }

    override fun addRoomListener(listener: RoomListener) {
        super.addRoomListener(listener)
        // New listeners get the current status right away, so they see a close that happened
        // before they registered.
        listener.onRoomClosed(currentRoomStatus)
    }

    private fun exitRoomSilently() {
        // The subscription is not stored.
        exitRoom().subscribe()
    }

    private fun RoomFieldData.resolveRoomStatus(closeInfo: CommonFieldData<FsmCloseInfoData>): CloseStatus {
        // Only Close reads the close_info payload; the other known room states map to fixed
        // statuses, and anything else maps to Normal.
        return when (status) {
            Fsm.RoomStatus.Inactive -> CloseStatus.ForceClose
            Fsm.RoomStatus.Close ->
                CloseStatus.Close(
                    closeInfo.status.mapCloseType(),
                    closeInfo.data.buildCloseInfo()
                )

            Fsm.RoomStatus.BeforeTeaching -> CloseStatus.Fallback
            Fsm.RoomStatus.DuringTeaching -> CloseStatus.KickOut
            Fsm.RoomStatus.AfterTeaching -> CloseStatus.Illegal
            else -> CloseStatus.Normal
        }
    }

    /**
     * Force and audit closes both map to ForceClose; a null or unlisted field status maps to
     * Normal.
     */
    private fun FsmField.FieldStatus?.mapCloseType(): CloseType {
        return when (this) {
            FsmField.FieldStatus.CloseInfoForce -> CloseType.ForceClose
            FsmField.FieldStatus.CloseInfoAudit -> CloseType.ForceClose
            FsmField.FieldStatus.CloseInfoFallback -> CloseType.Fallback
            else -> CloseType.Normal
        }
    }
    /**
     * Copies tips, extra and close_room_type from the FSM payload.
     */
    private fun FsmCloseInfoData.buildCloseInfo(): CloseInfo = CloseInfo(tips, extra, close_room_type )
}
