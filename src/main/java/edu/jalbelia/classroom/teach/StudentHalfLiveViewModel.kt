/*
 * Runs a student half-screen live classroom. On creation it enters the room, starts watching page
 * changes and registers room listeners, then exposes room, audit, page, status and completion data
 * as LiveData for the view. As a lifecycle observer it pauses the room on stop and resumes it on
 * start. In onCleared it leaves the room and stops eye protection.
 */
package edu.jalbelia.classroom.teach

import android.graphics.Bitmap
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.OnLifecycleEvent
import edu.jalbelia.classroom.base.config.ClassroomConfig
import edu.jalbelia.classroom.base.rx.subscribeBy
import edu.jalbelia.classroom.base.ui.helper.EyeProtectionHelper
import edu.jalbelia.classroom.base.ui.model.RoomExtraInfo
import edu.jalbelia.classroom.base.ui.utils.UiTaskHelper
import edu.jalbelia.classroom.base.ui.viewmodel.DisposableViewModel
import edu.jalbelia.classroom.base.utils.JsonUtils
import edu.jalbelia.classroom.classvideo.api.VideoManager
import edu.jalbelia.classroom.classvideo.api.VideoState
import edu.jalbelia.classroom.entity.StimulateBizType
import edu.jalbelia.classroom.entity.StimulateMapper
import edu.jalbelia.classroom.page.api.PageManager
import edu.jalbelia.classroom.room.RoomAuditListener
import edu.jalbelia.classroom.room.RoomListener
import edu.jalbelia.classroom.room.RoomManager
import edu.jalbelia.classroom.room.module.RoomStatus
import edu.jalbelia.classroom.rtc.api.RtcLayoutManager
import edu.jalbelia.classroom.stimulate.manager.StimulateManager
import edu.jalbelia.classroom.tools.api.provider.MarkProvider
import edu.jalbelia.classroom.tools.api.provider.MarkResult
import edu.jalbelia.classroom.TeacherFsmManager
import edu.drariza.common.AuditInfo
import edu.drariza.common.FsmAuditInfoData
import edu.drariza.common.RoomInfo
import edu.drariza.common.TeacherState
import edu.drariza.page.PageType
import java.util.Locale
import javax.inject.Inject

class StudentHalfLiveViewModel @Inject constructor(
    private val roomManager: RoomManager,
    private val pageManager: PageManager,
    private val teacherFsmManager: TeacherFsmManager,
    private val markProvider: MarkProvider,
    iVideoManager: VideoManager,
    private val stimulateManager: StimulateManager,
) : DisposableViewModel(), LifecycleObserver {
    private val _loading = MutableLiveData<Boolean>()
    val loading: LiveData<Boolean> = _loading
    private val _error = MutableLiveData<Throwable>()
    val error: LiveData<Throwable> = _error
    private val _roomInfo = MutableLiveData<RoomInfo>()
    val roomInfo: LiveData<RoomInfo> = _roomInfo
    private val _pageType = MutableLiveData<PageType>()
    val pageType: LiveData<PageType> = _pageType
    private val _auditInfo = MutableLiveData<AuditInfo>()
    val auditInfo: LiveData<AuditInfo> = _auditInfo
    private val _fsmAuditInfo = MutableLiveData<FsmAuditInfoData>()
    val fsmAuditInfo: LiveData<FsmAuditInfoData> = _fsmAuditInfo
    private val _completeRoom = MutableLiveData<Boolean>()
    val completeRoom: MutableLiveData<Boolean> = _completeRoom

    val fsmOn: LiveData<Boolean> = teacherFsmManager.fsmEnabled()
    val teacherState: LiveData<TeacherState> = teacherFsmManager.teacherState()
    val videoState: LiveData<VideoState> = iVideoManager.videoState()

    private val _roomStatus = MutableLiveData<RoomStatus>()
    val roomStatus: LiveData<RoomStatus> = _roomStatus

    val markResult: LiveData<MarkResult> = markProvider.markResult()

    /**
     * Stays null until a successful room entry has been published and its extra JSON parsed; a
     * null extra string parses to null with Gson.
     */
    var roomExtraInfo: RoomExtraInfo? = null

    init {
        enterRoom()
        changePage()
        roomManager.addListener(object : RoomAuditListener {
            override fun onAuditInfo(message: AuditInfo) {
                _auditInfo.value = message
            }

            override fun onFsmAuditInfo(message: FsmAuditInfoData) {
                _fsmAuditInfo.value = message
            }
        })
        roomManager.addListener(object : RoomListener {
            override fun onEnterRoom(result: Result<RoomInfo>) {
                // On success the RoomInfo is published first, so the parse below reads its extra
                // field from _roomInfo; on failure only the exception goes out through error.
                if (result.isSuccess) {
                    _roomInfo.value = result.getOrThrow()
                    // The first lambda's parsed result is handed to the second, which keeps it in
                    // roomExtraInfo.
                    UiTaskHelper.post({
                        JsonUtils.gson().fromJson(_roomInfo.value?.extra, RoomExtraInfo::class.java)
                    }, {
                        roomExtraInfo = it
                    })
                } else {
                    _error.value = result.exceptionOrNull()
                }
            }

            override fun onRoomEvent(action: Any) {
            }

            override fun onRoomStatus(status: RoomStatus) {
                // Every status is published before the when, whose branches list each RoomStatus
                // case and do nothing.
                _roomStatus.value = status
                when (status) {
                    is RoomStatus.Active,
                    is RoomStatus.ActiveStatus,
                    is RoomStatus.RoomStateBefore,
                    is RoomStatus.Closed,
                    is RoomStatus.Failed -> {
                        // No status needs extra handling here.
                    }
                }
            }
        })
        // Only entities that map to the complete-room business type set completeRoom, and a null
        // mapping fails the check through the safe call. Nothing here resets it to false, so once
        // true it stays true.
        stimulateManager.observeStimulateEntity { entity ->
            val stimulate = StimulateMapper.map(entity)
            if (stimulate?.bizType() == StimulateBizType.StimulateBizTypeCompleteRoom) {
                _completeRoom.value = true
            }
        }
    }

    /**
     * Hands the bitmap to the mark provider, keyed by room id and the numeric file name.
     */
    fun saveViewShot(roomId: String, fileName: Long, viewShot: Bitmap) {
        markProvider.saveShot(roomId, fileName, viewShot)
    }

    fun addRoomListener(listener: RoomListener) {
        roomManager.addListener(listener)
    }

    /**
     * Called from init, so the room is entered as soon as the view model is built. loading turns
     * true when the call is subscribed and false when it ends by either path. Both result handlers
     * are empty, and the subscription is added to disposables.
     */
    fun enterRoom() {
        roomManager.enterRoom()
            .doOnSubscribe { _loading.value = true }
            .doFinally { _loading.value = false }
            .subscribeBy(disposables, {}, {})
        // Paired with the stop call in onCleared.
        EyeProtectionHelper.start()
        // Any room mode other than "half" is reported as the three-split layout.
        RtcLayoutManager.getInstance().setLayoutMode(ClassroomConfig.getInstance().roomMode().lowercase(Locale.getDefault()).let { if (it == "half") it else "three_split" })
    }

    override fun onCleared() {
        super.onCleared()
        // Subscribed directly with empty handlers rather than through disposables.
        roomManager.leaveRoom().subscribe({}, {})
        EyeProtectionHelper.stop()
    }

    private fun changePage() {
        pageManager.pages.subscribeBy(disposables) {
            // Publishes only when the type changes, so two pages of the same type in a row notify
            // observers once.
            if (it.page_type != _pageType.value) {
                _pageType.value = it.page_type
            }
        }
    }

    /**
     * Runs when the observed lifecycle reaches ON_STOP, pausing the room while the screen is in
     * the background.
     */
    @OnLifecycleEvent(Lifecycle.Event.ON_STOP)
    fun onBackground() {
        roomManager.pauseRoom()
    }

    /**
     * The ON_START counterpart of onBackground, resuming the room when the screen returns.
     */
    @OnLifecycleEvent(Lifecycle.Event.ON_START)
    fun onForeground() {
        roomManager.resumeRoom()
    }
}
