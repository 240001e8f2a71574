package com.edu.classroom.teach.live;

import android.app.Activity;
import android.content.DialogInterface;
import android.os.CountDownTimer;
import android.os.SystemClock;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import androidx.fragment.app.Fragment;
import com.bytedance.article.common.monitor.exception.ExceptionReporter;
import com.edu.classroom.base.AppComponent;
import com.edu.classroom.base.BuilderProvider;
import com.edu.classroom.base.monitor.ClassroomMonitor;
import com.edu.classroom.base.monitor.EventLogger;
import com.edu.classroom.base.network.ApiResponse;
import com.edu.classroom.base.network.NetworkHelper;
import com.edu.classroom.base.ui.eyeprotect.EyeProtectManager;
import com.edu.classroom.base.ui.widget.BaseDialog;
import com.edu.classroom.base.ui.widget.CommonDialog;
import com.edu.classroom.base.utils.CacheUtils;
import com.edu.classroom.base.utils.EventReporter;
import com.edu.classroom.base.utils.SoundUtils;
import com.edu.classroom.channel.ChannelManager;
import com.edu.classroom.channel.internal.ws.ChannelHelper;
import com.edu.classroom.classvideo.ui.ClassVideoController;
import com.edu.classroom.comment.api.provider.KeciConfigResponseV3;
import com.edu.classroom.comment.ui.FinishClassDialog;
import com.edu.classroom.comment.ui.FinishClassDialogV3;
import com.edu.classroom.courseware.api.provider.entity.KeynotePage;
import com.edu.classroom.courseware.api.provider.keynote.KeynoteManager;
import com.edu.classroom.courseware.ui.CoursewareCache;
import com.edu.classroom.courseware.ui.KeynoteView;
import com.edu.classroom.doodle.api.DoodleManager;
import com.edu.classroom.follow.ui.callback.FollowOwner;
import com.edu.classroom.follow.ui.viewmodel.FollowViewModel;
import com.edu.classroom.gold.callback.GoldRankOwner;
import com.edu.classroom.gold.viewmodule.GoldViewModel;
import com.edu.classroom.pk.callback.PkOwner;
import com.edu.classroom.pk.callback.PkRoundOwner;
import com.edu.classroom.pk.ui.viewmodel.PkPanelViewModel;
import com.edu.classroom.quiz.api.QuizRepository;
import com.edu.classroom.quiz.ui.widget.AbsQuizView;
import com.edu.classroom.quiz.ui.widget.FloatingQuizAnswerView;
import com.edu.classroom.quiz.ui.widget.WebViewDynamicQuizView;
import com.edu.classroom.rtc.api.AudioModel;
import com.edu.classroom.rtc.api.LinkMicModel;
import com.edu.classroom.rtc.ui.LinkMicView;
import com.edu.classroom.rtc.ui.RtcOwner;
import com.edu.classroom.signin.callback.SignInOwner;
import com.edu.classroom.signin.ui.CountDownTimerView;
import com.edu.classroom.teach.ClassRoomDurationManger;
import com.edu.classroom.teach.api.model.AiPlayModel;
import com.edu.classroom.teach.api.model.FSMFuncMode;
import com.edu.classroom.teach.api.model.FSMStatus;
import com.edu.classroom.teach.entity.LessonInfo;
import com.edu.classroom.teach.monitor.ClassRoomEnterMonitor;
import com.edu.classroom.teach.provider.ReportRepository;
import com.edu.classroom.teach.view.ClassGameView;
import com.edu.classroom.teach.widget.LiveCoverView;
import com.edu.classroom.vote.ui.VoteView;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import io.reactivex.SingleObserver;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;
import java.util.ArrayList;
import java.util.Map;
import java.util.Random;

import javax.inject.Inject;
import org.json.JSONObject;

/**
 * Hosts one live or AI lesson at a time and can switch to the next lesson in place. reset()
 * returns per-lesson state to its initial values for a switch or completion, while onDestroy()
 * releases everything the fragment holds.
 */
public class ClassRoomFragment extends Fragment implements View.OnKeyListener, BuilderProvider, FollowOwner, GoldRankOwner, PkRoundOwner, PkOwner, RtcOwner, SignInOwner {
  public static ChangeQuickRedirect changeQuickRedirect;
  private long lastFsmMessageTime;
  private String quizId;
  private boolean lessonComplate;
  private int teachType = 1;
  private ArrayList<String> quitWarnings = new ArrayList<>();
  private String homeworkNotifyJson = null;
  private KeciConfigResponseV3 keciConfigResponse = null;
  private CompositeDisposable compositeDisposable;
  private LessonInfo nextLessonInfo;
  private long startLessonTime;
  private volatile LessonInfo lessonInfo;
  private ViewGroup rootView;
  private VoteView voteView;
  private RelativeLayout teacherLayout;
  private CountDownTimerView countDownTimerView;
  private boolean noNextLesson;
  private boolean noHaveTeacher;
  @FSMStatus
  private int fsmStatus = 0;
  @FSMFuncMode
  private int voteMode = 1;
  @FSMFuncMode
  private int quizMode = 1;
  private WebViewDynamicQuizView webViewDynamicQuizView;
  private CommonDialog errorDialog;
  private String fsmPayloadJson;
  private FloatingQuizAnswerView quizAnswerView;
  private AbsQuizView quizView;
  private ClassGameView classGameView;
  private KeynotePage keynotePage;
  private KeynoteView keynoteView;
  private boolean isCourseWareChanging;
  private ClassRoomEnterMonitor classRoomEnterMonitor;
  private ClassVideoController classVideoCtroller;
  private LinkMicView linkMicView;
  private LinkMicModel linkMicModel;
  private DoodleManager mDoodleHostManager;
  private CountDownTimer fsmAlarmTask;
  private Disposable globalFsmDisposable;
  @Inject
  ClassroomMonitor monitor;
  @Inject
  QuizRepository quizRepo;
  private String leaveType = "backstage";
  private final long intoUptimeMillis = SystemClock.uptimeMillis();
  private ClassRoomDurationManger mDurationManger;

  private boolean isDestroyed;
  private boolean isViewValid;
  private GoldViewModel mGoldViewModel;
  private String mRoomId;
  private String mKeciId;
  private String mBankeId;
  private PkPanelViewModel mPkPanelViewModel;
  private NetworkHelper.NetworkListener networkListener;
  private Runnable dismissAnimRunnable;

  /**
   * Three outcomes. With no next lesson it hands off to getCommentConfigV3(true), with no teacher
   * it shows a blocking error, and otherwise it tears the current lesson down and enters the next
   * one.
   */
  private void intoNextClassroom() {
    if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 16981, new Class[0], Void.TYPE)) {
      PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 16981, new Class[0], Void.TYPE);
      return;
    } else if (ClassRoomFragment.this.noNextLesson) {
      ClassRoomFragment.this.getCommentConfigV3(true);
    } else if (ClassRoomFragment.this.noHaveTeacher) {
      ClassRoomFragment.this.showErrorDialog(ClassRoomFragment.this.getString(com.edu.android.daliketang.R.string.tip_room_not_have_teacher));
    } else {
      Map<String, Object> map = ClassRoomFragment.this.getMonitorParams();
      EventLogger.logEvent("classroom_into_next", map);
      // This leave event covers the lesson being left. onDestroy() logs its own leave event, so a
      // switch followed by a close reports two leaves.
      EventLogger.monitorEvent("classroom", "classroom_leave", null, null, new JSONObject(getMonitorParams()), null);
      // reportLeave() runs before release(), and the monitor is replaced below for the new
      // session.
      if (ClassRoomFragment.this.classRoomEnterMonitor != null) {
        ClassRoomFragment.this.classRoomEnterMonitor.reportLeave();
        ClassRoomFragment.this.classRoomEnterMonitor.release();
      }
      // The current lesson is torn down before either the relaunch or the re-enter, so neither
      // path starts with the old room id, timers or open channel.
      hideClassroomFragment();
      mGoldViewModel.resetStatus();
      reset();
      mDurationManger.leaveClassroom();
      // The relaunch path needs both the needRelaunch flag and a LessonHost activity. It returns
      // before a new enter monitor is created, and nextLessonInfo is cleared on both paths.
      if (ClassRoomFragment.this.nextLessonInfo != null && ClassRoomFragment.this.nextLessonInfo.needRelaunch && ClassRoomFragment.this.getActivity() instanceof LessonHost) {
        ((LessonHost) ClassRoomFragment.this.getActivity()).relaunchClassroom();
        ClassRoomFragment.this.nextLessonInfo = null;
        return;
      }
      String enterId = ClassRoomEnterMonitor.Companion.generateSessionId();
      // Each switch gets a fresh session id. It is tagged "ai_class" when teachType is 2 and
      // "live" for any other value.
      ClassRoomFragment.this.classRoomEnterMonitor = new ClassRoomEnterMonitor(enterId, "classroom_switch", SystemClock.elapsedRealtime(), monitor, teachType == 2 ? "ai_class" : "live");
      ClassRoomFragment.this.classRoomEnterMonitor.start();
      initGoldAnimFragment();
      // nextLessonInfo is cleared only after enterClassroom(true) returns, so it can still be read
      // during that call.
      ClassRoomFragment.this.enterClassroom(true);
      ClassRoomFragment.this.nextLessonInfo = null;
    }
  }

  /**
   * Marks the lesson complete before the dialog opens, so dismissing it records leaveType
   * "review_complete" instead of "close".
   */
  private void showLessonCompleteV3(com.edu.classroom.comment.api.provider.KeciConfigResponseV3 keciConfigResponseV3) {
    if (PatchProxy.isSupport(new Object[]{keciConfigResponseV3}, this, changeQuickRedirect, false, 16982, new Class[]{com.edu.classroom.comment.api.provider.KeciConfigResponseV3.class}, Void.TYPE)) {
      PatchProxy.accessDispatch(new Object[]{keciConfigResponseV3}, this, changeQuickRedirect, false, 16982, new Class[]{com.edu.classroom.comment.api.provider.KeciConfigResponseV3.class}, Void.TYPE);
      return;
    }
    ClassRoomFragment.this.lessonComplate = true;
    Map<String, Object> map = getMonitorParams();
    EventLogger.logEvent("classroom_complete", map);
    showCommentDialog(keciConfigResponseV3);
    // reset() runs after the dialog is built. It nulls keciConfigResponse, but the dialog already
    // holds the config passed in.
    reset();
  }

  /**
   * A style of 3 picks FinishClassDialog and any other style picks FinishClassDialogV3. A null
   * config, or one without evaluation config, falls back to FinishClassDialog with an empty id and
   * no config.
   */
  private void showCommentDialog(com.edu.classroom.comment.api.provider.KeciConfigResponseV3 keciConfigResponseV3) {
    if (PatchProxy.isSupport(new Object[]{keciConfigResponseV3}, this, changeQuickRedirect, false, 16983, new Class[]{com.edu.classroom.comment.api.provider.KeciConfigResponseV3.class}, Void.TYPE)) {
      PatchProxy.accessDispatch(new Object[]{keciConfigResponseV3}, this, changeQuickRedirect, false, 16983, new Class[]{com.edu.classroom.comment.api.provider.KeciConfigResponseV3.class}, Void.TYPE);
      return;
    }
    BaseDialog finishClassDialog;
    if (keciConfigResponseV3 != null && keciConfigResponseV3.getEvaluationConfig() != null) {
      if (keciConfigResponseV3.getEvaluationConfig().getStyle() == 3) {
        finishClassDialog = new FinishClassDialog(getContext(), keciConfigResponseV3.getEvaluationKeshiId(), keciConfigResponseV3, getTeaParams());
      } else {
        finishClassDialog = new FinishClassDialogV3(getContext(), keciConfigResponseV3.getEvaluationKeshiId(), keciConfigResponseV3, getTeaParams());
      }

    } else {
      finishClassDialog = new FinishClassDialog(getContext(), "", null, getTeaParams());
    }
    // Dismissal in any way ends the classroom. A pending homework notice is forwarded first, then
    // leaveType is set, then the activity finishes unless it is already finishing.
    finishClassDialog.setOnDismissListener(dialog -> {
      if (PatchProxy.isSupport(new Object[]{dialog}, this, changeQuickRedirect, false, 17021, new Class[]{DialogInterface.class}, Void.TYPE)) {
        PatchProxy.accessDispatch(new Object[]{dialog}, this, changeQuickRedirect, false, 17021, new Class[]{DialogInterface.class}, Void.TYPE);
        return;
      }
      if (ClassRoomFragment.this.homeworkNotifyJson != null) {
        AppComponent.getInstance().getHomeworkHandler().onHomeworkNotify(ClassRoomFragment.this.homeworkNotifyJson);
      }
      ClassRoomFragment.this.leaveType = ClassRoomFragment.this.lessonComplate ? "review_complete" : "close";
      Activity activity = getActivity();
      if (activity != null && !activity.isFinishing()) {
        activity.finish();
      }
    });
    finishClassDialog.show();
  }

  /**
   * One shared error dialog is kept. It cannot be cancelled or closed with back, and its only
   * button finishes the activity. Calls are ignored while it is showing or after onDestroy().
   */
  private void showErrorDialog(String errorMsg) {
    if (PatchProxy.isSupport(new Object[]{errorMsg}, this, changeQuickRedirect, false, 16984, new Class[]{String.class}, Void.TYPE)) {
      PatchProxy.accessDispatch(new Object[]{errorMsg}, this, changeQuickRedirect, false, 16984, new Class[]{String.class}, Void.TYPE);
      return;
    } else if (ClassRoomFragment.this.errorDialog != null && ClassRoomFragment.this.errorDialog.isShowing()) {
      return;
    } else if (ClassRoomFragment.this.isDestroyed) {
      return;
    } else {
      if (ClassRoomFragment.this.errorDialog == null) {
        ClassRoomFragment.this.errorDialog = new CommonDialog();
        ClassRoomFragment.this.errorDialog.setCancelable(false);
        ClassRoomFragment.this.errorDialog.setEnableBackPressed(false);
        ClassRoomFragment.this.errorDialog.setDialogType(1);
        ClassRoomFragment.this.errorDialog.setOnClickAdapter(new CommonDialog.OnClickAdapter() {
          public static ChangeQuickRedirect changeQuickRedirect;

          @Override
          public void onSingleBtnClick() {
            if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 17180, new Class[0], Void.TYPE)) {
              PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 17180, new Class[0], Void.TYPE);
              return;
            }
            ClassRoomFragment.this.getActivity().finish();
          }
        });
      }

      // The title is set on every call, so a reused dialog shows the newest message.
      ClassRoomFragment.this.errorDialog.setTitle(errorMsg);
      // Flushes queued transactions so isAdded() also sees a show() that is still pending; adding
      // the same dialog fragment twice throws.
      ClassRoomFragment.this.getChildFragmentManager().executePendingTransactions();
      if (!ClassRoomFragment.this.errorDialog.isAdded()) {
        ClassRoomFragment.this.errorDialog.show(ClassRoomFragment.this.getChildFragmentManager());
      }

    }
  }

  /**
   * A leave confirmation is needed only in FSM status 3 or 5. It is skipped while the error dialog
   * is up, since that dialog already ends the classroom.
   */
  private boolean needShowLeaveDialog() {
    if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 16985, new Class[0], Boolean.TYPE)) {
      return (Boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 16985, new Class[0], Boolean.TYPE);
    } else {
      if (ClassRoomFragment.this.fsmStatus == 3 || ClassRoomFragment.this.fsmStatus == 5) {
        return ClassRoomFragment.this.errorDialog == null || !ClassRoomFragment.this.errorDialog.isShowing();
      }

      return false;
    }
  }

  /**
   * Picks a random server-provided warning. The size check is required because Random.nextInt
   * throws for a bound of 0, and the fixed text is used when the list is empty.
   */
  private void showLeaveDialog() {
    if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 16986, new Class[0], Void.TYPE)) {
      PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 16986, new Class[0], Void.TYPE);
    } else {
      CommonDialog dialog = new CommonDialog();
      String tip = "";
      if (ClassRoomFragment.this.quitWarnings.size() > 0) {
        tip = ClassRoomFragment.this.quitWarnings.get((new Random()).nextInt(ClassRoomFragment.this.quitWarnings.size()));
      } else {
        tip = "课程未结束，确认退出教室吗?";
      }

      dialog.setTitle(tip);
      dialog.setRightBtnText("继续坚持");
      dialog.setLeftBtnText("放弃");
      // Captured as a final copy for the anonymous adapter. Both buttons report the exact text
      // shown as "text".
      String finalTip = tip;
      dialog.setOnClickAdapter(new CommonDialog.OnClickAdapter() {
        public static ChangeQuickRedirect changeQuickRedirect;

        @Override
        public void onLeftBtnClick() {
          if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 17181, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 17181, new Class[0], Void.TYPE);
            return;
          }

          Map<String, Object> map = ClassRoomFragment.this.getTeaParams();
          map.put("banke_id", mBankeId);
          map.put("text", finalTip);
          EventReporter.onEvent("exit_room_confirm", map);
          ClassRoomFragment.this.leaveType = "close";
          // The comment dialog is shown instead of finishing only when a config is held, it asks
          // for evaluation, and there is no next lesson.
          if (ClassRoomFragment.this.keciConfigResponse != null && ClassRoomFragment.this.keciConfigResponse.getUserNeedEvaluation() && ClassRoomFragment.this.noNextLesson) {
            ClassRoomFragment.this.showCommentDialog(ClassRoomFragment.this.keciConfigResponse);
          } else {
            ClassRoomFragment.this.requireActivity().finish();
          }
        }

        @Override
        public void onRightBtnClick() {
          if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 17182, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 17182, new Class[0], Void.TYPE);
            return;
          }

          Map<String, Object> map = ClassRoomFragment.this.getTeaParams();
          map.put("banke_id", mBankeId);
          map.put("text", finalTip);
          EventReporter.onEvent("exit_room_cancel", map);
          dialog.dismissAllowingStateLoss();
        }
      });
      // getChildFragmentManager() throws when the fragment is not attached, so the dialog is shown
      // only while attached.
      if (ClassRoomFragment.this.getActivity() != null && ClassRoomFragment.this.isAdded()) {
        dialog.show(ClassRoomFragment.this.getChildFragmentManager());
      }

    }
  }

  private ImageView hotkeyShowBtn;

  private AudioModel mAudioModel;
  private AiPlayModel mAiPlayModel;

  @Inject
  dagger.Lazy<FollowViewModel> ring;

  /**
   * Drops every runnable posted to the root view's handler before the view goes away, so none runs
   * against destroyed views.
   */
  @Override
  public void onDestroyView() {
    if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 16987, new Class[0], Void.TYPE)) {
      PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 16987, new Class[0], Void.TYPE);
    } else {
      if (rootView.getHandler() != null) {
        rootView.getHandler().removeCallbacksAndMessages(null);
      }
      super.onDestroyView();
      isViewValid = false;
    }
  }

  @Override
  public void onDestroy() {
    if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 16988, new Class[0], Void.TYPE)) {
      PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 16988, new Class[0], Void.TYPE);
      return;
    }
    super.onDestroy();

    // Set first, so error dialogs requested by callbacks during the rest of teardown are ignored.
    this.isDestroyed = true;
    EventLogger.monitorEvent("classroom", "classroom_leave", null, null, new JSONObject(getMonitorParams()), null);
    if (this.classRoomEnterMonitor != null) {
      this.classRoomEnterMonitor.reportLeave();
    }

    CacheUtils.INSTANCE.clear();
    SoundUtils.INSTANCE.release();

    // Nulled after disposing, so a later check sees no subscription.
    if (this.globalFsmDisposable != null && !this.globalFsmDisposable.isDisposed()) {
      this.globalFsmDisposable.dispose();
      this.globalFsmDisposable = null;
    }

    NetworkHelper.removeListener(networkListener);
    getLifecycle().removeObserver(mAudioModel);
    ChannelManager.getInstance().setListener((ChannelManager.ChannelListener) null);
    mDurationManger.leaveClassroom();
    if (hotkeyShowBtn != null && hotkeyShowBtn.getAnimation() != null) {
      hotkeyShowBtn.getAnimation().cancel();
    }
    if (quizView != null) {
      getLifecycle().removeObserver(quizView);
      quizView.release();
    }
    if (webViewDynamicQuizView != null) {
      webViewDynamicQuizView.close(true);
    }
    stopCapWschannelState();
    if (mAiPlayModel != null) {
      mAiPlayModel.release();
      mAiPlayModel = null;
    }
    if (linkMicView != null) {
      // Removes the pending dismiss animation. The handler-wide clear below also drops anything
      // else posted on that view.
      linkMicView.removeCallbacks(dismissAnimRunnable);
    }
    if (linkMicModel != null) {
      linkMicModel.stopLinkMic();
      linkMicModel.release();
      linkMicModel = null;
    }
    if (countDownTimerView != null) {
      countDownTimerView.cancel();
    }
    if (voteView != null) {
      voteView.release();
    }
    if (linkMicView != null && linkMicView.getHandler() != null) {
      linkMicView.getHandler().removeCallbacksAndMessages(null);
    }
    // keynoteView and compositeDisposable are dereferenced without checks and must already be set
    // by this point.
    keynoteView.reset();
    keynoteView.setKeynoteViewListener(null);
    CoursewareCache.INSTANCE.clear();
    compositeDisposable.clear();
    // The shared singletons are released here, while reset() only resets or closes them for reuse.
    LiveStateManager.getInstance().release();
    ChannelManager.getInstance().clearMessages();
    ChannelManager.getInstance().close("destroy");
    ChannelHelper.getInstance().release();
    KeynoteManager.getInstance().release();
    if (classVideoCtroller != null) {
      classVideoCtroller.release();
    }

    if (fsmAlarmTask != null) {
      fsmAlarmTask.cancel();
      fsmAlarmTask = null;
    }
    if (mDoodleHostManager != null) {
      mDoodleHostManager.release();
    }
    // The exit request is sent only when a room id is set. reset() sets mRoomId to "", so after a
    // reset no exit call is made.
    if (!TextUtils.isEmpty(mRoomId)) {
      EventLogger.logEvent("classroom_exit", getMonitorParams());
      long startTime = SystemClock.uptimeMillis();
      // The disposable from onSubscribe is not kept, so the request outlives this fragment.
      // compositeDisposable was already cleared above and does not cover it.
      ReportRepository.getInstance().exitRoom(this.mRoomId, this.mKeciId).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new SingleObserver<ApiResponse>() {
        public static ChangeQuickRedirect changeQuickRedirect;

        @Override
        public void onSubscribe(Disposable d) {
        }

        @Override
        public void onSuccess(ApiResponse response) {
          if (PatchProxy.isSupport(new Object[]{response}, this, changeQuickRedirect, false, 17183, new Class[]{ApiResponse.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{response}, this, changeQuickRedirect, false, 17183, new Class[]{ApiResponse.class}, Void.TYPE);
          } else {
            Map<String, Object> map = ClassRoomFragment.this.getMonitorParams();
            map.put("sub_system", "exit_class");
            // Whole seconds since the fragment was constructed, based on uptime, which does not
            // count deep sleep. For example, 125400 ms gives 125.
            map.put("within_class_duration", (SystemClock.uptimeMillis() - ClassRoomFragment.this.intoUptimeMillis) / 1000L);
            // Measures only the exit request's round trip, starting from the startTime taken just
            // before subscribing.
            EventLogger.logDuration("exit_class", SystemClock.uptimeMillis() - startTime, map);
          }
        }

        @Override
        public void onError(Throwable e) {
          if (PatchProxy.isSupport(new Object[]{e}, this, changeQuickRedirect, false, 17184, new Class[]{Throwable.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{e}, this, changeQuickRedirect, false, 17184, new Class[]{Throwable.class}, Void.TYPE);
          } else {
            e.printStackTrace();
            ExceptionReporter.report(e, "class room onError");
            EventLogger.logError(402, ClassRoomFragment.this.getMonitorParams());
          }
        }
      });
    }
    // The current room id is cleared only after the exit request has been issued.
    AppComponent.getInstance().setCurrentRoomId("");
    if (ring.get().isPlaying()) {
      ring.get().stop();
    }
    EyeProtectManager.INSTANCE.release();
  }

  /**
   * Returns the fragment to its pre-lesson state so the same instance can host another lesson.
   * Unlike onDestroy(), it stops link-mic without releasing the model and closes the channel
   * without releasing its helpers.
   */
  private void reset() {
    if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 16989, new Class[0], Void.TYPE)) {
      PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 16989, new Class[0], Void.TYPE);
      return;
    }

    // -1 marks that no lesson start or FSM message has been seen yet.
    startLessonTime = -1L;
    lastFsmMessageTime = -1L;
    fsmPayloadJson = "";
    compositeDisposable.clear();
    keciConfigResponse = null;
    dismissSigninFragment();
    dismissUnfinishedDialog();
    if (mPkPanelViewModel != null) {
      mPkPanelViewModel.release();
      mPkPanelViewModel = null;
    }
    dismissPkFragment("pkanim_fragment");
    dismissPkFragment("mvp_fragment");
    dismissPkFragment("praise_fragment");

    if (voteView != null) {
      voteView.reset();
    }

    if (quizView != null) {
      quizView.tryClose();
    }

    if (quizAnswerView != null) {
      quizAnswerView.hide();
    }
    classGameView.onDestroy();
    keynoteView.clearKeynotePage();
    if (webViewDynamicQuizView != null) {
      webViewDynamicQuizView.close(false);
    }
    LiveStateManager.getInstance().reset();
    linkMicView.setVisibility(View.GONE);

    if (linkMicModel != null) {
      linkMicModel.stopLinkMic();
    }
    // The teacher area is replaced by a full-size cover, where -1 is MATCH_PARENT. The cover is
    // added only while a context is available.
    teacherLayout.removeAllViews();
    if (getContext() != null) {
      LiveCoverView liveCoverView = new LiveCoverView(getContext());
      teacherLayout.addView(liveCoverView, -1, -1);
    }

    updateTeacherStatus(true, true);
    ChannelManager.getInstance().clearMessages();
    // The reason "reset" tells this close apart from the "destroy" close in onDestroy().
    ChannelManager.getInstance().close("reset");
    keynotePage = null;
    lessonInfo = null;
    // The room id is cleared everywhere it was handed out. The monitor gets "" and the quiz
    // repository gets null.
    mRoomId = "";
    fsmPayloadJson = null;
    monitor.setRoomId(mRoomId);
    quizRepo.setRoomId(null);
    quizId = "";
    // These values match the field initializers, so a reused fragment starts the next lesson from
    // the same FSM state as a new one.
    fsmStatus = 0;
    voteMode = 1;
    quizMode = 1;
    // The alarm is cancelled but the reference is kept. onDestroy() also nulls it.
    if (fsmAlarmTask != null) {
      fsmAlarmTask.cancel();
    }
    // mDoodleHostManager must be non-null here, though onDestroy() checks it.
    mDoodleHostManager.reset();
    isCourseWareChanging = false;
  }

}
