package com.edu.classroom.teach.live;
import android.content.Context;
import android.os.CountDownTimer;
import android.os.SystemClock;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import androidx.fragment.app.Fragment;
import com.bytedance.article.common.report.exception.ExceptionReporter;
import com.bytedance.common.utility.Logger;
import com.bytedance.common.wschannel.event.ConnectionState;
import com.edu.android.daliketang.R;
import com.edu.classroom.base.AppComponent;
import com.edu.classroom.base.BuilderProvider;
import com.edu.classroom.base.log.ClassroomLogger;
import com.edu.classroom.base.monitor.ClassroomMonitor;
import com.edu.classroom.base.monitor.EventLogger;
import com.edu.classroom.base.network.ApiServerException;
import com.edu.classroom.base.network.NetworkHelper;
import com.edu.classroom.base.ui.helper.toast.ToastUtil;
import com.edu.classroom.base.ui.widget.LoadingView;
import com.edu.classroom.base.utils.ObmResourceHelper;
import com.edu.classroom.channel.ChannelManager;
import com.edu.classroom.classgame.ClassGamePreloader;
import com.edu.classroom.classvideo.ui.ClassVideoController;
import com.edu.classroom.courseware.api.provider.keynote.KeynoteManager;
import com.edu.classroom.doodle.api.DoodleManager;
import com.edu.classroom.follow.ui.host.FollowOwner;
import com.edu.classroom.gold.host.GoldRankOwner;
import com.edu.classroom.gold.viewmodule.GoldViewModel;
import com.edu.classroom.im.ui.model.ImSectionViewModel;
import com.edu.classroom.pk.host.PkOwner;
import com.edu.classroom.pk.host.PkRoundOwner;
import com.edu.classroom.quiz.api.QuizRepository;
import com.edu.classroom.rtc.api.LinkMicModel;
import com.edu.classroom.rtc.ui.RtcOwner;
import com.edu.classroom.signin.host.SignInOwner;
import com.edu.classroom.survey.ui.SurveyView;
import com.edu.classroom.teach.ClassRoomDurationManger;
import com.edu.classroom.teach.api.model.AiPlayModel;
import com.edu.classroom.teach.api.model.LiveExtra;
import com.edu.classroom.teach.api.model.TeachMessage;
import com.edu.classroom.teach.entity.LessonInfo;
import com.edu.classroom.teach.entity.RoomInfo;
import com.edu.classroom.teach.entity.SmallClassroomInfo;
import com.edu.classroom.teach.monitor.ClassRoomEnterMonitor;
import com.edu.classroom.teach.provider.EnterRepository;
import com.edu.classroom.teach.view.ClassGameView;
import io.reactivex.Single;
import io.reactivex.SingleObserver;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Action;
import io.reactivex.schedulers.Schedulers;
import io.reactivex.subjects.BehaviorSubject;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import javax.inject.Inject;

/**
 * Live classroom screen. It enters the room, then wires chat, courseware, RTC, doodle, channel and
 * game modules to the returned lesson info.
 */
public class ClassRoomFragment extends Fragment implements View.OnKeyListener, BuilderProvider,
    FollowOwner, GoldRankOwner, PkRoundOwner, PkOwner, RtcOwner, SignInOwner {


  private String mBankeId;
  private String mKeciId;
  private String mKeshiId;
  private SmallClassroomInfo smallClassroomInfo;

  /**
   * Replays the latest FSM message to each new subscriber.
   */
  private BehaviorSubject<TeachMessage> fsmSubject = BehaviorSubject.create();

  private volatile LessonInfo lessonInfo;
  private LessonInfo backLessonInfo;
  private ClassRoomDurationManger mDurationManger;

  @Inject
  ClassroomMonitor monitor;

  @Inject
  QuizRepository quizRepo;

  private CompositeDisposable compositeDisposable;
  private boolean start;
  private boolean classentering;

  private boolean lessonStarted;
  private boolean isDestroyed;
  private boolean enterRoomError;
  private long startLessonTime;
  private long fmsUptimeMillis;
  private TextView tvTitle;
  private String mRoomId;
  private ClassGameView classGameView;
  private ClassVideoController classVideoCtroller;

  private ClassRoomEnterMonitor classRoomEnterMonitor;
  private long serverTimeInterval;

  private int teachType = 1;
  private String keshiType = "";
  private DoodleManager mDoodleHostManager;
  private LinkMicModel linkMicModel;

  private ArrayList<String> quitWarnings = new ArrayList<>();
  private String roomId4Doodle;
  /**
   * Captured when the fragment is constructed; this is the start point for the classroom_enter
   * duration.
   */
  private final long intoUptimeMillis = SystemClock.uptimeMillis();

  /**
   * Set to 0 once the enter API succeeds.
   */
  private int state_enter_api = 1;

  private CountDownTimer fsmAlarmTask;
  private ImSectionViewModel imSectionViewModel;
  private GoldViewModel mGoldViewModel;
  private ImageView mGoldRankIv;
  private ImageView mPkRoundList;
  private LoadingView noMessageLoading;
  private SurveyView surveyView;

  private void enterClassRoomImpl(final boolean preload, final Map<String, Object> params,
      final boolean prefetch) {
    final long enterTime = SystemClock.uptimeMillis();
    classentering = true;

    // In preload mode, an empty keshi id is sent.
    EnterRepository.getInstance()
        .enterRoom(mKeciId, preload ? "" : mKeshiId)
        .b(Schedulers.b())
        .a(AndroidSchedulers.mainThread())
        .b(new Action() {
          @Override
          public void run() throws Exception {
            classentering = false;
          }
        })
        .subscribe(new SingleObserver<LessonInfo>() {
          @Override
          public void onSubscribe(Disposable d) {
            compositeDisposable.a(d);
          }

          @Override
          public void onSuccess(LessonInfo info) {
            startLesson(info);
            state_enter_api = 0;

            if (classRoomEnterMonitor != null) {
              classRoomEnterMonitor.setEnterApiSuccess(true);
            }

            // The previous warnings are kept unless the response carries a non-empty list.
            if (info.getQuitWarnings() != null && info.getQuitWarnings().size() > 0) {
              quitWarnings.clear();
              quitWarnings.addAll(info.getQuitWarnings());
            }

            // Durations are logged only when prefetching. classroom_enter is measured from
            // fragment creation, classroom_enter_api from the start of this request.
            if (prefetch) {
              Map<String, Object> params1 = getMonitorParams();
              if (!preload) {
                EventLogger.logDuration("classroom_enter",
                    SystemClock.uptimeMillis() - intoUptimeMillis, params1);
                onEventEnter();
              } else {
                try {
                  RoomInfo roomInfo = info.getRoomInfo();
                  // A copy, so the preload keys do not end up in params1.
                  Map<String, Object> params = new HashMap<String, Object>(params1);
                  params.put("preloadRoomid", roomInfo.getRoomId());
                  params.put("preloadKeciId", roomInfo.getKeciId());
                  params.put("preloadRoomName", roomInfo.getRoomName());
                  params.put("preloadRtcAppId", roomInfo.getRtcAppId());
                  params.put("enterNew", info.enterNew);
                  ClassroomLogger.INSTANCE.info(params.toString());
                } catch (Exception e) {
                  e.printStackTrace();
                }
              }
              // Added after classroom_enter is logged, so only the api event carries sub_system.
              params1.put("sub_system", "student_enter");
              EventLogger.logDuration("classroom_enter_api", SystemClock.uptimeMillis() - enterTime, params1);
            }
          }

          @Override
          public void onError(Throwable e) {
            e.printStackTrace();
            String toast = "";
            boolean needRetry = false;
            if (e instanceof ApiServerException) {
              ApiServerException exception = ((ApiServerException) e);
              toast = "暂时无法进入教室";
              int errorCode = exception.getErrNo();
              // Only these two codes mark the error as retryable.
              if (errorCode == 8001 || errorCode == 8004) {
                needRetry = true;
              } else if (errorCode == 8118) {
                toast = getString(R.string.tip_room_not_have_teacher);
              } else if (errorCode == 20000) {
                toast = getString(R.string.withdrawal);
              }
              params.put("api_code", errorCode);
              if (classRoomEnterMonitor != null) {
                classRoomEnterMonitor.setEnterApiErrorCode(errorCode);
              }
            } else {
              // Non-API failures are recorded as -10000.
              classRoomEnterMonitor.setEnterApiErrorCode(-10000);
              toast = "网络异常";
            }

            if (needRetry && classRoomEnterMonitor != null) {
              classRoomEnterMonitor.markRetry();
            }

            enterRoomError = true;
            // A retryable preload failure falls back to getCommentConfigV3(true) without showing a
            // dialog or logging error 400.
            if (preload && needRetry) {
              getCommentConfigV3(true);
            } else {
              showErrorDialog(toast);
              params.put("error_msg", e.toString());
              EventLogger.logError(400, params);
            }
          }
        });
  }

  private void startLesson(LessonInfo lessonInfo) {
    startLessonTime = System.currentTimeMillis();
    try {
      // Returning here exits the whole method, so the loading view is not hidden and mKeciId is
      // not updated.
      if (getActivity() == null || getActivity().isFinishing() || isDestroyed) {
        return;
      }
      this.lessonInfo = lessonInfo;
      monitor.getCommonParams().setBankeId(mBankeId);
      monitor.getCommonParams().setKeciId(mKeciId);
      monitor.getCommonParams().setKeshiId(mKeshiId);
      if (lessonInfo != null && lessonInfo.getKeshiInfo() != null) {
        monitor.getCommonParams().setKeshiName(lessonInfo.getKeshiInfo().getTitle());
        monitor.getCommonParams().setKeshiType(getKeshiTypeStr(lessonInfo.getKeshiInfo().getKeshiType()));
      }
      backLessonInfo = lessonInfo;
      smallClassroomInfo = lessonInfo.getSmallClassroomInfo();

      mRoomId = lessonInfo.getRoomInfo().getRoomId();

      LiveExtra liveExtra = lessonInfo.getRoomInfo().getLiveExtra();
      teachType = lessonInfo.getRoomInfo().getTeachType();

      keshiType = getKeshiTypeStr(lessonInfo.getKeshiInfo().getKeshiType());
      // For teach type 2 with live extra, the gold rank entry is hidden and the doodle room id
      // comes from the live extra.
      if (teachType == 2 && liveExtra != null) {
        mGoldRankIv.setVisibility(View.GONE);
        roomId4Doodle = liveExtra.getDoodleRoomId();
      }
      monitor.setRoomId(mRoomId);
      quizRepo.setRoomId(mRoomId);
      // mBankeId and the monitor's banke id are first set from the local value above, then
      // replaced by the server's value.
      mBankeId = lessonInfo.getRoomInfo().getBankeId();
      monitor.getCommonParams().setBankeId(mBankeId);

      mKeshiId = lessonInfo.getKeshiInfo().getKeshiId();
      classGameView.setKeshiId(mKeshiId);

      AppComponent.getInstance().setRoomId(mRoomId);
      mDurationManger.enterClassroom(mRoomId);
      if (classVideoCtroller != null) {
        classVideoCtroller.setRoomId(mRoomId);
      }

      imSectionViewModel.setRoomId(mRoomId);
      imSectionViewModel.setLessonId(mKeciId);
      imSectionViewModel.requestCallInfo(mRoomId);
      imSectionViewModel.setXiaobanId(smallClassroomInfo.getXiaobanId());
      if (lessonInfo.getStudentState().banState == 1) {
        imSectionViewModel.banUser();
      } else {
        imSectionViewModel.unbanUser();
      }
      imSectionViewModel.resetTestBan();
      imSectionViewModel.submitInfos(lessonInfo.getStudentState().chatInfos);
      KeynoteManager.getInstance().setKeynoteInfo(lessonInfo.getKeynoteInfo());
      loadCourseWare(mRoomId, this.lessonInfo, false);
      tvTitle.setText(lessonInfo.getKeshiInfo().getTitle());

      if (!TextUtils.isEmpty(lessonInfo.getKeshiInfo().getTeacherId())) {
        linkMicModel.setTeacherId(Long.parseLong(lessonInfo.getKeshiInfo().getTeacherId()));
      }
      linkMicModel.setKeciId(mKeciId);
      linkMicModel.init(lessonInfo.getRoomInfo().getRtcAppId(), lessonInfo.getRoomInfo().getRtcToken(), mRoomId,
          teachType);

      // Falls back to the main room id when there is no separate doodle room id.
      if (teachType == 2 && !TextUtils.isEmpty(roomId4Doodle)) {
        mDoodleHostManager.setRoomId(roomId4Doodle);
      } else {
        mDoodleHostManager.setRoomId(mRoomId);
      }

      ChannelManager.getInstance().init(lessonInfo.getChannelInfo().getAppKey(),
          lessonInfo.getChannelInfo().getAppId());
      // A connect failure is logged only while canSendWschannelFailed is true. CONNECTED sets it
      // and the first logged failure clears it, so a run of failures logs once per successful
      // connection.
      ChannelManager.getInstance().setConnectionListener(state -> {
        if (state == ConnectionState.CONNECTED.getTypeValue()) {
          canSendWschannelFailed = true;
          EventLogger.logState("wschannel_connect_state", 1);
        } else if (state == ConnectionState.CONNECT_FAILED.getTypeValue()) {
          // 网络不可用时不上报建连失败
          if (!NetworkHelper.isNetworkAvailable()) {
            return;
          }
          if (canSendWschannelFailed) {
            // State 2 is logged for failures while isLaunchIn10Second is true, state 3 otherwise.
            if (isLaunchIn10Second) {
              EventLogger.logState("wschannel_connect_state", 2);
            } else {
              EventLogger.logState("wschannel_connect_state", 3);
            }
            canSendWschannelFailed = false;
          }
        }
      });
      // Only the first channel url is used.
      ChannelManager.getInstance().connect(lessonInfo.getChannelInfo().getUrls().get(0));
      startCapWschannelState();

      // 每 10 秒检查一次是否长时间未收到状态消息
      fmsUptimeMillis = SystemClock.uptimeMillis();
      // Integer.MAX_VALUE ms is about 24.8 days, so the timer keeps ticking for the whole session
      // until it cancels itself.
      fsmAlarmTask = new CountDownTimer(Integer.MAX_VALUE, 10000) {
        @Override
        public void onTick(long millisUntilFinished) {
          // While offline, ticks do nothing, so a network outage is not reported as missing state
          // messages.
          if (!NetworkHelper.isNetworkAvailable()) {
            return;
          }
          // Stops the timer for good once the host activity is gone or the fragment is destroyed.
          if (getActivity() == null || getActivity().isFinishing() || isDestroyed) {
            this.cancel();
            return;
          }
          Context context = AppComponent.getInstance().getContext();
          // fmsUptimeMillis is set just before the timer starts. Each tick that finds it more than
          // 10000 ms old shows the toast and the loading view and logs error 403 again.
          if (SystemClock.uptimeMillis() - fmsUptimeMillis > 10000) {
            ToastUtil.showToast(context, "无状态消息数据！");
            if (noMessageLoading.getVisibility() != View.VISIBLE) {
              noMessageLoading.setVisibility(View.VISIBLE);
            }
            Map<String, Object> map = getMonitorParams();
            map.put("error_msg", "无状态消息");
            map.put("tick_hash", this.toString());
            EventLogger.logError(403, map);
          }
        }

        @Override
        public void onFinish() {
        }
      }.start();

      long serverTimeInMills = lessonInfo.getFsmData().getServerTime(); // ms
      lessonInfo.getFsmData().getFsm().setServerTime(serverTimeInMills);
      // Offset of the local clock from the server clock: positive when the device is ahead. A
      // device reading 1000500 against a server time of 1000000 gives 500.
      serverTimeInterval = System.currentTimeMillis() - serverTimeInMills;
      fsmSubject.onNext(lessonInfo.getFsmData().getFsm());

      initAiPlayModel(lessonInfo);

      // Schedules the next-lesson lookup 10 minutes (600000 ms) before the lesson ends, minus 0–60
      // s of random jitter. With 30 minutes left on the server clock, 1800000 - 600000 - jitter
      // gives 1140000–1200000 ms. The value is negative when fewer than 10 minutes remain.
      loadNextLessonInfo(lessonInfo.getKeshiInfo().getEndTime() - serverTimeInMills - 600000
          - ((long) (Math.random() * 60000)));

      LessonTimeManager.getInstance().start(lessonInfo.getKeshiInfo(), serverTimeInMills);

      EventLogger.logEvent("classroom_start_lesson", getMonitorParams());
      // 上课完成
      lessonStarted = true;
      mGoldViewModel.setStatus(lessonInfo.getStudentState().goldState);
      // Sign-in opens only when the FSM status is 2 and the sign-in module is open.
      boolean needSignIn = (lessonInfo.getFsmData().getFsm().status == 2 && lessonInfo.getFsmData().getFsm().modules
          .getSignIn().isOpen());

      if (needSignIn) {
        initSigninFragment(lessonInfo.getRoomInfo().getRoomId(), "");
      }

      if (lessonInfo.getRoomInfo().isPkEnabled()) {
        mPkRoundList.setVisibility(View.VISIBLE);
        initPkFragment();
      } else {
        mPkRoundList.setVisibility(View.GONE);
      }

      surveyView.bind(mBankeId, mKeciId, mKeshiId);

    } catch (Exception e) {
      e.printStackTrace();
      ExceptionReporter.report(e, "class room startLesson");
    }

    hiddenLoadingView();

    // Runs even when setup above threw, and reads the parameter, not the field.
    mKeciId = lessonInfo.getRoomInfo().getKeciId();

    ObmResourceHelper.Loader.loadOBMResource();

    //课间游戏异步加载
    Single.just(0)
        .b(5, TimeUnit.SECONDS, AndroidSchedulers.mainThread())
        .subscribe(integer -> {
          // Skip the preload if the fragment was destroyed by the time this runs.
          if (isDestroyed) {
            return;
          }
          // An empty xiaoban id is passed when there is no small classroom info.
          String xiaoBanId = smallClassroomInfo != null ? smallClassroomInfo.getXiaobanId() : "";
          ClassGamePreloader.preload(mBankeId, xiaoBanId, true)
              .a(() -> {
              }, throwable -> {
                Logger.e("ClassRoomFragment", "game Preload error");
              });
        }, throwable -> {

        });
  }

  private AiPlayModel mAiPlayModel;
  private AiPlayModel.ModelListener aiPlayModelListener;
  private AiPlayModel.PlayListener aiPlayListener;
  private void initAiPlayModel(LessonInfo lessonInfo){

    LiveExtra liveExtra = lessonInfo.getRoomInfo().getLiveExtra();

    // The AI-play model is used only for teach type 2 with live extra present.
    if (teachType != 2 || liveExtra == null) {
      return;
    }

    // 初始化模型
    long position = lessonInfo.getFsmData().getServerTime() - lessonInfo.getKeshiInfo().getBeginTime();
    position = position < 0 ? 0 : position;

    String traceId = ClassRoomEnterMonitor.Companion.getTraceId();
    mAiPlayModel = new AiPlayModel(getActivity(), ((int) position), liveExtra.getVideoId(), liveExtra.getVideoToken(),
        monitor, traceId);
    mAiPlayModel.setModelListener(aiPlayModelListener);
    mAiPlayModel.setPlayListener(aiPlayListener);
    mAiPlayModel.play();
  }

  boolean isLaunchIn10Second;
  boolean canSendWschannelFailed;

}
