/*
 * Drives a student's live room from construction onward: it configures and starts lag monitoring,
 * enters the room, and registers listeners that turn room, audit and stimulate callbacks into
 * LiveData for the UI. Room entry, exit and listener registration all go through one
 * RoomPrepareManager built on the injected RoomStore. Each callback only writes LiveData fields,
 * and the UI reads the read-only views. onCleared undoes the start-up work: it stops the monitor,
 * exits the room and drops the eye-protect override. The lifecycle hooks forward background and
 * foreground transitions once this object is added as an observer.
 */
package com.edu.classroom.teach

import android.graphics.Bitmap
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.OnLifecycleEvent
import com.edu.classroom.StageStateController
import com.edu.classroom.base.rx.RxUtils
import com.edu.classroom.base.rx.subscribe
import com.edu.classroom.base.rx.subscribeCompletable
import com.edu.classroom.base.sdkmonitor.RoomLogger
import com.edu.classroom.base.settings.CoreSettingsManager
import com.edu.classroom.base.ui.config.EVRoomExtra
import com.edu.classroom.base.ui.eyeprotect.EyeProtectController
import com.edu.classroom.base.ui.utils.computeAsync
import com.edu.classroom.base.ui.viewmodel.DisposableViewModel
import com.edu.classroom.base.utils.GsonProvider
import com.edu.classroom.classvideo.api.VideoPlayInfo
import com.edu.classroom.classvideo.api.VideoViewState
import com.edu.classroom.core.lag.LagMonitor
import com.edu.classroom.entity.StimulateBizType
import com.edu.classroom.entity.toContent
import com.edu.classroom.page.api.PageManager
import com.edu.classroom.room.AuditInfoListener
import com.edu.classroom.room.RoomListener
import com.edu.classroom.room.RoomStateListener
import com.edu.classroom.room.RoomStore
import com.edu.classroom.room.module.CloseStatus
import com.edu.classroom.rtc.api.RtcLogExtras
import com.edu.classroom.stimulate.control.StimulateEntitySubscriber
import com.edu.classroom.teach.di.RoomPrepareManager
import com.edu.classroom.tools.api.provider.MarkProvider
import com.edu.classroom.tools.api.provider.MarkResult
import edu.drariza.common.AuditInfo
import edu.drariza.common.FsmAuditInfoData
import edu.drariza.common.RoomInfo
import edu.drariza.common.TeacherState
import edu.drariza.page.PageType
import javax.inject.Inject

class StudentHalfLiveViewModel @Inject constructor(
    private val manager: RoomStore,
    private val pageManager: PageManager,
    private val teacherFsmManager: StageStateController,
    private val markProvider: MarkProvider,
    iVideoManager: VideoViewState,
    private val stimulateManager: StimulateEntitySubscriber,
    private val lagMonitor: LagMonitor
) : DisposableViewModel(),
    LifecycleObserver {

    /**
     * Single controller for this ViewModel; every room call below goes through it, so its
     * listeners see the same room session.
     */
    private val roomController = RoomPrepareManager(manager)

    private val loadingData = MutableLiveData<Boolean>()

    val loading: LiveData<Boolean> = loadingData

    private val errorData = MutableLiveData<Throwable>()

    val error: LiveData<Throwable> = errorData

    private val roomInfoData = MutableLiveData<RoomInfo>()

    val roomInfo: LiveData<RoomInfo> = roomInfoData

    private val pageTypeData = MutableLiveData<PageType>()

    val pageType: LiveData<PageType> = pageTypeData

    private val auditInfoData = MutableLiveData<AuditInfo>()

    val auditInfo: LiveData<AuditInfo> = auditInfoData

    private val fsmAuditInfoData = MutableLiveData<FsmAuditInfoData>()

    val fsmAuditInfo: LiveData<FsmAuditInfoData> = fsmAuditInfoData

    private val completeRoomData = MutableLiveData<Boolean>()

    /**
     * Exposed as the MutableLiveData itself rather than a LiveData view, so observers can also
     * write it; here it is only ever set to true.
     */
    val completeRoomFlag = completeRoomData

    val teacherPresent: LiveData<Boolean> = teacherFsmManager.speakingStatus

    val teacherState: LiveData<TeacherState> = teacherFsmManager.teacherState

    val classVideoState: LiveData<VideoPlayInfo> = iVideoManager.playerStatus

    private val roomStatusData = MutableLiveData<CloseStatus>()

    val roomStatus: LiveData<CloseStatus> = roomStatusData

    val markResult: LiveData<MarkResult> = markProvider.addMarkResults

    /**
     * Stays null until a successful RoomInfo arrives and its extra JSON is parsed; it also stays
     * null when that extra is null.
     */
    var extraConfig: EVRoomExtra? = null

    init {
        val settings = CoreSettingsManager.settings
        val lagSettings = settings.lagMonitorSettings()
        // The `!!` makes non-null lag settings a precondition; without them, construction throws
        // before the room is entered.
        lagMonitor.configure(lagSettings!!.collectInterval, lagSettings.bandwidthDetect, lagSettings.frameDetect)
        lagMonitor.start()
        RoomLogger.i("StudentHalfLiveViewModel.init")
        enterRoom()
        observePageChange()
        roomController.addRoomStateListener(object : AuditInfoListener {
            override fun onAuditInfo(info: AuditInfo) {
                auditInfoData.value = info
            }

            override fun onFsmAuditInfo(data: FsmAuditInfoData) {
                fsmAuditInfoData.value = data
            }
        })
        roomController.addRoomListener(object : RoomListener {
            override fun onEvent(result: Any) {
                // Anything that is not a Result is ignored, and so is a success that carries Unit;
                // other successes are cast to RoomInfo, and that cast throws for any other type.
                val event = result as? Result<*> ?: return
                if (event.getOrNull() is Unit) return
                if (event.isSuccess) {
                    roomInfoData.value = event.getOrThrow() as RoomInfo
                    // The parse runs on the IO thread and reads roomInfoData.value at that moment;
                    // only the main-thread step assigns extraConfig.
                    computeAsync(
                        inIo = {
                            val data = roomInfoData.value
                            GsonProvider.gson.fromJson(data?.extra, EVRoomExtra::class.java)
                        },
                        inMain = {
                            extraConfig = it
                        }
                    )
                } else {
                    // Failed room events reach the UI only through this path; the enterRoom
                    // subscription's own onError discards its error.
                    errorData.value = event.exceptionOrNull()
                }
            }

            override fun onRoomClosed(status: CloseStatus) {
                // Every close status is published whatever its kind, so observers decide how to
                // react.
                roomStatusData.value = status
                if (status is CloseStatus.ForceClose ||
                    status is CloseStatus.Fallback ||
                    status is CloseStatus.KickOut ||
                    status is CloseStatus.Illegal ||
                    status is CloseStatus.Close
                ) {
                    // closing states need no extra handling here
                }
            }

            override fun onMessage(msg: Any) {
            }
        })
        stimulateManager.subscribeStimulateEntity({
            val result = it.toContent()
            // Only the complete-room biz type raises the flag, and it is never reset to false
            // here.
            if (result?.bizType == StimulateBizType.StimulateBizTypeCompleteRoom) {
                completeRoomData.value = true
            }
        })
    }

    /**
     * The screenshot goes to the mark provider, and its outcome comes back through markResult.
     */
    fun saveViewShot(roomId: String, time: Long, viewShot: Bitmap) {
        markProvider.addMark(roomId, time, viewShot)
    }

    fun addRoomListener(listener: RoomListener) {
        roomController.addRoomListener(listener)
    }

    fun addRoomCallback(listener: RoomStateListener) {
        roomController.addStateListener(listener)
    }

    /**
     * Runs once from init and can be called again; each call adds its subscription to disposables,
     * so clearing the ViewModel cancels a pending entry.
     */
    fun enterRoom() {
        val enterRoom = roomController.enterRoom()
            .doOnSubscribe {
                loadingData.value = true
            }
            .doFinally {
                // doFinally clears loading after completion, error or disposal, so the spinner
                // never sticks.
                loadingData.value = false
            }
        enterRoom.subscribeCompletable(
            disposables,
            onComplete = {
            },
            onError = {
            }
        )

        // Enabled on each entry and paired with disableOverride in onCleared.
        EyeProtectController.enableOverride()
        RtcLogExtras.getSceneOption().setSceneName("half")
    }

    override fun onCleared() {
        super.onCleared()
        RoomLogger.i("StudentHalfLiveViewModel.onCleared")
        lagMonitor.stop()
        // Exit runs after super.onCleared, and both its result and its error are discarded.
        roomController.exitRoom().subscribe(
            {
            },
            {
            }
        )
        EyeProtectController.disableOverride()
    }

    private fun observePageChange() {
        RxUtils.subscribe(pageManager.observePageData(), disposables, {
            // Only a change is posted, so observers are not re-notified when the same page type
            // repeats.
            if (it.page_type != pageTypeData.value) {
                pageTypeData.value = it.page_type
            }
        })
    }

    /**
     * Fires on ON_STOP only if this object is registered with a Lifecycle; ON_START below mirrors
     * it.
     */
    @OnLifecycleEvent(Lifecycle.Event.ON_STOP)
    fun onBackground() {
        roomController.onEnterBackground()
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_START)
    fun onForeground() {
        roomController.onEnterForeground()
    }
}
