/*
 * Drives a student's half mini-group live classroom screen by joining the room on construction and
 * turning room, page, audit and stimulate events into LiveData for the UI. Construction configures
 * and starts the lag monitor, enters the room, starts page observation, registers room and audit
 * listeners, enables the aperture controller and subscribes to stimulate entities. ON_START and
 * ON_STOP are forwarded to RoomPrepareManager as foreground and background changes. onCleared
 * undoes construction by stopping the lag monitor, exiting the room and dropping the eye-protect
 * override that enterRoom set.
 */
package com.edu.classroom.teach.half.group

import android.graphics.Bitmap
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.OnLifecycleEvent
import com.bytedance.common.utility.NetworkUtils
import com.edu.classroom.OnEnabledChangedListener
import com.edu.classroom.StageStateController
import com.edu.classroom.base.config.ClassroomConfig2
import com.edu.classroom.base.log.ClassroomLogger
import com.edu.classroom.base.rx.subscribeBy
import com.edu.classroom.base.rx.subscribeOnNext
import com.edu.classroom.base.sdkmonitor.QualityMonitor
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

/**
 * onForeground and onBackground only run if this object is added as an observer of a Lifecycle.
 */
class StudentHalfMiniGroupLiveViewModel @Inject constructor(
  private val manager: RoomStore,
  private val pageManager: PageManager,
  private var markProvider: MarkProvider,
  private val apertureController: OnEnabledChangedListener,
  private val teacherFsmManager: StageStateController,
  private val iVideoManager: VideoViewState,
  private val lagMonitor: LagMonitor,
  private val stimulateManager: StimulateEntitySubscriber
) : DisposableViewModel(), LifecycleObserver {
  /**
   * Written both by the async parse of the room info extra and by setUiContainer, so whichever
   * runs last wins.
   */
  private var viewContainer: EVRoomExtra? = null
  private val roomController = RoomPrepareManager(manager) // 进退房间的资源管理

  private val _loadingState = MutableLiveData<Boolean>()
  val loadingState: LiveData<Boolean> = _loadingState

  private val _errorState = MutableLiveData<Throwable>()
  val errorState: LiveData<Throwable> = _errorState

  private val _roomInfo = MutableLiveData<RoomInfo>()
  val roomInfoState: LiveData<RoomInfo> = _roomInfo

  private val _pageType = MutableLiveData<PageType>()
  val pageTypeState: LiveData<PageType> = _pageType

  /**
   * Public and mutable; this class only ever sets it to true, when a complete-room stimulate
   * entity arrives.
   */
  val completeRoomFlagLive = MutableLiveData<Boolean>()

  private val _status = MutableLiveData<CloseStatus>()
  val statusState: LiveData<CloseStatus> = _status

  // 这里只观察添加标注
  val markState: LiveData<MarkResult> = markProvider.addMarkResults

  private val _auditInfo = MutableLiveData<AuditInfo>()
  val auditInfoState: LiveData<AuditInfo> = _auditInfo

  private val _fsmAuditInfo = MutableLiveData<FsmAuditInfoData>()
  val fsmAuditInfoState: LiveData<FsmAuditInfoData> = _fsmAuditInfo

  val teacherVideoEnabled: LiveData<Boolean> = teacherFsmManager.speakingStatus

  val teacherState: LiveData<TeacherState> = teacherFsmManager.teacherState

  val videoState: LiveData<VideoPlayInfo> = iVideoManager.playerStatus


  init {
    // The lag monitor settings must be non-null, or the !! throws and construction of the
    // ViewModel fails.
    val lagMonitorSettings = CoreSettingsManager.settings.lagMonitorSettings()
    lagMonitor.apply {
      configure(lagMonitorSettings!!.collectInterval, lagMonitorSettings.bandwidthDetect, lagMonitorSettings.frameDetect)
      start()
    }
    RoomLogger.info(msg = "StudentHalfMiniGroupLiveViewModel.init")
    enterRoom()
    observePageChanges()
    roomController.addRoomListener(object : RoomListener {
      override fun onEvent(event: Any) {
        // Events that are not a Result are ignored, and a Result holding Unit carries no room
        // info, so it is skipped as well.
        val result = event as? Result<*> ?: return
        if (result.getOrNull() is Unit) return
        if (result.isSuccess) {
          // A successful Result is cast to RoomInfo; any other payload type throws
          // ClassCastException here.
          _roomInfo.value = result.getOrThrow() as RoomInfo
          // The extra JSON is parsed on the IO side and the result is assigned on the main thread;
          // a null extra gives a null container through Gson.
          computeAsync(
            inIo = {
              GsonProvider.gson.fromJson(_roomInfo.value?.extra, EVRoomExtra::class.java)
            },
            inMain = {
              viewContainer = it
            }
          )
        } else {
          // Failures go to errorState for the UI and are logged under the "enter_room_fail" key.
          _errorState.value = result.exceptionOrNull()
          ClassroomLogger.error(
            "enter_room_fail",
            result.exceptionOrNull()
          )
        }
      }

      override fun onRoomClosed(status: CloseStatus) {
        // The close status is published before the when, whose branches currently take no further
        // action.
        _status.value = status
        when (status) {
          is CloseStatus.ForceClose -> {
          }
          is CloseStatus.Close -> {
          }
          is CloseStatus.Fallback -> {
          }
          is CloseStatus.KickOut -> {
          }
          is CloseStatus.Illegal -> {
          }
          else -> {
          }
        }
      }

      override fun onMessage(message: Any) {

      }
    })

    roomController.addRoomStateListener(object : AuditInfoListener {
      override fun onAuditInfo(message: AuditInfo) {
        _auditInfo.value = message
      }

      override fun onFsmAuditInfo(message: FsmAuditInfoData) {
        _fsmAuditInfo.value = message
      }
    })

    // Enabled once at construction; nothing in this class passes false.
    apertureController.onEnabledChanged(true)
    observeStimulateEntities()
  }

  fun setUiContainer(uiContainer: EVRoomExtra?) {
    this.viewContainer = uiContainer
  }

  /**
   * Forwards to addRoomListener, the same registration used for the internal listener above.
   */
  fun addRoomStateListener(listener: RoomListener) {
    roomController.addRoomListener(listener)
  }

  /**
   * Forwards to addStateListener, which is separate from the audit registration made in init.
   */
  fun addRoomEventListener(listener: RoomStateListener) {
    roomController.addStateListener(listener)
  }

  /**
   * 进入房间
   */
  fun enterRoom() {
    // Balanced by disableOverride in onCleared.
    EyeProtectController.enableOverride()
    QualityMonitor.reportViewRenderDuration()
    // With no network the call returns before the room request and before the RTC scene name is
    // set, leaving loadingState unchanged.
    if (!NetworkUtils.b(ClassroomConfig2.get().context)) {
      _errorState.value = Exception("Net is unavailable")
      return
    }
    // loadingState turns true on subscribe and false on success, error or disposal. Errors go to
    // an empty handler, so failures reach the UI only through the room listener.
    roomController
      .enterRoom()
      .doOnSubscribe { _loadingState.value = true }
      .doFinally { _loadingState.value = false }
      .subscribeBy(disposables, {}, {})
    RtcLogExtras.getSceneOption().setSceneName("half_mini_group")
  }

  override fun onCleared() {
    super.onCleared()
    RoomLogger.info(msg = "StudentHalfMiniGroupLiveViewModel.onCleared")
    lagMonitor.stop()
    // Subscribed directly rather than into disposables, so the exit request is not tied to that
    // container.
    roomController.exitRoom().subscribe({}, {})
    EyeProtectController.disableOverride()
  }

  /**
   * 上传截图
   */
  fun uploadViewShot(roomId: String, time: Long, viewShot: Bitmap) {
    // The outcome of the upload is seen through markState, which exposes
    // markProvider.addMarkResults.
    markProvider.addMark(roomId, time, viewShot)
  }

  private fun observePageChanges() {
    pageManager.observePageData()
      .subscribeOnNext(disposables) {
        // Posts only when the page type differs from the current value, so repeated page data with
        // the same type does not re-notify observers.
        if (it.page_type != _pageType.value) {
          _pageType.value = it.page_type
        }
      }
  }

  @OnLifecycleEvent(Lifecycle.Event.ON_STOP)
  fun onBackground() {
    roomController.onEnterBackground()
  }

  @OnLifecycleEvent(Lifecycle.Event.ON_START)
  fun onForeground() {
    roomController.onEnterForeground()
  }


  private fun observeStimulateEntities() {
    stimulateManager.subscribeStimulateEntity({ entity ->
      entity.toContent()?.let {
        // Entities whose content is null, or whose type is not complete-room, are ignored.
        if (it.bizType == StimulateBizType.StimulateBizTypeCompleteRoom) {
          completeRoomFlagLive.value = true
        }
      }
    })
  }
}
