/*
 * Runs a student's half-screen mini-group live classroom: it builds a scoped dependency component
 * from the room arguments, injects itself with it in onAttach, and hands the same component to the
 * many child fragments through the inject overrides at the end. onCreateView starts the courseware
 * load, which later adds the keynote fragment and the doodle board. onViewCreated wires the mask
 * fragment's screenshot and mark buttons and adds the grouping, ballot and quiz parts.
 * onActivityCreated then observes the view model's LiveData, whose room, teacher, video and page
 * state drive which containers are visible. Shared flags tie these together: the teacher and video
 * flags feed updateFragmentLayout, isInScreenshot allows one capture at a time, and leaveType with
 * mEnterRoomTime feed the enter and leave log events.
 */
package com.edu.classroom.teach.half.group

import android.Manifest
import android.content.Context
import android.graphics.Bitmap
import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import androidx.activity.OnBackPressedCallback
import androidx.fragment.app.commitNow
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import com.bytedance.common.utility.NetworkUtils
import com.bytedance.common.utility.ToastUtils
import com.edu.classroom.SpeechMicFragment
import com.edu.classroom.UserQualityFragment
import com.edu.classroom.base.ClassroomType
import com.edu.classroom.base.applog.EventSink
import com.edu.classroom.base.config.ClassroomConfig2
import com.edu.classroom.base.di.AppComponent
import com.edu.classroom.base.log.ClassroomLogger
import com.edu.classroom.base.network.NetworkMonitor2
import com.edu.classroom.base.ntp.NtpClock
import com.edu.classroom.base.permission.PermissionManager
import com.edu.classroom.base.permission.PermissionRequester2
import com.edu.classroom.base.rx.subscribeAutoDispose
import com.edu.classroom.base.settings.CoreSettingsManager
import com.edu.classroom.base.sdkmonitor.QualityMonitor
import com.edu.classroom.base.ui.UiConfig
import com.edu.classroom.base.ui.di.scopedComponent
import com.edu.classroom.base.ui.utils.DoubleBackPressChecker
import com.edu.classroom.base.ui.viewmodel.ViewModelFactory
import com.edu.classroom.base.ui.widget.NoNetErrorView
import com.edu.classroom.base.utils.LifecycleUtils
import com.edu.classroom.base.utils.ScreenShotUtils
import com.edu.classroom.base.utils.SoundPlayer
import com.edu.classroom.board.BoardChangeObserver
import com.edu.classroom.board.ViewEventListener
import com.edu.classroom.classgame.ui.HalfClassGameFragment
import com.edu.classroom.classvideo.ui.CoursewareVideoFragment
import com.edu.classroom.core.ClassroomComponentImpl
import com.edu.classroom.courseware.api.CoursewareService
import com.edu.classroom.courseware.ui.BaseCourseWareFragment
import com.edu.classroom.courseware.ui.GroupCourseWareFragment
import com.edu.classroom.courseware.ui.LoadingStateListener
import com.edu.classroom.doodle.listener.DoodleConfig
import com.edu.classroom.envelope.batter.ui.BatterEnvelopeFragment
import com.edu.classroom.envelope.fix.ui.FixEnvelopeFragment
import com.edu.classroom.feedback.ui.HalfFeedbackFragment
import com.edu.classroom.follow.ui.half.HalfAudioFollowFragment
import com.edu.classroom.im.ui.group.half.HalfGroupStudentChatFragment
import com.edu.classroom.im.ui.group.trisplit.HalfGroupStudentChatFloatFragment
import com.edu.classroom.pk.ui.trisplit.minigroup.view.TrisplitMiniGroupPKFragment
import com.edu.classroom.pk.ui.view.TrioPKSettleFragment
import com.edu.classroom.quiz.api.QuizCompletionHandler
import com.edu.classroom.quiz.api.QuizService2
import com.edu.classroom.quiz.ui.BaseInteractiveQuizFragment
import com.edu.classroom.quiz.ui.LiveInteractiveQuizFragment
import com.edu.classroom.quiz.ui.normal.HalfGroupQuizStaticFragment
import com.edu.classroom.quiz.ui.widget.QuizModeListener
import com.edu.classroom.room.RoomStore
import com.edu.classroom.room.module.CloseStatus
import com.edu.classroom.sale.ui.LiveSaleViewModel
import com.edu.classroom.stimulate.common.ui.GroupGoldAnimFragment
import com.edu.classroom.student.mic.SpeechMicInjector
import com.edu.classroom.student.mic.UserQualityInjector
import com.edu.classroom.teach.BaseQualityFragment
import com.edu.classroom.teach.GroupCountDownTimerView
import com.edu.classroom.teach.IClassroomEvaluationPopup
import com.edu.classroom.teach.IClassroomFinish
import com.edu.classroom.teach.component.mask.trisplit.minigroup.view.EVTrisplitMiniGroupLiveMaskFragment
import com.edu.classroom.teach.component.mask.trisplit.minigroup.view.MiniGroupScreenshotCapturer
import com.edu.classroom.teach.component.widget.DialogFactory
import com.edu.classroom.teach.half.group.component.DaggerStudentHalfGroupLiveComponent
import com.edu.classroom.teach.half.group.component.StudentHalfMiniGroupLiveComponent
import com.edu.classroom.teach.widget.LeaveRoomDialog
import com.edu.classroom.teach.widget.RootDispatchLayout
import com.edu.classroom.teacher.HalfLiveTeacherRtcFragment
import com.edu.classroom.tools.api.provider.MarkResultReporter
import com.edu.classroom.tools.ballot.ui.HalfGroupBallotFragment
import com.edu.classroom.tools.grouping.ui.GroupingFragment
import com.edu.classroom.wall.ui.StudentPhotoFragment
import com.edu.classroom.wall.ui.StudentPhotoWallFragment
import com.edu.android.daliketang.R
import edu.drariza.classvideo.MediaStatus
import edu.drariza.common.FsmAuditRoomType
import edu.drariza.common.FsmCloseRoomType
import edu.drariza.common.MessageType
import edu.drariza.common.RoomInfo
import edu.drariza.common.TeacherState
import edu.drariza.page.PageType
import edu.drariza.quiz.QuestionMode
import io.reactivex.functions.Action
import java.io.File
import javax.inject.Inject
import kotlinx.android.synthetic.main.fragment_student_half_group_live.*
import com.edu.classroom.student.mic.CompeteMicSubcomponent
import com.edu.classroom.wall.ui.injection.StudentPhotoWallFragmentInjector
import com.edu.classroom.wall.ui.injection.StudentPhotoFragmentInjector
import com.edu.classroom.tools.grouping.ui.GroupingComponent
import com.edu.classroom.tools.ballot.di.HalfGroupBallotFragmentInjector
import com.edu.classroom.teacher.injector.HalfLiveTeacherRtcFragmentInjector
import com.edu.classroom.teach.component.mask.trisplit.minigroup.di.MiniGroupLiveMaskInjector
import com.edu.classroom.student.mic.CompeteMicBuilderProvider
import com.edu.classroom.stimulate.common.inject.GroupGoldAnimFragmentInjector
import com.edu.classroom.stimulate.common.inject.GoldAnimFragmentInjector
import com.edu.classroom.quiz.ui.injection.LiveInteractiveQuizInjector
import com.edu.classroom.quiz.ui.injection.HalfGroupQuizInjector
import com.edu.classroom.pk.ui.trisplit.minigroup.inject.TrisplitMiniGroupPKFragmentInjector
import com.edu.classroom.pk.ui.inject.TrioPKSettleFragmentInjector
import com.edu.classroom.im.ui.group.info.HalfGroupStudentChatInjector
import com.edu.classroom.im.ui.group.info.HalfGroupStudentChatFloatInjector
import com.edu.classroom.follow.ui.half.di.HalfAudioFollowComponent
import com.edu.classroom.feedback.ui.HalfFeedbackInjector
import com.edu.classroom.envelope.fix.di.FixEnvelopeComponent
import com.edu.classroom.envelope.batter.di.EnvelopeFragmentInjector
import com.edu.classroom.courseware.ui.injector.GroupCourseWareFragmentInjector
import com.edu.classroom.classvideo.di.ClassVideoComponent
import com.edu.classroom.classgame.ui.injection.HalfClassGameFragmentInjector

/**
 * Each inject override forwards to the one scoped component, so every child fragment listed here
 * receives its dependencies from the same room-scoped graph as this fragment.
 */
internal class StudentHalfMiniGroupLiveFragment : BaseQualityFragment(R.layout.fragment_student_half_group_live),
  HalfClassGameFragmentInjector, ClassVideoComponent, GroupCourseWareFragmentInjector, EnvelopeFragmentInjector,
  FixEnvelopeComponent, HalfFeedbackInjector, HalfAudioFollowComponent, HalfGroupStudentChatFloatInjector,
  HalfGroupStudentChatInjector, TrioPKSettleFragmentInjector, TrisplitMiniGroupPKFragmentInjector, HalfGroupQuizInjector,
  LiveInteractiveQuizInjector, GroupGoldAnimFragmentInjector, CompeteMicBuilderProvider, SpeechMicInjector,
  UserQualityInjector, MiniGroupLiveMaskInjector, HalfLiveTeacherRtcFragmentInjector, HalfGroupBallotFragmentInjector,
  GroupingComponent, StudentPhotoFragmentInjector, StudentPhotoWallFragmentInjector {

  @Inject
  lateinit var vmFactory: ViewModelFactory<StudentHalfMiniGroupLiveViewModel>

  @Inject
  lateinit var saleViewModelFactory: ViewModelFactory<LiveSaleViewModel>

  @Inject
  lateinit var appLog: EventSink

  @Inject
  lateinit var boardManager: BoardChangeObserver

  @Inject
  lateinit var coursewareManager: CoursewareService

  @Inject
  lateinit var quizManager: QuizService2

  @Inject
  lateinit var uiModuleLoadManager: QuizCompletionHandler

  @Inject
  lateinit var roomManager: RoomStore

  /**
   * The view model is created on first access and scoped to this fragment; reading it before
   * onAttach has injected vmFactory fails with an uninitialized-property error.
   */
  private val viewModel: StudentHalfMiniGroupLiveViewModel by lazy {
    ViewModelProviders.of(this, vmFactory).get(StudentHalfMiniGroupLiveViewModel::class.java)
  }

  val saleViewModel: LiveSaleViewModel by lazy {
    ViewModelProviders.of(this, saleViewModelFactory).get(LiveSaleViewModel::class.java)
  }

  /**
   * Becomes true once room info first arrives; the network listener uses it to choose between
   * showing a blocking error view and entering the room again.
   */
  private var isInClass = false
  private var mNetWorkAvailable = true
  /**
   * The network listener acts only when the reported type differs from this value.
   */
  private var lastNetworkType = NetworkUtils.NetworkType.UNKNOWN
  private var isInteractiveQuizShow = false
  private var countDownTimerView: GroupCountDownTimerView? = null
  /**
   * Once set, later board events are ignored, so only the first board view is ever placed in
   * doodleContainer.
   */
  private var hasAddDoodleView: Boolean = false
  private var rootView: View? = null

  /**
   * Shared by handleSaveViewShot and handleGetViewShot, so only one capture of either kind runs at
   * a time; a call made during a capture returns without calling either callback.
   */
  private var isInScreenshot = false
  /**
   * Starts as "backstage" so that onStop logs a backstage leave; every explicit exit path sets
   * "close" first, and nothing sets it back, so onStop stops logging after that.
   */
  private var leaveType = "backstage"
  /**
   * Seconds between the scheduled start and entering the room; zero means no enter time is
   * pending, and exitRoomAppLogEvent resets it to zero after using it.
   */
  private var mEnterRoomTime = 0L

  private var saleObserver: Observer<Pair<Boolean, String?>>? = null

  private lateinit var doubleBackPressChecker: DoubleBackPressChecker

  /**
   * Built on first access, which is the inject call in onAttach; roomId, source and token from the
   * base fragment feed both the core builder and the bindings below.
   */
  private val component: StudentHalfMiniGroupLiveComponent by scopedComponent {
    DaggerStudentHalfGroupLiveComponent
      .builder()
      .bindCoreDependencies(
        ClassroomComponentImpl.builder()
          .setBaseModule(AppComponent.Component)
          .setAppId(roomId)
          .setAppKey(source)
          .setClientType(clientType)
          .setScene(scene)
          .setToken(token)
          .build()
      )
      .bindBaseDependencies(AppComponent.Component)
      .bindRoomId(roomId)
      .bindUserId(source)
      .bindGroupId(token)
      .bindClassroomType(classroomType)
      .bindBundle(appLogCommonBundle)
      .build()
  }

  /**
   * True while an audit interrupt is active; the screenshot and mark clicks then show a toast
   * instead of acting.
   */
  private var interruptCondition = false
  /**
   * These three flags, plus whether the keynote fragment exists, are the only inputs of
   * updateFragmentLayout.
   */
  private var isTeacherCameraOpen = false
  private var isVideoAvailable = false
  private var isTeacherInClassroom = false

  /**
   * The root view is kept for initCountDownTimerView, and the courseware load starts here, so the
   * keynote fragment can only appear after this point.
   */
  override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
    rootView = super.onCreateView(inflater, container, savedInstanceState)
    initFragment()
    return rootView
  }

  /**
   * initLiveData observes with viewLifecycleOwner, which exists by now because the view was
   * created before this callback.
   */
  override fun onActivityCreated(savedInstanceState: Bundle?) {
    super.onActivityCreated(savedInstanceState)
    lifecycle.addObserver(viewModel)
    initLiveData()
  }

  /**
   * 添加碎片
   */
  private fun initFragment() {
    // The courseware's one-time setup (release(), ResourceLifecycle's name for it) runs only when
    // the load step subscribes to its readyCompletable. The keynote fragment is added only after that.
    uiModuleLoadManager.runCompletable(coursewareManager.readyCompletable.doOnSubscribe {
      coursewareManager.release()
    }) {
      ClassroomLogger.i("StudentHalfMiniGroupLiveFragment initFragment replace GroupCourseWareFragment")
      // commitNow makes the keynote fragment findable by tag right away, which the two calls after
      // it need; if no child manager is available nothing is added and both calls find no
      // fragment.
      LifecycleUtils.getChildFragmentManagerSafe(this)?.commitNow(allowStateLoss = true) {
        replace(R.id.keynoteContainer,
          GroupCourseWareFragment(),
          getString(R.string.tag_fragment_keynote))
      }
      initCoursewareFragment()
      initDoodle()
    }
  }

  override fun onAttach(context: Context) {
    super.onAttach(context)
    // The config is filled before injection, so the component and anything it creates see these
    // values.
    QualityMonitor.updateLiveClassroomTime(true)

    // 设置 ClassroomConfig2
    ClassroomConfig2.get().apply {
      appName = roomId
      appVersion = token
      channel = scene.toString().toLowerCase()
      deviceId = classroomType.toString().toLowerCase()
    }

    // Must run before the next line, which uses the injected roomManager, and before any back
    // press reads viewModel.
    component.inject(this)
    roomEventListener?.let {
      roomManager.addRoomListener(it)
    }

    // The lambda runs only on the confirming second back press (message
    // R.string.try_again_to_exit) and logs a close leave before finishing the activity.
    doubleBackPressChecker =
      DoubleBackPressChecker(context, R.string.try_again_to_exit) {
        leaveType = "close"
        exitRoomAppLogEvent(leaveType)
        requireActivity().finish()
      }

    // Registered with this fragment as lifecycle owner, so the callback only applies while the
    // fragment is started. A null status, before the first value arrives, takes the else branch
    // and finishes the activity at once.
    requireActivity().onBackPressedDispatcher.addCallback(this, object : OnBackPressedCallback(true) {
      override fun handleOnBackPressed() {
        val value = viewModel.statusState.value
        when {
          // 未上课 再按一次退出
          value == CloseStatus.Fallback -> {
            doubleBackPressChecker.onBackPressed()
          }
          // 上课中 展示离开弹框
          value == CloseStatus.KickOut ->
            showLeaveDialog()
          else -> {
            leaveType = "close"
            exitRoomAppLogEvent(leaveType)
            requireActivity().finish()
          }
        }
      }
    })
  }

  // 退到后台时按 backstage 上报离开房间
  override fun onStop() {
    super.onStop()
    // Repeated stops keep logging while leaveType is "backstage", but only the first log carries a
    // non-zero duration, because exitRoomAppLogEvent clears mEnterRoomTime.
    if (leaveType == "backstage") {
      exitRoomAppLogEvent(leaveType)
    }
  }

  /**
   * The leave button logs a close leave, then either shows the evaluation popup or ends the
   * classroom; the stay button only dismisses the dialog.
   */
  private fun showLeaveDialog() {
    LifecycleUtils.getChildFragmentManagerSafe(this)?.let { manager ->
      val title = getString(R.string.leave_dialog_text)
      val dialog = LeaveRoomDialog().also { leaveDialog ->
        leaveDialog.setTitle(title)
        leaveDialog.setLeftBtnText(getString(R.string.leave_dialog_leave))
        leaveDialog.setRightBtnText(getString(R.string.leave_dialog_stay))
        leaveDialog.setLeftBtnClickCallback leftBtnClick@{
          leaveType = "close"
          exitRoomAppLogEvent(leaveType)
          // 离开时按需弹出课堂评价
          if ((viewModel.completeRoomFlagLive.value == true) && activity is IClassroomEvaluationPopup) {
            if ((activity as IClassroomEvaluationPopup).canShowEvaluationPopup(true)) {
              (activity as IClassroomEvaluationPopup).showEvaluationPopup()
              return@leftBtnClick
            }
          }
          // Activities that implement IClassroomFinish end the class through finishClassroom
          // instead of a plain finish.
          if (activity is IClassroomFinish) {
            (activity as IClassroomFinish).finishClassroom()
          } else {
            requireActivity().finish()
          }
        }
        leaveDialog.setRightBtnClickCallback {
          leaveDialog.dismiss()
        }
      }

      manager.executePendingTransactions()
      if (dialog.isAdded) {
        return
      }
      // The dialog is shown only while the fragment is still added to an activity; otherwise
      // nothing appears.
      if (activity != null && isAdded) {
        dialog.show(manager, "leave_dialog")
      }
    }
  }

  override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
    super.onViewCreated(view, savedInstanceState)
    initView()
  }

  private fun initLiveData() {
    roomEventListener?.let {
      viewModel.addRoomStateListener(it)
    }

    interceptEventListener?.let {
      viewModel.addRoomEventListener(it)
    }
    // The listener is removed in onDestroy; checkNetwork right after registering asks for the
    // current state instead of waiting for a change.
    NetworkMonitor2.addListener(networkListener)
    NetworkMonitor2.checkNetwork()
    // The countdown needs both room info and close status, so each observer uses the other's
    // latest value and whichever arrives second starts it. Every room-info emission also logs an
    // enter event and overwrites mEnterRoomTime.
    viewModel.roomInfoState.observe(viewLifecycleOwner) { roomInfo ->
      isInClass = true
      viewModel.statusState.value?.let {
        initCountDownTimerView(it, roomInfo)
      }
      enterRoomAppLogEvent(roomInfo)
    }

    viewModel.statusState.observe(viewLifecycleOwner) { closeState ->
      viewModel.roomInfoState.value?.let {
        initCountDownTimerView(closeState, it)
      }
      // A Close status logs a close leave and sets leaveType, so a later onStop no longer logs
      // backstage.
      if (closeState is CloseStatus.Close) {
        leaveType = "close"
        exitRoomAppLogEvent(leaveType)
      }

      forceCloseRoom(viewModel.statusState.value)
    }

    viewModel.errorState.observe(viewLifecycleOwner) {
      // Errors are split by connectivity at the time they arrive: a server error gets a dialog,
      // and no network gets the retry view.
      if (NetworkUtils.isNetworkAvailable(activity)) {
        // 服务端错误
        showEnterRoomErrorDialog(it)
      } else {
        // 网络状态错误
        showEnterRoomNetworkErrorView()
      }
    }

    // loading 进度
    viewModel.loadingState.observe(viewLifecycleOwner) {
      loadingView.visibility = if (!it) View.INVISIBLE else View.VISIBLE
    }

    viewModel.auditInfoState.observe(viewLifecycleOwner) {
      val tip = it.stu_warn_tips
      // Only audit-warn messages show the tip and log an event; class_status is "before" for
      // Fallback, "inclass" for KickOut, otherwise "unknown".
      if (it.message_type == MessageType.MessageTypeAuditWarn) {
        ToastUtils.showToast(activity, tip)
        appLog.onEvent(
          "student_cqc_break_show",
          Bundle().apply {
            putString("class_status", when (viewModel.statusState.value) {
              CloseStatus.Fallback ->
                "before"
              CloseStatus.KickOut ->
                "inclass"
              else ->
                "unknown"
            })
          }
        )
      }
    }

    // Interrupt shows a blocking view and disables screenshot and mark; recover hides it; close
    // finishes the activity; any other type is ignored.
    viewModel.fsmAuditInfoState.observe(viewLifecycleOwner) {
      when {
        it.audit_room_type == FsmAuditRoomType.FsmAuditRoomInterrupt -> {
          interruptCondition = true
          showInterruptView()
        }
        it.audit_room_type == FsmAuditRoomType.FsmAuditRoomRecover -> {
          interruptCondition = false
          hideInterruptView()
        }
        it.audit_room_type == FsmAuditRoomType.FsmAuditRoomClose -> {
          interruptCondition = false
          requireActivity().finish()
        }
      }
    }

    // When the flag turns true the host activity must implement IClassroomEvaluationPopup, because
    // the cast here is not checked.
    viewModel.completeRoomFlagLive.observe(viewLifecycleOwner, Observer { enable ->
      if (enable) {
        (activity as IClassroomEvaluationPopup).prepareEvaluationPopup()
      }
    })

    bindRtcAndCourseWareFragment()

    bindSaleFragment()
  }

  /**
   * observeForever is not tied to any lifecycle, so onDestroyView removes this observer; nothing
   * is bound when UiConfig has no factory.
   */
  private fun bindSaleFragment() {
    UiConfig.get().factory?.let { dialogShower ->
      saleObserver = SaleStateObserver(dialogShower, this).also {
        saleViewModel.statusData.observeForever(it)
      }
    }
  }

  /**
   *  教师直播和视频窗口切换
   */
  private fun bindRtcAndCourseWareFragment() {
    // Only HalfGroup classrooms track video; Playing and Loading both count as available, and that
    // keeps the teacher RTC view from covering the video.
    viewModel.videoState.observe(viewLifecycleOwner) {
      if (classroomType == ClassroomType.HalfGroup) {
        isVideoAvailable = it.mVideoStatus == MediaStatus.Status_Playing || it.mVideoStatus == MediaStatus.Status_Loading
        ClassroomLogger.i("half isVideoAvailable $isVideoAvailable")
        updateFragmentLayout()
      }
    }
    // handleTeacherLeave runs only on a change from inside to outside the room; because the flag
    // starts false, a first "outside" value does not trigger it.
    viewModel.teacherState.observe(viewLifecycleOwner) {
      val value = it == TeacherState.TeacherStateInsideRoom
      if (!value && isTeacherInClassroom) {
        handleTeacherLeave()
      }
      isTeacherInClassroom = value
      ClassroomLogger.i("half isTeacherInClassroom $isTeacherInClassroom")
      updateFragmentLayout()
    }
    // While the teacher camera is on, the keynote page is told it is not alive.
    viewModel.teacherVideoEnabled.observe(viewLifecycleOwner) {
      isTeacherCameraOpen = it
      ClassroomLogger.i("half isTeacherCameraOpen $it")
      updateFragmentLayout()
      val fragment = findFragmentByTag(getString(R.string.tag_fragment_keynote)) as? BaseCourseWareFragment
      fragment?.updatePageAliveStatus(!isTeacherCameraOpen)
    }

    // The keynote is hidden first and shown again only when the camera is off and the page is
    // Default, Quiz or Follow. This runs after updateFragmentLayout and can override what it
    // chose.
    viewModel.pageTypeState.observe(viewLifecycleOwner) {
      keynoteContainer?.visibility = View.INVISIBLE
      updateQuizFragmentVisible()
      ClassroomLogger.i("half !isTeacherCameraOpen ${!isTeacherCameraOpen} type $it")
      if (!isTeacherCameraOpen) {
        when (it) {
          PageType.PageTypeDefault,
          PageType.PageTypeQuiz,
          PageType.PageTypeFollow ->
            keynoteContainer?.visibility = View.VISIBLE
          else -> {
          }
        }
      }
    }
  }

  /**
   * Teacher in, camera on, video not playing: RTC shown, keynote hidden. Teacher in with the
   * camera off or video playing: keynote shown if loaded, otherwise visibility is left unchanged.
   * Teacher out: RTC shown whatever the other flags are.
   */
  private fun updateFragmentLayout() {
    val fragment = findFragmentByTag(getString(R.string.tag_fragment_keynote)) as? BaseCourseWareFragment
    val isKeynoteViewLoaded = fragment != null
    ClassroomLogger.i("half updateFragmentLayout", Bundle().apply {
      putString("isTeacherInClassroom", isTeacherInClassroom.toString())
      putString("isTeacherCameraOpen", isTeacherCameraOpen.toString())
      putString("!isVideoAvailable", (!isVideoAvailable).toString())
      putString("isKeynoteViewLoaded", isKeynoteViewLoaded.toString())
    })
    if (isTeacherInClassroom) {
      if (isTeacherCameraOpen && !isVideoAvailable) {
        teacherRtc.visibility = View.VISIBLE
        keynoteContainer?.visibility = View.INVISIBLE
      } else if (isKeynoteViewLoaded) {
        teacherRtc.visibility = View.GONE
        keynoteContainer?.visibility = View.VISIBLE
      }
    } else {
      teacherRtc.visibility = View.VISIBLE
      keynoteContainer?.visibility = View.INVISIBLE
    }
  }

  private fun showInterruptView() {
    cqc_interupt_view.visibility = View.VISIBLE
    // Tapping the interrupt view leaves the classroom.
    cqc_interupt_view.setClickListener { requireActivity().finish() }
  }

  private fun hideInterruptView() {
    cqc_interupt_view.visibility = View.GONE
  }

  /**
   * Only an audit close that carries tips shows a dialog; a missing close info counts as Unknown
   * and does nothing.
   */
  private fun forceCloseRoom(c: CloseStatus?) {
    if (c == null) {
      return
    }
    when (c) {
      is CloseStatus.Close -> {
        val t = c.info?.type ?: FsmCloseRoomType.FsmCloseRoomTypeUnknown

        if (t == FsmCloseRoomType.FsmCloseRoomTypeAudit) {
          val message = c.info?.tips

          if (message != null) {
            showExitDialog(message)
          }
        }
      }
      else -> {
      }
    }
  }

  private fun showExitDialog(tips: String) {
    val dialog = DialogFactory.createTipDialog(activity, tips)
    childFragmentManager.executePendingTransactions()
    if (dialog.isAdded) {
      return
    }
    if (activity != null && isAdded) {
      dialog.show(childFragmentManager, "live")
    }
  }

  /**
   * Fallback starts the countdown with milliseconds until the scheduled start, the seconds value
   * times 1000 minus NTP time: a start of 1000 s and a clock of 995000 ms give 5000 ms. Any other
   * status hides and cancels it, which does nothing if the view was never looked up.
   */
  private fun initCountDownTimerView(c: CloseStatus, info: RoomInfo) {
    rootView?.apply {
      when (c) {
        CloseStatus.Fallback -> {
          if (countDownTimerView == null) {
            countDownTimerView = findViewById(R.id.countdownTimer)
          }
          countDownTimerView?.startCountDown(info.scheduled_begin_ts * 1000 - NtpClock.currentTimeMillis())
        }
        else -> {
          countDownTimerView?.visibility = View.GONE
          countDownTimerView?.cancelCountDown()
        }
      }
    }
  }

  /**
   * 课程错误，弹窗
   */
  private fun showEnterRoomErrorDialog(throwable: Throwable) {
    LifecycleUtils.getChildFragmentManagerSafe(this)?.let { manager ->
      val dialog = DialogFactory.createErrorDialog(activity, throwable)
      manager.executePendingTransactions()
      if (dialog.isAdded) {
        return
      }
      if (activity != null && isAdded) {
        dialog.show(manager, "error_dialog")
      }
    }
  }

  /**
   * 网络问题，展示错误视图
   */
  private fun showEnterRoomNetworkErrorView() {
    // Retry hides the view and enters the room again; back finishes the activity.
    errorView.visibility = View.VISIBLE
    errorView.showNetError()
    errorView.setClickListener(object : NoNetErrorView.OnNetErrorActionListener {
      override fun onBack() {
        activity?.finish()
      }

      override fun onRetry() {
        errorView.visibility = View.GONE
        viewModel.enterRoom()
      }
    })
  }

  /**
   * The screenshot, mark and feedback hooks attach only if the mask fragment is already findable
   * by tag at this point; otherwise those calls do nothing.
   */
  private fun initView() {

    initScreenShotClick()

    initMarkClick()

    initFeedback()

    initRootViewTouchListener()

    initGroupingView()

    initBallotView()

    initQuizFragment()

    initGroupChatView()
  }

  private fun initCoursewareFragment() {
    val fragment = findFragmentByTag(getString(R.string.tag_fragment_keynote)) as? BaseCourseWareFragment
    // Doodle visibility follows the courseware's loading listener: shown when it reports true,
    // hidden otherwise.
    fragment?.onCourseWareVisibleListener = object : LoadingStateListener {
      override fun onLoadingStateChanged(show: Boolean) {
        doodleContainer?.visibility = if (!show) View.INVISIBLE else View.VISIBLE
      }
    }
  }

  private fun initDoodle() {
    // The container starts hidden and becomes visible through the courseware listener; without a
    // container no board observer is registered.
    doodleContainer?.let {
      it.visibility = View.INVISIBLE
      boardManager.registerBoardChangeObserver(object : ViewEventListener {
        override fun onViewEvent(id: String, boardView: View, doodleAction: DoodleConfig) {
          addBoardToContainer(boardView)
        }
      })
    }
  }

  private fun addBoardToContainer(view: View) {
    if (hasAddDoodleView) {
      return
    }
    // A view can have only one parent, so the board view is detached from any earlier one before
    // addView.
    if (view.parent != null) {
      (view.parent as ViewGroup).removeView(view)
    }
    doodleContainer?.removeAllViews()
    doodleContainer?.addView(view, ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
      ViewGroup.LayoutParams.MATCH_PARENT))
    hasAddDoodleView = true
  }

  override fun qualityLayoutId(): Int {
    return R.id.studentQualityContainer
  }

  /**
   * 点击截屏
   */
  private fun initScreenShotClick() {
    // While an audit interrupt is active the click shows a toast instead of capturing.
    getMaskFragment()?.setOnScreenShotClick {
      if (interruptCondition) {
        ToastUtils.showToast(activity, "当前功能不可用")
        return@setOnScreenShotClick
      }
      handleScreenShotClick()
    }
  }

  private fun handleScreenShotClick() {
    // Without a root view the failure animation is shown; the screenshot event is logged in both
    // cases.
    if (classroomRootView != null) {
      checkToGetScreenShot(classroomRootView as View)
    } else {
      showScreenShotAnim(false)
    }

    appLog.onEvent("ppt_screenshot")
  }

  /**
   * Only a change of network type is handled; a repeat of the same type just rechecks. Losing the
   * network while in class shows an error view whose retry does nothing. Regaining it before class
   * re-enters the room if the error view was visible, and any network that is available but not
   * Wi-Fi shows a data-usage toast.
   */
  private val networkListener = object : NetworkMonitor2.NetworkChangeListener {
    override fun onNetworkChanged(available: Boolean, type: NetworkUtils.NetworkType) {
      // errorView is a synthetic view reference, so it is null when no view exists and the event
      // is dropped.
      if (errorView == null) {
        return
      }
      if (lastNetworkType == type) {
        NetworkMonitor2.checkNetwork()
        return
      }
      lastNetworkType = type
      mNetWorkAvailable = available

      if (!mNetWorkAvailable && isInClass) {
        errorView.visibility = View.VISIBLE
        errorView.showNetError()
        errorView.setClickListener(object : NoNetErrorView.OnNetErrorActionListener {
          override fun onBack() {
            activity?.finish()
          }

          override fun onRetry() {
          }
        })
      }

      if (mNetWorkAvailable) {
        if (!isInClass && errorView.visibility == View.VISIBLE) {
          viewModel.enterRoom()
        }
        errorView.visibility = View.GONE
      }
      if (type.isAvailable && !type.isWifi) {
        showToast("正在使用移动网络，请注意流量消耗")
      }
      NetworkMonitor2.checkNetwork()
    }
  }

  /**
   * With an activity present, results go to PermissionManager, which calls the requesters
   * registered in checkToGetScreenShot.
   */
  override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
    activity?.let {
      PermissionManager.getInstance().onRequestPermissionsResult(it, permissions, grantResults)
    } ?: super.onRequestPermissionsResult(requestCode, permissions, grantResults)
  }

  /**
   * Removes the forever sale observer and stops the countdown, because neither is tied to the view
   * lifecycle.
   */
  override fun onDestroyView() {
    super.onDestroyView()
    saleObserver?.let {
      saleViewModel.statusData.removeObserver(it)
    }
    countDownTimerView?.cancelCountDown()
  }

  override fun onDestroy() {
    super.onDestroy()
    // Clears the courseware load started in initFragment and removes the network listener added in
    // initLiveData.
    uiModuleLoadManager.clear()
    NetworkMonitor2.removeListener(networkListener)
    SoundPlayer.release()
  }

  /**
   * Saving needs WRITE_EXTERNAL_STORAGE; if it is denied nothing is shown, and with no context the
   * failure animation plays.
   */
  private fun checkToGetScreenShot(d: View) {
    context?.run {
      val pm = PermissionManager.getInstance()
      if (pm.isPermissionGranted(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
        doGetScreenShot(d)
      } else {
        pm.requestPermissions(this@StudentHalfMiniGroupLiveFragment,
          arrayOf(Manifest.permission.WRITE_EXTERNAL_STORAGE),
          object : PermissionRequester2() {
            override fun onAllPermissionsReady() {
              doGetScreenShot(d)
            }

            override fun onPermissionDenied(permission: String?) {}
          })
      }
    } ?: showScreenShotAnim(false)
  }

  private fun doGetScreenShot(view: View) {
    // A null file counts as failure for the animation.
    handleSaveViewShot(view, onSuccess = { file -> showScreenShotAnim(file != null) }, onFail = {
      showScreenShotAnim(false)
    })
  }

  private fun handleSaveViewShot(view: View, onSuccess: ((File?) -> Unit), onFail: (() -> Unit)) {
    if (isInScreenshot) {
      return
    }

    // doFinally clears the flag on success, on error and on disposal, so a capture cancelled
    // through disposables does not block later ones.
    isInScreenshot = true
    ScreenShotUtils
      .shotToFile(view, true)
      .doFinally(Action {
        isInScreenshot = false
      })
      .subscribeAutoDispose(disposables, {
        onSuccess(it)
      }, {
        onFail()
      })
  }

  /**
   * 截屏动画
   */
  private fun showScreenShotAnim(success: Boolean) {
    // The animation is skipped once the fragment is detached.
    if (isDetached == false) {
      getMaskFragment()?.showScreenShotAnim(success)
    }
  }

  /**
   * 点击打点
   */
  private fun initMarkClick() {

    getMaskFragment()?.setOnMarkClick {
      if (interruptCondition) {
        ToastUtils.showToast(activity, "当前功能不可用")
        return@setOnMarkClick
      }
      handleMarkClick()
    }

    // Success shows the success toast; a failure shows the server tips when they are not empty,
    // and otherwise the generic failure message.
    viewModel.markState.observe(viewLifecycleOwner) {
      if (it.success) showToast(R.string.mark_success)
      else if (it.tips.isNotEmpty()) showToast(it.tips)
      else showToast(R.string.mark_fail)
    }
  }

  private fun handleMarkClick() {
    // The page container is captured as a bitmap and uploaded with the room id and NTP time; a
    // null bitmap or a failed capture shows the failure toast and reports -5.
    if (pageContainer != null) {
      handleGetViewShot(pageContainer,
        onSuccess = {
          if (it != null) {
            viewModel.uploadViewShot(roomId, NtpClock.currentTimeMillis(), it)
            appLog.onEvent("ppt_mark")
          } else {
            showToast(R.string.mark_fail)
            MarkResultReporter.reportMarkResult(-5)
          }
        },
        onFail = {
          showToast(R.string.mark_fail)
          MarkResultReporter.reportMarkResult(-5)
        })
    } else {
      showToast(R.string.mark_fail)
    }
  }

  /**
   * 点击截屏反馈
   */
  private fun initFeedback() {
    // The mask fragment calls this capturer for feedback screenshots of the whole fragment view.
    setMaskBitmapGetter(object : MiniGroupScreenshotCapturer {
      override fun captureScreenshot(callback: (Bitmap) -> Unit) {
        // onFail is empty here, so the callback is never called when the capture fails, gives no
        // bitmap or another capture is already in progress.
        handleGetViewShot(view = requireView(),
          onSuccess = { it?.let(callback) },
          onFail = {}
        )
      }
    })
  }

  /**
   * Does nothing if the mask fragment is not present yet.
   */
  private fun setMaskBitmapGetter(c: MiniGroupScreenshotCapturer) {
    (findFragmentByTag(getTAG_MASK_FRAGMENT()) as? EVTrisplitMiniGroupLiveMaskFragment)?.bitmapGetter = c
  }

  private fun getMaskFragment() = findFragmentByTag(getTAG_MASK_FRAGMENT()) as? EVTrisplitMiniGroupLiveMaskFragment

  /**
   * Falls back to a fixed tag when there is no context.
   */
  private fun getTAG_MASK_FRAGMENT() = context?.getString(R.string.tag_fragment_mask) ?: "fragment_mask"

  /**
   * 主动截屏
   */
  fun handleGetViewShot(view: View, onSuccess: ((Bitmap?) -> Unit), onFail: (() -> Unit)) {
    if (isInScreenshot) {
      return
    }

    isInScreenshot = true
    ScreenShotUtils.captureBitmap(view)
      .doFinally(Action {
        isInScreenshot = false
      })
      .subscribeAutoDispose(disposables, {
        onSuccess(it)
      }, {
        onFail()
      })
  }

  private fun handleTeacherLeave() {
    val fragment = findFragmentByTag(getString(R.string.tag_fragment_keynote)) as? BaseCourseWareFragment
    fragment?.handleTeacherLeave()
  }

  /**
   * shouldHandle returns false, so touches are only observed, forwarded to the mask fragment and
   * the quality tracking.
   */
  private fun initRootViewTouchListener() {
    val listener = object : RootDispatchLayout.DispatchTouchEventListener {
      override fun onDispatchedTouch(event: MotionEvent?) {
        handleRootViewTouchEvent(event)
      }

      override fun shouldHandle(): Boolean {
        return false
      }
    }
    classroomRootView?.dispatchTouchEventListener = listener
  }

  private fun handleRootViewTouchEvent(ev: MotionEvent?) {
    getMaskFragment()?.handleRootViewTouchEvent(ev)

    handleTouchEventForQuality(ev)
  }

  private fun initGroupingView() {
    // The tag check keeps a second instance from being added when the fragment already exists.
    if (childFragmentManager.findFragmentByTag("grouping") == null) {
      childFragmentManager.commitNow(allowStateLoss = true) {
        replace(R.id.groupingContainer, GroupingFragment(), "grouping")
      }
    }
  }

  private fun initGroupChatView() {
  }

  private fun initBallotView() {
    if (childFragmentManager.findFragmentByTag("ballot") == null) {
      childFragmentManager.commitNow(allowStateLoss = true) {
        replace(R.id.ballotContainer, HalfGroupBallotFragment(), "ballot")
      }
    }
  }

  /**
   * Quiz changes and page-type changes both call updateQuizFragmentVisible, so the containers
   * follow whichever changes last.
   */
  private fun initQuizFragment() {
    quizManager.currentQuiz.observe(viewLifecycleOwner) {
      updateQuizFragmentVisible()
    }

    (findFragmentByTag(getString(R.string.tag_fragment_interactive_quiz)) as? BaseInteractiveQuizFragment<*>)?.let { quizFragment ->
      quizFragment.quizViewVisibleChangeListener = (object : QuizModeListener {
        // Showing a quiz stops the keynote media. Hiding one that had been shown resumes it when
        // the liveUseNewJsb setting is true or the mode is Cocos. isInteractiveQuizShow is updated
        // last, so the check sees the previous state.
        override fun onModeChanged(show: Boolean, mode: QuestionMode?) {
          if (show) {
            (findFragmentByTag(getString(R.string.tag_fragment_keynote)) as? BaseCourseWareFragment)?.stopMediaPlayer()
          } else if (isInteractiveQuizShow) {
            // 互动题关闭时，恢复课件音频
            val isCoreQuestion = CoreSettingsManager.getSettings().webViewSettings()?.liveUseNewJsb == true
            if (isCoreQuestion) {
              (findFragmentByTag(getString(R.string.tag_fragment_keynote)) as? BaseCourseWareFragment)?.playMediaPlayer()
            } else if (mode == QuestionMode.Cocos) {
              (findFragmentByTag(getString(R.string.tag_fragment_keynote)) as? BaseCourseWareFragment)?.playMediaPlayer()
            }
          }
          isInteractiveQuizShow = show
        }
      })

      quizFragment.setMiniGroup(true)
    }
  }

  /**
   * Quiz page with an interactive quiz: interactive container shown. Quiz page with any other or
   * no quiz: static container shown. Any other page: both hidden.
   */
  private fun updateQuizFragmentVisible() {
    val pageType = viewModel.pageTypeState.value
    val quizInfo = quizManager.currentQuiz.value
    if (pageType == PageType.PageTypeQuiz) {
      if (quizInfo != null && quizInfo.isInteractive()) {
        //互动
        quizContainer?.visibility = View.INVISIBLE
        quizInteractiveContainer?.visibility = View.VISIBLE
      } else {
        //非互动
        quizInteractiveContainer?.visibility = View.INVISIBLE
        quizContainer?.visibility = View.VISIBLE
      }
    } else {
      quizInteractiveContainer?.visibility = View.INVISIBLE
      quizContainer?.visibility = View.INVISIBLE
    }
  }

  /**
   * Returns null when no child fragment manager is available, so every caller's cast yields null
   * and its update does nothing.
   */
  private fun findFragmentByTag(tag: String) = LifecycleUtils.getChildFragmentManagerSafe(this)?.findFragmentByTag(tag)

  private fun showToast(msgId: Int) {
    // Toast failures are swallowed, and nothing happens without a context.
    context?.run { try {
      UiConfig.get().toast.showToast(this, msgId)
    } catch (throwable: Throwable) {
    } }
  }

  private fun showToast(msg: String) {
    context?.run { try {
      UiConfig.get().toast.showToast(this, msg)
    } catch (throwable: Throwable) {
    } }
  }

  /**
   * Enter time is in seconds relative to the scheduled start: now 1000120 s and start 1000000 s
   * give 120, and it is negative when joining early.
   */
  private fun enterRoomAppLogEvent(roomInfo: RoomInfo?) {
    roomInfo?.let {
      val now = NtpClock.currentTimeMillis() / 1000
      val currentTime = now - it.scheduled_begin_ts
      mEnterRoomTime = currentTime
      appLog.onEvent("enter_classroom", Bundle().apply {
        putLong("enter_time", currentTime)
      })
    }
  }

  private fun exitRoomAppLogEvent(type: String?) {
    if (TextUtils.isEmpty(type)) {
      return
    }
    viewModel.roomInfoState.value?.let { roomInfo ->
      val now = NtpClock.currentTimeMillis() / 1000
      val nowTime = now - roomInfo.scheduled_begin_ts
      // Duration is the leave offset minus the enter offset: enter at 120 and leave at 420 give
      // 300. mEnterRoomTime is then cleared, so later leave events report 0, as does an enter
      // offset of exactly 0. No event is logged before room info exists.
      val duration = if (mEnterRoomTime != 0L) {
        (nowTime - mEnterRoomTime).apply {
          mEnterRoomTime = 0
        }
      } else {
        0L
      }
      appLog.onEvent("leave_classroom", Bundle().apply {
        putLong("leave_time", nowTime)
        putString("type", type)
        putLong("duration", duration)
      })
    }
  }

  override fun onInterceptRetry() {
    super.onInterceptRetry()
    // Retrying after an interception enters the room again through the view model.
    viewModel.enterRoom()
  }

  /**
   * The inject overrides below all forward to the same component, which is built in onAttach, so
   * child fragments must be injected after this fragment is attached.
   */
  override fun inject(fragment: GroupCourseWareFragment) {
    component.inject(fragment)
  }

  override fun inject(fragment: HalfGroupQuizStaticFragment) {
    component.inject(fragment)
  }

  override fun inject(fragment: CoursewareVideoFragment) {
    component.inject(fragment)
  }

  override fun inject(fragment: HalfAudioFollowFragment) {
    component.inject(fragment)
  }

  override fun inject(fragment: SpeechMicFragment) {
    component.inject(fragment)
  }

  override fun inject(fragment: HalfGroupBallotFragment) {
    component.inject(fragment)
  }

  override fun inject(fragment: LiveInteractiveQuizFragment) {
    component.inject(fragment)
  }

  override fun inject(fragment: FixEnvelopeFragment) {
    component.inject(fragment)
  }

  override fun inject(fragment: BatterEnvelopeFragment) {
    component.inject(fragment)
  }

  override fun inject(fragment: HalfClassGameFragment) {
    component.inject(fragment)
  }

  /**
   * The compete-mic subcomponent builder comes from the same scoped component.
   */
  override val competeMicBuilder: CompeteMicSubcomponent.Builder
    get() = component.competeMicBuilder

  override fun inject(fragment: EVTrisplitMiniGroupLiveMaskFragment) {
    component.inject(fragment)
  }

  override fun inject(fragment: GroupingFragment) {
    component.inject(fragment)
  }

  override fun inject(fragment: TrioPKSettleFragment) {
    component.inject(fragment)
  }

  override fun inject(fragment: HalfLiveTeacherRtcFragment) {
    component.inject(fragment)
  }

  override fun inject(fragment: TrisplitMiniGroupPKFragment) {
    component.inject(fragment)
  }

  override fun inject(fragment: GroupGoldAnimFragment) {
    component.inject(fragment)
  }

  override fun inject(fragment: HalfGroupStudentChatFragment) {
    component.inject(fragment)
  }

  override fun inject(fragment: HalfGroupStudentChatFloatFragment) {
    component.inject(fragment)
  }

  override fun inject(fragment: HalfFeedbackFragment) {
    component.inject(fragment)
  }

  override fun inject(fragment: StudentPhotoWallFragment) {
    component.inject(fragment)
  }

  override fun inject(fragment: StudentPhotoFragment) {
    component.inject(fragment)
  }

  override fun inject(fragment: UserQualityFragment) {
    component.inject(fragment)
  }

}
