package com.edu.classroom.teach.live;

import android.content.Context;
import android.os.Bundle;
import android.os.SystemClock;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.activity.OnBackPressedCallback;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;
import androidx.lifecycle.ViewModelProviders;
import com.bytedance.common.utility.Logger;
import com.edu.android.daliketang.R;
import com.edu.classroom.base.AppComponent;
import com.edu.classroom.base.BuilderProvider;
import com.edu.classroom.base.monitor.EventLogger;
import com.edu.classroom.base.ntp.NtpClock;
import com.edu.classroom.base.ntp.NtpHelper;
import com.edu.classroom.base.ui.eyeprotect.EyeProtect;
import com.edu.classroom.base.ui.viewmodel.ViewModelFactory;
import com.edu.classroom.base.ui.widget.LoadingView;
import com.edu.classroom.base.utils.PrefUtils;
import com.edu.classroom.channel.api.watcher.ChannelHub;
import com.edu.classroom.channel.api.watcher.ChannelStatusWatcher;
import com.edu.classroom.classgame.GameViewModel;
import com.edu.classroom.classvideo.ui.VideoView;
import com.edu.classroom.doodle.api.DoodleCallback;
import com.edu.classroom.doodle.api.DoodleManager;
import com.edu.classroom.doodle.api.DoodleState;
import com.edu.classroom.doodle.api.DoodleViewContainer;
import com.edu.classroom.follow.ui.owner.FollowOwner;
import com.edu.classroom.gold.owner.GoldRankOwner;
import com.edu.classroom.im.ui.ImSectionView;
import com.edu.classroom.im.ui.model.ImSectionViewModel;
import com.edu.classroom.pk.owner.PkOwner;
import com.edu.classroom.pk.owner.PkRoundOwner;
import com.edu.classroom.pk.ui.viewmodel.PkPanelViewModel;
import com.edu.classroom.quiz.ui.widget.WebViewDynamicQuizView;
import com.edu.classroom.rtc.api.AudioModel;
import com.edu.classroom.rtc.ui.LinkMicView;
import com.edu.classroom.rtc.ui.RtcOwner;
import com.edu.classroom.rtc.ui.VideoLinkMicView;
import com.edu.classroom.signin.owner.SignInOwner;
import com.edu.classroom.survey.SurveyViewModel;
import com.edu.classroom.survey.api.SurveyRepository;
import com.edu.classroom.survey.ui.SurveyView;
import com.edu.classroom.teach.ClassRoomDurationManger;
import com.edu.classroom.teach.api.model.FSMStatus;
import com.edu.classroom.teach.entity.LessonInfo;
import com.edu.classroom.teach.utils.DoubleBackPressChecker;
import com.edu.classroom.teach.view.ClassGameView;
import com.edu.classroom.teach.widget.LiveCoverView;
import com.edu.classroom.teach.widget.NoNetErrorView;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import java.util.Map;

import javax.inject.Inject;
import kotlin.Triple;
import kotlin.Unit;

import org.jetbrains.annotations.NotNull;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Student live-classroom screen. It wires chat, board, link-mic, game, survey and PK parts into
 * one layout. It also supplies the injected monitor to the owner interfaces it implements.
 */
public class ClassRoomFragment extends Fragment implements View.OnKeyListener, BuilderProvider, FollowOwner,
    GoldRankOwner,
    PkRoundOwner,
    PkOwner,
    RtcOwner,
    SignInOwner {
  /**
   * When PatchProxy.isSupport reports true for a method's numeric index, that method hands its
   * boxed arguments to accessDispatch and skips its own body. Every method below opens with this
   * check, and each uses its own index.
   */
  public static ChangeQuickRedirect changeQuickRedirect;

  private int teachType = 1;
  private ViewGroup rootView;

  private ImSectionViewModel imSectionViewModel;

  private ClassGameView classGameView;

  private PkPanelViewModel mPkPanelViewModel;

  /**
   * The checks below compare this against fixed values. A value of 2 is logged as the "prelive"
   * scene. Above 2, back press leaves on the first press. From 3 up, the PK enter tip is skipped.
   */
  @FSMStatus
  private int fsmStatus = 0;

  private ClassRoomDurationManger mDurationManger;
  private com.edu.classroom.teach.di.LiveStudentComponent liveStudentComponent;

  private LinkMicView linkMicView;
  private VideoLinkMicView videoLinkMicView;
  private AudioModel mAudioModel;

  private ViewGroup leftBottomLayout;
  private RelativeLayout teacherLayout;

  private String mCurUserId;

  private DoodleViewContainer doodleViewContainer;

  private NoNetErrorView noNetErrorView;
  private TextView tvTitle;
  private ImageView ivBack;
  private TextView pkLiveCount;

  private com.edu.classroom.teach.monitor.ClassRoomEnterMonitor classRoomEnterMonitor;
  private String mRoomId;

  private LiveCoverView statusLayout;
  /**
   * This is cleared on the first board state, whether or not applying it succeeds.
   */
  private boolean firstHandleDoodleState = true;
  private DoodleManager mDoodleHostManager;

  private LoadingView noMessageLoading;

  private WebViewDynamicQuizView webViewDynamicQuizView;
  private SurveyView surveyView;
  private VideoView classVideoView;

  /**
   * Read from LiveData observers, so it may still be null before lesson data arrives.
   */
  private volatile LessonInfo lessonInfo;

  private boolean enterRoomError;
  private boolean lessonComplate;

  private String mCurFragmentTag;
  private boolean isDestroyed;

  /**
   * Stays "backstage" unless an explicit exit path sets it to "close" before finishing the
   * activity.
   */
  private String leaveType = "backstage";

  private DoubleBackPressChecker doubleBackPressChecker;

  private ChannelStatusWatcher pkDataWatcher;
  private ChannelStatusWatcher pkTeamChatWatcher;

  @Inject
  com.edu.classroom.base.monitor.ClassroomMonitor monitor;

  @Inject
  GameViewModel mGameViewModel;


  @Inject
  SurveyRepository surveyRepository;

  private SurveyViewModel mSurveyViewModel;

  @Inject
  ViewModelFactory<PkPanelViewModel> mPkViewModelFactory;


  /**
   * Logs a chat ban or unban. The scene is "prelive" only when fsmStatus is 2. A JSON or logging
   * failure drops the event silently.
   */
  private void monitorChat(final boolean ban, final String type) {
    if (PatchProxy.isSupport(new Object[]{new Byte(ban ? (byte) 1 : (byte) 0), type}, this, changeQuickRedirect, false, 16923, new Class[]{boolean.class, String.class}, Void.TYPE)) {
      PatchProxy.accessDispatch(new Object[]{new Byte(ban ? (byte) 1 : (byte) 0), type}, this, changeQuickRedirect, false, 16923, new Class[]{boolean.class, String.class}, Void.TYPE);
      return;
    }
    String eventName = ban ? "chat_banned" : "chat_unbanned";
    JSONObject commonParamBuilder = new JSONObject();
    final String scene = (fsmStatus == 2) ? "prelive" : "live";
    final JSONObject extraBuilder = new JSONObject();
    try {
      commonParamBuilder.put("scene", scene);
      extraBuilder.put("room_id", mRoomId);
      extraBuilder.put("chat_ban_type", type);

      EventLogger.logEvent("chat", eventName, null, null, commonParamBuilder, extraBuilder);
    } catch (Exception e) {
    }
  }

  /**
   * Any parse or apply failure is swallowed, so a bad board payload is dropped without a trace.
   * Only the first state ever handled gets a ready listener that reports the time until the board
   * is ready.
   */
  private void handleBoardStateData(String dataString, long version) {
    if (PatchProxy.isSupport(new Object[]{dataString, new Long(version)}, this, changeQuickRedirect, false, 16924, new Class[]{String.class, Long.TYPE}, Void.TYPE)) {
      PatchProxy.accessDispatch(new Object[]{dataString, new Long(version)}, this, changeQuickRedirect, false, 16924, new Class[]{String.class, Long.TYPE}, Void.TYPE);
      return;
    }
    try {
      final DoodleState doodleState = DoodleState.from(dataString, version);
      if (firstHandleDoodleState) {
        firstHandleDoodleState = false;
        // The timing uses wall-clock millis, so a clock change during loading skews it. For
        // example, start 1000 and ready at 1450 reports board_ready 450.
        final long start = System.currentTimeMillis();
        mDoodleHostManager.applyState(doodleState, new DoodleCallback.Listener() {
          public static ChangeQuickRedirect changeQuickRedirect;

          @Override
          public void onReady() {
            if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 17229, new Class[0], Void.TYPE)) {
              PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 17229, new Class[0], Void.TYPE);
              return;
            }
            long delta = System.currentTimeMillis() - start;
            Logger.d("doodle_ClassRoomFragment", "first enter doodle cost time " + delta);
            try {
              JSONObject json = new JSONObject();
              json.put("board_ready", delta);
              com.bytedance.framwork.core.monitor.c.a("board_performance", json, null);
            } catch (Exception e) {

            }
          }

          @Override
          public void onError() {
          }
        });
      } else {
        // Later states are applied without a callback, so only the first entry is measured.
        mDoodleHostManager.applyState(doodleState, null);
      }
    } catch (Exception e) {

    }
  }

  @Override
  public void onAttach(@NonNull Context context) {
    if (PatchProxy.isSupport(new Object[]{context}, this, changeQuickRedirect, false, 16925, new Class[]{Context.class}, Void.TYPE)) {
      PatchProxy.accessDispatch(new Object[]{context}, this, changeQuickRedirect, false, 16925, new Class[]{Context.class}, Void.TYPE);
      return;
    }
    liveStudentComponent =
        com.edu.classroom.teach.di.LiveStudentComponentFactory.builder()
            .coreComponent(com.edu.classroom.base.di.CoreComponentHolder.INSTANCE.getComponent())
            .build();
    // Injection runs before super.onAttach, so the @Inject fields are set before onCreate and
    // onCreateView read them.
    liveStudentComponent.inject(this);
    super.onAttach(context);
    // A second press within the checker's window sets leaveType to "close" and finishes the host
    // activity.
    doubleBackPressChecker = new DoubleBackPressChecker(requireContext(), R.string.try_again_to_exit, () -> {
      if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 17076, new Class[0], Unit.class)) {
        return (Unit) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 17076, new Class[0], Unit.class);
      }
      leaveType = "close";
      requireActivity().finish();
      return Unit.INSTANCE;
    });
    final OnBackPressedCallback onBackPressedCallback = new OnBackPressedCallback(true) {
      public static ChangeQuickRedirect changeQuickRedirect;

      @Override
      public void handleOnBackPressed() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 17082, new Class[0], Void.TYPE)) {
          PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 17082, new Class[0], Void.TYPE);
          return;
        }
        // Once the lesson is past status 2, complete, or failed to enter, one press is enough to
        // leave, going through the leave dialog when needed. Before that, two presses are
        // required.
        if (fsmStatus > 2 || lessonComplate || enterRoomError) {
          if (needShowLeaveDialog()) {
            showLeaveDialog();
          } else {
            leaveType = "close";
            requireActivity().finish();
          }
        } else {
          doubleBackPressChecker.onBackPressed();
        }
      }
    };
    // Bound to this fragment as lifecycle owner, so the callback is only active while the fragment
    // is started and is removed when it is destroyed.
    requireActivity().getOnBackPressedDispatcher().addCallback(this, onBackPressedCallback);
    // The NTP state is reported once: right away if the clock is already synced, otherwise when
    // the sync listener fires.
    if (!NtpClock.isSynced()) {
      NtpHelper.INSTANCE.addSyncListener(() -> {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 17075, new Class[0], Unit.class)) {
          return (Unit) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 17075, new Class[0], Unit.class);
        }
        sendNtpInitState();
        return null;
      });
    } else {
      sendNtpInitState();
    }
  }

  @NotNull
  @Override
  public com.edu.classroom.base.monitor.ClassroomMonitor provideMonitor() {
    return monitor;
  }

  private void sendNtpInitState() {
    if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 16926, new Class[0], Void.TYPE)) {
      PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 16926, new Class[0], Void.TYPE);
      return;
    }
    try {
      // 0 means synced and 1 means not synced. The value is read again here, so it reflects the
      // clock at send time.
      int ntpState = NtpClock.isSynced() ? 0 : 1;
      JSONObject jsonObject = new JSONObject().put("scene", "other");
      JSONObject metricJson = new JSONObject().put("ntp_state", ntpState);
      com.bytedance.framwork.core.monitor.c.a("widgets", metricJson, null, jsonObject);
    } catch (JSONException e) {
      e.printStackTrace();
    }
  }

  @Override
  public void onDetach() {
    if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 16927, new Class[0], Void.TYPE)) {
      PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 16927, new Class[0], Void.TYPE);
      return;
    }
    super.onDetach();
    // Pairs with the checker created in onAttach.
    doubleBackPressChecker.release();
  }

  @Override
  public void onCreate(@Nullable Bundle savedInstanceState) {
    if (PatchProxy.isSupport(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, 16928, new Class[]{Bundle.class}, Void.TYPE)) {
      PatchProxy.accessDispatch(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, 16928, new Class[]{Bundle.class}, Void.TYPE);
      return;
    }
    super.onCreate(savedInstanceState);
    // Restores what onSaveInstanceState wrote. Without a saved state, teachType keeps its default
    // of 1.
    if (savedInstanceState != null) {
      teachType = savedInstanceState.getInt("teach_type");
      mCurFragmentTag = savedInstanceState.getString("cur_fragment_tag");
    }

    isDestroyed = false;
    getLifecycle().addObserver(mDurationManger);
    // A fresh session id and a monotonic start time are taken on each onCreate. teachType 2 is
    // reported as "ai_class" and every other value as "live".
    String sessionId = com.edu.classroom.teach.monitor.ClassRoomEnterMonitor.Companion.newSessionId();
    classRoomEnterMonitor =
        new com.edu.classroom.teach.monitor.ClassRoomEnterMonitor(sessionId, "classroom_first_enter", SystemClock.elapsedRealtime(),
            monitor, teachType == 2
                ? "ai_class"
                : "live");
    classRoomEnterMonitor.start();

    EyeProtect.INSTANCE.refresh();
  }

  @Override
  public void onSaveInstanceState(@NonNull Bundle outState) {
    if (PatchProxy.isSupport(new Object[]{outState}, this, changeQuickRedirect, false, 16929, new Class[]{Bundle.class}, Void.TYPE)) {
      PatchProxy.accessDispatch(new Object[]{outState}, this, changeQuickRedirect, false, 16929, new Class[]{Bundle.class}, Void.TYPE);
      return;
    }
    outState.putInt("teach_type", teachType);
    // An empty tag is not saved, so after a restore it comes back as null.
    if (!TextUtils.isEmpty(mCurFragmentTag)) {
      outState.putString("cur_fragment_tag", mCurFragmentTag);
    }
    super.onSaveInstanceState(outState);
  }

  @Nullable
  @Override
  public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
      @Nullable Bundle savedInstanceState) {
    if (PatchProxy.isSupport(new Object[]{inflater, container, savedInstanceState}, this, changeQuickRedirect, false, 16930, new Class[]{LayoutInflater.class, ViewGroup.class, Bundle.class}, View.class)) {
      return (View) PatchProxy.accessDispatch(new Object[]{inflater, container, savedInstanceState}, this, changeQuickRedirect, false, 16930, new Class[]{LayoutInflater.class, ViewGroup.class, Bundle.class}, View.class);
    }
    // The global doodle config is set before the layout containing doodle_view is inflated.
    DoodleManager.globalConfig = AppComponent.getInstance().getSettings().doodleConfig();
    rootView =
        (ViewGroup) inflater.inflate(R.layout.teach_classroom_layout, container, false);
    ImSectionView imSectionView =
        (ImSectionView) rootView.findViewById(R.id.chat_container);
    LinearLayout callOneContainer =
        (LinearLayout) rootView.findViewById(R.id.callOneContainer);
    imSectionView.setCallOneContainer(callOneContainer);

    classGameView = new ClassGameView(this,
        rootView.findViewById(R.id.teachClassGameStub),
        mGameViewModel);
    this.getLifecycle().addObserver(classGameView);
    mCurUserId = AppComponent.getInstance().getAccount().getUserId();

    imSectionViewModel =
        new ImSectionViewModel(imSectionView, getFragmentManager(),
            AppComponent.getInstance().getSettings().imConfig());
    linkMicView = rootView.findViewById(R.id.link_mic_view);
    videoLinkMicView = rootView.findViewById(R.id.link_mic_video_view);
    leftBottomLayout = rootView.findViewById(R.id.left_bottom_layout);
    teacherLayout = rootView.findViewById(R.id.teacher_container);
    statusLayout = rootView.findViewById(R.id.status_container);
    // This runs only after teacherLayout and statusLayout have been looked up.
    updateTeacherStatus(true, true);
    doodleViewContainer = rootView.findViewById(R.id.doodle_view);
    noNetErrorView = rootView.findViewById(R.id.no_net_error_container);
    tvTitle = rootView.findViewById(R.id.title);
    ivBack = rootView.findViewById(R.id.back_icon);
    mAudioModel = new AudioModel(AppComponent.getInstance().getContext());
    noMessageLoading = rootView.findViewById(R.id.no_message_loading);
    classVideoView = rootView.findViewById(R.id.classVideoView);
    webViewDynamicQuizView = rootView.findViewById(R.id.dynamicQuizView);
    surveyView = rootView.findViewById(R.id.surveyView);
    getLifecycle().addObserver(mAudioModel);
    initTTVideoEngine();
    // This runs last, after every view field above has been assigned.
    initClassroomFragment();
    return rootView;
  }

  private void initSurvey() {
    if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 16931, new Class[0], Void.TYPE)) {
      PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 16931, new Class[0], Void.TYPE);
      return;
    }
    // The factory ignores modelClass and always builds a SurveyViewModel. It is only valid with
    // get(SurveyViewModel.class).
    mSurveyViewModel = ViewModelProviders.of(this, new ViewModelProvider.Factory() {
      public static ChangeQuickRedirect changeQuickRedirect;

      @NonNull
      @Override
      public <T extends ViewModel> T create(@NonNull Class<T> modelClass) {
        if (PatchProxy.isSupport(new Object[]{modelClass}, this, changeQuickRedirect, false, 17083, new Class[]{Class.class}, ViewModel.class)) {
          return (T) PatchProxy.accessDispatch(new Object[]{modelClass}, this, changeQuickRedirect, false, 17083, new Class[]{Class.class}, ViewModel.class);
        }
        return (T) new SurveyViewModel(surveyRepository);
      }
    }).get(SurveyViewModel.class);
    surveyView.setSurveyListener(new SurveyView.OnSurveyActionListener() {
      public static ChangeQuickRedirect changeQuickRedirect;

      @Override
      public void onSubmit(int surveyId, @NotNull String answer, @NotNull String selections) {
        if (PatchProxy.isSupport(new Object[]{new Integer(surveyId), answer, selections}, this, changeQuickRedirect, false, 17084, new Class[]{Integer.TYPE, String.class, String.class}, Void.TYPE)) {
          PatchProxy.accessDispatch(new Object[]{new Integer(surveyId), answer, selections}, this, changeQuickRedirect, false, 17084, new Class[]{Integer.TYPE, String.class, String.class}, Void.TYPE);
          return;
        }
        // Action 1 is submit and action 2 is skip. The survey id and the answer strings are passed
        // on unchanged.
        mSurveyViewModel.sendAction(1, surveyId, answer, selections);
      }

      @Override
      public void onSkip(int surveyId, @NotNull String answer, @NotNull String selections) {
        if (PatchProxy.isSupport(new Object[]{new Integer(surveyId), answer, selections}, this, changeQuickRedirect, false, 17085, new Class[]{Integer.TYPE, String.class, String.class}, Void.TYPE)) {
          PatchProxy.accessDispatch(new Object[]{new Integer(surveyId), answer, selections}, this, changeQuickRedirect, false, 17085, new Class[]{Integer.TYPE, String.class, String.class}, Void.TYPE);
          return;
        }
        mSurveyViewModel.sendAction(2, surveyId, answer, selections);
      }
    });
    // Bound to the view lifecycle, so the observer is dropped when the view is destroyed. In the
    // state, first is the visibility flag, second holds the survey type and id, and third is
    // passed to show().
    mSurveyViewModel.getSurveyState().observe(getViewLifecycleOwner(), state -> {
      if (PatchProxy.isSupport(new Object[]{state}, this, changeQuickRedirect, false, 17074, new Class[]{Triple.class}, Void.TYPE)) {
        PatchProxy.accessDispatch(new Object[]{state}, this, changeQuickRedirect, false, 17074, new Class[]{Triple.class}, Void.TYPE);
        return;
      }
      if (!state.getFirst()) {
        surveyView.hide();
      } else if (teachType == 2 &&
          state.getSecond().getType() == 2) {
        // AI classes do not show surveys of type 2
      } else {
        surveyView.show(state.getSecond().getType(), state.getSecond().getSurveyId(), state.getThird());
      }
    });
    mSurveyViewModel.getActionEnable().observe(getViewLifecycleOwner(), enable -> {
      if (PatchProxy.isSupport(new Object[]{enable}, this, changeQuickRedirect, false, 17073, new Class[]{Boolean.class}, Void.TYPE)) {
        PatchProxy.accessDispatch(new Object[]{enable}, this, changeQuickRedirect, false, 17073, new Class[]{Boolean.class}, Void.TYPE);
        return;
      }
      surveyView.setActionViewEnable(enable);
    });
  }

  private void initPkFragment() {
    if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 16932, new Class[0], Void.TYPE)) {
      PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 16932, new Class[0], Void.TYPE);
      return;
    }
    mPkPanelViewModel = ViewModelProviders.of(this, mPkViewModelFactory).get(PkPanelViewModel.class);
    // These observers are bound to the fragment lifecycle, not the view's, so they outlive view
    // recreation.
    mPkPanelViewModel.getSysMsgTips().observe(this, tips -> {
      if (PatchProxy.isSupport(new Object[]{tips}, this, changeQuickRedirect, false, 17072, new Class[]{String.class}, Void.TYPE)) {
        PatchProxy.accessDispatch(new Object[]{tips}, this, changeQuickRedirect, false, 17072, new Class[]{String.class}, Void.TYPE);
        return;
      }
      // Empty or null tips are ignored.
      if (!TextUtils.isEmpty(tips)) {
        postFakeSysMsg(tips);
      }
    });
    mPkPanelViewModel.getLiveCount().observe(this, string -> {
      if (PatchProxy.isSupport(new Object[]{string}, this, changeQuickRedirect, false, 17071, new Class[]{String.class}, Void.TYPE)) {
        PatchProxy.accessDispatch(new Object[]{string}, this, changeQuickRedirect, false, 17071, new Class[]{String.class}, Void.TYPE);
        return;
      }
      if (!TextUtils.isEmpty(string)) {
        pkLiveCount.setText(string);
      }
    });
    mPkPanelViewModel.getCommendLabels().observe(this, commendsLabelsMap -> {
      if (PatchProxy.isSupport(new Object[]{commendsLabelsMap}, this, changeQuickRedirect, false, 17070, new Class[]{Map.class}, Void.TYPE)) {
        PatchProxy.accessDispatch(new Object[]{commendsLabelsMap}, this, changeQuickRedirect, false, 17070, new Class[]{Map.class}, Void.TYPE);
        return;
      }
      // From status 3 on, the enter tip is never posted.
      if (fsmStatus >= 3) return;
      // The flag is kept per room in shared preferences and defaults to true. It is set to false
      // after posting, so the tip appears once per room.
      if (lessonInfo != null && lessonInfo.getRoom() != null &&
          PrefUtils.INSTANCE.getSharedPreferences(getContext()).getBoolean("firstEnter" + lessonInfo.getRoom().getRoomId(), true)) {
        String defaultTip =
            getResources().getString(R.string.pk_enter_classroom_tips);
        String message = defaultTip;
        // The first label under key "11" replaces the default tip. An absent or empty list keeps
        // the default.
        if (commendsLabelsMap != null && commendsLabelsMap.get("11") != null &&
            !commendsLabelsMap.get("11").getLabels().isEmpty()) {
          message = (String) commendsLabelsMap.get("11").getLabels().get(0);
        }
        String teacherName = lessonInfo.getClassInfo().getName();
        // Names longer than two characters lose their first two characters. For example, "ABCDE"
        // becomes "CDE". Names of length 2 or less stay as they are.
        if (teacherName != null && teacherName.length() > 2) {
          teacherName = teacherName.substring(2);
        }
        // Fill the class-name placeholder of the tip
        message = message.replace("【小班名称】", teacherName);
        postFakeSysMsg(message);
        PrefUtils.INSTANCE.getSharedPreferences(getContext()).edit()
            .putBoolean("firstEnter" + lessonInfo.getRoom().getRoomId(), false).apply();
      }
    });
    showPkFragment("pkanim_fragment");
    // Unregistering first keeps a repeated init from registering the same watcher twice on a
    // channel.
    ChannelHub.getInstance().unregister("team_round", pkDataWatcher);
    ChannelHub.getInstance().register("team_round", pkDataWatcher);
    ChannelHub.getInstance().unregister("team_chat", pkTeamChatWatcher);
    ChannelHub.getInstance().register("team_chat", pkTeamChatWatcher);
  }


}
