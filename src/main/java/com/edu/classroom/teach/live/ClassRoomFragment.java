package com.edu.classroom.teach.live;

import android.graphics.Rect;
import android.os.CountDownTimer;
import android.os.SystemClock;
import android.view.GestureDetector;
import android.view.TextureView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import androidx.fragment.app.Fragment;
import com.airbnb.lottie.LottieAnimationView;
import com.edu.classroom.base.BuilderProvider;
import com.edu.classroom.base.network.NetworkHelper;
import com.edu.classroom.base.ui.viewmodel.ViewModelFactory;
import com.edu.classroom.base.ui.widget.CommonDialog;
import com.edu.classroom.base.ui.widget.LoadingView;
import com.edu.classroom.base.monitor.ClassroomMonitor;
import com.edu.classroom.classgame.GameViewModel;
import com.edu.classroom.classvideo.api.FSMMediaData;
import com.edu.classroom.classvideo.ui.VideoView;
import com.edu.classroom.classvideo.ui.ClassVideoController;
import com.edu.classroom.comment.api.provider.KeciConfigResponseV3;
import com.edu.classroom.courseware.api.provider.entity.KeynotePage;
import com.edu.classroom.courseware.ui.KeynoteView;
import com.edu.classroom.doodle.api.DoodleViewContainer;
import com.edu.classroom.doodle.api.DoodleManager;
import com.edu.classroom.doodle.api.depend.DoodleListener;
import com.edu.classroom.follow.api.AudioFollowManager;
import com.edu.classroom.follow.ui.owner.FollowOwner;
import com.edu.classroom.follow.ui.viewmodel.FollowViewModel;
import com.edu.classroom.gold.owner.GoldRankOwner;
import com.edu.classroom.gold.viewmodule.GoldViewModel;
import com.edu.classroom.im.ui.model.ImSectionViewModel;
import com.edu.classroom.pk.owner.PkOwner;
import com.edu.classroom.pk.owner.PkRoundOwner;
import com.edu.classroom.pk.api.bean.PraiseXiaobanBean;
import com.edu.classroom.pk.ui.viewmodel.PkPanelViewModel;
import com.edu.classroom.quiz.ui.widget.AbsQuizView;
import com.edu.classroom.quiz.ui.widget.FloatingQuizAnswerView;
import com.edu.classroom.quiz.ui.widget.WebViewDynamicQuizView;
import com.edu.classroom.quiz.ui.widget.QuizWidgetState;
import com.edu.classroom.quiz.api.QuizRepository;
import com.edu.classroom.rtc.api.AudioModel;
import com.edu.classroom.rtc.api.LinkMicModel;
import com.edu.classroom.rtc.api.entity.ServerLinkMicBean;
import com.edu.classroom.rtc.ui.LinkMicView;
import com.edu.classroom.rtc.ui.RtcOwner;
import com.edu.classroom.rtc.ui.VideoLinkMicView;
import com.edu.classroom.signin.owner.SignInOwner;
import com.edu.classroom.signin.ui.CountDownTimerView;
import com.edu.classroom.signin.ui.SignInFragment;
import com.edu.classroom.survey.SurveyViewModel;
import com.edu.classroom.survey.ui.SurveyView;
import com.edu.classroom.survey.api.SurveyRepository;
import com.edu.classroom.teach.ClassRoomDurationManger;
import com.edu.classroom.teach.api.model.AiPlayModel;
import com.edu.classroom.teach.api.model.TeachMessage;
import com.edu.classroom.teach.api.model.FSMFuncMode;
import com.edu.classroom.teach.api.model.FSMStatus;
import com.edu.classroom.teach.entity.LessonInfo;
import com.edu.classroom.teach.entity.SmallClassroomInfo;
import com.edu.classroom.teach.component.LiveStudentComponent;
import com.edu.classroom.teach.monitor.ClassRoomEnterMonitor;
import com.edu.classroom.base.ui.utils.DoubleBackPressChecker;
import com.edu.classroom.teach.view.ClassGameView;
import com.edu.classroom.teach.widget.LiveCoverView;
import com.edu.classroom.teach.widget.NoNetErrorView;
import com.edu.classroom.teach.widget.VolumeBarView;
import com.edu.classroom.vote.ui.VoteView;
import com.edu.classroom.channel.api.watcher.ChannelStatusWatcher;
import com.meituan.robust.ChangeQuickRedirect;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.subjects.BehaviorSubject;
import java.util.ArrayList;
import java.util.LinkedList;
import dagger.Lazy;
import javax.inject.Inject;
import android.text.TextUtils;
import android.view.MotionEvent;
import androidx.annotation.Nullable;
import com.bytedance.common.utility.Logger;
import com.bytedance.common.utility.NetworkUtils;
import com.edu.android.daliketang.R;
import com.edu.classroom.base.AppComponent;
import com.edu.classroom.base.log.KeyLogUtil;
import com.edu.classroom.base.monitor.EventLogger;
import com.edu.classroom.base.ntp.NtpClock;
import com.edu.classroom.base.utils.EventReporter;
import com.edu.classroom.base.utils.JsonUtils;
import com.edu.classroom.base.utils.SoundUtils;
import com.edu.classroom.channel.message.model.ChannelMessage;
import com.edu.classroom.classvideo.api.PlayerException;
import com.edu.classroom.im.api.entity.ImChatInfo;
import com.edu.classroom.pk.api.bean.PkMessage;
import com.edu.classroom.pk.api.bean.PkTeamChatMessage;
import com.edu.classroom.rtc.api.entity.LinkMicEntity;
import com.edu.classroom.signin.api.model.SignInResult;
import com.edu.classroom.teach.provider.BoardProvider;
import com.edu.classroom.teach.provider.apiservice.BoardApiService;
import com.meituan.robust.PatchProxy;
import com.ss.android.common.applog.AppLog;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import org.jetbrains.annotations.NotNull;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import com.edu.classroom.base.log.ClassroomLogger;
import com.edu.classroom.teach.provider.TeachApiProvider;
import java.util.Iterator;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import androidx.activity.OnBackPressedCallback;
import androidx.annotation.NonNull;
import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;
import androidx.lifecycle.ViewModelProviders;
import com.edu.classroom.base.ntp.NtpHelper;
import com.edu.classroom.base.ui.eyeprotect.EyeProtect;
import com.edu.classroom.base.utils.PrefUtils;
import com.edu.classroom.channel.api.watcher.ChannelHub;
import com.edu.classroom.doodle.api.DoodleCallback;
import com.edu.classroom.doodle.api.DoodleState;
import com.edu.classroom.im.ui.ImSectionView;
import kotlin.Triple;
import kotlin.Unit;
import com.edu.classroom.base.ui.eyeprotect.EyeProtectHolder;
import com.edu.classroom.base.utils.FileDirUtils;
import com.ss.ttvideoengine.TTVideoEngine;
import java.io.File;
import android.Manifest;
import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.annotation.SuppressLint;
import android.graphics.Bitmap;
import com.bytedance.article.common.a.b_2;
import com.edu.classroom.base.permission.PermissionManager;
import com.edu.classroom.base.permission.PermissionRequester2;
import com.edu.classroom.base.ui.utils.ClickFilter;
import com.edu.classroom.base.ui.utils.TouchFeedback;
import com.edu.classroom.base.utils.AppDirUtils;
import com.edu.classroom.courseware.api.provider.keynote.KeynoteFileStore;
import com.edu.classroom.courseware.api.provider.keynote.KeynoteManager;
import com.edu.classroom.courseware.ui.KeynoteListener;
import com.edu.classroom.doodle.api.DoodleHostManager;
import com.edu.classroom.teach.TeachUtils;
import com.ss.android.socialbase.downloader.exception.DownloadOutOfSpaceException;
import android.animation.ValueAnimator;
import android.view.animation.DecelerateInterpolator;
import androidx.fragment.app.FragmentManager;
import com.edu.classroom.base.ui.file.FileUtils;
import com.edu.classroom.feedback.ui.FeedbackDialog;
import com.edu.classroom.follow.api.log.FollowLogger;
import com.edu.classroom.follow.api.model.ReadContent;
import com.edu.classroom.follow.ui.AudioFollowFragment;
import com.edu.classroom.gold.ui.GoldRankListFragment;
import com.edu.classroom.pk.ui.PkRoundListFragment;
import com.edu.classroom.teach.ClassroomSettingFragment;
import com.edu.classroom.teach.provider.tag.ICallback;
import com.edu.classroom.teach.provider.tag.TagPptProvider;
import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import java.util.concurrent.TimeUnit;
import androidx.fragment.app.FragmentTransaction;
import com.edu.classroom.gold.ui.GoldAnimFragment;
import com.edu.classroom.pk.api.bean.PraiseXiaoban;
import com.edu.classroom.pk.ui.PkFragment;
import com.edu.classroom.pk.ui.PkMvpFragment;
import com.edu.classroom.pk.ui.PraiseFragment;
import com.edu.classroom.rtc.ui.SpeechMicFragment;
import android.content.Intent;
import com.bytedance.framwork.core.monitor.EventMonitor;
import com.edu.classroom.base.utils.PrefsUtils;
import com.edu.classroom.base.ui.UiComponent;
import com.edu.classroom.channel.core.dispatch.ChannelManager;
import com.edu.classroom.channel.ws.state.WsChannelState;
import com.edu.classroom.doodle.api.sdk.DoodleSdk;
import com.edu.classroom.doodle.DoodleCallbackHandler;
import com.edu.classroom.follow.api.FollowLog;
import com.edu.classroom.gold.api.model.ClassFinishAwardResponse;
import com.edu.classroom.pk.api.bean.PkMessageBody;
import com.edu.classroom.pk.api.bean.PkUserInfo;
import com.edu.classroom.quiz.api.model.QuizInfo;
import io.reactivex.functions.Predicate;
import io.reactivex.schedulers.Schedulers;
import kotlin.Pair;
import com.bytedance.article.common.monitor.stack.ExceptionReporter;
import com.bytedance.common.wschannel.event.ConnectionState;
import com.edu.classroom.base.network.ApiServerException;
import com.edu.classroom.base.ui.helper.toast.ToastUtil;
import com.edu.classroom.base.utils.ObmResourceHelper;
import com.edu.classroom.classgame.ClassGamePreloader;
import com.edu.classroom.teach.api.model.LiveExtra;
import com.edu.classroom.teach.entity.RoomInfo;
import com.edu.classroom.teach.provider.EnterRepository;
import io.reactivex.Single;
import io.reactivex.SingleObserver;
import io.reactivex.functions.Action;
import com.edu.classroom.courseware.api.provider.KeynoteInteractiveApi;
import com.edu.classroom.courseware.api.provider.entity.CourseWare;
import com.edu.classroom.courseware.api.provider.entity.CoursewareResult;
import com.edu.classroom.courseware.ui.InteractiveViewFactory;
import android.view.ViewStub;
import com.edu.classroom.base.utils.TimeUtils;
import com.edu.classroom.quiz.ui.widget.QuizWidget;
import com.edu.classroom.rtc.api.RtcLogger;
import com.edu.classroom.teach.api.model.FSMGameData;
import io.reactivex.Completable;
import io.reactivex.CompletableEmitter;
import com.edu.classroom.base.network.ApiCallback;
import com.edu.classroom.comment.api.provider.CommentProvider;
import com.edu.classroom.courseware.api.provider.entity.InteractiveStatusResponse;
import com.edu.classroom.teach.EnvelopeFragment;
import com.edu.classroom.teach.api.model.EnvelopeData;
import com.edu.classroom.teach.api.model.FSMParentMeetingData;
import com.edu.classroom.teach.entity.EnvelopeResult;
import com.edu.classroom.teach.provider.envelope.EnvelopeApi;
import io.reactivex.functions.Consumer;
import java.util.Collections;
import com.edu.classroom.base.ui.UiComponentHolder;
import com.edu.classroom.gold.api.model.GoldInfo;
import com.edu.classroom.pk.contract.PkCallback;
import com.edu.classroom.quiz.api.model.QuizQuestion;
import com.edu.classroom.quiz.ui.provider.QuizSubmitResult;
import com.edu.classroom.teach.provider.ReportRepository;
import io.reactivex.SingleSource;
import io.reactivex.functions.Function;
import kotlin.jvm.functions.Function1;
import android.app.Activity;
import android.content.DialogInterface;
import com.edu.classroom.base.network.ApiResponse;
import com.edu.classroom.base.ui.eyeprotect.EyeProtectManager;
import com.edu.classroom.base.ui.widget.BaseDialog;
import com.edu.classroom.base.utils.CacheUtils;
import com.edu.classroom.channel.internal.ws.ChannelHelper;
import com.edu.classroom.comment.ui.FinishClassDialog;
import com.edu.classroom.comment.ui.FinishClassDialogV3;
import com.edu.classroom.courseware.ui.CoursewareCache;
import java.util.Random;
import android.view.animation.TranslateAnimation;
import android.animation.PropertyValuesHolder;
import android.view.KeyEvent;
import androidx.fragment.app.FragmentActivity;
import com.edu.classroom.follow.ui.di.FollowComponent;
import com.edu.classroom.gold.di.GoldRankComponent;
import com.edu.classroom.pk.di.PkComponent;
import com.edu.classroom.pk.di.PkRoundListComponent;
import com.edu.classroom.signin.di.SignInComponent;
import com.edu.classroom.teach.api.model.ClassRoomHost;
import io.reactivex.Flowable;
import org.reactivestreams.Publisher;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.view.animation.LinearInterpolator;
import com.edu.classroom.base.utils.DeviceUtils;
import com.edu.classroom.courseware.api.provider.keynote.KeynoteDownloadListener;
import com.edu.classroom.courseware.api.provider.keynote.KeynoteDownloadResult;
import com.edu.classroom.rtc.ui.SpeechMicOwner;
import com.edu.classroom.rtc.ui.mic.SpeechMicBuilder;

public class ClassRoomFragment extends Fragment implements View.OnKeyListener, BuilderProvider, FollowOwner, GoldRankOwner, PkRoundOwner, PkOwner, RtcOwner, SignInOwner, PkCallback, SpeechMicOwner {
  /**
   * When PatchProxy.isSupport reports true for a method's numeric index, that method hands its
   * boxed arguments to accessDispatch and skips its own body. Every method below opens with this
   * check, and each uses its own index.
   */
  public static ChangeQuickRedirect changeQuickRedirect;
    private static final String TAG = "ClassRoomFragment";
    /**
     * The two enter-from values are distinct strings, so a first entry and a switch can be told
     * apart.
     */
    public static final String CLASSROOM_ENTER_FROM_FIRST = "classroom_first_enter";
    public static final String CLASSROOM_ENTER_FROM_SWITCH = "classroom_switch";
    private static final String DOODLE_TAG = "doodle_ClassRoomFragment";

    /**
     * 课程数据
     */
    private volatile LessonInfo lessonInfo;
    private LessonInfo nextLessonInfo;
    /**
     * Distinct ints, so the three fragment kinds never share a value.
     */
    private static final int FRAGMENT_TYPE_GOLD = 1;
    private static final int FRAGMENT_TYPE_SETTING = 2;
    private static final int FRAGMENT_TYPE_ROUND_RANK = 3;
    /**
     * Each tag is a distinct string, so each one names a single kind of fragment.
     */
    private static final String MVP_FRAGMENT_TAG = "mvp_fragment";
    private static final String PRAISE_FRAGMENT_TAG = "praise_fragment";
    private static final String GROUP_MIC_FRAGMENT_TAG = "group_mic_frame";
    private static final String FRAGMENT_TAG_GOLD = "gold_rank_fragment";
    private static final String FRAGMENT_TAG_SETTING = "setting_fragment";
    private static final String PK_FRAGMENT_TAG = "pkanim_fragment";
    private static final String FRAGMENT_TAG_ROUND_RANK = "pk_round_fragment";
    private static final int MASK_ANIM_TIME = 400;
    private CommonDialog errorDialog;

    private LinkMicModel linkMicModel;


    private LessonInfo backLessonInfo;


    private int keciEnterCount;

    private boolean isFirstEnter;

    private boolean lessonComplate;

    private boolean noHaveTeacher;

    /**
     * Set from next-lesson error codes 8001 or 8004 and 8118 respectively. They feed the preload
     * state that gets logged.
     */
    private boolean noNextLesson;

    private boolean enterRoomError;

    /**
     * There is no initializer, so this is null until assigned. It must be created before any
     * disposable is added to it.
     */
    private CompositeDisposable compositeDisposable;

    private long startLessonTime;

    private long serverTimeInterval;


    /**
     * 小课堂信息
     */
    private SmallClassroomInfo smallClassroomInfo;

    private int teachType = 1;

    private String keshiType = "";


  private String mBankeId;

    /**
     * 课室ID
     */
    private String mRoomId;

    /**
     * 课次ID
     */
    private String mKeciId;


    /**
     * 课时ID
     */
    private String mKeshiId;


    private String mCurUserId;


    private CommonDialog unfinishedDialog = null;
  /**
   * This is the tag of the side panel last requested through showClassroomFragment, or null if
   * none yet.
   */
  private String mCurFragmentTag;

    /**
     * Created together with the fragment, so the list is not null at construction.
     */
    private ArrayList<String> quitWarnings = new ArrayList<>();

    private PraiseXiaobanBean mCurPraiseXiaoban;
    private String mixQuizType = "";

    /**
     * Set by startQuiz to the shown quiz's id. mixQuizType becomes "interact" for quiz type 1 and
     * "quiz" otherwise.
     */
    private String mixQuizId = "";
    private String homeworkNotifyJson = null;
    private View enterLoadingView;

    private String enterFrom;

    private KeciConfigResponseV3 keciConfigResponse = null;

    /**
     * 上一次连麦状态
     */
    private int lastLinkMicState = 1;

  /**
   * The checks below compare this against fixed values. A value of 2 is logged as the "prelive"
   * scene. Above 2, back press leaves on the first press. From 3 up, the PK enter tip is skipped.
   */
  @FSMStatus
  private int fsmStatus = 0;
    /**
     * chatMode starts at 2, while every other mode below starts at 1.
     */
    @FSMFuncMode
    private int chatMode = 2;
    @FSMFuncMode
    private int voteMode = 1;

    /**
     * Mode 1 resets the gold status on submit errors. Mode 2 on a PK room shows the PK panel with
     * the quiz.
     */
    @FSMFuncMode
    private int quizMode = 1;
    @FSMFuncMode
    private int commentMode = 1;
    @FSMFuncMode
    private int surveyMode = 1;
    @FSMFuncMode
    private int gameMode = 1;

  @FSMFuncMode
  private int followMode = 1;
    @FSMFuncMode
    private int pkMode = 1;

  @FSMFuncMode
  private int saleMode = 1;
    @FSMFuncMode
    private int envelopeMode = 1;
  /**
   * This is cleared on the first board state, whether or not applying it succeeds.
   */
  private boolean firstHandleDoodleState = true;

  /**
   * Stays "backstage" unless an explicit exit path sets it to "close" before finishing the
   * activity.
   */
  private String leaveType = "backstage";

    /**
     * 进入教室开始统计时间
     */
    private final long intoUptimeMillis = SystemClock.uptimeMillis();

    /**
     * 统计阶段点
     */
    private int state_enter_api = 1;
    private int state_ppt = 1 << 1;
    /**
     * Starts at 4 and becomes 0 when the callback reports either onJoinChannelSuccess or
     * onChannelReady.
     */
    private int state_join_rtc = 4;

    private DoubleBackPressChecker doubleBackPressChecker;

    Disposable mWschannelDisposable;

    /**
     * A BehaviorSubject replays the latest TeachMessage to each new subscriber. A subscriber that
     * arrives late still gets the current message at once.
     */
    private BehaviorSubject<TeachMessage> fsmSubject = BehaviorSubject.create();

    private Disposable globalFsmDisposable;

    @Inject
    GameViewModel mGameViewModel;

    @Inject
    ViewModelFactory<PkPanelViewModel> mPkViewModelFactory;

  private PkPanelViewModel mPkPanelViewModel;


    @Inject
    ViewModelFactory<GoldViewModel> mGoldViewModelViewModelFactory;

  private GoldViewModel mGoldViewModel;

    @Inject
    AudioFollowManager audioFollowManager;

    @Inject
    ClassroomMonitor monitor;

    private Runnable hideTitleRunnable = () -> {
        this.hideTitleContainer();
    };
    /**
     * This is true from an animation's start to its end, and onClickMask ignores taps while it is
     * set.
     */
    private boolean titleAnimateRunning;


    private SignInFragment.SignInListener signinListener = new SignInFragment.SignInListener() {
        public static ChangeQuickRedirect changeQuickRedirect;
        private long signStartTime;

        @Override
        public void onSignInClick() {
            if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 17125, new Class[0], Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 17125, new Class[0], Void.TYPE);
                return;
            }

            SoundUtils.INSTANCE.play(ClassRoomFragment.this.getContext(), R.raw.signin_finish);
            // Start of the sign-in duration. onSignInSuccess measures from this uptime stamp, so a
            // success without a prior click measures from 0.
            this.signStartTime = SystemClock.uptimeMillis();
            Map<String, Object> params = ClassRoomFragment.this.getTeaParams();
            if (ClassRoomFragment.this.backLessonInfo != null && ClassRoomFragment.this.backLessonInfo.getTimeInfo() != null) {
                // Seconds since the lesson began, using integer division. For example, a current
                // time of 1,000,000 and a begin time of 940,000 give 60. This value is not added
                // when there is no lesson or time info.
                params.put("sign_time", (System.currentTimeMillis() - ClassRoomFragment.this.backLessonInfo.getTimeInfo().getBeginTime()) / 1000L);
            }

            EventReporter.onEvent("class_sign_in", params);
        }

        @Override
        public void onSignInShow() {
            if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 17126, new Class[0], Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 17126, new Class[0], Void.TYPE);
                return;
            }

            EventReporter.onEvent("class_sign_show", ClassRoomFragment.this.getTeaParams());
        }

        @Override
        public void onSignInSuccess(@Nullable SignInResult result) {
            if (PatchProxy.isSupport(new Object[]{result}, this, changeQuickRedirect, false, 17127, new Class[]{SignInResult.class}, Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[]{result}, this, changeQuickRedirect, false, 17127, new Class[]{SignInResult.class}, Void.TYPE);
            } else {
                Map<String, Object> params = ClassRoomFragment.this.getMonitorParams();
                params.put("sub_system", "sign");
                EventLogger.monitorDuration("signin_cost_time", SystemClock.uptimeMillis() - this.signStartTime, params);
                Map<String, Object> paramsTea = ClassRoomFragment.this.getTeaParams();
                paramsTea.put("banke_id", ClassRoomFragment.this.mBankeId);
                // fsmStatus 2 is reported as before_class, and every other status as in_class.
                paramsTea.put("sign_in_time", ClassRoomFragment.this.fsmStatus == 2 ? "before_class" : "in_class");
                EventReporter.onEvent("keshi_sign_in",paramsTea);
                // Rewards below 1 gold are not shown, but the events above have already been sent.
                if (result.gold < 1) {
                    return;
                }
                ClassRoomFragment.this.mGoldViewModel.publishDesc(result.gold, result.bonusGold, result.totalGold, 0, ClassRoomFragment.this.fsmStatus == 2, ClassRoomFragment.this.getResources().getString(R.string.pkmsg_sign_in));
            }
        }

        @Override
        public void onSignInError(Throwable throwable) {
            if (PatchProxy.isSupport(new Object[]{throwable}, this, changeQuickRedirect, false, 17128, new Class[]{Throwable.class}, Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[]{throwable}, this, changeQuickRedirect, false, 17128, new Class[]{Throwable.class}, Void.TYPE);
            } else {
                Map<String, Object> params = ClassRoomFragment.this.getMonitorParams();
                params.put("error_msg", throwable.toString());
                EventLogger.monitorStatus(201, params);
            }
        }

        @Override
        public void onSignInEnd() {
            if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 17129, new Class[0], Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 17129, new Class[0], Void.TYPE);
                return;
            }

            // The PK panel opens after sign-in only when the lesson config enables PK and
            // fsmStatus is 2.
            if (ClassRoomFragment.this.lessonInfo != null && ClassRoomFragment.this.lessonInfo.getLessonConfig() != null && ClassRoomFragment.this.lessonInfo.getLessonConfig().isPkEnabled() && ClassRoomFragment.this.fsmStatus == 2 && ClassRoomFragment.this.mPkPanelViewModel != null) {
                ClassRoomFragment.this.mPkPanelViewModel.showPanel(true, false, false);
            }

        }
    };

    /**
     * 连麦布局、视图
     **/
    private VideoLinkMicView videoLinkMicView;

    private LinkMicView linkMicView;

    private boolean start;

    private long resumeUptimeMillis;
    private long stopUptimeMillis;

    private long fmsUptimeMillis;

    private ServerLinkMicBean.LinkMicMeta lastLinKMicMeta;
  /**
   * This is set when eye protection is turned on. It is -1 after stay time was reported and 0
   * before the first enable.
   */
  private long eyesOpenTime;

    private View tagScreenshotGroup;
    private View screenShotBg;
    private ImageView screenshotIv;
    View screenshotAnimView;
    private ImageView tagPptIv;
  /**
   * This is updated only by marks that pass the game and throttle checks.
   */
  private long lastCaptureTime;
  /**
   * This is true from the start of a capture until the captureScreenshot callback runs.
   */
  private boolean isInScreenshot;

  private ImageView hotkeyShowBtn;

    private ClassGameView classGameView;

  private com.edu.classroom.teach.monitor.ClassRoomEnterMonitor classRoomEnterMonitor;

    //上课视频
    private ClassVideoController classVideoCtroller;

    //视频课
    private VideoView classVideoView;
    private CountDownTimerView countDownTimerView;

    //涂鸦
    private DoodleViewContainer doodleViewContainer;

  private CountDownTimer fsmAlarmTask;

  private String fsmPayloadJson;

    //IM
    private ImSectionViewModel imSectionViewModel;
    private boolean isCourseWareChanging;
    private ImageView ivBack;
    private KeynotePage keynotePage;

	private KeynoteView keynoteView;
    private FSMMediaData lastFSMMediaData;

  private ViewGroup leftBottomLayout;
    private LiveStudentComponent liveStudentComponent;

  private AiPlayModel mAiPlayModel;

  private AudioModel mAudioModel;
    private View mClassroomFragmentHideView;
    private QuizWidgetState mCurrentQuiz;
    private DoodleManager mDoodleHostManager;

  private LottieAnimationView mEyeLottieView;

  private boolean mEyeProtectionInitStatus;
    private View mGoldGroupView;
    private ImageView mGoldRankIv;
    private ImageView mPkRoundList;

  private SurveyViewModel mSurveyViewModel;

    private long mTagTime;
    private TextView mTotalGoldCountTv;

  private LoadingView noMessageLoading;
    private TextView pkLiveCount;
    private View pptContainerView;
    private FloatingQuizAnswerView quizAnswerView;

    private String quizId;

    private AbsQuizView quizView;
    private String roomId4Doodle;

    private ViewGroup rootView;

  private LiveCoverView statusLayout;
    private SurveyView surveyView;

  private RelativeLayout teacherLayout;
    private TextureView teacherView;
    private View titleContainerBottom;
    private View titleContainerTop;
    private View titleContentTop;
    private TextView tvTitle;
    private VolumeBarView volumeBarView;
    private VoteView voteView;

  private WebViewDynamicQuizView webViewDynamicQuizView;

    //倒计时器
    private ClassRoomDurationManger mDurationManger = new ClassRoomDurationManger();
    private GestureDetector.OnGestureListener maskGestureListener = new GestureDetector.SimpleOnGestureListener() {
        public static ChangeQuickRedirect changeQuickRedirect;

        @Override
        public boolean onSingleTapUp(MotionEvent e) {
            if (PatchProxy.isSupport(new Object[]{e}, this, changeQuickRedirect, false, 17081, new Class[]{MotionEvent.class}, Boolean.TYPE)) {
                return ((Boolean) PatchProxy.accessDispatch(new Object[]{e}, this, changeQuickRedirect, false, 17081, new Class[]{MotionEvent.class}, Boolean.TYPE)).booleanValue();
            }
            onClickMask();
            return false;
        }

    };

    Disposable onLineInteractiveStatusDisposable;

    /**
     * Dagger Lazy builds the FollowViewModel on the first get() and returns that same instance on
     * every later call. Nothing is built before then.
     */
    @Inject
    Lazy<FollowViewModel> ring;

    private boolean showFollowCountDown;


    private NoNetErrorView noNetErrorView;
    private ChannelStatusWatcher fsmStatusWatcher = new ChannelStatusWatcher() {
        @Override
        public void onStatusChanged(ChannelMessage channelMessage) {
            String payload;
            TeachMessage fsmObj = null;
            if (PatchProxy.isSupport(new Object[]{channelMessage}, ClassRoomFragment.this, changeQuickRedirect, false, 17079, new Class[]{ChannelMessage.class}, Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[]{channelMessage}, ClassRoomFragment.this, changeQuickRedirect, false, 17079, new Class[]{ChannelMessage.class}, Void.TYPE);
            } else if ((payload = channelMessage.getPayload()) != null) {
                KeyLogUtil.i("ClassRoomFragment", "fsm payload " + payload);
                ClassRoomFragment.this.fmsUptimeMillis = SystemClock.uptimeMillis();
                // 8 is View.GONE. The loading view is hidden after the first payload arrives. The
                // change is posted through rootView so it runs on that view's UI thread.
                if (ClassRoomFragment.this.noMessageLoading.getVisibility() != 8) {
                    ClassRoomFragment.this.rootView.post(new Runnable() {
                        @Override
                        public void run() {
                            if (PatchProxy.isSupport(new Object[0], ClassRoomFragment.this, changeQuickRedirect, false, 17080, new Class[0], Void.TYPE)) {
                                PatchProxy.accessDispatch(new Object[0], ClassRoomFragment.this, changeQuickRedirect, false, 17080, new Class[0], Void.TYPE);
                            } else {
                                ClassRoomFragment.this.noMessageLoading.setVisibility(8);
                            }
                        }
                    });
                }
                // Local clock minus the server stamp of the message. For example, a local time of
                // 10,500 and a message timestamp of 10,000 give 500 ms. The result includes both
                // clock skew and delivery delay.
                ClassRoomFragment.this.serverTimeInterval = System.currentTimeMillis() - channelMessage.getTimestamp();
                // Strips the "current_time" field and its 13-digit millisecond value before
                // comparing payloads. Without this, two states that differ only in that timestamp
                // would count as a change and be logged and republished.
                String payloadMonitor = payload.replaceAll("\"current_time\":(\\d{13})", "");
                try {
                    // Parsing uses the full payload, including current_time. Only the comparison
                    // and the monitor event use the stripped copy. If parsing throws, mTagTime
                    // keeps its previous value.
                    fsmObj = (TeachMessage) JsonUtils.INSTANCE.getGson().fromJson(payload, TeachMessage.class);
                    ClassRoomFragment.this.mTagTime = fsmObj.getTagTime();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // Only a payload that differs from the last one goes further. The last-seen copy
                // is updated even when parsing failed, so a payload that cannot be parsed is
                // logged once and not on every repeat.
                if (!TextUtils.equals(ClassRoomFragment.this.fsmPayloadJson, payloadMonitor)) {
                    Map<String, Object> params = ClassRoomFragment.this.getMonitorParams();
                    params.put("payload", payloadMonitor);
                    EventLogger.monitorEvent("classroom_fsm_payload", params);
                    ClassRoomFragment.this.fsmPayloadJson = payloadMonitor;
                    ClassRoomFragment.this.lastFsmMessageTime = System.currentTimeMillis();
                    // fsmSubject is a BehaviorSubject, so a subscriber that arrives late still
                    // gets the most recent parsed state first. A failed parse publishes nothing,
                    // and subscribers keep the previous state.
                    if (fsmObj != null) {
                        try {
                            ClassRoomFragment.this.fsmSubject.onNext(fsmObj);
                        } catch (Exception e2) {
                            e2.printStackTrace();
                        }
                    }
                }
            }
        }
    };
    private ChannelStatusWatcher exitStatusWatcher = new ChannelStatusWatcher() {
        @Override
        public void onStatusChanged(ChannelMessage channelMessage) {
            if (PatchProxy.isSupport(new Object[]{channelMessage}, ClassRoomFragment.this, changeQuickRedirect, false, 17077, new Class[]{ChannelMessage.class}, Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[]{channelMessage}, ClassRoomFragment.this, changeQuickRedirect, false, 17077, new Class[]{ChannelMessage.class}, Void.TYPE);
            } else if (channelMessage.getPayload() != null) {
                try {
                    final String tips;
                    String deviceId = AppLog.h();
                    String userId = AppComponent.getInstance().getAccountProvider().getUserId();
                    JSONObject body = new JSONObject(channelMessage.getPayload());
                    // Only a message naming both this account and this device kicks this client
                    // out. The same account on another device does not match here.
                    if (userId.equals(body.optString("user_id")) && deviceId.equals(body.optString("device_id"))) {
                        Map<String, Object> monitorParams = ClassRoomFragment.this.getMonitorParams();
                        EventLogger.monitorEvent("classroom_kickout", monitorParams);
                        tips = body.optString("tips");
                        // The UI teardown is posted through rootView so the dialog and view calls
                        // run on the UI thread. Order inside: show the tips, dismiss the vote,
                        // detach and release the quiz, then reset.
                        ClassRoomFragment.this.rootView.post(new Runnable() {
                            @Override
                            public void run() {
                                if (PatchProxy.isSupport(new Object[]{tips}, ClassRoomFragment.this, changeQuickRedirect, false, 17078, new Class[]{String.class}, Void.TYPE)) {
                                    PatchProxy.accessDispatch(new Object[]{tips}, ClassRoomFragment.this, changeQuickRedirect, false, 17078, new Class[]{String.class}, Void.TYPE);
                                    return;
                                }
                                ClassRoomFragment.this.showErrorDialog(tips);
                                if (ClassRoomFragment.this.voteView != null) {
                                    ClassRoomFragment.this.voteView.dismiss();
                                }
                                if (ClassRoomFragment.this.quizView != null) {
                                    // The quiz view is removed as a lifecycle observer before
                                    // release, so later lifecycle events of this fragment no
                                    // longer reach the released view.
                                    ClassRoomFragment.this.getLifecycle().removeObserver(ClassRoomFragment.this.quizView);
                                    ClassRoomFragment.this.quizView.release();
                                }
                                ClassRoomFragment.this.reset();
                            }
                        });
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    };
    private ChannelStatusWatcher mediaDataWatcher = new ChannelStatusWatcher(){
        public static ChangeQuickRedirect changeQuickRedirect;

        @Override
        public void onStatusChanged(ChannelMessage message) {
            if (PatchProxy.isSupport(new Object[]{message}, this, changeQuickRedirect, false, 17109, new Class[]{ChannelMessage.class}, Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[]{message}, this, changeQuickRedirect, false, 17109, new Class[]{ChannelMessage.class}, Void.TYPE);
                return;
            }
            Logger.d("ClassRoomFragment", "mediaDataWatcher " + message.getPayload());
            String payloadJson = message.getPayload();
            // Gson returns null for a null or empty payload. The result is passed on as is.
            FSMMediaData fsmMediaData = (FSMMediaData) JsonUtils.INSTANCE.getGson().fromJson(payloadJson, FSMMediaData.class);
            ClassRoomFragment.this.classVideoCtroller.onMediaDataChanged(fsmMediaData);
        }
    };


  @Inject
  SurveyRepository surveyRepository;

    @Inject
    QuizRepository quizRepo;

    long currentReceiveBoardData;
  private ChannelStatusWatcher boardWatcher = (ChannelStatusWatcher)(new ChannelStatusWatcher() {
    public static ChangeQuickRedirect changeQuickRedirect;

    @Override
    public void onStatusChanged(ChannelMessage message) {
      if (PatchProxy.isSupport(new Object[]{message}, this, changeQuickRedirect, false, 17148, new Class[]{ChannelMessage.class}, Void.TYPE)) {
        PatchProxy.accessDispatch(new Object[]{message}, this, changeQuickRedirect, false, 17148, new Class[]{ChannelMessage.class}, Void.TYPE);
      } else {
        String payloadJson = message.getPayload();
        long now = System.currentTimeMillis();
        // currentReceiveBoardData starts at -1, so the first logged interval is the current time
        // plus 1. If the clock moves backwards, the stored time is left unchanged.
        if (now - ClassRoomFragment.this.currentReceiveBoardData > 0) {
          Logger.d("xDoodle", "receive board interval " + (now - ClassRoomFragment.this.currentReceiveBoardData));
          ClassRoomFragment.this.currentReceiveBoardData = now;
        }

        // The receive time is updated even for empty payloads; only non-empty payloads are passed
        // to the doodle manager.
        if (!TextUtils.isEmpty(payloadJson)) {
          KeyLogUtil.log("doodle_ClassRoomFragment", "board payloadJson " + payloadJson);
          ClassRoomFragment.this.mDoodleHostManager.handlePayload(payloadJson);
        }
      }
    }
  });

    private ChannelStatusWatcher dynamicKeynoteEventWatcher = new ChannelStatusWatcher() {
        public static ChangeQuickRedirect changeQuickRedirect;

        @Override
        public void onStatusChanged(ChannelMessage message) {
            if (PatchProxy.isSupport(new Object[]{message}, this, changeQuickRedirect, false, 17179, new Class[]{ChannelMessage.class}, Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[]{message}, this, changeQuickRedirect, false, 17179, new Class[]{ChannelMessage.class}, Void.TYPE);
                return;
            }
            String payloadJson = message.getPayload();
            // Payloads are logged only in debug builds. The raw string always goes to the keynote
            // view unparsed.
            if (Logger.debug()) {
                Logger.d("peive", "dynamicKeynoteEventWatcher payloadJson " + payloadJson);
            }

            keynoteView.onDynamicEvent(payloadJson);
        }
    };

    private ChannelStatusWatcher dynamicKeynoteStatusWatcher = new ChannelStatusWatcher() {
        public static ChangeQuickRedirect changeQuickRedirect;

        @Override
        public void onStatusChanged(ChannelMessage message) {
            if (PatchProxy.isSupport(new Object[]{message}, this, changeQuickRedirect, false, 17225, new Class[]{ChannelMessage.class}, Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[]{message}, this, changeQuickRedirect, false, 17225, new Class[]{ChannelMessage.class}, Void.TYPE);
                return;
            }
            String payloadJson = message.getPayload();
            if (Logger.debug()) {
                Logger.d("peive", "dynamicKeynoteStatusWatcher payloadJson " + payloadJson);
            }

            keynoteView.onDynamicStatus(payloadJson);
        }
    };
  private ChannelStatusWatcher pkDataWatcher = (ChannelStatusWatcher)(new ChannelStatusWatcher() {
    public static ChangeQuickRedirect changeQuickRedirect;

    @Override
    public void onStatusChanged(ChannelMessage message) {
      if (PatchProxy.isSupport(new Object[]{message}, this, changeQuickRedirect, false, 17226, new Class[]{ChannelMessage.class}, Void.TYPE)) {
        PatchProxy.accessDispatch(new Object[]{message}, this, changeQuickRedirect, false, 17226, new Class[]{ChannelMessage.class}, Void.TYPE);
      } else {
        String payloadJson = message.getPayload();
        PkMessage pkMessage = JsonUtils.Companion.getGson().fromJson(payloadJson, PkMessage.class);
        if (pkMessage != null) {
          // PkMessage type 2 is never forwarded to the panel from this watcher.
          if (pkMessage.getType() != 2) {
            if (ClassRoomFragment.this.mPkPanelViewModel != null) {
              ClassRoomFragment.this.mPkPanelViewModel.onPkMessage(pkMessage);
            }

          }
        }
      }
    }
  });
  private ChannelStatusWatcher pkTeamChatWatcher = (ChannelStatusWatcher)(new ChannelStatusWatcher() {
    public static ChangeQuickRedirect changeQuickRedirect;

    @Override
    public void onStatusChanged(ChannelMessage message) {
      if (PatchProxy.isSupport(new Object[]{message}, this, changeQuickRedirect, false, 17227, new Class[]{ChannelMessage.class}, Void.TYPE)) {
        PatchProxy.accessDispatch(new Object[]{message}, this, changeQuickRedirect, false, 17227, new Class[]{ChannelMessage.class}, Void.TYPE);
      } else {
        String payloadJson = message.getPayload();
        PkTeamChatMessage teamChatMessage = JsonUtils.Companion.getGson().fromJson(payloadJson, PkTeamChatMessage.class);
        if (ClassRoomFragment.this.mPkPanelViewModel != null) {
          if (teamChatMessage.getSender() != null) {
            // Team chat sent by the current user is skipped; everyone else's is passed on with the
            // flag false.
            if (!TextUtils.equals(ClassRoomFragment.this.mCurUserId, teamChatMessage.getSender().getUserId())) {
              ClassRoomFragment.this.mPkPanelViewModel.onPkTeamChat(teamChatMessage, false);
            }

          }
        }
      }
    }
  });

    /**
     * Recent chat message ids, oldest first, used to drop duplicate deliveries.
     */
    private LinkedList<Long> mBackUpList = new LinkedList<>();
    private ChannelStatusWatcher mChatDataWatcher = new ChannelStatusWatcher() {
        public static ChangeQuickRedirect changeQuickRedirect;

        @Override
        public void onStatusChanged(ChannelMessage message) {
            if (PatchProxy.isSupport(new Object[]{message}, this, changeQuickRedirect, false, 17228, new Class[]{ChannelMessage.class}, Void.TYPE)) {
                // Chat that arrives while the activity is gone or finishing, or after the fragment
                // is destroyed, is dropped before its id is recorded. A redelivery after that is
                // not treated as a duplicate.
                PatchProxy.accessDispatch(new Object[]{message}, this, changeQuickRedirect, false, 17228, new Class[]{ChannelMessage.class}, Void.TYPE);
            } else if (ClassRoomFragment.this.getActivity() != null && !ClassRoomFragment.this.getActivity().isFinishing() && !ClassRoomFragment.this.isDestroyed) {
                if (!ClassRoomFragment.this.mBackUpList.contains(message.getMessageId())) {
                    // The size check runs before the add, so the list holds at most 101 ids. For
                    // example, at 101 entries one is evicted and one is added, which leaves 101.
                    // Older ids can be accepted again.
                    if (ClassRoomFragment.this.mBackUpList.size() > 100) {
                        ClassRoomFragment.this.mBackUpList.pollFirst();
                    }

                    // The id is recorded before the payload is checked. An empty payload, a
                    // payload without "data", or a type that returns early still marks the id as
                    // seen.
                    ClassRoomFragment.this.mBackUpList.addLast(message.getMessageId());
                    String chatDataJson = message.getPayload();
                    if (!TextUtils.isEmpty(chatDataJson)) {
                        try {
                            JSONObject jsonObject = new JSONObject(chatDataJson);
                            JSONArray dataArray = jsonObject.optJSONArray("data");
                            if (dataArray == null) {
                                return;
                            }

                            ImChatInfo[] chatInfos = (ImChatInfo[]) JsonUtils.INSTANCE.getGson().fromJson(dataArray.toString(), ImChatInfo[].class);
                            // A missing "type" counts as 0. Unknown types are recorded as seen and
                            // otherwise ignored.
                            int chatType = jsonObject.optInt("type", 0);
                            switch (chatType) {
                                case 0:
                                    // Type 0: every entry is shown as a system entry with the
                                    // "unsupported" text in place of its own content.
                                    for (ImChatInfo chatInfo : chatInfos) {
                                        chatInfo.userName = ClassRoomFragment.this.getResources().getString(R.string.teach_system_info);
                                        chatInfo.content = ClassRoomFragment.this.getResources().getString(R.string.teach_system_msg_unsupport);
                                        chatInfo.viewType = 1002;
                                    }

                                    if (ClassRoomFragment.this.imSectionViewModel != null) {
                                        ClassRoomFragment.this.imSectionViewModel.submitInfos(chatInfos);
                                    }
                                    break;
                                case 1:
                                    for (ImChatInfo chatInfo : chatInfos) {
                                        chatInfo.viewType = 1001;
                                    }

                                    if (ClassRoomFragment.this.imSectionViewModel != null) {
                                        ClassRoomFragment.this.imSectionViewModel.submitInfos(chatInfos);
                                    }
                                    break;
                                case 2:
                                case 3:
                                    // Types 2 and 3 change only the current user's state. The loop
                                    // stops at the first entry naming this user, so repeated
                                    // entries cause one change.
                                    boolean isBan = chatType == 2;

                                    for (ImChatInfo chatInfo : chatInfos) {
                                        if (TextUtils.equals(ClassRoomFragment.this.mCurUserId, chatInfo.userId)) {
                                            if (isBan) {
                                                ClassRoomFragment.this.imSectionViewModel.banUser();
                                                ClassRoomFragment.this.monitorChat(true, "ban");
                                            } else {
                                                ClassRoomFragment.this.imSectionViewModel.unbanUser();
                                                ClassRoomFragment.this.monitorChat(false, "unban");
                                            }
                                            break;
                                        }
                                    }
                                    break;
                                // Type 5 has no break and runs on into case 4. chatInfos is
                                // replaced by the user's own entries first, so only those are
                                // relabeled and submitted. If none match, an empty array is
                                // submitted.
                                case 5: {
                                    // keep only own messages, then show them as system messages below
                                    List<ImChatInfo> chatList = new ArrayList<>();

                                    for (ImChatInfo chatInfo : chatInfos) {
                                        if (chatInfo.userId.equals(ClassRoomFragment.this.mCurUserId)) {
                                            chatList.add(chatInfo);
                                        }
                                    }

                                    chatInfos = new ImChatInfo[chatList.size()];
                                    chatList.toArray(chatInfos);
                                }
                                // Type 4, and type 5 after filtering: entries keep their content
                                // but are shown under the system-info name with view type 1002.
                                case 4:
                                    for (ImChatInfo chatInfo : chatInfos) {
                                        chatInfo.userName = ClassRoomFragment.this.getResources().getString(R.string.teach_system_info);
                                        chatInfo.viewType = 1002;
                                    }

                                    if (ClassRoomFragment.this.imSectionViewModel != null) {
                                        ClassRoomFragment.this.imSectionViewModel.submitInfos(chatInfos);
                                    }
                                    break;
                                case 6: {
                                    List<ImChatInfo> chatList = new ArrayList<>();
                                    // Small-class types 6 to 8 need smallClassroomInfo. Without it
                                    // the message is dropped, and its id is already recorded.
                                    if (ClassRoomFragment.this.smallClassroomInfo == null) {
                                        return;
                                    }
                                    for (ImChatInfo chatInfo : chatInfos) {
                                        // An entry is kept only when its filter list contains this
                                        // client's xiaoban id. An entry listing that id more than
                                        // once is added once per match.
                                        if (chatInfo.filterXiaobanIds != null && chatInfo.filterXiaobanIds.length > 0) {
                                            for (String xiaobanId : chatInfo.filterXiaobanIds) {
                                                if (TextUtils.equals(xiaobanId, ClassRoomFragment.this.smallClassroomInfo.getXiaobanId())) {
                                                    chatInfo.userName = ClassRoomFragment.this.getResources().getString(R.string.teach_system_info);
                                                    chatInfo.viewType = 1002;
                                                    chatList.add(chatInfo);
                                                }
                                            }
                                        }
                                    }

                                    ImChatInfo[] filteredInfos = new ImChatInfo[chatList.size()];
                                    chatList.toArray(filteredInfos);
                                    if (ClassRoomFragment.this.imSectionViewModel != null) {
                                        ClassRoomFragment.this.imSectionViewModel.submitInfos(filteredInfos);
                                    }
                                    break;
                                }
                                case 7:
                                case 8:
                                    // Type 7 bans the group and type 8 unbans it. Both act only
                                    // for an entry whose filter list contains this client's
                                    // xiaoban id.
                                    boolean isBanGroup = chatType == 7;
                                    if (ClassRoomFragment.this.smallClassroomInfo == null) {
                                        return;
                                    }

                                    for (ImChatInfo chatInfo : chatInfos) {
                                        if (chatInfo.filterXiaobanIds != null && chatInfo.filterXiaobanIds.length > 0) {
                                            for (String xiaobanId : chatInfo.filterXiaobanIds) {
                                                if (TextUtils.equals(xiaobanId, ClassRoomFragment.this.smallClassroomInfo.getXiaobanId())) {
                                                    chatInfo.userName = ClassRoomFragment.this.getResources().getString(R.string.teach_system_info);
                                                    chatInfo.viewType = 1002;
                                                    if (ClassRoomFragment.this.imSectionViewModel != null) {
                                                        ClassRoomFragment.this.imSectionViewModel.submitInfos(chatInfos);
                                                    }
                                                    if (isBanGroup) {
                                                        ClassRoomFragment.this.imSectionViewModel.banGroup();
                                                    } else {
                                                        ClassRoomFragment.this.imSectionViewModel.unbanGroup();
                                                    }
                                                }
                                            }
                                        }
                                    }
                                    break;
                                default:
                                    break;
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }

            }
        }
    };

    private boolean firstKeynoteRener;

    /**
     * The three rectangles have no initializer and are null until assigned.
     */
    private Rect teacherRect;

    private Rect classVideoRect;

    private Rect videoLinkMicRect;
    
    private boolean mNetWorkAvailable;

    private boolean mLastNetWorkAvailable;

    /**
     * Both flags start false.
     */
    private boolean isViewValid = false;

    private boolean isDestroyed = false;
    /**
     * Stays -1 until the first changed fsm payload is seen. After that it holds the local time of
     * the latest change.
     */
    private long lastFsmMessageTime = -1L;

    private long noNetDialogShowTime;
    private NetworkHelper.NetworkListener networkListener = new NetworkHelper.NetworkListener() {
        public static ChangeQuickRedirect changeQuickRedirect;

        @Override
        public void onNetworkChanged(boolean isAvailable, NetworkUtils.NetworkType netType) {
            if (PatchProxy.isSupport(new Object[]{new Byte(isAvailable ? (byte) 1 : (byte) 0), netType}, this, changeQuickRedirect, false, 17130, new Class[]{Boolean.TYPE, NetworkUtils.NetworkType.class}, Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[]{new Byte(isAvailable ? (byte) 1 : (byte) 0), netType}, this, changeQuickRedirect, false, 17130, new Class[]{Boolean.TYPE, NetworkUtils.NetworkType.class}, Void.TYPE);
            } else {
                // Losing the network only shows the error view once the lesson has started. Before
                // that, regaining the network triggers an entry attempt unless one is already in
                // progress.
                mNetWorkAvailable = isAvailable;
                if (lessonStarted && !mNetWorkAvailable) {
                    noNetErrorView.setVisibility(View.VISIBLE);
                    noNetErrorView.startAnim();
                    EventLogger.monitorStatus(404);
                    // elapsedRealtime keeps counting during device sleep, so the recovery time
                    // below includes time asleep.
                    noNetDialogShowTime = SystemClock.elapsedRealtime();
                } else if (mNetWorkAvailable) {
                    if (!lessonStarted && !classentering) {
                        Map<String, Object> extra = new HashMap<>();
                        enterClassRoomImpl(false, null,false);
                    }

                    noNetErrorView.setVisibility(View.GONE);
                    // The recovery time is reported only when the network comes back after being
                    // down during the lesson. It is in whole seconds: 95,000 minus 5,000 gives
                    // 90,000 ms, which becomes 90.
                    if (!mLastNetWorkAvailable && lessonStarted) {
                        Map<String, Object> extra = new HashMap<>();
                        extra.put("net_recover_time", (SystemClock.elapsedRealtime() - noNetDialogShowTime) / 1000L);
                        EventLogger.monitorStatus(406, extra);
                    }
                }

                // This runs on every callback where the network is up and not Wi-Fi, so it repeats
                // on each such change.
                if (netType.isAvailable() && !netType.isWifi()) {
                    com.bytedance.common.utility.m.a(getActivity(), "正在使用移动网络，请注意流量消耗");
                }

                // This is updated only after the comparison above, which needs the previous value.
                mLastNetWorkAvailable = isAvailable;
                if (classVideoCtroller != null) {
                    if (mLastNetWorkAvailable) {
                        classVideoCtroller.onNetworkConnected();
                    } else {
                        classVideoCtroller.onNetworkDisconnected();
                    }
                }

            }
        }
    };
    DoodleListener doodleDepend = new DoodleListener() {
        private String userIdCache;

        public static ChangeQuickRedirect changeQuickRedirect;

        @Override
        public void logInfo(String tag, String msg) {
            if (PatchProxy.isSupport(new Object[]{tag, msg}, this, changeQuickRedirect, false, 17131, new Class[]{String.class, String.class}, Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[]{tag, msg}, this, changeQuickRedirect, false, 17131, new Class[]{String.class, String.class}, Void.TYPE);
                return;
            }

            KeyLogUtil.i(tag, msg);
        }

        @Override
        public void logInfo(String tag, String msg, Throwable tr) {
            if (PatchProxy.isSupport(new Object[]{tag, msg, tr}, this, changeQuickRedirect, false, 17132, new Class[]{String.class, String.class, Throwable.class}, Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[]{tag, msg, tr}, this, changeQuickRedirect, false, 17132, new Class[]{String.class, String.class, Throwable.class}, Void.TYPE);
                return;
            }

            KeyLogUtil.i(tag, msg, tr);
        }

        @Override
        public void logError(String tag, String msg) {
            if (PatchProxy.isSupport(new Object[]{tag, msg}, this, changeQuickRedirect, false, 17133, new Class[]{String.class, String.class}, Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[]{tag, msg}, this, changeQuickRedirect, false, 17133, new Class[]{String.class, String.class}, Void.TYPE);
                return;
            }

            KeyLogUtil.e(tag, msg);
        }

        @Override
        public void requestImage(String imgId, String url, String boardId, DoodleListener.RequestCallback callback) {
            if (PatchProxy.isSupport(new Object[]{imgId, url, boardId, callback}, this, changeQuickRedirect, false, 17134, new Class[]{String.class, String.class, String.class, DoodleListener.RequestCallback.class}, Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[]{imgId, url, boardId, callback}, this, changeQuickRedirect, false, 17134, new Class[]{String.class, String.class, String.class, DoodleListener.RequestCallback.class}, Void.TYPE);
            } else {
                TeachApiProvider.getInstance().fetchImage(imgId, url, boardId, callback);
            }
        }

        @Override
        public void requestSupplyPackets(String boardId, String boardScore, Map<String, List<Integer>> migParamMap, DoodleListener.RequestCallback callback) {
            List<BoardApiService.SupplyPacket> supplyPackets;
            if (PatchProxy.isSupport(new Object[]{boardId, boardScore, migParamMap, callback}, this, changeQuickRedirect, false, 17135, new Class[]{String.class, String.class, Map.class, DoodleListener.RequestCallback.class}, Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[]{boardId, boardScore, migParamMap, callback}, this, changeQuickRedirect, false, 17135, new Class[]{String.class, String.class, Map.class, DoodleListener.RequestCallback.class}, Void.TYPE);
                return;
            }

            // Flattens operator to packet-id lists into one packet per pair. For example,
            // {"a":[1,2],"b":[3]} gives three packets. A null map or a null list adds nothing, and
            // the request is still sent with whatever was collected.
            supplyPackets = new ArrayList<>();

            if (migParamMap != null) {
                Iterator iterator = migParamMap.entrySet().iterator();

                while (iterator.hasNext()) {
                    Map.Entry<String, List<Integer>> entry = (Map.Entry)iterator.next();
                    String op = entry.getKey();
                    List<Integer> packetIds = entry.getValue();
                    if (packetIds != null) {
                        Iterator iter = packetIds.iterator();

                        while (iter.hasNext()) {
                            int packetId = (Integer) iter.next();
                            BoardApiService.SupplyPacket packet = new BoardApiService.SupplyPacket();
                            packet.operator = op;
                            packet.packetId = packetId;
                            supplyPackets.add(packet);
                        }
                    }
                }
            }

            TeachApiProvider.getInstance().fetchSupplyPackets(boardId, boardScore, supplyPackets, callback);
        }

        @Override
        public void monitorDoodleError(int state, Map<String, Object> extras) {
            if (PatchProxy.isSupport(new Object[]{state, extras}, this, changeQuickRedirect, false, 17136, new Class[]{Integer.TYPE, Map.class}, Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[]{state, extras}, this, changeQuickRedirect, false, 17136, new Class[]{Integer.TYPE, Map.class}, Void.TYPE);
                return;
            }

            EventLogger.monitorStatus(state, extras);

            // Null extras are logged as a single space. The monitor call above gets them as they
            // are.
            Logger.d("doodle_ClassRoomFragment", "monitorDoodleError state = " + state + " extra = " + (extras == null ? " " : (new JSONObject(extras)).toString()));
        }

        @Override
        public void monitorDoodlePerformance(String state, long value, Map<String, Object> extras) {
            if (PatchProxy.isSupport(new Object[]{state, value, extras}, this, changeQuickRedirect, false, 17139, new Class[]{String.class, Long.TYPE, Map.class}, Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[]{state, value, extras}, this, changeQuickRedirect, false, 17139, new Class[]{String.class, Long.TYPE, Map.class}, Void.TYPE);
                return;
            }

            EventLogger.monitorDuration(state, value, extras);
            Logger.d("doodle_ClassRoomFragment", "monitorDoodlePerformance key = " + state + " time = " + value + "extra " + (extras == null ? " " : (new JSONObject(extras)).toString()));
        }

        @Override
        public void sendPackets(String key, List<JSONObject> data, DoodleListener.SendCallback callback) {
            if (PatchProxy.isSupport(new Object[]{key, data, callback}, this, changeQuickRedirect, false, 17140, new Class[]{String.class, List.class, DoodleListener.SendCallback.class}, Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[]{key, data, callback}, this, changeQuickRedirect, false, 17140, new Class[]{String.class, List.class, DoodleListener.SendCallback.class}, Void.TYPE);
            } else {
                TeachApiProvider.getInstance().sendBoardPackets(mRoomId, key, data, callback);
            }
        }

        @Override
        public String getUserId() {
            if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 17141, new Class[0], String.class)) {
                return (String)PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 17141, new Class[0], String.class);
            } else {
                // The id is looked up again while the cache is empty, so an id that is not yet
                // available is retried on the next call.
                if (TextUtils.isEmpty(this.userIdCache)) {
                    this.userIdCache = AppComponent.getInstance().getAccountProvider().getUserId();
                }

                return this.userIdCache;
            }
        }

        @Override
        public long getServerTime() {
            if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 17142, new Class[0], Long.TYPE)) {
                return (Long)PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 17142, new Class[0], Long.TYPE);
            } else {
                // Doodle timing uses the NTP-corrected clock instead of the device clock.
                return NtpClock.currentTimeMillis();
            }
        }
    };

    private boolean classentering;

    private boolean lessonStarted;

    boolean canSendWschannelFailed;
    /**
     * This is cleared by the 10-second enter-state timer started in initView.
     */
    boolean isLaunchIn10Second;

    private int lastMediaMode;

    private AiPlayModel.PlaybackListener aiPlayModelListener = new AiPlayModel.PlaybackListener() {
        public static ChangeQuickRedirect changeQuickRedirect;

        @Override
        public void onTeacherViewReady(@Nullable TextureView playerView) throws JSONException {
            if (PatchProxy.isSupport(new Object[]{playerView}, this, changeQuickRedirect, false, 17218, new Class[]{TextureView.class}, Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[]{playerView}, this, changeQuickRedirect, false, 17218, new Class[]{TextureView.class}, Void.TYPE);
                return;
            }
            // Attaching the view is posted to teacherLayout. state_join_rtc and the monitor calls
            // below run first, before the view is in the layout.
            teacherLayout.post(() -> {
                showTeacherView(playerView);
            });
            state_join_rtc = 0;
            if (classRoomEnterMonitor != null) {
                classRoomEnterMonitor.onTeacherVideoShown();
                classRoomEnterMonitor.onTeacherVideoResult(true);
            }
        }

        private void showTeacherView(@Nullable TextureView playerView) {
            if (PatchProxy.isSupport(new Object[]{playerView}, this, changeQuickRedirect, false, 17222, new Class[]{TextureView.class}, Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[]{playerView}, this, changeQuickRedirect, false, 17222, new Class[]{TextureView.class}, Void.TYPE);
                return;
            }
            // Old children are removed first, so the layout holds only the latest player view.
            teacherLayout.removeAllViews();
            teacherView = playerView;
            // -2 is ViewGroup.LayoutParams.WRAP_CONTENT for both width and height.
            teacherLayout.addView(playerView, -2, -2);
        }

        @Override
        public void onLinkMicViewReady(@NotNull LinkMicEntity teacherLinkMicEntity, @Nullable TextureView playerView) {
            if (PatchProxy.isSupport(new Object[]{teacherLinkMicEntity, playerView}, this, changeQuickRedirect, false, 17219, new Class[]{LinkMicEntity.class, TextureView.class}, Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[]{teacherLinkMicEntity, playerView}, this, changeQuickRedirect, false, 17219, new Class[]{LinkMicEntity.class, TextureView.class}, Void.TYPE);
                return;
            }

            videoLinkMicView.post(() -> {
                showLinkMicView(playerView, teacherLinkMicEntity);
            });
        }

        private void showLinkMicView(@Nullable TextureView textureView, @NotNull LinkMicEntity teacherLinkMicEntity) {
            if (PatchProxy.isSupport(new Object[]{textureView, teacherLinkMicEntity}, this, changeQuickRedirect, false, 17220, new Class[]{TextureView.class, LinkMicEntity.class}, Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[]{textureView, teacherLinkMicEntity}, this, changeQuickRedirect, false, 17220, new Class[]{TextureView.class, LinkMicEntity.class}, Void.TYPE);
                return;
            }

            // Visibility is changed in a second post, so the texture view and entity below are
            // bound before the view becomes visible.
            if (videoLinkMicView.getVisibility() != View.VISIBLE) {
                videoLinkMicView.post(() -> {
                    showVideoLinkMicView();
                });
            }

            videoLinkMicView.setTextureView(textureView);
            videoLinkMicView.bindEntity(teacherLinkMicEntity);
        }

        private void showVideoLinkMicView() {
            if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 17221, new Class[0], Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 17221, new Class[0], Void.TYPE);
                return;
            }

            videoLinkMicView.setVisibility(View.VISIBLE);
        }
    };
    private AiPlayModel.ErrorListener aiPlayListener = new AiPlayModel.ErrorListener() {
        public static ChangeQuickRedirect changeQuickRedirect;

        @Override
        public void onTeacherPlayError(@NotNull PlayerException exception) throws JSONException {
            if (PatchProxy.isSupport(new Object[]{exception}, this, changeQuickRedirect, false, 17223, new Class[]{PlayerException.class}, Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[]{exception}, this, changeQuickRedirect, false, 17223, new Class[]{PlayerException.class}, Void.TYPE);
            } else {
                com.bytedance.article.common.monitor.stack.b.a(exception, "aiclass onTeacherPlayError PlayerException");
                // classRoomEnterMonitor is used here without the null check that
                // onTeacherViewReady applies.
                classRoomEnterMonitor.onTeacherVideoResult(false);
                com.bytedance.common.utility.m.a(getContext(), R.string.ai_class_teacher_video_error);
            }
        }

        @Override
        public void onLinkMicPlayError(@Nullable LinkMicEntity teacherLinkMicEntity, @NotNull PlayerException exception) {
            if (PatchProxy.isSupport(new Object[]{teacherLinkMicEntity, exception}, this, changeQuickRedirect, false, 17224, new Class[]{LinkMicEntity.class, PlayerException.class}, Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[]{teacherLinkMicEntity, exception}, this, changeQuickRedirect, false, 17224, new Class[]{LinkMicEntity.class, PlayerException.class}, Void.TYPE);
            } else {
                com.bytedance.article.common.monitor.stack.b.a(exception, "aiclass onLinkMicPlayError PlayerException ");
            }
        }
    };
    /**
     * This does nothing when linkMicView has not been set.
     */
    private Runnable dismissAnimRunnable = () -> {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 17014, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 17014, new Class[0], Void.TYPE);
        } else {
            if (linkMicView != null) {
                linkMicView.showAnim(false);
            }
        }
    };

  /**
   * Creates the subject, listeners and runnables before any view exists, so the watchers and
   * listeners can be registered as soon as the fragment is set up.
   */
  public ClassRoomFragment() {
    this.fsmStatus = 0;
    // state_join_rtc starts at 4 and is set to 0 once the teacher view is ready.
    this.state_join_rtc = 4;
    this.fsmSubject = BehaviorSubject.create();
    this.hideTitleRunnable = (Runnable)(() -> {
      this.hideTitleContainer();
    });
    this.mDurationManger = new ClassRoomDurationManger();
    this.lastFsmMessageTime = -1L;
    this.maskGestureListener = (GestureDetector.OnGestureListener)(new GestureDetector.SimpleOnGestureListener() {
      public static ChangeQuickRedirect changeQuickRedirect;

      @Override
      public boolean onSingleTapUp(MotionEvent e) {
        if (PatchProxy.isSupport(new Object[]{e}, this, changeQuickRedirect, false, 17081, new Class[]{MotionEvent.class}, Boolean.TYPE)) {
          return ((Boolean) PatchProxy.accessDispatch(new Object[]{e}, this, changeQuickRedirect, false, 17081, new Class[]{MotionEvent.class}, Boolean.TYPE));
        } else {
          ClassRoomFragment.this.onClickMask();
          // Returning false leaves the tap unconsumed after the mask click is handled.
          return false;
        }
      }
    });
    this.mBackUpList = new LinkedList<>();
    this.mChatDataWatcher = (ChannelStatusWatcher)(new ChannelStatusWatcher() {
      public static ChangeQuickRedirect changeQuickRedirect;

      @Override
      public void onStatusChanged(ChannelMessage message) {
        if (PatchProxy.isSupport(new Object[]{message}, this, changeQuickRedirect, false, 17228, new Class[]{ChannelMessage.class}, Void.TYPE)) {
          PatchProxy.accessDispatch(new Object[]{message}, this, changeQuickRedirect, false, 17228, new Class[]{ChannelMessage.class}, Void.TYPE);
        } else {
          // Messages are dropped once the activity is finishing or the fragment is destroyed, and
          // such messages are not recorded as seen.
          if (ClassRoomFragment.this.getActivity() != null && !ClassRoomFragment.this.getActivity().isFinishing() && !ClassRoomFragment.this.isDestroyed) {
            // skip messages already handled, remembering only the latest ones
            if (ClassRoomFragment.this.mBackUpList.contains(message.getMessageId())) {
              return;
            }

            // Keeps the id history bounded: at 101 entries the oldest is dropped before the new id
            // is added, so the list never holds more than 101 ids.
            if (ClassRoomFragment.this.mBackUpList.size() > 100) {
              ClassRoomFragment.this.mBackUpList.pollFirst();
            }

            // The id is recorded before the payload is checked, so an empty or invalid payload
            // still marks that id as handled.
            ClassRoomFragment.this.mBackUpList.addLast(message.getMessageId());
            String payloadJson = message.getPayload();
            if (TextUtils.isEmpty(payloadJson)) return;

            try {
              JSONObject jsonObject = new JSONObject(payloadJson);
              JSONArray jsonArray = jsonObject.optJSONArray("data");
              if (jsonArray == null) {
                return;
              }

              ImChatInfo[] chatInfos = JsonUtils.Companion.getGson().fromJson(jsonArray.toString(), ImChatInfo[].class);
              boolean ban;
              boolean banGroup = true;
              int every;
              int i;
              // A missing "type" field counts as 0. Types not listed below are ignored.
              switch (jsonObject.optInt("type", 0)) {
              // Type 0: every entry's name and content are overwritten with the system strings, so
              // the original text is never shown.
              case 0: {
                every = chatInfos.length;

                for (i = 0; i < every; ++i) {
                  ImChatInfo it = chatInfos[i];
                  it.userName = ClassRoomFragment.this.getResources().getString(R.string.teach_system_info);
                  it.content = ClassRoomFragment.this.getResources().getString(R.string.teach_system_msg_unsupport);
                  it.viewType = 1002;
                }

                if (ClassRoomFragment.this.imSectionViewModel != null) {
                  ClassRoomFragment.this.imSectionViewModel.submitInfos(chatInfos);
                }

                return;
              }
              // Type 1: entries are shown as they arrived, with viewType 1001.
              case 1: {
                every = chatInfos.length;

                for (i = 0; i < every; ++i) {
                  chatInfos[i].viewType = 1001;
                }

                if (ClassRoomFragment.this.imSectionViewModel != null) {
                  ClassRoomFragment.this.imSectionViewModel.submitInfos(chatInfos);
                }

                return;
              }
              case 2:
                ban = true;
                break;
              case 3:
                ban = false;
                break;
              // Type 5: only entries whose userId equals mCurUserId are kept. With no match, type
              // 4 below receives an empty array.
              case 5: {
                List<ImChatInfo> filtered = new ArrayList<>();
                every = chatInfos.length;

                for (i = 0; i < every; ++i) {
                  ImChatInfo it = chatInfos[i];
                  if (it.userId.equals(ClassRoomFragment.this.mCurUserId)) {
                    filtered.add(it);
                  }
                }

                chatInfos = new ImChatInfo[filtered.size()];
                filtered.toArray(chatInfos);
              }
              // falls through: the current user's messages are shown as system messages
              case 4: {
                every = chatInfos.length;

                for (i = 0; i < every; ++i) {
                  ImChatInfo it = chatInfos[i];
                  it.userName = ClassRoomFragment.this.getResources().getString(R.string.teach_system_info);
                  it.viewType = 1002;
                }

                if (ClassRoomFragment.this.imSectionViewModel != null) {
                  ClassRoomFragment.this.imSectionViewModel.submitInfos(chatInfos);
                }

                return;
              }
              // Type 6 needs smallClassroomInfo. An entry whose filterXiaobanIds lists this
              // classroom more than once is added once per listing.
              case 6: {
                List<ImChatInfo> filtered = new ArrayList<>();
                if (ClassRoomFragment.this.smallClassroomInfo == null) {
                  return;
                }

                every = chatInfos.length;

                for (i = 0; i < every; ++i) {
                  ImChatInfo it = chatInfos[i];
                  if (it.filterXiaobanIds != null && it.filterXiaobanIds.length > 0) {
                    for (String classroomId : it.filterXiaobanIds) {
                      if (TextUtils.equals(classroomId, ClassRoomFragment.this.smallClassroomInfo.getClassroomId())) {
                        it.userName = ClassRoomFragment.this.getResources().getString(R.string.teach_system_info);
                        it.viewType = 1002;
                        filtered.add(it);
                      }
                    }
                  }
                }

                ImChatInfo[] filteredInfos = new ImChatInfo[filtered.size()];
                filtered.toArray(filteredInfos);
                if (ClassRoomFragment.this.imSectionViewModel != null) {
                  ClassRoomFragment.this.imSectionViewModel.submitInfos(filteredInfos);
                }

                return;
              }
              case 8:
                banGroup = false;
              // falls through
              case 7: {
                if (ClassRoomFragment.this.smallClassroomInfo == null) {
                  return;
                }

                every = chatInfos.length;

                for (i = 0; i < every; ++i) {
                  ImChatInfo it = chatInfos[i];
                  if (it.filterXiaobanIds != null && it.filterXiaobanIds.length > 0) {
                    for (String classroomId : it.filterXiaobanIds) {
                      if (TextUtils.equals(classroomId, ClassRoomFragment.this.smallClassroomInfo.getClassroomId())) {
                        it.userName = ClassRoomFragment.this.getResources().getString(R.string.teach_system_info);
                        it.viewType = 1002;
                        if (ClassRoomFragment.this.imSectionViewModel != null) {
                          ClassRoomFragment.this.imSectionViewModel.submitInfos(chatInfos);
                        }

                        if (banGroup) {
                          ClassRoomFragment.this.imSectionViewModel.banGroup();
                        } else {
                          ClassRoomFragment.this.imSectionViewModel.unbanGroup();
                        }
                      }
                    }
                  }
                }

                return;
              }
              default:
                return;
              }

              // types 2 and 3: ban or unban the current user
              every = chatInfos.length;

              for (i = 0; i < every; ++i) {
                ImChatInfo it = chatInfos[i];
                if (TextUtils.equals(ClassRoomFragment.this.mCurUserId, it.userId)) {
                  if (ban) {
                    ClassRoomFragment.this.imSectionViewModel.banUser();
                    ClassRoomFragment.this.monitorChat(true, "ban");
                    return;
                  }
                  ClassRoomFragment.this.imSectionViewModel.unbanUser();
                  ClassRoomFragment.this.monitorChat(false, "unban");
                  return;
                }
              }
            } catch (JSONException e) {
              e.printStackTrace();
            }

          }
        }
      }
    });
    this.signinListener = (SignInFragment.SignInListener)(new SignInFragment.SignInListener() {
      public static ChangeQuickRedirect changeQuickRedirect;
      private long signInStartTime;

      @Override
      public void onSignInSuccess() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 17125, new Class[0], Void.TYPE)) {
          PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 17125, new Class[0], Void.TYPE);
        } else {
          SoundUtils.Companion.play(ClassRoomFragment.this.getContext(), R.raw.signin_finish);
          this.signInStartTime = SystemClock.uptimeMillis();
          Map<String, Object> params = ClassRoomFragment.this.getTeaParams();
          if (ClassRoomFragment.this.backLessonInfo != null) {
            if (ClassRoomFragment.this.backLessonInfo.getStartInfo() != null) {
              // Seconds since the lesson start, truncated: 90500 ms gives 90. The value is left
              // out when there is no start info.
              params.put("sign_time", (System.currentTimeMillis() - ClassRoomFragment.this.backLessonInfo.getStartInfo().getStartTime()) / (long)1000);
            }
          }

          EventReporter.report("class_sign_in", params);
        }
      }

      @Override
      public void onSignInShow() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 17126, new Class[0], Void.TYPE)) {
          PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 17126, new Class[0], Void.TYPE);
        } else {
          EventReporter.report("class_sign_show", ClassRoomFragment.this.getTeaParams());
        }
      }

      @Override
      public void onSignInResult(@Nullable SignInResult result) {
        if (PatchProxy.isSupport(new Object[]{result}, this, changeQuickRedirect, false, 17127, new Class[]{SignInResult.class}, Void.TYPE)) {
          PatchProxy.accessDispatch(new Object[]{result}, this, changeQuickRedirect, false, 17127, new Class[]{SignInResult.class}, Void.TYPE);
        } else {
          Map<String, Object> extra = ClassRoomFragment.this.getMonitorParams();
          extra.put("sub_system", "sign");
          // Measured from the latest onSignInSuccess in this listener. If that callback never
          // fired, the start is 0 and the whole uptime is logged.
          EventLogger.log("signin_cost_time", SystemClock.uptimeMillis() - this.signInStartTime, extra);
          Map<String, Object> params = ClassRoomFragment.this.getTeaParams();
          params.put("banke_id", ClassRoomFragment.this.mBankeId);
          // fsmStatus 2 is reported as "before_class" and any other status as "in_class". The same
          // test sets the flag passed to publishDesc.
          params.put("sign_in_time", ClassRoomFragment.this.fsmStatus == 2 ? "before_class" : "in_class");
          EventReporter.report("keshi_sign_in", params);
          // A score below 1 publishes no gold, although the event is still reported above.
          if (result.score < 1) return;
          ClassRoomFragment.this.mGoldViewModel.publishDesc(result.score, result.rank, result.message, 0, ClassRoomFragment.this.fsmStatus == 2, ClassRoomFragment.this.getResources().getString(R.string.pkmsg_sign_in));
        }
      }

      @Override
      public void onSignInError(Throwable error) {
        if (PatchProxy.isSupport(new Object[]{error}, this, changeQuickRedirect, false, 17128, new Class[]{Throwable.class}, Void.TYPE)) {
          PatchProxy.accessDispatch(new Object[]{error}, this, changeQuickRedirect, false, 17128, new Class[]{Throwable.class}, Void.TYPE);
        } else {
          Map<String, Object> extra = ClassRoomFragment.this.getMonitorParams();
          extra.put("error_msg", error.toString());
          EventLogger.log(201, extra);
        }
      }

      @Override
      public void onSignInDismiss() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 17129, new Class[0], Void.TYPE)) {
          PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 17129, new Class[0], Void.TYPE);
        } else {
          // The PK panel is restored only when PK is enabled for the room and fsmStatus is 2.
          if (ClassRoomFragment.this.lessonInfo != null && ClassRoomFragment.this.lessonInfo.getRoomInfo() != null && ClassRoomFragment.this.lessonInfo.getRoomInfo().isPkEnabled() && ClassRoomFragment.this.fsmStatus == 2) {
            PkPanelViewModel pkPanelViewModel = ClassRoomFragment.this.mPkPanelViewModel;
            if (pkPanelViewModel != null) {
              pkPanelViewModel.updatePanelState(true, false, false);
            }
          }

        }
      }
    });
    this.mNetWorkAvailable = true;
    // Both flags start as online, so the first offline callback counts as a change.
    this.mLastNetWorkAvailable = true;
    // Stays at -1 until the offline view is first shown.
    this.noNetDialogShowTime = -1L;
    this.networkListener = (NetworkHelper.NetworkListener)(new NetworkHelper.NetworkListener() {
      public static ChangeQuickRedirect changeQuickRedirect;

      @Override
      public void onNetworkChanged(boolean connect, NetworkUtils.NetworkType networkType) {
        if (PatchProxy.isSupport(new Object[]{Byte.valueOf((byte) (connect ? 1 : 0)), networkType}, this, changeQuickRedirect, false, 17130, new Class[]{boolean.class, NetworkUtils.NetworkType.class}, Void.TYPE)) {
          PatchProxy.accessDispatch(new Object[]{Byte.valueOf((byte) (connect ? 1 : 0)), networkType}, this, changeQuickRedirect, false, 17130, new Class[]{boolean.class, NetworkUtils.NetworkType.class}, Void.TYPE);
        } else {
          ClassRoomFragment.this.mNetWorkAvailable = connect;
          // The offline view is shown only once the lesson has started. Before that, losing the
          // network changes nothing on screen.
          if (ClassRoomFragment.this.lessonStarted && !ClassRoomFragment.this.mNetWorkAvailable) {
            ClassRoomFragment.this.noNetErrorView.setVisibility(0);
            ClassRoomFragment.this.noNetErrorView.showSettingsHint();
            EventLogger.log(404);
            ClassRoomFragment.this.noNetDialogShowTime = SystemClock.elapsedRealtime();
          } else if (ClassRoomFragment.this.mNetWorkAvailable) {
            // Coming back online before the lesson has started retries entering the room, unless
            // an entry is already in progress.
            if (!ClassRoomFragment.this.lessonStarted && !ClassRoomFragment.this.classentering) {
              new HashMap<>();
              ClassRoomFragment.this.enterClassRoomImpl(false, null, false);
            }

            ClassRoomFragment.this.noNetErrorView.setVisibility(8);
            // This must be checked before mLastNetWorkAvailable is overwritten below, because it
            // detects the offline-to-online transition. The recovery time is in whole seconds
            // since the offline view appeared.
            if (ClassRoomFragment.this.mLastNetWorkAvailable != true && ClassRoomFragment.this.lessonStarted == true) {
              Map<String, Object> extra = new HashMap<>();
              extra.put("net_recover_time", (SystemClock.elapsedRealtime() - ClassRoomFragment.this.noNetDialogShowTime) / (long)1000);
              EventLogger.log(406, extra);
            }
          }

          // The mobile-network notice is shown on every callback that reports a non-Wi-Fi network,
          // not only on a change.
          if (networkType.isAvailable() && !networkType.isWifi()) {
            com.bytedance.common.utility.m.a(ClassRoomFragment.this.getActivity(), "\u6b63\u5728\u4f7f\u7528\u79fb\u52a8\u7f51\u7edc\uff0c\u8bf7\u6ce8\u610f\u6d41\u91cf\u6d88\u8017");
          }

          // The video controller is told about every callback, repeated states included.
          ClassRoomFragment.this.mLastNetWorkAvailable = connect;
          if (ClassRoomFragment.this.mLastNetWorkAvailable) {
            if (ClassRoomFragment.this.classVideoCtroller != null) {
              ClassRoomFragment.this.classVideoCtroller.onNetworkRecovered();
            }
          } else if (ClassRoomFragment.this.classVideoCtroller != null) {
            ClassRoomFragment.this.classVideoCtroller.onNetworkLost();
          }

        }
      }
    });
    this.doodleDepend = (DoodleListener)(new DoodleListener() {
      public static ChangeQuickRedirect changeQuickRedirect;
      private String userId;

      @Override
      public void logInfo(String logTag, String msg) {
        if (PatchProxy.isSupport(new Object[]{logTag, msg}, this, changeQuickRedirect, false, 17131, new Class[]{String.class, String.class}, Void.TYPE)) {
          PatchProxy.accessDispatch(new Object[]{logTag, msg}, this, changeQuickRedirect, false, 17131, new Class[]{String.class, String.class}, Void.TYPE);
        } else {
          KeyLogUtil.log(logTag, msg);
        }
      }

      @Override
      public void logError(String logTag, String msg, Throwable th) {
        if (PatchProxy.isSupport(new Object[]{logTag, msg, th}, this, changeQuickRedirect, false, 17132, new Class[]{String.class, String.class, Throwable.class}, Void.TYPE)) {
          PatchProxy.accessDispatch(new Object[]{logTag, msg, th}, this, changeQuickRedirect, false, 17132, new Class[]{String.class, String.class, Throwable.class}, Void.TYPE);
        } else {
          KeyLogUtil.logError(logTag, msg, th);
        }
      }

      @Override
      public void logWarning(String logTag, String msg) {
        if (PatchProxy.isSupport(new Object[]{logTag, msg}, this, changeQuickRedirect, false, 17133, new Class[]{String.class, String.class}, Void.TYPE)) {
          PatchProxy.accessDispatch(new Object[]{logTag, msg}, this, changeQuickRedirect, false, 17133, new Class[]{String.class, String.class}, Void.TYPE);
        } else {
          KeyLogUtil.logWarning(logTag, msg);
        }
      }

      @Override
      public void sendBoardData(String roomId, String dataType, String payloadJson, DoodleListener.Callback callback) {
        if (PatchProxy.isSupport(new Object[]{roomId, dataType, payloadJson, callback}, this, changeQuickRedirect, false, 17134, new Class[]{String.class, String.class, String.class, DoodleListener.Callback.class}, Void.TYPE)) {
          PatchProxy.accessDispatch(new Object[]{roomId, dataType, payloadJson, callback}, this, changeQuickRedirect, false, 17134, new Class[]{String.class, String.class, String.class, DoodleListener.Callback.class}, Void.TYPE);
        } else {
          BoardProvider.getInstance().sendBoard(roomId, dataType, payloadJson, callback);
        }
      }

      @Override
      public void sendBoardPackets(String roomId, String dataType, Map<String, List<Integer>> packetIdList, DoodleListener.Callback callback) {
        if (PatchProxy.isSupport(new Object[]{roomId, dataType, packetIdList, callback}, this, changeQuickRedirect, false, 17135, new Class[]{String.class, String.class, Map.class, DoodleListener.Callback.class}, Void.TYPE)) {
          PatchProxy.accessDispatch(new Object[]{roomId, dataType, packetIdList, callback}, this, changeQuickRedirect, false, 17135, new Class[]{String.class, String.class, Map.class, DoodleListener.Callback.class}, Void.TYPE);
        } else {
          // Flattens operator to id lists into one SupplyPacket per id, so {"a":[1,2],"b":[3]}
          // gives three packets. A null map or a null list contributes nothing, and an empty
          // result is still sent.
          List<BoardApiService.SupplyPacket> packetList = new ArrayList<>();
          if (packetIdList != null) {
            for (Map.Entry<String, List<Integer>> entry : packetIdList.entrySet()) {
              String operator = entry.getKey();
              List<Integer> list = entry.getValue();
              if (list != null) {
                for (Integer packetId : list) {
                  BoardApiService.SupplyPacket packet = new BoardApiService.SupplyPacket();
                  packet.operator = operator;
                  packet.packetId = packetId.intValue();
                  packetList.add(packet);
                }
              }
            }
          }

          BoardProvider.getInstance().sendBoardPackets(roomId, dataType, packetList, callback);
        }
      }

      @Override
      public void monitorError(int code, Map<String, Object> extra) {
        if (PatchProxy.isSupport(new Object[]{new Integer(code), extra}, this, changeQuickRedirect, false, 17136, new Class[]{Integer.TYPE, Map.class}, Void.TYPE)) {
          PatchProxy.accessDispatch(new Object[]{new Integer(code), extra}, this, changeQuickRedirect, false, 17136, new Class[]{Integer.TYPE, Map.class}, Void.TYPE);
        } else {
          EventLogger.log(code, extra);
          Logger.d("doodle_ClassRoomFragment", "monitorDoodleError state = " + code + " extra = " + (extra == null ? " " : (new JSONObject(extra)).toString()));
        }
      }

      @Override
      public void monitorPerformance(String eventName, long time, Map<String, Object> extra) {
        if (PatchProxy.isSupport(new Object[]{eventName, new Long(time), extra}, this, changeQuickRedirect, false, 17139, new Class[]{String.class, Long.TYPE, Map.class}, Void.TYPE)) {
          PatchProxy.accessDispatch(new Object[]{eventName, new Long(time), extra}, this, changeQuickRedirect, false, 17139, new Class[]{String.class, Long.TYPE, Map.class}, Void.TYPE);
        } else {
          EventLogger.log(eventName, time, extra);
          Logger.d("doodle_ClassRoomFragment", "monitorDoodlePerformance key = " + eventName + " time = " + time + "extra " + (extra == null ? " " : (new JSONObject(extra)).toString()));
        }
      }

      @Override
      public void sendOperations(String opt, List<JSONObject> operateList, DoodleListener.ResultCallback callback) {
        if (PatchProxy.isSupport(new Object[]{opt, operateList, callback}, this, changeQuickRedirect, false, 17140, new Class[]{String.class, List.class, DoodleListener.ResultCallback.class}, Void.TYPE)) {
          PatchProxy.accessDispatch(new Object[]{opt, operateList, callback}, this, changeQuickRedirect, false, 17140, new Class[]{String.class, List.class, DoodleListener.ResultCallback.class}, Void.TYPE);
        } else {
          BoardProvider.getInstance().sendOperations(ClassRoomFragment.this.mRoomId, opt, operateList, callback);
        }
      }

      @Override
      public String getUserId() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 17141, new Class[0], String.class)) {
          return ((String) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 17141, new Class[0], String.class));
        } else {
          // The user id is cached after the first non-empty read; while it is empty, every call
          // fetches it again.
          if (TextUtils.isEmpty(this.userId)) {
            this.userId = AppComponent.getInstance().getUser().getUserId();
          }

          return this.userId;
        }
      }

      @Override
      public long getServerTime() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 17142, new Class[0], Long.TYPE)) {
          return ((Long) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 17142, new Class[0], Long.TYPE)).longValue();
        } else {
          // Board timestamps use NtpClock rather than the device clock, so they line up with other
          // clients.
          return NtpClock.now();
        }
      }
    });
    this.classentering = false;
    this.lessonStarted = false;
    this.canSendWschannelFailed = true;
    this.isLaunchIn10Second = true;
    this.lastMediaMode = -1000;
    this.aiPlayModelListener = (AiPlayModel.PlaybackListener)(new AiPlayModel.PlaybackListener() {
      public static ChangeQuickRedirect changeQuickRedirect;

      @Override
      public void onTeacherViewReady(@Nullable TextureView textureView) throws JSONException {
        if (PatchProxy.isSupport(new Object[]{textureView}, this, changeQuickRedirect, false, 17218, new Class[]{TextureView.class}, Void.TYPE)) {
          PatchProxy.accessDispatch(new Object[]{textureView}, this, changeQuickRedirect, false, 17218, new Class[]{TextureView.class}, Void.TYPE);
        } else {
          Runnable showTask = (Runnable)(() -> {
            this.showTeacherView(textureView);
          });
          // Attaching the view is posted to the UI thread, but state_join_rtc and the enter
          // monitor are updated right away, before the view is actually added.
          ClassRoomFragment.this.teacherLayout.post(showTask);
          ClassRoomFragment.this.state_join_rtc = 0;
          if (ClassRoomFragment.this.classRoomEnterMonitor != null) {
            ClassRoomFragment.this.classRoomEnterMonitor.markTeacherViewReady();
            ClassRoomFragment.this.classRoomEnterMonitor.setTeacherPlayResult(true);
          }

        }
      }

      private void showTeacherView(@Nullable TextureView textureView) {
        if (PatchProxy.isSupport(new Object[]{textureView}, this, changeQuickRedirect, false, 17222, new Class[]{TextureView.class}, Void.TYPE)) {
          PatchProxy.accessDispatch(new Object[]{textureView}, this, changeQuickRedirect, false, 17222, new Class[]{TextureView.class}, Void.TYPE);
        } else {
          // Any previous teacher view is removed first, so the layout holds a single TextureView.
          // -2 by -2 is WRAP_CONTENT for both width and height.
          ClassRoomFragment.this.teacherLayout.removeAllViews();
          ClassRoomFragment.this.teacherView = textureView;
          ClassRoomFragment.this.teacherLayout.addView((View)textureView, -2, -2);
        }
      }

      @Override
      public void onLinkMicViewReady(@NotNull LinkMicEntity linkMicEntity, @Nullable TextureView textureView) {
        if (PatchProxy.isSupport(new Object[]{linkMicEntity, textureView}, this, changeQuickRedirect, false, 17219, new Class[]{LinkMicEntity.class, TextureView.class}, Void.TYPE)) {
          PatchProxy.accessDispatch(new Object[]{linkMicEntity, textureView}, this, changeQuickRedirect, false, 17219, new Class[]{LinkMicEntity.class, TextureView.class}, Void.TYPE);
        } else {
          Runnable showTask = (Runnable)(() -> {
            this.showLinkMic(textureView, linkMicEntity);
          });
          ClassRoomFragment.this.videoLinkMicView.post(showTask);
        }
      }

      private void showLinkMic(@Nullable TextureView textureView, @NotNull LinkMicEntity linkMicEntity) {
        if (PatchProxy.isSupport(new Object[]{textureView, linkMicEntity}, this, changeQuickRedirect, false, 17220, new Class[]{TextureView.class, LinkMicEntity.class}, Void.TYPE)) {
          PatchProxy.accessDispatch(new Object[]{textureView, linkMicEntity}, this, changeQuickRedirect, false, 17220, new Class[]{TextureView.class, LinkMicEntity.class}, Void.TYPE);
        } else {
          // Making the view visible is posted separately, so it takes effect after the video view
          // and info below are already bound.
          if (ClassRoomFragment.this.videoLinkMicView.getVisibility() != View.VISIBLE) {
            Runnable showTask = (Runnable)(() -> {
              this.showVideoLinkMic();
            });
            ClassRoomFragment.this.videoLinkMicView.post(showTask);
          }

          ClassRoomFragment.this.videoLinkMicView.setVideoView(textureView);
          ClassRoomFragment.this.videoLinkMicView.bindLinkMicInfo(linkMicEntity);
        }
      }

      private void showVideoLinkMic() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 17221, new Class[0], Void.TYPE)) {
          PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 17221, new Class[0], Void.TYPE);
        } else {
          ClassRoomFragment.this.videoLinkMicView.setVisibility(View.VISIBLE);
        }
      }
    });
    this.aiPlayListener = (AiPlayModel.ErrorListener)(new AiPlayModel.ErrorListener() {
      public static ChangeQuickRedirect changeQuickRedirect;

      @Override
      public void onTeacherError(@NotNull PlayerException exception) throws JSONException {
        if (PatchProxy.isSupport(new Object[]{exception}, this, changeQuickRedirect, false, 17223, new Class[]{PlayerException.class}, Void.TYPE)) {
          PatchProxy.accessDispatch(new Object[]{exception}, this, changeQuickRedirect, false, 17223, new Class[]{PlayerException.class}, Void.TYPE);
        } else {
          com.bytedance.article.common.monitor.stack.b.a(exception, "aiclass onTeacherPlayError PlayerException");
          // classRoomEnterMonitor is read without a null check here, unlike in onTeacherViewReady.
          ClassRoomFragment.this.classRoomEnterMonitor.setTeacherPlayResult(false);
          com.bytedance.common.utility.m.a(ClassRoomFragment.this.getContext(), R.string.ai_class_teacher_video_error);
        }
      }

      @Override
      public void onLinkMicError(@Nullable LinkMicEntity linkMicEntity, @NotNull PlayerException exception) {
        if (PatchProxy.isSupport(new Object[]{linkMicEntity, exception}, this, changeQuickRedirect, false, 17224, new Class[]{LinkMicEntity.class, PlayerException.class}, Void.TYPE)) {
          PatchProxy.accessDispatch(new Object[]{linkMicEntity, exception}, this, changeQuickRedirect, false, 17224, new Class[]{LinkMicEntity.class, PlayerException.class}, Void.TYPE);
        } else {
          com.bytedance.article.common.monitor.stack.b.a(exception, "aiclass onLinkMicPlayError PlayerException ");
        }
      }
    });
    this.dismissAnimRunnable = (Runnable)(() -> {
      if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 17014, new Class[0], Void.TYPE)) {
        PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 17014, new Class[0], Void.TYPE);
      } else {
        // The field is read once into a local, so the null check and the call use the same
        // instance.
        LinkMicView linkMicView = this.linkMicView;
        if (linkMicView != null) {
          linkMicView.showRandomProcess(false);
        }

      }
    });
  }

    /**
     * firstKeynoteRener starts true for every new instance. teachType is stored before anything
     * else reads it.
     */
    public ClassRoomFragment(int teachType) {
        this.teachType = teachType;
        ClassroomLogger.Companion.i(" teach type in constructor is:" + teachType, null);
        this.firstKeynoteRener = true;
    }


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

  @Override
  public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
    // When PatchProxy reports support, the call is dispatched through it and the local body is
    // skipped; every method here follows this pattern.
    if (PatchProxy.isSupport(new Object[]{view, savedInstanceState}, this, changeQuickRedirect, false, 16934, new Class[]{View.class, Bundle.class}, Void.TYPE)) {
      PatchProxy.accessDispatch(new Object[]{view, savedInstanceState}, this, changeQuickRedirect, false, 16934, new Class[]{View.class, Bundle.class}, Void.TYPE);
    } else {
      super.onViewCreated(view, savedInstanceState);
      this.isViewValid = true;
    }
  }

  @Override
  public void onStart() {
    if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 16935, new Class[0], Void.TYPE)) {
      PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 16935, new Class[0], Void.TYPE);
    } else {
      super.onStart();
      this.start = true;
      // This is paired with removeObserver in onStop, so the view model observes only between
      // start and stop.
      this.getLifecycle().addObserver(this.imSectionViewModel);

      if (EyeProtectHolder.EyeProtectInstance.isEnabled()) {
        this.eyesOpenTime = SystemClock.elapsedRealtime();
      }

    }
  }

  @Override
  public void onResume() {
    if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 16936, new Class[0], Void.TYPE)) {
      PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 16936, new Class[0], Void.TYPE);
    } else {
      super.onResume();
      // stopUptimeMillis stays 0 until the first onStop, so the first resume sends no enter event
      // here and only returns from the background do.
      if (this.stopUptimeMillis != 0L) {
        this.isFirstEnter = false;
        this.onEventEnter();
      }

      this.resumeUptimeMillis = SystemClock.uptimeMillis();
    }
  }

  @Override
  public void onStop() {
    if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 16937, new Class[0], Void.TYPE)) {
      PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 16937, new Class[0], Void.TYPE);
    } else {
      super.onStop();
      this.start = false;
      this.getLifecycle().removeObserver(this.imSectionViewModel);

      this.onEventLeave();
      // This must come after onEventLeave: the first leave has to see 0 so it reports enterFrom
      // rather than "backstage".
      this.stopUptimeMillis = SystemClock.uptimeMillis();
      if (EyeProtectHolder.EyeProtectInstance.isEnabled() && this.eyesOpenTime > 0L) {
        // seconds spent with eye protection on
        long stayTime = (SystemClock.elapsedRealtime() - this.eyesOpenTime) / 1000L;
        // Resetting to -1 fails the > 0 check, so a second stop without a new start reports
        // nothing.
        this.eyesOpenTime = -1L;
        Map<String, Object> params = new HashMap<>();
        params.put("lesson_id", this.mKeshiId);
        params.put("room_id", this.mRoomId);
        params.put("is_first_alltime", this.isFirstEnter ? "yes" : "no");
        params.put("status", "on");
        params.put("initial_status", this.mEyeProtectionInitStatus ? "on" : "off");
        params.put("stay_time", stayTime);
        EventReporter.report("eyes_protect_inside", params);
      }

    }
  }

  private void initTTVideoEngine() {
    if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 16933, new Class[0], Void.TYPE)) {
      PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 16933, new Class[0], Void.TYPE);
    } else {
      // Failures, including a null context, are only printed so that video setup cannot crash the
      // screen; the result of mkdirs is not checked.
      try {
        File preloaderDir = new File(FileDirUtils.getStorageDir(this.getContext(), true), "ttpreloader");
        preloaderDir.mkdirs();
        TTVideoEngine.setStringValue(0, preloaderDir.getAbsolutePath());
        TTVideoEngine.startDataLoader(this.getContext().getApplicationContext());
      } catch (Exception exception) {
        exception.printStackTrace();
      }

    }
  }

  private void onEventEnter() {
    if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 16938, new Class[0], Void.TYPE)) {
      PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 16938, new Class[0], Void.TYPE);
    } else {
      if (!TextUtils.isEmpty(this.mRoomId)) {
        if (this.backLessonInfo == null) {
          return;
        }

        // The count rises only when an event is sent, and leave events reuse it to pair with the
        // last enter.
        ++this.keciEnterCount;
        Map<String, Object> teaParams = this.getTeaParams();
        if (this.stopUptimeMillis == 0L) {
          teaParams.put("enter_from", this.enterFrom);
        } else {
          // This is the time spent in the background, measured from the last onStop.
          teaParams.put("stay_time", SystemClock.uptimeMillis() - this.stopUptimeMillis);
          teaParams.put("enter_from", "backstage");
        }

        teaParams.put("times", Integer.valueOf(this.keciEnterCount));
        if (this.backLessonInfo != null && this.backLessonInfo.getRoomInfo() != null) {
          // The start time is subtracted from currentTimeMillis, so it must be epoch milliseconds;
          // the result is whole seconds since the room started.
          teaParams.put("enter_time", (System.currentTimeMillis() - this.backLessonInfo.getRoomInfo().getStartTime()) / 1000L);
        }
        EventReporter.report("enter_classroom", teaParams);
      }

    }
  }

  private void onEventLeave() {
    if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 16939, new Class[0], Void.TYPE)) {
      PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 16939, new Class[0], Void.TYPE);
    } else if (this.backLessonInfo != null) {
      Map<String, Object> teaParams = this.getTeaParams();
      if (this.stopUptimeMillis == 0L) {
        teaParams.put("enter_from", this.enterFrom);
      } else {
        teaParams.put("enter_from", "backstage");
      }

      teaParams.put("type", this.leaveType);
      // This is measured from the latest resume, so it covers one foreground stretch only.
      teaParams.put("stay_time", SystemClock.uptimeMillis() - this.resumeUptimeMillis);
      teaParams.put("times", Integer.valueOf(this.keciEnterCount));
      if (this.backLessonInfo != null && this.backLessonInfo.getRoomInfo() != null) {
        teaParams.put("leave_time", (System.currentTimeMillis() - this.backLessonInfo.getRoomInfo().getStartTime()) / 1000L);
      }

      EventReporter.report("leave_classroom", teaParams);
    }
  }

    /**
     * This wires link-mic permission flows, error retry, keynote render monitoring, chat metrics,
     * the gold and PK panels, feedback screenshots and screenshot tagging. Views used before the
     * findViewById calls here must already be bound.
     */
    @SuppressLint("ClickableViewAccessibility")
    private void initView() {
        linkMicView.setLinkMicViewListener(new com.edu.classroom.rtc.ui.LinkMicView.LinkMicViewListener() {
            @Override
            public void onLinkMicApply() {
                PermissionManager.getInstance().requestPermissions(ClassRoomFragment.this, new String[]{
                                Manifest.permission.RECORD_AUDIO,
                                Manifest.permission.MODIFY_AUDIO_SETTINGS},
                        new PermissionRequester2() {
                            @Override
                            public void onAllPermissionsReady() {
                                // The apply is reset and loading shown only while the panel is
                                // visible. The grant event is logged either way.
                                if (linkMicView.getVisibility() == View.VISIBLE) {
                                    if (linkMicModel != null) {
                                        linkMicModel.resetApply();
                                    }
                                    linkMicView.showLoading();
                                }
                                try {
                                    JSONObject query = new JSONObject();
                                    query.put("scene", "live");
                                    JSONObject metric = new JSONObject();
                                    metric.put("room_id", mRoomId);
                                    metric.put("authorization_type", 1);
                                    metric.put("authorization_status", 1);
                                    EventLogger.logEvent("widgets", "device_authorization_status",
                                            null, null, query, metric);
                                } catch (Exception ignore) {
                                }
                            }

                            @Override
                            public void onPermissionDenied(String permission) {
                                // The button is re-enabled so the user can ask again after a
                                // denial.
                                linkMicView.setLinkMicEnabled(true);
                                if (linkMicView.getVisibility() == View.VISIBLE) {
                                    linkMicView.updateLinkMicButton();
                                }
                                com.bytedance.common.utility.m.a(getContext(), "要麦失败");

                                // 关闭loading动画
                                linkMicView.hideLoading();

                                try {
                                    JSONObject query = new JSONObject();
                                    query.put("scene", "live");
                                    JSONObject metric = new JSONObject();
                                    metric.put("room_id", mRoomId);
                                    metric.put("authorization_type", 1);
                                    metric.put("authorization_status", 0);
                                    EventLogger.logEvent("widgets", "device_authorization_status",
                                            null, null, query, metric);
                                } catch (Exception ignore) {
                                }
                            }
                        });
            }

            @Override
            public void onLinkMicCancel() {
                linkMicModel.cancelLinkMic();
                linkMicView.setContent("");
                linkMicView.showLoading();
            }
        });

        videoLinkMicView.setLinkMicViewListener(new VideoLinkMicView.LinkMicViewListener() {
            @Override
            public void onLinkMicApply() {
                PermissionManager.getInstance().requestPermissions(ClassRoomFragment.this, new String[]{
                                Manifest.permission.RECORD_AUDIO,
                                Manifest.permission.MODIFY_AUDIO_SETTINGS,
                                Manifest.permission.CAMERA},
                        new PermissionRequester2() {
                            @Override
                            public void onAllPermissionsReady() {
                                try {
                                    JSONObject query = new JSONObject();
                                    query.put("scene", "live");
                                    JSONObject metric = new JSONObject();
                                    metric.put("room_id", mRoomId);
                                    metric.put("authorization_type", 1);
                                    metric.put("authorization_status", 1);
                                    EventLogger.logEvent("widgets", "device_authorization_status",
                                            null, null, query, metric);
                                    // The same metric object is logged twice. The first event has
                                    // authorization_type 1 (microphone) and the second has 0
                                    // (camera), both with status 1.
                                    metric.put("authorization_type", 0);
                                    EventLogger.logEvent("widgets", "device_authorization_status",
                                            null, null, query, metric);
                                } catch (Exception ignore) {
                                }
                                if (linkMicModel != null) {
                                    linkMicModel.applyDeviceType(0);
                                }
                                videoLinkMicView.showLoading();
                            }

                            @Override
                            public void onPermissionDenied(String permission) {
                                // A microphone denial aborts the request and re-enables the apply
                                // button. A denial of any other requested permission still
                                // applies, with device type 1 instead of the 0 used when
                                // everything is granted.
                                if (Manifest.permission.RECORD_AUDIO.equals(permission)) {//麦克风权限
                                    videoLinkMicView.setApplyEnabled(true);
                                    videoLinkMicView.toggleApplyState();
                                    com.bytedance.common.utility.m.a(getContext(), "要麦失败");
                                    videoLinkMicView.hideLoading();
                                } else {//摄像头权限
                                    if (linkMicModel != null) {
                                        linkMicModel.applyDeviceType(1);
                                    }
                                    videoLinkMicView.showLoading();
                                }
                                try {
                                    JSONObject query = new JSONObject();
                                    query.put("scene", "live");
                                    JSONObject metric = new JSONObject();
                                    metric.put("room_id", mRoomId);
                                    // Type 1 marks the microphone and type 0 marks any other
                                    // permission, matching the granted branch above.
                                    if (Manifest.permission.RECORD_AUDIO.equals(permission)) {
                                        metric.put("authorization_type", 1);
                                    } else {
                                        metric.put("authorization_type", 0);
                                    }
                                    metric.put("authorization_status", 0);
                                    EventLogger.logEvent("widgets", "device_authorization_status",
                                            null, null, query, metric);
                                } catch (Exception ignore) {
                                }
                            }
                        });
            }

            @Override
            public void onLinkMicCancel() {
                linkMicModel.cancelLinkMic();
                videoLinkMicView.updateRank(-1L);
                videoLinkMicView.showLoading();
            }
        });

        noNetErrorView.setClickListener(new NoNetErrorView.ErrorActionListener() {
            @Override
            public void onRetry() {
                // Retry does nothing while mNetWorkAvailable is false, and the error view stays
                // visible.
                if (!mNetWorkAvailable) {
                    return;
                }
                noNetErrorView.setVisibility(View.GONE);
                Map<String, Object> params = getMonitorParams();
                params.put("is_next_lesson", false);
                // preloaded records whether next lesson info was already held when the current
                // lesson is entered again.
                params.put("preloaded", nextLessonInfo != null);
                enterClassRoomImpl(false, params, false);
            }

            @Override
            public void onBack() {
                requireActivity().finish();
            }
        });


        /* 标题栏 start */
        titleContainerTop = rootView.findViewById(R.id.title_container_top);
        titleContainerBottom = rootView.findViewById(R.id.title_container_bottom);
        TouchFeedback.applyFeedback(ivBack);
        ivBack.setOnClickListener(view -> {
            // Leaving may first need a confirmation dialog. Otherwise the activity finishes at
            // once.
            if (needShowLeaveDialog()) {
                showLeaveDialog();
            } else {
                requireActivity().finish();
            }
        });
        /* 标题栏 end */

        // keynote
        keynoteView = rootView.findViewById(R.id.keynote_view);
        keynoteView.setKeynoteViewListener(new KeynoteListener() {

            @Override
            public void onPageRendered(String requestId, long firstRenderDuration, long totalDuration, int isDownloadPdf) {
                super.onPageRendered(requestId, firstRenderDuration, totalDuration, isDownloadPdf);

                notifyPageChanged(requestId);
                // This clears the courseware bit of the 10-second enter state. Pages rendered
                // later clear it again, which has no further effect.
                state_ppt = 0;
                if (classRoomEnterMonitor != null) {
                    classRoomEnterMonitor.markRendered();
                }
                // pdf_render is logged before sub_system is added, so that event carries only mode
                // and page_id on top of the monitor params.
                Map<String, Object> params = getMonitorParams();
                params.put("mode", KeynoteManager.getInstance().getMode());
                params.put("page_id", requestId);
                EventLogger.logDuration("pdf_render", totalDuration, params);
                params.put("sub_system", "flip_page");
                // Only the render that finds this flag set is logged as the first turn. The flag
                // is then cleared, so every later render goes to keynote_turning.
                if (firstKeynoteRener) {
                    firstKeynoteRener = false;
                    EventLogger.logDuration("keynote_turning_first", firstRenderDuration, params);
                } else {
                    EventLogger.logDuration("keynote_turning", firstRenderDuration, params);
                }
                EventLogger.logState("courseware_display_state", 1, params);
            }

            @Override
            public void onPageError(String requestId, int errorType, int isDownloadPdf, Throwable throwable) {
                super.onPageError(requestId, errorType, isDownloadPdf, throwable);

                notifyPageChanged(requestId);
                Map<String, Object> params = getMonitorParams();
                params.put("page_id", requestId);
                // Calling toString here requires the callback to pass a non-null throwable.
                params.put("error_msg", throwable.toString());
                params.put("mode", KeynoteManager.getInstance().getMode());
                EventLogger.logCode(errorType, params);
                // The specific error code is always logged. The generic code 5 is skipped when the
                // cause is DownloadOutOfSpaceException, so a full disk is not counted as a render
                // failure.
                if (!(throwable.getCause() instanceof DownloadOutOfSpaceException)) {
                    EventLogger.logCode(5, params);
                }

                // map the render error type to a display state code
                int state;
                // Render error types map to display states as 2 -> 5, 4 -> 6 and 3 -> 4. Any other
                // type becomes 10000.
                if (errorType == 2) {
                    state = 5;
                } else if (errorType == 4) {
                    state = 6;
                } else if (errorType == 3) {
                    state = 4;
                } else {
                    state = 10000;
                }

                EventLogger.logState("courseware_display_state", state, params);
                ClassroomLogger.Companion.e("keynote onError ", throwable, null);
            }

            @Override
            public void onPdfDownload(String requestId, long pdfDownloadCost) {
                super.onPdfDownload(requestId, pdfDownloadCost);

                // A cost of -1 means no download time was measured, so only the duration event is
                // skipped. The cache is still cleared and the page is requested again.
                if (pdfDownloadCost != -1L) {
                    Map<String, Object> params = getMonitorParams();
                    params.put("sub_system", "cw_page_download");
                    params.put("page_id", requestId);
                    EventLogger.logDuration("pdf_download", pdfDownloadCost, params);
                }
                ClassroomLogger.Companion.i("onPDFDownload " + requestId, null);
                KeynoteFileStore.clearCache();
                // This reads lessonInfo without a null check, so a PDF download callback must only
                // arrive after lesson info is set.
                KeynoteManager.getInstance().download(lessonInfo.getLessonId(), requestId, false, new KeynoteDownloadCallback(getMonitorParams()));
            }

            private void notifyPageChanged(String pageId) {
                // The doodle layer follows page changes only while fsmStatus is 3. The loading
                // view is hidden on both render and error, so a failed page does not leave it
                // showing.
                if (fsmStatus == 3) {
                    mDoodleHostManager.onPageChanged(pageId);
                    if (isViewValid) {
                        new b_2(getContext().getApplicationContext(), "doodle_invalid").b();
                    }
                }

                hiddenLoadingView();
                Logger.d("doodle_ClassRoomFragment", "keynote changed pageId " + pageId);
            }

            @NotNull
            @Override
            public Map<String, String> getLogParams() {
                Map<String, String> map = new HashMap<>();
                map.put("scene", "live");
                map.put("room_id", mRoomId);
                return map;
            }
        });

        // This hides the loading view after 10 seconds even if no page has rendered or failed yet.
        rootView.postDelayed(this::hiddenLoadingView, 10000L);
        // This runs once, 10 seconds after initView. It ends the launch window first, even when
        // the view is no longer valid, and only then checks validity before reporting the enter
        // state.
        rootView.postDelayed(new Runnable() {
            @Override
            public void run() {
                isLaunchIn10Second = false;
                if (!isViewValid) {
                    return;
                }
                // Each stage flag is a bit (1, 2 and 4) that stays set until the stage finishes
                // and clears it. Rendering the first page clears state_ppt, so if only that stage
                // has finished, 1 | 0 | 4 = 5 is reported. If all three are finished, 0 is
                // reported.
                int time = state_enter_api | state_ppt | state_join_rtc;
                // A result of 7 means no stage finished within 10 seconds. If the network check
                // also fails, 15 is reported instead, so offline launches stay apart from other
                // stalls.
                if (time == 7 && !NetworkUtils.isNetworkAvailable(getContext())) {
                    //无网络特异报错
                    time = 15;
                }
                EventLogger.logCode("classroom_enter_state", time);
            }
        }, 10000L);

        compositeDisposable = new CompositeDisposable();
        KeynoteManager.getInstance().init();

        // Taps on the root and on both title bars all go to onClickMask.
        rootView.setOnClickListener((view -> {
            onClickMask();
        }));
        titleContainerTop.setOnClickListener(v -> onClickMask());
        titleContainerBottom.setOnClickListener(v -> onClickMask());

        // IM聊天
        imSectionViewModel.setGestureListener(maskGestureListener);
        //添加聊天需要的Callback
        imSectionViewModel.setListener(new ImSectionViewModel.SectionListener() {

            // A single map is shared by all the chat callbacks. Each callback clears it first so
            // keys such as msg_id from an earlier post do not leak into failure codes.
            HashMap<String, Object> params = new HashMap<>();

            @Override
            public void onInfoLoaded(long cost, ImChatInfo imChatInfo) {
                params.clear();
                params.put("sub_system", "post_chat");
                if (imChatInfo != null) {
                    params.put("msg_id", imChatInfo.messageId);
                }
                params.put("keci_id", mKeciId);
                params.put("room_id", mRoomId);
                EventLogger.logDuration("post_chat_cost_time", cost, params);
            }

            @Override
            public void onLoadFailed() {
                params.clear();
                params.put("keci_id", mKeciId);
                params.put("room_id", mRoomId);
                EventLogger.logCode(350, params);
            }

            @Override
            public void onSendTooFrequent() {
                params.clear();
                params.put("keci_id", mKeciId);
                params.put("room_id", mRoomId);
                EventLogger.logCode(351, params);
            }

            @Override
            public void onSendRejected() {
                params.clear();
                params.put("keci_id", mKeciId);
                params.put("room_id", mRoomId);
                EventLogger.logCode(352, params);
            }

            @Override
            public void onTeacherOnlyToggled(boolean isOpen) {
                Map<String, Object> map = getTeaParams();
                if (isOpen) {
                    map.put("status", "on");
                } else {
                    map.put("status", "off");
                }
                EventReporter.report("only_see_teacher", map);
            }
        });
        // The second argument is the logged-in account's user id from AppComponent.
        final String teacherUserId = AppComponent.getInstance().getAccountInfo().getUserId();
        imSectionViewModel.setUserInfo(mCurUserId, teacherUserId);


        titleContentTop = rootView.findViewById(R.id.title_content_top);
        volumeBarView = rootView.findViewById(R.id.volume_bar);

        volumeBarView.setListener(() -> {
            // Using the volume bar restores full opacity on the top title content.
            titleContentTop.setAlpha(1.0f);
            TeachUtils.reportVolumeClick(mRoomId, "live");
        });


        /*start  金币相关*/
        this.initGoldAnimFragment();
        mTotalGoldCountTv = rootView.findViewById(R.id.coinCountTv);
        mGoldRankIv = rootView.findViewById(R.id.goldRankIv);
        mPkRoundList = rootView.findViewById(R.id.pkRoundListIv);
        TouchFeedback.applyFeedback(mGoldRankIv, 25);
        TouchFeedback.applyFeedback(mPkRoundList, 25);
        mGoldRankIv.setOnClickListener(v -> {
            if (TextUtils.isEmpty(mRoomId)) {
                return;
            }
            // The gold rank panel does not open when teachType is 2, when lesson info is missing,
            // or when the room type is 4.
            if (teachType == 2 || lessonInfo == null || lessonInfo.getRoomInfo().getType() == 4) {
                return;
            }
            onClickMask();
            showClassroomFragment(1);

        });

        mPkRoundList.setOnClickListener(v -> {
            if (TextUtils.isEmpty(mRoomId)) {
                return;
            }
            // The PK list opens only when lesson info exists and PK is open. xiaoban_id falls back
            // to an empty string when there is no xiaoban info.
            boolean pkIsOpen = lessonInfo != null && lessonInfo.getPkInfo().isPkOpen();
            if (pkIsOpen) {
                Map<String, Object> params = getTeaParams();
                params.put("xiaoban_id", lessonInfo.getXiaobanInfo() != null ? lessonInfo.getXiaobanInfo().getId() : "");
                EventReporter.report("pk_list_click", params);
                onClickMask();
                showClassroomFragment(3);
            }

        });

        mGoldGroupView = rootView.findViewById(R.id.goldGroup);
        /* end 金币相关*/

        /* Settings Layout teach_classroom_setting start */
        View settingBtn = rootView.findViewById(R.id.teach_classroom_setting);
        mEyeLottieView = rootView.findViewById(R.id.eye_protection_anim);
        // The eye-protection animation is visible only while it plays. INVISIBLE afterwards keeps
        // its layout space.
        mEyeLottieView.addAnimatorListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animator) {
                mEyeLottieView.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAnimationEnd(Animator animator) {
                mEyeLottieView.setVisibility(View.INVISIBLE);

            }
        });
        settingBtn.setOnClickListener(v -> {
            onClickMask();
            showClassroomFragment(2);
        });

        View feedBackBtn = rootView.findViewById(R.id.teach_classroom_feedback);
        // When feedback is disabled in config, the button is hidden and gets no click listener.
        if (AppComponent.getInstance().getConfig().isFeedbackEnabled()) {

            feedBackBtn.setOnClickListener(v -> {
                // Repeated clicks that ClickFilter rejects do nothing, so one tap cannot open
                // feedback or capture screenshots twice.
                if (!ClickFilter.isValidClick()) {
                    return;
                }
                onClickMask();
                showFeedbackFragment();
                Bitmap guestBitmap = null;
                Rect guestRect = null;
                Bitmap mainBitmap = null;
                Rect mainRect = null;
                Bitmap linkBitmap = null;
                Rect linkRect = null;
                if (teacherView != null) {
                    guestBitmap = teacherView.getBitmap();
                    // The bitmap comes from teacherView, but its placement uses the bounds of the
                    // enclosing teacherLayout.
                    guestRect = new Rect(teacherLayout.getLeft(), teacherLayout.getTop(), teacherLayout.getRight(), teacherLayout.getBottom());
                }
                Bitmap temp = classVideoView.getCurBitmap();
                if (temp != null) {
                    mainBitmap = temp;
                    mainRect = new Rect(classVideoView.getLeft(), classVideoView.getTop(), classVideoView.getRight(), classVideoView.getBottom());
                }
                if (videoLinkMicView.getVisibility() == View.VISIBLE) {
                    TextureView videoTextureView = videoLinkMicView.getVideoTextureView();
                    Rect videoContainerRect = videoLinkMicView.getVideoContainerRect();
                    if (videoTextureView != null && videoContainerRect != null) {
                        linkBitmap = videoTextureView.getBitmap();
                        // The container rect is relative to leftBottomLayout, so it is shifted by
                        // that layout's position. For example, a layout at (20, 600) and a
                        // container of (10, 10, 170, 130) give (30, 610, 190, 730).
                        linkRect = new Rect(leftBottomLayout.getLeft() + videoContainerRect.left,
                                leftBottomLayout.getTop() + videoContainerRect.top,
                                leftBottomLayout.getLeft() + videoContainerRect.right,
                                leftBottomLayout.getTop() + videoContainerRect.bottom);
                    }
                }
                // Each bitmap and rect pair stays null when its source is absent or hidden.
                AppDirUtils.shareScreenshot(rootView, pair -> {
                }, guestBitmap, guestRect, mainBitmap, mainRect, linkBitmap, linkRect,
                        classGameView.getGameBitmap2(), classGameView.getViewBounds(), false, true);
            });
        } else {
            feedBackBtn.setVisibility(View.GONE);
        }

        /* Settings Layout teach_classroom_setting end */


        mClassroomFragmentHideView = rootView.findViewById(R.id.classroomFragmentHideView);
        mClassroomFragmentHideView.setOnClickListener((v -> {
            hideClassroomFragment();
        }));
        pptContainerView = rootView.findViewById(R.id.ppt_container);
        screenshotAnimView = rootView.findViewById(R.id.screenshotAnimView);
        tagScreenshotGroup = rootView.findViewById(R.id.tagScreenshotGroup);
        // The screenshot tag group, PK live count and hotkey button all start hidden.
        tagScreenshotGroup.setVisibility(View.GONE);
        screenshotIv = rootView.findViewById(R.id.screenshotIv);
        screenshotIv.setOnClickListener(v -> {
            classroomScreenshot(rootView, false);
        });
        pkLiveCount = rootView.findViewById(R.id.pk_live_count);
        pkLiveCount.setVisibility(View.GONE);
        hotkeyShowBtn = rootView.findViewById(R.id.pk_hotkey_btn);
        hotkeyShowBtn.setVisibility(View.GONE);
        screenShotBg = rootView.findViewById(R.id.userOperationBg);
        tagPptIv = rootView.findViewById(R.id.tagPptIv);
        tagPptIv.setOnClickListener(v -> {
            // Tagging the PPT is allowed only in FSM states 3 and 5. In any other state the user
            // sees a not-permitted toast.
            if (fsmStatus == 3 || fsmStatus == 5) {
                classroomScreenshot(pptContainerView, true);
            } else {
                com.bytedance.common.utility.m.a(getActivity(), R.string.teach_tag_not_permitted);
            }

        });
    }

  private void classroomScreenshot(@NonNull final View view, boolean isMark) {
    // When changeQuickRedirect supports this method, the call is dispatched there and the body
    // below is skipped. The same pattern opens every method in this class.
    if (PatchProxy.isSupport(new Object[]{view, new Byte(isMark ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 16941, new Class[]{View.class, boolean.class}, Void.TYPE)) {
      PatchProxy.accessDispatch(new Object[]{view, new Byte(isMark ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 16941, new Class[]{View.class, Boolean.TYPE},
          Void.TYPE);
      return;
    }

    // Only one capture runs at a time. The flag is set below and cleared only in the
    // captureScreenshot callback.
    if (isInScreenshot) {
      return;
    }

    if (isMark) {
      if (classGameView.isGameEnabled()) {
        com.bytedance.common.utility.m.a(getActivity(), getResources().getString(R.string.forbid_tagppt_when_game));
        return;
      }
      // Marks are limited to one per 5000 ms. Plain screenshots neither check nor update
      // lastCaptureTime.
      if ((System.currentTimeMillis() - this.lastCaptureTime) < 5000) {
        com.bytedance.common.utility.m.a(getActivity(), getResources().getString(R.string.teach_tag_too_busy));
        return;
      } else {
        this.lastCaptureTime = System.currentTimeMillis();
      }

    }

    // The flag is set only after the mark checks pass, so a rejected mark never blocks later
    // captures.
    isInScreenshot = true;

    Map<String, Object> extraMap = getTeaParams();
    extraMap.put("position", "live");
    EventReporter.onEvent(isMark ? "ppt_mark" : "ppt_screenshot", extraMap);

    onClickMask();

    // The teacher picture is captured only for plain screenshots. Marks send no teacher bitmap.
    final Bitmap teacherBitmap = !isMark && teacherView != null ? teacherView.getBitmap() : null;
    // The rectangles are computed once and then cached, so later layout changes to these views are
    // not reflected in captures.
    if (!isMark && teacherView != null && teacherRect == null) {
      teacherRect = new Rect(teacherLayout.getLeft(), teacherLayout.getTop(),
          teacherLayout.getRight(),
          teacherLayout.getBottom());
    }

    final Bitmap lectureVideoBitmap = classVideoView.getCurBitmap();
    if (lectureVideoBitmap != null && classVideoRect == null) {
      classVideoRect = new Rect(classVideoView.getLeft(), classVideoView.getTop(),
          classVideoView.getRight(), classVideoView.getBottom());
    }
    Bitmap remoteVideoBitmap = null;
    if (videoLinkMicView.getVisibility() == View.VISIBLE) {
      TextureView remoteView = videoLinkMicView.getVideoTextureView();
      Rect remoteRect = videoLinkMicView.getVideoContainerRect();
      if (remoteView != null && remoteRect != null) {
        remoteVideoBitmap = remoteView.getBitmap();
        if (videoLinkMicRect == null) {
          // remoteRect is shifted by leftBottomLayout's left and top. With leftBottomLayout at
          // (20, 600) and remoteRect (10, 10, 170, 130), the result is (30, 610, 190, 730).
          videoLinkMicRect =
              new Rect(leftBottomLayout.getLeft() + remoteRect.left, leftBottomLayout.getTop() + remoteRect.top,
                  leftBottomLayout.getLeft() + remoteRect.right,
                  leftBottomLayout.getTop() + remoteRect.bottom);
        }

      }
    }

    final Bitmap finalRemoteVideoBitmap = remoteVideoBitmap;
    // The bitmaps and rectangles are read now, but captureScreenshot runs later, inside the
    // callback chained on Observable.timer(420, TimeUnit.MILLISECONDS) and switched to the main
    // thread.
    Observable.timer(420, TimeUnit.MILLISECONDS)
        .observeOn(AndroidSchedulers.mainThread()).subscribe(element -> {
          AppDirUtils.captureScreenshot(view, pair -> {
            // The flag is cleared first, on success and failure alike. If captureScreenshot never
            // calls back, every later screenshot and mark is ignored.
            isInScreenshot = false;
            if (isMark) {
              if (pair.getFirst() && pair.getSecond() != null) {
                try {
                  File imageScreehshotFile = pair.getSecond();
                  if (imageScreehshotFile.exists()) {
                    String currentKeynoteId = null;
                    String compressedUrl = "";
                    KeynotePage keynotePage = keynoteView.getKeynotePage();
                    if (keynotePage != null) {
                      currentKeynoteId = keynotePage.getKeynoteId();
                      compressedUrl = keynotePage.compressedUrl == null ? "" : keynotePage.compressedUrl;
                    }
                    // Without a keynote id the mark is dropped without any toast, although the
                    // throttle time was already consumed.
                    if (currentKeynoteId == null) {
                      return;
                    }
                    String key = "";
                    String uri = imageScreehshotFile.getName();
                    com.bytedance.retrofit2.c.e typedFile =
                        new com.bytedance.retrofit2.c.e(key, FileUtils.readBytes(imageScreehshotFile), uri);
                    TagPptProvider.tagPpt(mKeshiId, currentKeynoteId, compressedUrl, mTagTime, typedFile, new ICallback() {
                      @Override
                      public void onSuccess(@Nullable Object data) {
                        ClassroomLogger.Companion.info("tag ppt succeed", null);
                        // The upload result can arrive after the fragment is detached, so the
                        // toast is skipped when there is no activity.
                        if (getActivity() == null) {
                          return;
                        }
                        com.bytedance.common.utility.m.a(getActivity(), "已加入回放展台");
                      }

                      @Override
                      public void onFailed(Throwable t) {
                        ClassroomLogger.Companion.info("tag ppt failed exception=" + t, null);
                        if (getActivity() != null) {
                          com.bytedance.common.utility.m.a(getActivity(), "出错了，请重试");
                        }
                      }
                    });
                  }

                } catch (Exception e) {
                  e.printStackTrace();
                  com.bytedance.common.utility.m.a(getActivity(), "出错了，请重试");
                }
              } else {
                com.bytedance.common.utility.m.a(getActivity(), "出错了，请重试");
              }
            } else {
              // The animator runs 0..1100 over 1100 ms. Alpha stays 0 below 400, rises to 1 at
              // 650, holds to 750, then falls to 0 at 1100. For example, 525 gives 0.5 and 925
              // gives 0.5. The decelerate interpolator makes the fade-in start sooner in real
              // time.
              ValueAnimator va = ValueAnimator.ofInt(0, 1100);
              va.setDuration(1100L).addUpdateListener(
                  animation -> {
                    if (screenshotAnimView == null) {
                      return;
                    }
                    // fade in, hold, then fade out the screenshot flash
                    int value = (int) animation.getAnimatedValue();
                    float v = 0;
                    if (value >= 400 && value < 650) {
                      v = (value - 400) / 250.0f;
                    } else if (value >= 650 && value < 750) {
                      v = 1f;
                    } else if (value >= 750) {
                      v = 1 - (value - 750) / 350.0f;
                    }
                    screenshotAnimView.setAlpha(v);
                  });
              va.addListener(new ValueAnimator.AnimatorListener() {
                @Override
                public void onAnimationStart(Animator animation) {
                  screenshotAnimView.setVisibility(View.VISIBLE);
                }

                @Override
                public void onAnimationEnd(Animator animation) {
                  // Resetting alpha and hiding the view here means the next flash starts from
                  // invisible.
                  screenshotAnimView.setAlpha(0);
                  screenshotAnimView.setVisibility(View.GONE);
                }

                @Override
                public void onAnimationCancel(Animator animation) {

                }

                @Override
                public void onAnimationRepeat(Animator animation) {

                }
              });
              va.setInterpolator(new DecelerateInterpolator());
              va.start();
            }
          }, teacherBitmap, teacherRect, lectureVideoBitmap, classVideoRect,
              finalRemoteVideoBitmap, videoLinkMicRect, classGameView.getGameBitmap(),
              classGameView.getGameRect(), !isMark);
        });
  }

  private void tryShowAudioFollowContent(String keynoteId, String coursewareId,
                                         Boolean showCountDownPage) {
    if (PatchProxy.isSupport(new Object[]{keynoteId, coursewareId, showCountDownPage}, this, changeQuickRedirect, false, 16942, new Class[]{String.class, String.class, Boolean.class}, Void.TYPE)) {
      PatchProxy.accessDispatch(new Object[]{keynoteId, coursewareId, showCountDownPage}, this, changeQuickRedirect, false, 16942, new Class[]{String.class, String.class, Boolean.class},
          Void.TYPE);
      return;
    }

    FragmentManager fm = getChildFragmentManager();
    // Any existing follow fragment is removed synchronously before the content check. If
    // getReadContent returns null, the old follow view is gone and nothing replaces it.
    Fragment localPracticeFragment = fm.findFragmentByTag("follow_fragment");
    if (localPracticeFragment != null) {
      fm.beginTransaction().remove(localPracticeFragment).commitNowAllowingStateLoss();
      FollowLogger.info("remove follow component");
    }

    FollowLogger.info("show follow view in classroom, pageId is"
        + keynoteId + ", coursewareId is " + coursewareId + " ,roomid is " + mRoomId + " canShowCountDown is " + showCountDownPage);

    ReadContent content = audioFollowManager.getReadContent(keynoteId, coursewareId);
    if (content == null) {
      return;
    }

    AudioFollowFragment audioFollowFragment = AudioFollowFragment
        .newInstance(mRoomId, keynoteId, false, mKeshiId, enterFrom, coursewareId, keshiType, showCountDownPage);
    audioFollowFragment.setListener(eventKey -> {
      // The listener acts only in follow mode 2 and only once the PK view model exists.
      if (followMode == 2 && mPkPanelViewModel != null) {
        mPkPanelViewModel.setPanelStatus(true, false, false);
        setHotkeyVisible(true, true);
      }
    });
    fm.beginTransaction().add(R.id.audioFollowContainer, audioFollowFragment, "follow_fragment").commitNowAllowingStateLoss();
    // The subject is attached after the synchronous add, so lifecycle callbacks that run during
    // the add see the field unset. A BehaviorSubject still replays its latest message to later
    // subscribers.
    audioFollowFragment.fsmMessageSubject = fsmSubject;
    FollowLogger.info("add follow component: "
        + "text=" + content.getText() + " id=" + content.getContentId());
  }


  private void showFeedbackFragment() {
    if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 16943, new Class[0], Void.TYPE)) {
      PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 16943, new Class[0], Void.TYPE);
      return;
    }

    FragmentManager fm = getChildFragmentManager();
    Fragment dialog = fm.findFragmentByTag("classroom_feedback");
    // The arguments are a snapshot of the room and state-machine state at the moment the dialog
    // opens.
    Bundle args = new Bundle();
    args.putString("room_id", mRoomId);
    args.putLong("start_lesson_time", startLessonTime);
    args.putLong("lastfsm_time", lastFsmMessageTime);
    args.putString("lastfsm", fsmPayloadJson);
    args.putString("rtc_version", linkMicModel.getRtcVersion());
    if (dialog == null) {
      FeedbackDialog feedbackDialog = new FeedbackDialog();
      feedbackDialog.setArguments(args);
      fm.beginTransaction().add(feedbackDialog, "classroom_feedback_dialog").commitAllowingStateLoss();
    } else {
      dialog.setArguments(args);
      fm.beginTransaction().show(dialog).commitAllowingStateLoss();
    }
  }

  /**
   * 显示上课时的右侧面板
   */
  private void showClassroomFragment(int buttonType) {
    if (PatchProxy.isSupport(new Object[]{buttonType}, this, changeQuickRedirect, false, 16944, new Class[]{Integer.TYPE}, Void.TYPE)) {
      PatchProxy.accessDispatch(new Object[]{buttonType}, this, changeQuickRedirect, false, 16944, new Class[]{Integer.TYPE}, Void.TYPE);
      return;
    }

    FragmentManager fm = getChildFragmentManager();
    Fragment containingFragment = null;

    // 1: gold rank, 2: setting, 3: pk rounds
    switch (buttonType) {
      case 1:
        mCurFragmentTag = "gold_rank_fragment";
        break;
      case 2:
        mCurFragmentTag = "setting_fragment";
        break;
      case 3:
        mCurFragmentTag = "pk_round_fragment";
        break;
      // Any type other than 1..3 returns before the fragment manager is touched, leaving
      // mCurFragmentTag as it was.
      default:
        return;
    }
    // mCurFragmentTag is set before the lookup, so hideClassroomFragment and initClassroomFragment
    // act on the most recently requested panel.
    containingFragment = fm.findFragmentByTag(mCurFragmentTag);

    // A panel found under its tag is shown again with its existing state. Otherwise a new one is
    // created below.
    if (containingFragment != null) {
      ClassroomLogger.Companion.info("show fragment which is exits:" + mCurFragmentTag, null);
      fm.beginTransaction()
          .setCustomAnimations(R.anim.slide_in_right, R.anim.slide_out_right)
          .show(containingFragment).commitAllowingStateLoss();
    } else {
      Bundle args = new Bundle();
      switch (buttonType) {
        case 1:
          containingFragment = new GoldRankListFragment()
              .setOnGoldRefreshListener(status -> {
                // Gold status is forwarded only while the view is valid and only for positive
                // values.
                if (isViewValid && status > 0) {
                  mGoldViewModel.setStatus(status);
                }
              });
          args.putString("room_id", mRoomId);
          args.putString("keshi_id", mKeshiId);
          containingFragment.setArguments(args);
          mCurFragmentTag = "gold_rank_fragment";
          break;
        case 2:
          containingFragment = new ClassroomSettingFragment();
          args.putBoolean("is_eye_protection_mode",
              EyeProtectHolder.EyeProtectInstance.isEnabled());
          containingFragment.setArguments(args);
          ((ClassroomSettingFragment) containingFragment)
              .setOnSettingSwitchChangeListener(enable -> {
                if (enable) {
                  mEyeLottieView.setVisibility(View.VISIBLE);
                  // Enabling eye protection is applied 500 ms after the view is made visible.
                  // Disabling is applied immediately.
                  mEyeLottieView.postDelayed(() -> EyeProtectHolder.EyeProtectInstance.setEnabled(true, true), 500);
                  mEyeLottieView.playAnimation();
                  eyesOpenTime = SystemClock.elapsedRealtime();
                } else {
                  mEyeLottieView.setVisibility(View.GONE);
                  EyeProtectHolder.EyeProtectInstance.setEnabled(false, true);
                }

                Map<String, Object> args1 = new HashMap<>();
                args1.put("lesson_id", mKeshiId);
                args1.put("room_id", mRoomId);
                args1.put("is_first_alltime", isFirstEnter ? "yes" : "no");
                args1.put("status", enable ? "on" : "off");
                args1.put("initial_status", mEyeProtectionInitStatus ? "on" : "off");
                // stay_time is reported in whole seconds, for example 95,400 ms gives 95.
                // Resetting eyesOpenTime to -1 means it is reported only once per on/off pair. It
                // is also not reported if protection was never turned on here, since the field
                // starts at 0.
                if (!enable && eyesOpenTime > 0) {
                  long stay = (SystemClock.elapsedRealtime() - eyesOpenTime) / 1000;
                  args1.put("stay_time", stay);
                  eyesOpenTime = -1;
                }
                EventReporter.onEvent("eyes_protect_inside", args1);
              });
          mCurFragmentTag = "setting_fragment";
          break;
        case 3:
          containingFragment = new PkRoundListFragment();
          args.putString("room_id", mRoomId);
          // Case 3 requires lessonInfo and its xiaoban to be non-null at this point.
          args.putString("xiaoban_id", lessonInfo.getXiaoban().getId());
          ArrayList<String> windowText = new ArrayList<>();
          if (mPkPanelViewModel != null && mPkPanelViewModel.getScrollTips() != null) {
            windowText.clear();
            windowText.addAll(mPkPanelViewModel.getScrollTips());
          }
          args.putStringArrayList("scroll_tips", windowText);
          containingFragment.setArguments(args);
          ((PkRoundListFragment) containingFragment)
              .setShowCallback(pageDuration -> {
                // The show callback may run much later, so lessonInfo is checked again here.
                if (lessonInfo == null || lessonInfo.getXiaoban() == null) {
                  return;
                }
                Map<String, Object> extraMap = getTeaParams();
                extraMap.put("xiaoban_id", lessonInfo.getXiaoban().getId());
                extraMap.put("page_duration", pageDuration);
                EventReporter.onEvent("pk_list_show", extraMap);
              });
          mCurFragmentTag = "pk_round_fragment";
          break;
        default:
          break;
      }
      ClassroomLogger.Companion.info("show fragment by creating a new one:" + mCurFragmentTag, null);
      // The overlay is made visible only when a new panel is added. hideClassroomFragment sets it
      // back to INVISIBLE.
      mClassroomFragmentHideView.setVisibility(View.VISIBLE);
      fm.beginTransaction()
          .setCustomAnimations(R.anim.slide_in_right, R.anim.slide_out_right)
          .add(R.id.classroomFragmentContainer, containingFragment, mCurFragmentTag)
          .commitAllowingStateLoss();
    }
  }

  private void initClassroomFragment() {
    if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 16945, new Class[0], Void.TYPE)) {
      PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 16945, new Class[0], Void.TYPE);
      return;
    }

    if (mCurFragmentTag == null) {
      return;
    }
    FragmentManager fm = getChildFragmentManager();
    Fragment containingFragment = fm.findFragmentByTag(mCurFragmentTag);
    if (containingFragment != null) {
      // This removes the current panel without animation and leaves the overlay visibility
      // unchanged.
      fm.beginTransaction().remove(containingFragment).commitAllowingStateLoss();
    }
  }

  private void hideClassroomFragment() {
    if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 16946, new Class[0], Void.TYPE)) {
      PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 16946, new Class[0], Void.TYPE);
      return;
    }

    try {
      ClassroomLogger.Companion.info("mCurFragmentTag is " + mCurFragmentTag, null);
      if (mCurFragmentTag == null) {
        return;
      }
      // The panel is removed, not hidden, so the next showClassroomFragment for it may build a new
      // instance.
      mClassroomFragmentHideView.setVisibility(View.INVISIBLE);
      FragmentManager fm = getChildFragmentManager();
      Fragment containingFragment = fm.findFragmentByTag(mCurFragmentTag);
      if (containingFragment != null) {
        fm.beginTransaction().setCustomAnimations(R.anim.slide_in_right, R.anim.slide_out_right)
            .remove(containingFragment).commitAllowingStateLoss();
      }
    } catch (Exception e) {
      // Any exception while hiding is only logged, and the panel state is left as it was.
      com.bytedance.article.common.monitor.stack.b.a("hideClassroomFragment exception");
    }
  }


    /**
     * Removes any existing gold animation fragment before adding a fresh one, so repeated calls
     * never stack two under the same tag.
     */
    private void initGoldAnimFragment() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 16947, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 16947, new Class[0], Void.TYPE);
            return;
        }
        FragmentManager childFragmentManager = getChildFragmentManager();
        Fragment goldAnimFragment = childFragmentManager.findFragmentByTag("gold_anim_fragment");
        if (goldAnimFragment != null) {
            FragmentTransaction beginTransaction = childFragmentManager.beginTransaction();
            // commitAllowingStateLoss does not throw after the state has been saved. The cost is
            // that this change may be missing when the fragment is restored. Each commit here and
            // below makes the same trade.
            beginTransaction.remove(goldAnimFragment).commitAllowingStateLoss();
        }
        // A second transaction is used so the removal is queued before the add. The add never
        // finds the old tag still attached.
        FragmentTransaction beginTransaction2 = childFragmentManager.beginTransaction();
        beginTransaction2.add(R.id.goldAnimContainer, new GoldAnimFragment(), "gold_anim_fragment").commitAllowingStateLoss();
    }

    /**
     * Shows one PK overlay by tag in pk_mvp_praise_frame. Any fragment already under the tag is
     * removed first, even for an unrecognised tag. In that case nothing new is added, so this also
     * works as a plain dismiss.
     */
    private void showPkFragment(String tag) {
        if (PatchProxy.isSupport(new Object[]{tag}, this, changeQuickRedirect, false, 16948, new Class[]{String.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{tag}, this, changeQuickRedirect, false, 16948, new Class[]{String.class}, Void.TYPE);
            return;
        }
        FragmentManager childFragmentManager = getChildFragmentManager();
        Fragment findFragmentByTag = childFragmentManager.findFragmentByTag(tag);
        if (findFragmentByTag != null) {
            FragmentTransaction beginTransaction = childFragmentManager.beginTransaction();
            beginTransaction.remove(findFragmentByTag).commitAllowingStateLoss();
        }
        Fragment fragment = null;
        // The hash only narrows the choice. Each branch still confirms with equals, so a different
        // tag with a colliding hash falls through and leaves fragment null.
        int hashCode = tag.hashCode();
        if (hashCode != 499570339) {
            if (hashCode != 1392677299) {
                if (hashCode == 1798791080 && tag.equals("mvp_fragment")) {
                    // Dereferences smallClassroomInfo, which must be set before "mvp_fragment" or
                    // "pkanim_fragment" is shown, or this throws.
                    fragment = PkMvpFragment.newInstance(this.mRoomId, false, this.mCurUserId, this.smallClassroomInfo.getSmallClassId());
                    ((PkMvpFragment) fragment).setMvpProcessListener(new PkMvpFragment.MvpProcessListener() {
                        public static ChangeQuickRedirect changeQuickRedirect;

                        @Override
                        public void onMvpFinish() {
                            if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 17114, new Class[0], Void.TYPE)) {
                                PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 17114, new Class[0], Void.TYPE);
                                return;
                            }
                            // The MVP window ends the PK sequence and only removes itself. Nothing
                            // further is shown.
                            ClassRoomFragment.this.dismissPkFragment("mvp_fragment");
                        }

                        @Override
                        public void onMvpWindowShow() {
                            if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 17115, new Class[0], Void.TYPE)) {
                                PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 17115, new Class[0], Void.TYPE);
                                return;
                            }
                            // The analytics events in these listeners are sent only when lesson
                            // and xiaoban info are both present. Otherwise the event is dropped,
                            // with no retry.
                            if (ClassRoomFragment.this.lessonInfo != null && ClassRoomFragment.this.lessonInfo.getXiaobanInfo() != null) {
                                Map<String, Object> params = ClassRoomFragment.this.getTeaParams();
                                params.put("xiaoban_id", ClassRoomFragment.this.lessonInfo.getXiaobanInfo().getId());
                                EventReporter.onEvent("pk_mvp_window_show", params);
                            }
                        }

                        @Override
                        public void onMvpLikeClick() {
                            if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 17116, new Class[0], Void.TYPE)) {
                                PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 17116, new Class[0], Void.TYPE);
                                return;
                            }
                            if (ClassRoomFragment.this.lessonInfo != null && ClassRoomFragment.this.lessonInfo.getXiaobanInfo() != null) {
                                Map<String, Object> params = ClassRoomFragment.this.getTeaParams();
                                params.put("xiaoban_id", ClassRoomFragment.this.lessonInfo.getXiaobanInfo().getId());
                                EventReporter.onEvent("pk_mvp_like_click", params);
                            }
                        }
                    });
                }
            } else if (tag.equals("praise_fragment")) {
                fragment = new PraiseFragment();
                PraiseFragment praiseFragment = (PraiseFragment) fragment;
                praiseFragment.setCurUserId(this.mCurUserId);
                // The praise data is read once here. onShowPraise must store mCurPraiseXiaoban
                // before calling showPkFragment, or the previous value is used.
                praiseFragment.setPraiseXiaoban(this.mCurPraiseXiaoban);
                praiseFragment.setPraiseListener(new PraiseFragment.PraiseListener() {
                    public static ChangeQuickRedirect changeQuickRedirect;

                    @Override
                    public void onPraiseStart() {
                        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 17122, new Class[0], Void.TYPE)) {
                            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 17122, new Class[0], Void.TYPE);
                            return;
                        }
                        // isAdded guards callbacks that arrive after this fragment is detached,
                        // when the view model must not be touched.
                        if (ClassRoomFragment.this.isAdded() && ClassRoomFragment.this.mPkPanelViewModel != null) {
                            ClassRoomFragment.this.mPkPanelViewModel.setPraising(true, 0L);
                        }
                    }

                    @Override
                    public void onPraiseEnd() {
                        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 17123, new Class[0], Void.TYPE)) {
                            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 17123, new Class[0], Void.TYPE);
                            return;
                        }
                        if (ClassRoomFragment.this.isAdded() && ClassRoomFragment.this.mPkPanelViewModel != null) {
                            ClassRoomFragment.this.mPkPanelViewModel.setPraising(false, 0L);
                        }
                    }

                    @Override
                    public void onPraiseFinish(int type) {
                        if (PatchProxy.isSupport(new Object[]{new Integer(type)}, this, changeQuickRedirect, false, 17124, new Class[]{Integer.TYPE}, Void.TYPE)) {
                            PatchProxy.accessDispatch(new Object[]{new Integer(type)}, this, changeQuickRedirect, false, 17124, new Class[]{Integer.TYPE}, Void.TYPE);
                            return;
                        }
                        if (ClassRoomFragment.this.isAdded() && ClassRoomFragment.this.mPkPanelViewModel != null) {
                            // The praise overlay is removed for every finish type. Types 1, 2 and
                            // 4 skip onPraiseFinished, so the view model is told only for the
                            // other types.
                            ClassRoomFragment.this.dismissPkFragment("praise_fragment");
                            if (type != 1 && type != 2 && type != 4) {
                                ClassRoomFragment.this.mPkPanelViewModel.onPraiseFinished();
                            }
                        }
                    }
                });
            }
        } else if (tag.equals("pkanim_fragment")) {
            // User name and avatar come from the account provider at creation time. A later change
            // does not reach this instance.
            fragment = PkFragment.newInstance(this.mRoomId, false, this.smallClassroomInfo.getSmallClassId(), AppComponent.getInstance().getAccountProvider().getUserName(), this.mCurUserId, AppComponent.getInstance().getAccountProvider().getUserAvatar());
            ((PkFragment) fragment).setPkProcessListener(new PkFragment.PkProcessListener() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void onPkFinish() {
                    if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 17117, new Class[0], Void.TYPE)) {
                        PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 17117, new Class[0], Void.TYPE);
                        return;
                    }
                    // The PK animation is removed before the MVP window is added, so the two never
                    // share the frame at the same time.
                    ClassRoomFragment.this.dismissPkFragment("pkanim_fragment");
                    ClassRoomFragment.this.showPkFragment("mvp_fragment");
                }

                @Override
                public void onShowPraise(@NotNull PraiseXiaoban praiseXiaoban) {
                    if (PatchProxy.isSupport(new Object[]{praiseXiaoban}, this, changeQuickRedirect, false, 17118, new Class[]{PraiseXiaoban.class}, Void.TYPE)) {
                        PatchProxy.accessDispatch(new Object[]{praiseXiaoban}, this, changeQuickRedirect, false, 17118, new Class[]{PraiseXiaoban.class}, Void.TYPE);
                        return;
                    }
                    // Assigned before showing so the new PraiseFragment picks up this round's
                    // data.
                    ClassRoomFragment.this.mCurPraiseXiaoban = praiseXiaoban;
                    ClassRoomFragment.this.showPkFragment("praise_fragment");
                }

                @Override
                public void onPkWindowStateChanged(boolean closed) {
                    if (PatchProxy.isSupport(new Object[]{new Byte(closed ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 17119, new Class[]{Boolean.TYPE}, Void.TYPE)) {
                        PatchProxy.accessDispatch(new Object[]{new Byte(closed ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 17119, new Class[]{Boolean.TYPE}, Void.TYPE);
                        return;
                    }
                    // The hotkey button is visible exactly while the PK window is open. The close
                    // event is reported only on closing, not on opening.
                    ClassRoomFragment.this.setHotkeyVisible(!closed, false);
                    if (closed && ClassRoomFragment.this.lessonInfo != null && ClassRoomFragment.this.lessonInfo.getXiaobanInfo() != null) {
                        Map<String, Object> params = ClassRoomFragment.this.getTeaParams();
                        params.put("xiaoban_id", ClassRoomFragment.this.lessonInfo.getXiaobanInfo().getId());
                        EventReporter.onEvent("pk_process_window_close", params);
                    }
                }

                @Override
                public void onPkMessageChosen(int index, @NotNull String content, int combo, @NotNull String type) {
                    if (PatchProxy.isSupport(new Object[]{new Integer(index), content, new Integer(combo), type}, this, changeQuickRedirect, false, 17120, new Class[]{Integer.TYPE, String.class, Integer.TYPE, String.class}, Void.TYPE)) {
                        PatchProxy.accessDispatch(new Object[]{new Integer(index), content, new Integer(combo), type}, this, changeQuickRedirect, false, 17120, new Class[]{Integer.TYPE, String.class, Integer.TYPE, String.class}, Void.TYPE);
                        return;
                    }
                    if (ClassRoomFragment.this.lessonInfo != null && ClassRoomFragment.this.lessonInfo.getXiaobanInfo() != null) {
                        Map<String, Object> params = ClassRoomFragment.this.getTeaParams();
                        params.put("xiaoban_id", ClassRoomFragment.this.lessonInfo.getXiaobanInfo().getId());
                        // mixQuizType and mixQuizId start non-null, so these keys always get a
                        // value even before any quiz sets them.
                        params.put("question_type", ClassRoomFragment.this.mixQuizType);
                        params.put("question_id", ClassRoomFragment.this.mixQuizId);
                        params.put("content", content);
                        params.put("combo", combo);
                        params.put("type", type);
                        EventReporter.onEvent("pk_msg_choose", params);
                    }
                }

                @Override
                public void onLiveCountVisibilityChanged(boolean show) {
                    if (PatchProxy.isSupport(new Object[]{new Byte(show ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 17121, new Class[]{Boolean.TYPE}, Void.TYPE)) {
                        PatchProxy.accessDispatch(new Object[]{new Byte(show ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 17121, new Class[]{Boolean.TYPE}, Void.TYPE);
                        return;
                    }
                    // The live count is shown only when asked for, when it has text, and when the
                    // hotkey button is visible. In every other case it is GONE, not INVISIBLE, so
                    // it takes no layout space.
                    if (show && !TextUtils.isEmpty(ClassRoomFragment.this.pkLiveCount.getText())
                            && ClassRoomFragment.this.hotkeyShowBtn.getVisibility() == View.VISIBLE) {
                        ClassRoomFragment.this.pkLiveCount.setVisibility(View.VISIBLE);
                    } else {
                        ClassRoomFragment.this.pkLiveCount.setVisibility(View.GONE);
                    }
                }
            });
        }
        if (fragment != null) {
            FragmentTransaction beginTransaction2 = childFragmentManager.beginTransaction();
            beginTransaction2.add(R.id.pk_mvp_praise_frame, fragment, tag).commitAllowingStateLoss();
        }
    }

    /**
     * Removes the fragment under the tag if present. A missing tag is a no-op. Exceptions are
     * caught and printed, so callers such as listener callbacks need no handling.
     */
    private void dismissPkFragment(String tag) {
        if (PatchProxy.isSupport(new Object[]{tag}, this, changeQuickRedirect, false, 16949, new Class[]{String.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{tag}, this, changeQuickRedirect, false, 16949, new Class[]{String.class}, Void.TYPE);
            return;
        }
        try {
            FragmentManager childFragmentManager = getChildFragmentManager();
            Fragment findFragmentByTag = childFragmentManager.findFragmentByTag(tag);
            if (findFragmentByTag != null) {
                FragmentTransaction beginTransaction = childFragmentManager.beginTransaction();
                beginTransaction.remove(findFragmentByTag).commitAllowingStateLoss();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Replaces any existing sign-in fragment with a new one for this id and type.
     */
    private void initSigninFragment(String signinID, String signinType) {
        if (PatchProxy.isSupport(new Object[]{signinID, signinType}, this, changeQuickRedirect, false, 16950, new Class[]{String.class, String.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{signinID, signinType}, this, changeQuickRedirect, false, 16950, new Class[]{String.class, String.class}, Void.TYPE);
            return;
        }
        FragmentManager childFragmentManager = getChildFragmentManager();
        Fragment findFragmentByTag = childFragmentManager.findFragmentByTag("signin_fragment");
        if (findFragmentByTag != null) {
            FragmentTransaction beginTransaction = childFragmentManager.beginTransaction();
            beginTransaction.remove(findFragmentByTag).commitAllowingStateLoss();
        }
        SignInFragment newInstance = SignInFragment.newInstance(signinID, false, signinType);
        // The listener fields are read at this call. Assigning signinListener or
        // maskGestureListener afterwards does not reach this instance.
        newInstance.setSignInListener(this.signinListener);
        newInstance.setGestureListener(this.maskGestureListener);
        FragmentTransaction beginTransaction2 = childFragmentManager.beginTransaction();
        beginTransaction2.add(R.id.signin_frame, newInstance, "signin_fragment").commitAllowingStateLoss();
    }

    private void dismissSigninFragment() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 16951, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 16951, new Class[0], Void.TYPE);
            return;
        }
        // Any exception during removal is swallowed silently, unlike dismissPkFragment, which
        // prints it.
        try {
            FragmentManager childFragmentManager = getChildFragmentManager();
            Fragment findFragmentByTag = childFragmentManager.findFragmentByTag("signin_fragment");
            if (findFragmentByTag != null) {
                FragmentTransaction beginTransaction = childFragmentManager.beginTransaction();
                beginTransaction.remove(findFragmentByTag).commitAllowingStateLoss();
            }
        } catch (Exception unused) {
        }
    }

    /**
     * The tag and the container share the name "group_mic_frame". linkMicModel must be non-null
     * before this runs.
     */
    private void initGroupMicFragment() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 16952, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 16952, new Class[0], Void.TYPE);
            return;
        }
        FragmentManager childFragmentManager = getChildFragmentManager();
        Fragment findFragmentByTag = childFragmentManager.findFragmentByTag("group_mic_frame");
        if (findFragmentByTag != null) {
            FragmentTransaction beginTransaction = childFragmentManager.beginTransaction();
            beginTransaction.remove(findFragmentByTag).commitAllowingStateLoss();
        }
        SpeechMicFragment newInstance = SpeechMicFragment.newInstance();
        // The model is pointed at the new view before the fragment is added. The removed instance
        // is no longer referenced by the model once this returns.
        this.linkMicModel.setSpeechMicView(newInstance);
        FragmentTransaction beginTransaction2 = childFragmentManager.beginTransaction();
        beginTransaction2.add(R.id.group_mic_frame, newInstance, "group_mic_frame").commitAllowingStateLoss();
    }

    private void dismissGroupMicFragment() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 16953, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 16953, new Class[0], Void.TYPE);
            return;
        }
        try {
            FragmentManager childFragmentManager = getChildFragmentManager();
            Fragment findFragmentByTag = childFragmentManager.findFragmentByTag("group_mic_frame");
            if (findFragmentByTag != null) {
                FragmentTransaction beginTransaction = childFragmentManager.beginTransaction();
                beginTransaction.remove(findFragmentByTag).commitAllowingStateLoss();
            }
        } catch (Exception unused) {
        }
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        // When PatchProxy reports a replacement on changeQuickRedirect, the call is forwarded with
        // the same arguments and the body below is skipped. The same guard opens every method and
        // lambda here.
        if (PatchProxy.isSupport(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, 16954, new Class[]{Bundle.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, 16954, new Class[]{Bundle.class}, Void.TYPE);
        } else {
            super.onActivityCreated(savedInstanceState);
            initView();
            Intent intent = getActivity().getIntent();
            // The app-wide entry source is reset to empty on every entry, whatever the intent
            // carries.
            AppComponent.getInstance().setEnterFrom("");
            if (intent != null) {
                // An empty or absent keci_id leaves any earlier mKeciId in place, while enter_from
                // and keshi_id are always overwritten, possibly with null.
                String keci_id = intent.getStringExtra("keci_id");
                if (!TextUtils.isEmpty(keci_id)) {
                    mKeciId = keci_id;
                }
                enterFrom = intent.getStringExtra("enter_from");
                mKeshiId = intent.getStringExtra("keshi_id");
            }
            Logger.d("ClassRoomFragment", "mKeciId " + mKeciId);
            // Without a course id, setup stops here. No network listener, channel subscription or
            // observer is registered, and enterClassroom never runs.
            if (TextUtils.isEmpty(mKeciId)) {
                com.bytedance.article.common.monitor.stack.b.a("keci_id is null.");
                showErrorDialog("课次id为空");
                return;
            }
            NetworkHelper.addListener(networkListener);
            mNetWorkAvailable = NetworkHelper.isNetworkAvailable();

            // The flag defaults to true, so only the very first entry on the device sees true. It
            // is read before being cleared, so this session still treats itself as the first.
            isFirstEnter = PrefsUtils.INSTANCE.getPrefs(getContext()).getBoolean("lesson_first_enter", true);
            if (isFirstEnter) {
                PrefsUtils.INSTANCE.getPrefs(getContext()).edit().putBoolean("lesson_first_enter", false).apply();
            }

            mEyeProtectionInitStatus = EyeProtectHolder.INSTANCE.isEnabled();

            // fsmSubject is a BehaviorSubject, so this subscriber receives the latest FSM message
            // even if one arrives before the subscription. Earlier messages are not replayed.
            initGlobalFsmDisposable();

            initLinkMic();

            initDoodle();

            initClassVideo();

            initIM();

            initSurvey();

            // Channel watchers are registered only after the doodle, video and IM parts exist, so
            // incoming messages find their views in place.
            ChannelManager.getInstance().subscribe("fsm", fsmStatusWatcher);
            ChannelManager.getInstance().subscribe("kickout", exitStatusWatcher);

            mGoldViewModel =
                    ViewModelProviders.of(this, mGoldViewModelViewModelFactory).get(GoldViewModel.class);

            mGoldViewModel.getStatus().observe(this, integer -> {
                if (PatchProxy.isSupport(new Object[]{integer}, this, changeQuickRedirect, false, 17049, new Class[]{Integer.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{integer}, this, changeQuickRedirect, false, 17049, new Class[]{Integer.class}, Void.TYPE);
                } else {
                    mTotalGoldCountTv.setText(integer.toString());
                }
            });

            mGoldViewModel.getText().observe(this, s -> {
                if (PatchProxy.isSupport(new Object[]{s}, null, changeQuickRedirect, true, 17048, new Class[]{String.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{s}, null, changeQuickRedirect, true, 17048, new Class[]{String.class}, Void.TYPE);
                } else if (!TextUtils.isEmpty(s)) {
                    UiComponent.getInstance().getToastProvider().show(AppComponent.getInstance().getAppContext(), s);
                }
            });

            mGoldViewModel.getAward().observe(this, award -> {
                if (PatchProxy.isSupport(new Object[]{award}, this, changeQuickRedirect, false, 17047, new Class[]{ClassFinishAwardResponse.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{award}, this, changeQuickRedirect, false, 17047, new Class[]{ClassFinishAwardResponse.class}, Void.TYPE);
                } else if (!award.isFailed()) {
                    // Failed awards and awards of zero gold are ignored. Otherwise the classroom
                    // is hidden before the award description is published.
                    if (award.getGoldCount() >= 1) {
                        hideClassroomFragment();
                        if (award.isRewarded()) {
                            SoundUtils.INSTANCE.play(getContext(), R.raw.signin_finish);
                            mGoldViewModel.publishDesc(award.getGoldCount(), award.getAwardId(), getString(R.string.teach_class_finish),
                                    1, true, "");
                        } else {
                            mGoldViewModel.publishDualDesc(award.getAwardId(),
                                    getString(R.string.class_finish_no_reward, award.getDurationSeconds() / 60 + ""),
                                    getString(R.string.class_finish_miss_gold, award.getGoldCount() + ""),
                                    true, "");
                        }
                    }
                }
            });

            mGoldViewModel.getStimulateEnabled2().observe(this, enabled -> {
                if (PatchProxy.isSupport(new Object[]{enabled}, this, changeQuickRedirect, false, 17046, new Class[]{Boolean.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{enabled}, this, changeQuickRedirect, false, 17046, new Class[]{Boolean.class}, Void.TYPE);
                } else {
                    try {
                        JSONObject json = new JSONObject();
                        // The switch state is logged before visibility changes. A JSONException
                        // only skips the log, and visibility is still updated.
                        json.put("switch", enabled);
                        EventMonitor.logEvent("stimulate_switch", json);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    mGoldGroupView.setVisibility(enabled ? View.VISIBLE : View.GONE);
                    // The rank icon needs both the switch enabled and teachType other than 2. The
                    // gold group needs only the switch.
                    mGoldRankIv.setVisibility(enabled && teachType != 2 ? View.VISIBLE : View.GONE);
                }
            });

            mGoldViewModel.getPair().observe(this, pair -> {
                if (PatchProxy.isSupport(new Object[]{pair}, this, changeQuickRedirect, false, 17045, new Class[]{Pair.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{pair}, this, changeQuickRedirect, false, 17045, new Class[]{Pair.class}, Void.TYPE);
                } else {
                    // Only interactive courses react to the pair, and a null pair is ignored.
                    if (lessonInfo == null || lessonInfo.getCourseInfo() == null || !lessonInfo.getCourseInfo().isInteractive()) {
                        return;
                    }

                    if (pair == null) {
                        return;
                    }
                    // The first value selects the trigger. Case 0 acts only when pkMode and
                    // fsmStatus are both 2. Cases 1 and 2 mirror each other using quizMode and
                    // followMode. Any other value does nothing.
                    switch (pair.getFirst()) {
                        case 0:
                            if (pkMode == 2 && fsmStatus == 2) {
                                mPkPanelViewModel.showPanel(true, false,
                                        false);
                                postFakePkMsg(pair.getSecond());
                            }
                            break;
                        case 1:
                            if (quizMode == 2) {
                                if (mPkPanelViewModel != null) {
                                    mPkPanelViewModel.setVisible(true);
                                }
                                if (pkMode == 2) {
                                    mPkPanelViewModel.showPanel(true, false,
                                            false);
                                    setHotkeyVisible(true, true);
                                    postFakePkMsg(pair.getSecond());
                                }
                            } else if (quizMode == 1) {
                                if (mPkPanelViewModel != null) {
                                    mPkPanelViewModel.hidePanel();
                                }
                            }
                            break;
                        case 2:
                            if (followMode == 2) {
                                if (mPkPanelViewModel != null) {
                                    mPkPanelViewModel.setVisible(true);
                                }
                                if (pkMode == 2) {
                                    mPkPanelViewModel.showPanel(true, false,
                                            false);
                                    setHotkeyVisible(true, true);
                                    postFakePkMsg(pair.getSecond());
                                }
                            } else if (followMode == 1) {
                                if (mPkPanelViewModel != null) {
                                    mPkPanelViewModel.hidePanel();
                                }
                            }
                            break;
                        default:
                            break;
                    }
                }
            });
            mGoldViewModel.getBool().observe(this, value -> {
                if (PatchProxy.isSupport(new Object[]{value}, this, changeQuickRedirect, false, 17044, new Class[]{Boolean.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{value}, this, changeQuickRedirect, false, 17044, new Class[]{Boolean.class}, Void.TYPE);
                } else {
                    // Any value, true or false, triggers the same comment config request.
                    getCommentConfigV3(false);
                }
            });

            Disposable disposable1 = quizRepo.observeQuizStart().subscribe(s -> {
                if (PatchProxy.isSupport(new Object[]{s}, this, changeQuickRedirect, false, 17043, new Class[]{String.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{s}, this, changeQuickRedirect, false, 17043, new Class[]{String.class}, Void.TYPE);
                } else {

                    //题目开始，预取这道题所有音频
                    List<QuizInfo> infos = quizRepo.getQuizInfos(s);
                    // Audio is preloaded before the answer view is shown. The quiz itself starts
                    // only when quizMode is 2.
                    preloadQuizAudio(infos);
                    showQuizAnswer();
                    if (quizMode == 2) {
                        startQuiz();
                    }
                }
            });
            // Each subscription goes into compositeDisposable, so it ends whenever that container
            // is disposed.
            compositeDisposable.add(disposable1);

            Disposable disposable2 = audioFollowManager.observeFollowList().subscribe(s -> {
                if (PatchProxy.isSupport(new Object[]{s}, this, changeQuickRedirect, false, 17042, new Class[]{String.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{s}, this, changeQuickRedirect, false, 17042, new Class[]{String.class}, Void.TYPE);
                } else if (keynotePage != null) {
                    FollowLog.logger.info("show Audio follow here when followlist loaded");
                    tryShowAudioFollowContent(keynotePage.getAudioUrl(), keynotePage.getFollowName(), false);
                }
            });
            compositeDisposable.add(disposable2);

            ChannelManager.getInstance().subscribe("interactive_event", dynamicKeynoteEventWatcher);
            ChannelManager.getInstance().subscribe("interactive_status", dynamicKeynoteStatusWatcher);
            // The keynote watchers are subscribed just before entry so no keynote event from the
            // entered lesson is missed.
            enterClassroom(false);
        }
    }

    /**
     * Sends a team chat message carrying the uuid, with only the current student as recipient. It
     * does nothing when uuid is empty or the lesson or its student info is missing.
     */
    private void postFakePkMsg(String uuid) {
        if (PatchProxy.isSupport(new Object[]{uuid}, this, changeQuickRedirect, false, 16955, new Class[]{String.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{uuid}, this, changeQuickRedirect, false, 16955, new Class[]{String.class}, Void.TYPE);
        } else if (!TextUtils.isEmpty(uuid) && lessonInfo != null && lessonInfo.getStudentInfo() != null) {
            List<String> users = new ArrayList<>();
            users.add(lessonInfo.getStudentInfo().getStudentId());
            mPkPanelViewModel.sendMessage(new PkTeamChatMessage(mRoomId,
                    new PkMessageBody(2, uuid),
                    new PkUserInfo(mCurUserId, lessonInfo.getStudentInfo().getStudentId(),
                            AppComponent.getInstance().getUser().getAvatarUrl(),
                            AppComponent.getInstance().getUser().getName()),
                    users, -1), false);

        }
    }

    private void initGlobalFsmDisposable() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 16956, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 16956, new Class[0], Void.TYPE);
        } else {
            // An error or completion is only logged. After either one the subscription ends and
            // later FSM messages are no longer handled.
            globalFsmDisposable = fsmSubject.observeOn(AndroidSchedulers.mainThread())
                    .subscribe(this::handleFSMMessage,
                            throwable -> {
                                if (PatchProxy.isSupport(new Object[]{throwable}, null, changeQuickRedirect, true, 17041, new Class[]{Throwable.class}, Void.TYPE)) {
                                    PatchProxy.accessDispatch(new Object[]{throwable}, null, changeQuickRedirect, true, 17041, new Class[]{Throwable.class}, Void.TYPE);
                                } else {
                                    Logger.d("ClassRoomFragment", "fsm message error" + throwable);
                                }
                            },
                            () -> {
                                if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, true, 17040, new Class[0], Void.TYPE)) {
                                    PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, true, 17040, new Class[0], Void.TYPE);
                                } else {
                                    Logger.d("ClassRoomFragment", "fsm message complete");
                                }
                            });
        }
    }

    private void initClassVideo() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 16957, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 16957, new Class[0], Void.TYPE);
        } else {
            classVideoCtroller = new ClassVideoController();
            // The controller is bound to its view before the media channel is subscribed, so media
            // data always has a view to drive.
            classVideoCtroller.bindView(classVideoView);
            ChannelManager.getInstance().subscribe("media", mediaDataWatcher);
        }
    }

    private void initDoodle() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 16958, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 16958, new Class[0], Void.TYPE);
        } else {
            mDoodleHostManager = new DoodleManager();
            mDoodleHostManager.init(getContext().getApplicationContext(), doodleViewContainer);
            // The board is display-only for the user. Teacher mode is switched on only when the
            // app config enables doodle.
            mDoodleHostManager.setEditable(false);
            if (AppComponent.getInstance().getConfig().isDoodleEnabled()) {
                mDoodleHostManager.setTeacherMode(true);
            }
            DoodleSdk.getInstance().init(getActivity().getApplicationContext(), doodleDepend);
            // Removing before adding lets a repeated call re-register boardWatcher instead of
            // stacking a second registration.
            ChannelManager.getInstance().unsubscribe("board", boardWatcher);
            ChannelManager.getInstance().subscribe("board", boardWatcher);
            mDoodleHostManager.setCallback(new DoodleCallbackHandler());
        }
    }

    private void initIM() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 16959, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 16959, new Class[0], Void.TYPE);
        } else {
            // Removing before adding keeps a repeated initIM from registering mChatDataWatcher
            // twice.
            ChannelManager.getInstance().unsubscribe("chat", mChatDataWatcher);
            ChannelManager.getInstance().subscribe("chat", mChatDataWatcher);
        }
    }

    /*
    * 进入教室的主要方法
    * */
    private void enterClassroom(boolean isNextLesson) {
        // The boolean is passed boxed as a Byte of 1 or 0. The explicit return skips the body,
        // since this method has no else branch.
        if (PatchProxy.isSupport(new Object[]{new Byte(isNextLesson ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 16960, new Class[]{Boolean.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Byte(isNextLesson ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 16960, new Class[]{Boolean.TYPE}, Void.TYPE);
            return;
        }
        Map<String, Object> monitorParams = getMonitorParams();
        monitorParams.put("is_next_lesson", isNextLesson);
        // preloaded records only whether next-lesson data already exists, even when isNextLesson
        // is false.
        monitorParams.put("preloaded", nextLessonInfo != null);
        // The start time and the entry event are recorded before branching, so both the preloaded
        // and the normal path are timed from the same moment.
        startLessonTime = System.currentTimeMillis();
        EventLogger.report("classroom_enter", monitorParams);

        // The preloaded next lesson starts at once without checking the network. When isNextLesson
        // is true but nextLessonInfo is null, the normal entry path below runs instead.
        if (isNextLesson && nextLessonInfo != null) {
            if (classRoomEnterMonitor != null) {
                classRoomEnterMonitor.markNextLesson(true);
            }
            //进入下一课前，一定清空clearState
            imSectionViewModel.clearState();
            mBackUpList.clear();
            // The server time delta is the current time minus serverTimeInterval. For example, a
            // clock of 1,000,000 ms with an interval of 400 ms stores 999,600 on the next lesson's
            // sync info before it starts.
            long server_tv = System.currentTimeMillis() - serverTimeInterval;
            nextLessonInfo.getSyncInfo().setServerTimeDelta(server_tv);
            startLesson(nextLessonInfo);
        } else {
            // When offline, the classroom is not entered and only the retry view is shown. When
            // online, the error view is hidden after entry has been started.
            if (mNetWorkAvailable) {
                enterClassRoomImpl(isNextLesson, monitorParams, true);
                noNetErrorView.setVisibility(View.GONE);
            } else {
                noNetErrorView.setVisibility(View.VISIBLE);
                noNetErrorView.showRetryHint();
            }
        }
    }

    // Every 3 minutes, while the lesson runs and the network is available, reports the ws channel state.
    private void startCapWschannelState() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 16961, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 16961, new Class[0], Void.TYPE);
        } else {
            // The first report comes after 3 minutes, not at subscription. Ticks rejected by the
            // check are dropped, not queued.
            mWschannelDisposable = Observable.interval(3L, 3L, TimeUnit.MINUTES)
                    .filter(new Predicate<Long>() {
                        public static ChangeQuickRedirect changeQuickRedirect;

                        @Override
                        public boolean test(Long o) throws Exception {
                            return checkConnected(o);
                        }

                        public boolean checkConnected(Long o) throws Exception {
                            if (PatchProxy.isSupport(new Object[]{o}, this, changeQuickRedirect, false, 17144, new Class[]{Long.class}, Boolean.TYPE)) {
                                return (Boolean) PatchProxy.accessDispatch(new Object[]{o}, this, changeQuickRedirect, false, 17144, new Class[]{Long.class}, Boolean.TYPE);
                            } else {
                                // No report is made before the lesson has started or while the
                                // device is offline.
                                if (!start) {
                                    return false;
                                }
                                if (NetworkHelper.isNetworkAvailable()) {
                                    return true;
                                }
                                return false;
                            }
                        }
                    }).observeOn(Schedulers.io())
                    .subscribe(aLong -> {

                        if (PatchProxy.isSupport(new Object[]{aLong}, null, changeQuickRedirect, true, 17039, new Class[]{Long.class}, Void.TYPE)) {
                            PatchProxy.accessDispatch(new Object[]{aLong}, null, changeQuickRedirect, true, 17039, new Class[]{Long.class}, Void.TYPE);
                        } else {
                            // Status 1 means the ws channel is connected. Status 2 covers every
                            // other state.
                            EventLogger.reportStatus("foreground_wschannel_connect_state", WsChannelState.isConnected() ? 1 : 2);
                        }
                    });
        }
    }

    private void stopCapWschannelState() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 16962, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 16962, new Class[0], Void.TYPE);
        } else {
            // Does nothing when no report stream was started or it is already disposed.
            if (mWschannelDisposable != null && !mWschannelDisposable.isDisposed()) {
                mWschannelDisposable.dispose();
            }
        }
    }

  private void enterClassRoomImpl(final boolean preload, final Map<String, Object> params,
      final boolean prefetch) {
    final long enterTime = SystemClock.uptimeMillis();
    classentering = true;

    // In preload mode, an empty keshi id is sent.
    EnterRepository.getInstance()
        .enterRoom(mKeciId, preload ? "" : mKeshiId)
        .subscribeOn(Schedulers.io())
        .observeOn(AndroidSchedulers.mainThread())
        .doFinally(new Action() {
          @Override
          public void run() throws Exception {
            classentering = false;
          }
        })
        .subscribe(new SingleObserver<LessonInfo>() {
          @Override
          public void onSubscribe(Disposable d) {
            compositeDisposable.add(d);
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
                  ClassroomLogger.Companion.info(params.toString(), null);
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
      ExceptionReporter.reportException(e, "class room startLesson");
    }

    hiddenLoadingView();

    // Runs even when setup above threw, and reads the parameter, not the field.
    mKeciId = lessonInfo.getRoomInfo().getKeciId();

    ObmResourceHelper.Loader.loadOBMResource();

    //课间游戏异步加载
    Single.just(0)
        .delay(5, TimeUnit.SECONDS, AndroidSchedulers.mainThread())
        .subscribe(integer -> {
          // Skip the preload if the fragment was destroyed by the time this runs.
          if (isDestroyed) {
            return;
          }
          // An empty xiaoban id is passed when there is no small classroom info.
          String xiaoBanId = smallClassroomInfo != null ? smallClassroomInfo.getXiaobanId() : "";
          ClassGamePreloader.preload(mBankeId, xiaoBanId, true)
              .subscribe(() -> {
              }, throwable -> {
                Logger.e("ClassRoomFragment", "game Preload error");
              });
        }, throwable -> {

        });
  }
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

	/**
	 * Non-preload calls with a known current page show it at once; otherwise the courseware is
	 * fetched on the io scheduler, its pages are initialised there, and the result is handled on
	 * the main thread. A preload only starts the keynote download.
	 */
	private void loadCourseWare(String playUrl, LessonInfo lessonInfo, boolean isPreload) {
		Map<String, Object> logParams = new HashMap<>();
		logParams.put("keci_id", mKeciId);
		logParams.put("room_id", playUrl);
		logParams.put("courseware_id", lessonInfo.getCourseWare().getId());
		logParams.put("is_preload", isPreload);
		KeynoteDownloadCallback downloadCallback = new KeynoteDownloadCallback(logParams);
		audioFollowManager.prepareCourseware(lessonInfo.getCourseWare().getId());
		audioFollowManager.prepareFollow("", lessonInfo.getCourseWare().getId());
		quizRepo.loadQuiz(lessonInfo.getCourseWare().getId(), "");
		surveyRepository.loadSurvey(playUrl);
		KeynotePage firstPage = lessonInfo.getCourseWare().getCurrentPage();
		// The courseware is already known: show its current page without loading it again
		if (!isPreload && firstPage != null) {
			InteractiveViewFactory.Helper.prepare(getContext(), lessonInfo.getCourseWare().pdfUrl,
					lessonInfo.getCourseWare().pdfName);
			keynoteView.showPage(firstPage);
			// Copies the field so the null check and the call use the same reference.
			ClassRoomEnterMonitor classRoomEnterMonitor = this.classRoomEnterMonitor;
			if (null != classRoomEnterMonitor) {
				classRoomEnterMonitor.onKeynoteShown(keynotePage);
			}
			return;
		}
		// Uptime start point for the courseware_load duration logged in onSuccess; it does not
		// jump when the wall clock is changed.
		long startTime = SystemClock.uptimeMillis();
		KeynoteInteractiveApi.getInstance()
				.loadCourseware(playUrl, lessonInfo.getCourseWare().getId())
				.subscribeOn(Schedulers.io())
				.doOnSuccess(coursewareResult -> {
					boolean fullExist = KeynoteFileStore.isFullPdfExist(lessonInfo.getCourseWare().getId());
					JSONObject jsonObject = new JSONObject();
					jsonObject.put("pullpdfexistwhenlaunch", fullExist);
					JSONObject paramsObject = new JSONObject();
					paramsObject.put("isfullpdfexist", fullExist);
					paramsObject.put("preload", isPreload);
					EventLogger.logEvent("classroom", "loadcoursewaresuccess", jsonObject, null, null,
							paramsObject);
				})
				.doOnError(throwable -> {
					JSONObject jsonObject = new JSONObject();
					boolean fullExist = KeynoteFileStore.isFullPdfExist(lessonInfo.getCourseWare().getId());
					JSONObject paramsObject = new JSONObject();
					paramsObject.put("pullpdfexistwhenlaunch", fullExist);
					jsonObject.put("preload", isPreload);
					jsonObject.put("msg", throwable.getMessage());
					EventLogger.logEvent("classroom", "loadcoursewareerror", paramsObject, null, null,
							jsonObject);
				})
				.map(coursewareResult -> {
					for (KeynotePage page : coursewareResult.getCourseWare().getPages()) {
						page.init();
					}
					return coursewareResult;
				})
				.observeOn(AndroidSchedulers.mainThread())
				.subscribe(new SingleObserver<CoursewareResult>() {
					@Override
					public void onSubscribe(Disposable d) {
						// Clearing the composite disposable cancels this request.
						compositeDisposable.add(d);
					}

					@Override
					public void onSuccess(CoursewareResult entity) {
						CourseWare courseWare = entity.getCourseWare();
						// This is the LessonInfo passed in; the parameter shadows the field of the
						// same name.
						lessonInfo.setCourseWare(courseWare);

						EventLogger.logDuration("courseware_load", SystemClock.uptimeMillis() - startTime,
								logParams);

						if (!isPreload) {
							KeynoteManager.getInstance().cacheCourseWare(courseWare);
							InteractiveViewFactory.Helper.prepare(getContext(), courseWare.pdfUrl, courseWare.pdfName);
							// A page is shown only if none is recorded yet. Status 2, the one
							// reported as before_class, shows the courseware's current page; any
							// other status shows the first page. The page list must not be empty
							// here, or get(0) throws.
							if (keynotePage == null) {
								KeynotePage firstKeyPage = courseWare.getPages().get(0);
								KeynotePage showPage = fsmStatus == 2 ? courseWare.getCurrentPage() : firstKeyPage;
								keynoteView.showPage(showPage);
								if (null != classRoomEnterMonitor) {
									classRoomEnterMonitor.onKeynoteShown(keynotePage);
								}
							}
							// The keynote download starts here only while the view is not loading;
							// a preload always starts it.
							if (!keynoteView.isLoading()) {
								KeynoteManager.getInstance().downloadKeynote(courseWare, "", false, downloadCallback);
							}
						} else {
							KeynoteManager.getInstance().downloadKeynote(courseWare, "", false, downloadCallback);
						}
					}

					@Override
					public void onError(Throwable e) {
						e.printStackTrace();
					}

				});
	}

	/**
	 * Only one change runs at a time: calls made while a load is in flight are dropped, not
	 * queued. The flag is cleared on both success and error.
	 */
	private void changeCourseWare(String coursewareId) {
		if (isCourseWareChanging) {
			return;
		}
		isCourseWareChanging = true;
		KeynoteInteractiveApi.getInstance()
				.loadCourseware(mRoomId, coursewareId)
				.subscribeOn(Schedulers.io())
				.observeOn(AndroidSchedulers.mainThread())
				.subscribe(new SingleObserver<CoursewareResult>() {
					@Override
					public void onSubscribe(Disposable d) {
						compositeDisposable.add(d);
					}

					@Override
					public void onSuccess(CoursewareResult entity) {
						isCourseWareChanging = false;
						CourseWare courseWare = entity.getCourseWare();
						lessonInfo.setCourseWare(courseWare);
						KeynoteManager.getInstance().cacheCourseWare(courseWare);

						InteractiveViewFactory.Helper.prepare(getContext(), courseWare.pdfUrl, courseWare.pdfName);
					}

					@Override
					public void onError(Throwable e) {
						isCourseWareChanging = false;
						e.printStackTrace();
					}

				});
	}

	@NonNull
	private Map<String, Object> getMonitorParams() {
		Map<String, Object> params = new HashMap<>();
		params.put("keci_id", mKeciId);
		params.put("room_id", mRoomId);
		// teachType 2 is reported as ai_class here and as record in getTeaParams.
		params.put("scene", teachType == 2 ? "ai_class" : "live");
		// courseware_id is added only once both the lesson and its courseware are known.
		if (lessonInfo != null && lessonInfo.getCourseWare() != null) {
			params.put("courseware_id", lessonInfo.getCourseWare().getId());
		}
		return params;
	}

	@NonNull
	private Map<String, Object> getTeaParams() {
		Map<String, Object> params = new HashMap<>();
		params.put("lesson_id", mKeshiId);
		params.put("keci_id", mKeciId);
		params.put("keshi_id", mKeshiId);
		// Falls back to the room of backLessonInfo when mRoomId is empty; if neither is available,
		// room_id is left out.
		if (!TextUtils.isEmpty(mRoomId)) {
			params.put("room_id", mRoomId);
		} else if (null != backLessonInfo && null != backLessonInfo.getRoom()) {
			params.put("room_id", backLessonInfo.getRoom().getId());
		}
		params.put("banke_id", mBankeId);
		params.put("teach_mode", teachType == 2 ? "record" : "live");
		params.put("is_first_alltime", isFirstEnter ? "yes" : "no");
		// The lesson type from backLessonInfo wins; otherwise the keshiType field is sent, which
		// defaults to an empty string.
		if (null != backLessonInfo && null != backLessonInfo.getKeshi()) {
			params.put("keshi_type", getKeshiTypeStr(backLessonInfo.getKeshi().getType()));
			params.put("keshi_name", backLessonInfo.getKeshi().getName());
		} else {
			params.put("keshi_type", keshiType);
		}
		params.put("scene", fsmStatus == 2 ? "before_class" : "inclass");
		return params;
	}

    /**
     * Each mode field holds the last value seen, and a section acts only when the message differs
     * from it. A first message equal to a field's initial value (chatMode 2, the other modes 1)
     * therefore triggers nothing.
     */
    private void handleFSMMessage(TeachMessage msg) {
        if (PatchProxy.isSupport(new Object[]{msg}, this, changeQuickRedirect, false, 16970, new Class[]{TeachMessage.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{msg}, this, changeQuickRedirect, false, 16970, new Class[]{TeachMessage.class}, Void.TYPE);
            return;
        }
        if (msg == null || this.isDestroyed) {
            return;
        }

        msg.prepare();

        // 房间id不匹配 不接受消息
        if (this.lessonInfo == null || !String.valueOf(msg.getRoomId()).equals(mRoomId)) {
            return;
        }

        if (msg.getFsmStatus() != this.fsmStatus) {
            this.fsmStatus = msg.getFsmStatus();
            if (this.fsmStatus == 2) {
                monitor.getStageTracker().setStage("beforeclass");
                // A ViewStub inflates only once, so the inflated view is kept and reused for later
                // status 2 messages.
                if (this.countDownTimerView == null) {
                    ViewStub stub = rootView.findViewById(R.id.viewstub_countdown_timer);
                    this.countDownTimerView = (CountDownTimerView) stub.inflate();
                }
                // Both values are taken as the same unit, e.g. start 1_000_000 and timestamp
                // 940_000 give a countdown of 60_000.
                long countDown = this.lessonInfo.getLessonDetail().getStartTime() - msg.getTimestamp();
                this.countDownTimerView.start(countDown);
            }else{
                monitor.getStageTracker().setStage("inclass");
                if (this.countDownTimerView != null) {
                    this.countDownTimerView.setVisibility(View.GONE);
                    this.countDownTimerView.cancel();

                }
                hideClassroomFragment();
            }
            // Link mic hears every status change, including 4, before the early return.
            if (linkMicModel != null) {
                linkMicModel.updateFsmStatus(fsmStatus);
            }

            // Status 4 hands over to the next classroom and returns, so nothing else in this
            // message is applied, not even chat, keynote or gold updates.
            if (this.fsmStatus == 4) {
                intoNextClassroom();
                return;
            }
        }


        // Mode 2 bans and 1 unbans all chat; any other value is only stored.
        if (msg.getChatMode() != this.chatMode) {
            this.chatMode = msg.getChatMode();
            if (this.chatMode == 2) {
                imSectionViewModel.banAll();
                monitorChat(true, "ban_all");
            } else if (this.chatMode == 1) {
                imSectionViewModel.unbanAll();
                monitorChat(false, "unban_all");
            }
        }

        if (msg.getVoteMode() != this.voteMode) {
            this.voteMode = msg.getVoteMode();
            String voteId = null;
            if (this.voteMode == 2) {
                voteId = msg.getVoteData().getVoteId();
                if (this.voteView == null) {
                    ViewStub stub = rootView.findViewById(R.id.viewstub_vote);
                    this.voteView = (VoteView) stub.inflate();
                    voteView.setVoteListener(new VoteView.VoteListener() {
                        // Holds the most recent onSubmitStart time, so a success is timed from the
                        // last start.
                        private long submitStartTime;

                        @Override
                        public void onOptionChosen(String voteId, int index, boolean type) {
                        }

                        @Override
                        public void onSubmitStart(String voteId) {
                            if (PatchProxy.isSupport(new Object[]{voteId}, this, changeQuickRedirect, false, 17157, new Class[]{String.class}, Void.TYPE)) {
                                PatchProxy.accessDispatch(new Object[]{voteId}, this, changeQuickRedirect, false, 17157, new Class[]{String.class}, Void.TYPE);
                                return;
                            }
                            submitStartTime = SystemClock.uptimeMillis();
                            Map<String, Object> labs = getTeaParams();
                            labs.put("question_id", voteId);
                            // voteMode is read when the user submits, so a submit that lands after
                            // the vote closed is reported as passive.
                            labs.put("submit_way", voteMode == 2 ? "initiative" : "passive");
                            labs.put("is_replay", 0);
                            EventReporter.report("submit_vote", labs);
                        }

                        @Override
                        public void onSubmitSuccess() {
                            if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 17158, new Class[0], Void.TYPE)) {
                                PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 17158, new Class[0], Void.TYPE);
                                return;
                            }
                            Map<String, Object> labs = getMonitorParams();
                            labs.put("sub_system", "vote");
                            EventLogger.logDuration("submit_vote_cost_time", SystemClock.uptimeMillis() - submitStartTime, labs);
                        }

                        @Override
                        public void onSubmitFailed(Throwable throwable) {
                            if (PatchProxy.isSupport(new Object[]{throwable}, this, changeQuickRedirect, false, 17159, new Class[]{Throwable.class}, Void.TYPE)) {
                                PatchProxy.accessDispatch(new Object[]{throwable}, this, changeQuickRedirect, false, 17159, new Class[]{Throwable.class}, Void.TYPE);
                                return;
                            }
                            EventLogger.logError(300, getMonitorParams());
                        }
                    });
                }
                voteView.showVote(mKeciId, mRoomId, voteId, msg.getVoteData().getDuration());
                Map<String, Object> labs = getTeaParams();
                labs.put("is_replay", 0);
                labs.put("question_id", voteId);
                EventReporter.report("show_vote", labs);
            } else if (this.voteMode == 1 && voteView != null) {
                voteId = voteView.getVoteId();
                // Error 301 marks a vote that closed without a submission.
                if (!voteView.isSubmitted()) {
                    EventLogger.logError(301, getMonitorParams());
                }
            }
            String voteMsg = "id: " + voteId + " time: " + msg.getTimestamp();
            EventLogger.logEvent(this.voteMode == 2 ? "vote_on" : "vote_off", mKeciId, mRoomId, voteMsg);
        }

        // gameData is read only for mode 2.
        if (msg.gameMode != this.gameMode) {
            this.gameMode = msg.gameMode;
            if (this.gameMode == 2) {
                FSMGameData data = msg.gameData;
                // If any id is empty the game is not shown, yet gameMode is still stored as 2, so
                // a repeat of the same message will not try again.
                if (!TextUtils.isEmpty(data.getGameId()) && !TextUtils.isEmpty(data.getGameAppId())
                        && smallClassroomInfo != null && !TextUtils.isEmpty(smallClassroomInfo.getKeshiId())) {
                    this.classGameView.showGame(data.getGameId(), data.getGameAppId(), this.smallClassroomInfo.getKeshiId(), mBankeId);
                    mGameViewModel.startGame(data.getGameId(), data.getGameAppId(), this.smallClassroomInfo.getKeshiId(), mBankeId);
                    hideClassroomFragment();
                }
            } else {
                mGameViewModel.endGame();
                this.classGameView.closeGame();
            }
        }

        //keynote page update
        if (msg.getKeynotePage() != null && msg.getKeynotePage().isDynamic() && !msg.getKeynotePage().equals(keynotePage)) {
            keynotePage = msg.getKeynotePage();
            keynoteView.showPage(keynotePage);
            if (classRoomEnterMonitor != null) {
                classRoomEnterMonitor.onPageShown(keynotePage);
            }

            String pageId = keynotePage != null ? keynotePage.getPageId() : "null";
            String fileId = keynotePage != null ? keynotePage.getFileId() : "null";
            String keynoteMsg = "id: " + pageId + " time: " + msg.getTimestamp();
            EventLogger.logEvent("keynote_turning", mKeciId, mRoomId, keynoteMsg);
            handleDynamicKeynoteProgress(keynotePage);
            // Courseware pages wait TimeUtils.getDelayMillis() before the follow-up work; other
            // pages use no delay.
            long delay = 0;

            if (KeynoteManager.getInstance().isCoursewarePage(keynotePage)) {
                delay = TimeUtils.getDelayMillis();
            }

            // This lambda reads the keynotePage field when it runs, not when it is built, so if
            // another page arrives within the delay it works on the newer page, while pageId and
            // fileId stay the ones from this message.
            Completable.create((CompletableEmitter emitter) -> {
                quizRepo.prefetchQuiz(keynotePage.getFileId());
                showQuizAnswer();
                if (KeynoteManager.getInstance().isCoursewarePage(keynotePage)) {
                    changeCourseWare(keynotePage.getFileId());
                }

                //show AudioFollow here
                audioFollowManager.onFileChanged(keynotePage.getFileId());
                FollowLogger.INSTANCE.log("show Audio follow here form classroom fsm, showFollowCountDown  " + showFollowCountDown);
                tryShowAudioFollowContent(pageId, fileId, showFollowCountDown);
                // The first task to run passes false and every later one passes true.
                showFollowCountDown = true;
                emitter.onComplete();
            }).subscribeOn(AndroidSchedulers.mainThread())
                    .delay(delay, TimeUnit.MILLISECONDS)
                    .doOnSubscribe((Disposable disposable) -> compositeDisposable.add(disposable))
                    .subscribe();
        }


        if (msg.saleMode != this.saleMode) {
            this.saleMode = msg.saleMode;
            handleSaleData(msg.saleMode, msg.saleData);
        }

        // The envelope data is passed on whenever the mode changes, in either direction.
        if (msg.envelopeMode != this.envelopeMode) {
            this.envelopeMode = msg.envelopeMode;
            handleEnvelopeData(msg.envelopeData);
        }

        if (msg.getQuizMode() != this.quizMode) {
            this.quizMode = msg.getQuizMode();
            // Stays null when the message carries no quiz data.
            String quizId = null;
            if (msg.getQuizData() != null) {
                quizId = msg.getQuizData().getQuizId();
            }

            if (this.quizMode == 2) {
                imSectionViewModel.onQuizStart();
                if (mPkPanelViewModel != null) {
                    mPkPanelViewModel.setPanelVisible(false);
                }
                this.quizId = quizId;
                startQuiz();
            } else if (this.quizMode == 1) {
                // A quiz ends only when the closing id matches the one started; TextUtils.equals
                // treats two nulls as a match.
                if (TextUtils.equals(this.quizId, quizId)) {
                    if(mPkPanelViewModel != null){
                        mPkPanelViewModel.setCountMessage(getString(R.string.pk_live_count_msg_default));
                    }
                    imSectionViewModel.onQuizEnd();
                    if (mCurrentQuiz != null) {
                        dismissUnfinishedDialog();
                        if (!mCurrentQuiz.isSubmitted()) {
                            // Error 251 marks a quiz that closed without a submission.
                            EventLogger.logError(251, getMonitorParams());
                        }
                    }
                    this.quizId = null;
                    setHotkeyVisible(false, false);
                    showQuizAnswer();
                }
            }
            String quizMsg = "id: " + quizId + " time: " + msg.getTimestamp();
            // Every mode other than 2 logs quiz_off, even when the ids did not match and nothing
            // was closed.
            EventLogger.logEvent(this.quizMode == 2 ? "quiz_on" : "quiz_off", mKeciId, mRoomId, quizMsg);
        }

        if (this.surveyMode != msg.surveyMode) {
            this.surveyMode = msg.surveyMode;
            String activityId = String.valueOf(msg.getRoomId());
            if (this.surveyMode == 1) {
                mSurveyViewModel.updateSurvey(false, null, activityId);
            } else if (this.surveyMode == 2 && msg.surveyData != null) {
                mSurveyViewModel.updateSurvey(true, msg.surveyData, activityId);
            }
        }

        // Only modes 1 and 2 are handled; other values leave link mic state as it is.
        if (msg.getLinkMicMode() == 1 ||
                msg.getLinkMicMode() == 2) {
            boolean needUpdate = false;
            RtcLogger.INSTANCE.log("linkmic fsm");
            // While linkMicModel is null nothing is recorded, so the first update afterwards is
            // compared with the initial state 1 and no meta.
            if (linkMicModel != null) {
                // An update is sent when the mode changes or the meta differs; the same mode with
                // both metas null sends nothing.
                if (lastLinkMicState == msg.getLinkMicMode()) {
                    if (lastLinKMicMeta != null) {
                        if (!lastLinKMicMeta.equals(msg.getLinkMicMeta())) {
                            needUpdate = true;
                        } else {
                            RtcLogger.INSTANCE.log("linkmic no need updatet 1 ");
                        }
                    } else {
                        if (msg.getLinkMicMeta() != null) {
                            needUpdate = true;
                        } else {
                            RtcLogger.INSTANCE.log("linkmic no need updatet 2 ");
                        }
                    }

                } else {
                    needUpdate = true;
                }
                RtcLogger.INSTANCE.log("linkmic fsm needUpdate : " + needUpdate);
                if (needUpdate) {
                    ServerLinkMicBean serverLinkMicBean = ServerLinkMicBean.obtain();
                    serverLinkMicBean.setServerState(msg.getLinkMicMode());
                    serverLinkMicBean.setLinkMicMeta(msg.getLinkMicMeta());
                    // The last state and meta are saved before the bean is handed over, so a
                    // repeat of this message is ignored.
                    lastLinkMicState = msg.getLinkMicMode();
                    lastLinKMicMeta = msg.getLinkMicMeta();
                    linkMicModel.updateServerLinkMic(serverLinkMicBean);
                }
            }
        }

        if (msg.getTeacherStatus() != null) {
            updateTeacherStatus(msg.getTeacherStatus().isOnline(), msg.getTeacherStatus().isVideoOn());
        }

        //media
        handleMediaData(msg);
        //doodle
        if (teachType == 2 && !TextUtils.isEmpty(roomId4Doodle)) {
            try{
                handleBoardStateData(msg.getBoardState(), Long.valueOf(roomId4Doodle));
            }catch (NumberFormatException e){
                ClassroomLogger.Companion.w("roomId4Doodle "+roomId4Doodle+" cannnot be cast to long", null);
            }
        } else {
            handleBoardStateData(msg.getBoardState(), msg.getRoomId());
        }
        // followMode is written only after handling, so the branches compare against the new
        // message values.
        if (msg.followMode != this.followMode) {
            if (msg.followMode == 1) {
                setHotkeyVisible(false, false);
                if (mPkPanelViewModel != null) {
                    mPkPanelViewModel.setCountMessage(getString(R.string.pk_live_count_msg_default));
                }
            } else if (msg.followMode == 2) {
                this.mixQuizType = "follow";
                // Mode 2 expects followData to be present.
                this.mixQuizId = msg.followData.getId();

                if (mPkPanelViewModel != null) {
                    mPkPanelViewModel.setPanelVisible(false);
                }
                hideClassroomFragment();
            }
            this.followMode = msg.followMode;
        }

        // Gold gets every message that passes the room check and is not status 4.
        mGoldViewModel.onRoomMessage(msg);

        // PK handling runs only for courses that support PK.
        if (this.lessonInfo != null
                && this.lessonInfo.getCourseInfo() != null
                && this.lessonInfo.getCourseInfo().isPkSupported()) {
            if (msg.pkMode != this.pkMode) {
                this.pkMode = msg.pkMode;
                // Exceptions from these two calls are caught, so onRoomMessage below still runs.
                try {
                    if (this.pkMode == 4) {
                        hideClassroomFragment();
                    }
                    if (this.pkMode == 2 && msg.pkData != null && msg.pkData.getState() == 4) {
                        this.mPkPanelViewModel.showPkResult(true, false, false);
                    }
                } catch (Exception e) {

                }
            }
            // The PK panel gets every message here, whether or not pkMode changed.
            this.mPkPanelViewModel.onRoomMessage(msg);
        }
    }

  /**
   * Shows or removes the child fragment tagged "room_envelope". In mode 2 it fetches the envelope
   * and shows it if the mode is still 2 when the reply arrives. Any other mode removes it.
   * Exceptions are printed, never thrown.
   */
  private void handleEnvelopeData(EnvelopeData data) {
    // Every method here opens with this check. When PatchProxy reports a patch for the method, the
    // patch runs instead and the body below is skipped.
    if (PatchProxy.isSupport(new Object[]{data}, this, changeQuickRedirect, false, 16971, new Class[]{EnvelopeData.class}, Void.TYPE)) {
      PatchProxy.accessDispatch(new Object[]{data}, this, changeQuickRedirect, false, 16971, new Class[]{EnvelopeData.class}, Void.TYPE);
      return;
    }
    try {
      // Taken before the fetch, so envelope_show_duration covers the network round trip plus the
      // time until onShow. With a start of 10000 and onShow at 10850, the metric is 850. Uptime
      // does not move when the wall clock changes.
      final long startTime = SystemClock.uptimeMillis();
      // Captured once so every callback below works on the same child manager.
      final FragmentManager supportFragmentManager = getChildFragmentManager();
      if (envelopeMode == 2) {
        // Null data or an empty id returns without removing a shown envelope and without a monitor
        // event.
        if (data == null || TextUtils.isEmpty(data.getEnvelopeId())) {
          return;
        }
        EnvelopeApi.fetchEnvelope(mRoomId, data.getEnvelopeId(), new ApiCallback<EnvelopeResult>() {

          public static ChangeQuickRedirect changeQuickRedirect;

          @Override
          public void onSuccess(EnvelopeResult result) {
            if ( PatchProxy.isSupport(new Object[]{result}, this, changeQuickRedirect, false, 17160, new Class[]{EnvelopeResult.class}, Void.TYPE)) {
              PatchProxy.accessDispatch(new Object[]{result}, this, changeQuickRedirect, false, 17160, new Class[]{EnvelopeResult.class}, Void.TYPE);
              return;
            }
            // The reply may arrive after the view is gone. A null result is dropped without any
            // event.
            if (!isViewValid || result == null) {
              return;
            }
            // envelopeMode is read again because it can change while the fetch is in flight. If it
            // is no longer 2, nothing is shown and envelope_show 2 is logged with "envelope end".
            if (envelopeMode == 2) {
              // A discarded envelope is dropped without a monitor event.
              if (result.isDiscarded()) {
                return;
              }
              Map<String, Object> map = getEnvelopeTeaParam();
              // 0 once the class has started, 1 before
              map.put("status", start ? 0 : 1);
              EventReporter.onEvent("red_envelope_show", map);
              hideClassroomFragment();
              // Any existing envelope is removed before the new one is added, so at most one
              // fragment carries the tag. Both commits allow state loss, so they do not throw
              // after state is saved, but they may be lost then.
              Fragment fragment = supportFragmentManager.findFragmentByTag("room_envelope");
              if (fragment != null) {
                supportFragmentManager.beginTransaction().remove(fragment).commitAllowingStateLoss();
              }
              EnvelopeFragment envelopeFragment =
                  EnvelopeFragment.newInstance(mRoomId, data.getEnvelopeId(), data.getBeginTime(), data.getEndTime()).setEnvelopeListener(
                      new EnvelopeFragment.EnvelopeListener() {

                        public static ChangeQuickRedirect changeQuickRedirect;

                        @Override
                        public void onShow() {
                          if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 17162, new Class[0], Void.TYPE)) {
                            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 17162, new Class[0], Void.TYPE);
                            return;
                          }
                          if (!isViewValid) {
                            return;
                          }
                          try {
                            // envelope_show carries one of three status values in this method: 0
                            // when the envelope shows, 1 when the fetch fails, and 2 when the mode
                            // changed before the reply arrived.
                            JSONObject status = new JSONObject().put("envelope_show", 0);
                            JSONObject metric = new JSONObject().put("envelope_show_duration", SystemClock.uptimeMillis() - startTime);

                            JSONObject extra = new JSONObject();
                            extra.put("room_id", mRoomId);
                            extra.put("envelope_id", data.getEnvelopeId());
                            EventLogger.monitorEvent("room_envelope", "envelope_show", status, metric, null, extra);
                          } catch (Exception e) {
                            e.printStackTrace();
                          }

                        }

                        @Override
                        public void onDismiss() {
                          if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 17163, new Class[0], Void.TYPE)) {
                            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 17163, new Class[0], Void.TYPE);
                            return;
                          }
                          if (!isViewValid) {
                            return;
                          }
                          // Dismiss and close both remove the fragment. Only close reports amount
                          // and duration.
                          Fragment fragment = supportFragmentManager.findFragmentByTag("room_envelope");
                          if (fragment != null) {
                            supportFragmentManager.beginTransaction().remove(fragment).commitAllowingStateLoss();
                          }
                        }

                        @Override
                        public void onClose(int amount, long duration) {
                          if (PatchProxy.isSupport(new Object[]{amount, duration}, this, changeQuickRedirect, false, 17164, new Class[]{Integer.TYPE, Long.TYPE}, Void.TYPE)) {
                            PatchProxy.accessDispatch(new Object[]{amount, duration}, this, changeQuickRedirect, false, 17164, new Class[]{Integer.TYPE, Long.TYPE}, Void.TYPE);
                            return;
                          }
                          if (!isViewValid) {
                            return;
                          }
                          Map<String, Object> map = getEnvelopeTeaParam();
                          map.put("amount", amount);
                          map.put("duration", duration);
                          EventReporter.onEvent("close_red_envelope_click", map);
                          Fragment fragment = supportFragmentManager.findFragmentByTag("room_envelope");
                          if (fragment != null) {
                            supportFragmentManager.beginTransaction().remove(fragment).commitAllowingStateLoss();
                          }

                        }

                        @Override
                        public void onOpen(int amount, long duration) {
                          if (PatchProxy.isSupport(new Object[]{amount, duration}, this, changeQuickRedirect, false, 17165, new Class[]{Integer.TYPE, Long.TYPE}, Void.TYPE)) {
                            PatchProxy.accessDispatch(new Object[]{amount, duration}, this, changeQuickRedirect, false, 17165, new Class[]{Integer.TYPE, Long.TYPE}, Void.TYPE);
                            return;
                          }
                          if (!isViewValid) {
                            return;
                          }
                          Map<String, Object> map = getEnvelopeTeaParam();
                          map.put("amount", amount);
                          map.put("duration", duration);
                          EventReporter.onEvent("open_red_envelope_click", map);
                          // Each onOpen call adds its amount to the local gold count again.
                          mGoldViewModel.setGold(mGoldViewModel.getGold() + amount);
                        }
                      });
              supportFragmentManager.beginTransaction().add(R.id.envelope_frame, envelopeFragment,
                  "room_envelope").commitAllowingStateLoss();
            } else {
              try {
              JSONObject status = new JSONObject().put("envelope_show", 2);
              JSONObject metric = new JSONObject().put("envelope_show_duration", SystemClock.uptimeMillis() - startTime);
              JSONObject error = new JSONObject().put("error_msg", "envelope end");

              JSONObject extra = new JSONObject();
              extra.put("room_id", mRoomId);
              extra.put("envelope_id", data.getEnvelopeId());
              EventLogger.monitorEvent("room_envelope", "envelope_show", status, metric, error, extra);
            } catch (Exception e) {
              e.printStackTrace();
            }
          }
        }

        @Override
        public void onError(Throwable t) {
          if (PatchProxy.isSupport(new Object[]{t}, this, changeQuickRedirect, false, 17161, new Class[]{Throwable.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{t}, this, changeQuickRedirect, false, 17161, new Class[]{Throwable.class}, Void.TYPE);
            return;
          }

          if (!isViewValid) {
            return;
          }
          t.printStackTrace();
          try {
            JSONObject status = new JSONObject().put("envelope_show", 1);
            JSONObject error = new JSONObject();
            error.put("error_msg", t.getMessage());
            // Only server errors carry error_no. A throwable with a null message leaves error_msg
            // out, because org.json drops keys put with null.
            if (t instanceof ApiServerException) {
              error.put("error_no", ((ApiServerException) t).getErrNo());
            }

            JSONObject extra = new JSONObject();
            extra.put("room_id", mRoomId);
            extra.put("envelope_id", data.getEnvelopeId());
            EventLogger.monitorEvent("room_envelope", "envelope_show", status, null, error, extra);
          } catch (Exception e) {
            e.printStackTrace();
          }
        }
      });
  } else {
    // Outside mode 2 the data is not used and may be null.
    Fragment fragment = supportFragmentManager.findFragmentByTag("room_envelope");
    if (fragment != null) {
      supportFragmentManager.beginTransaction().remove(fragment).commitAllowingStateLoss();
    }
  }
      } catch(Exception e)
      {
        e.printStackTrace();
      }
  }

  /**
   * Builds a new map on each call so callers can add their own keys. The id values may be null.
   * teacher_id is present only when both lessonInfo and its teacher are set.
   */
  private Map<String, Object> getEnvelopeTeaParam() {
    if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 16972, new Class[0], Map.class)) {
      return (Map)PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 16972, new Class[0], Map.class);
    } else {
      Map<String, Object> map = new HashMap<>();
      map.put("keshi_id", mKeshiId);
      map.put("keci_id", mKeciId);
      map.put("banke_id", mBankeId);

      if (lessonInfo != null) {
        if (lessonInfo.getTeacher() != null) {
          map.put("teacher_id", lessonInfo.getTeacher().getId());
        }
      }
      return map;
    }
  }

  /**
   * The saleMode parameter hides the field of the same name. The branch below tests the parameter,
   * while the timer callback reads this.saleMode when it fires. So the parent meeting fragment is
   * attached only if the field is still 2 after the delay.
   */
  private void handleSaleData(@FSMFuncMode int saleMode, FSMParentMeetingData data) {
    if (PatchProxy.isSupport(new Object[]{saleMode, data}, this, changeQuickRedirect, false, 16973, new Class[]{Integer.TYPE, FSMParentMeetingData.class}, Void.TYPE)) {
      PatchProxy.accessDispatch(new Object[]{saleMode, data}, this, changeQuickRedirect, false, 16973, new Class[]{Integer.TYPE, FSMParentMeetingData.class}, Void.TYPE);
    } else {
      if (saleMode == 2) {
        // open the parent meeting after a random delay to spread the load
        double spreadDelay = AppComponent.getInstance().getSettings().getSpreadDelay();
        // The delay is uniform in [0, spreadDelay) ms and the cast drops the fraction. With
        // spreadDelay 3000 and a random value of 0.4, the timer waits 1200 ms. A spreadDelay of 0
        // fires at once.
        double sleep = Math.random() * spreadDelay;
        Disposable disposable = Single.timer((long) sleep, TimeUnit.MILLISECONDS).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe((Consumer<Long>) (aLong) -> {
          if (PatchProxy.isSupport(new Object[]{data, aLong}, this, changeQuickRedirect, false, 17030, new Class[]{FSMParentMeetingData.class, Long.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{data, aLong}, this, changeQuickRedirect, false, 17030, new Class[]{FSMParentMeetingData.class, Long.class}, Void.TYPE);
          } else {
            if (this.saleMode != 2) {
              return;
            }
            FragmentManager fragmentManager = this.getChildFragmentManager();
            Fragment fragment = (Fragment) AppComponent.getInstance().getParentMeetingFragmentClass().newInstance();
            Bundle args = new Bundle();
            args.putString("room_id", this.mRoomId);
            args.putString("activity_id", data.getActivityId());
            args.putInt("activity_scene", 0);
            // The source list holds only this class's banke id.
            ArrayList<String> sourceBankeIds = new ArrayList<>(Collections.singletonList(this.mBankeId));
            args.putStringArrayList("source_banke_ids", sourceBankeIds);
            args.putStringArrayList("target_banke_ids", data.getTargetBankeIds());
            fragment.setArguments(args);
            // replace swaps out any fragment already in the parent meeting container instead of
            // stacking another.
            fragmentManager.beginTransaction().replace(R.id.parent_meeting, fragment, "parent_meeting").commitAllowingStateLoss();
          }
        }, (Consumer<Throwable>) (throwable) -> {
          if (PatchProxy.isSupport(new Object[]{throwable}, null, changeQuickRedirect, true, 17029, new Class[]{Throwable.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{throwable}, null, changeQuickRedirect, true, 17029, new Class[]{Throwable.class}, Void.TYPE);
          } else {
            Logger.d("ClassRoomFragment", "parent meeting timer fail");
          }
        });
        this.compositeDisposable.add(disposable);
      } else {
        FragmentManager fragmentManager = this.getChildFragmentManager();
        Fragment oldFragment = fragmentManager.findFragmentByTag("parent_meeting");
        // Only a resumed parent meeting fragment is removed. One that is not resumed stays
        // attached.
        if (oldFragment != null && oldFragment.isResumed()) {
          fragmentManager.beginTransaction().remove(oldFragment).commitAllowingStateLoss();
        }
      }
    }
  }

  /**
   * Applies a media state only when the data or the mode differs from the last one applied. A
   * repeated mode 1 is ignored even when its data changed, and the stored state is not updated
   * then. Mode 2 with null data is recorded but plays nothing. With no controller, nothing is
   * recorded at all.
   */
  private void handleMediaData(TeachMessage fsmData) {
    if ( PatchProxy.isSupport(new Object[]{fsmData}, this, changeQuickRedirect, false, 16974, new Class[]{TeachMessage.class}, Void.TYPE)) {
      PatchProxy.accessDispatch(new Object[]{fsmData}, this, changeQuickRedirect, false, 16974, new Class[]{TeachMessage.class}, Void.TYPE);
      return;
    }
    if (this.classVideoCtroller == null) {
      return;
    }
    FSMMediaData mediaData = fsmData.mediaData;
    FSMMediaData lastMediaData = this.lastFSMMediaData;
    if (lastMediaData == null || !lastMediaData.equals(mediaData) || this.lastMediaMode != fsmData.mediaMode) {
      // Stopping happens once per stretch of mode 1: later mode 1 messages fall through here.
      if (fsmData.mediaMode != 1 || this.lastMediaMode != 1) {
        this.lastFSMMediaData = mediaData;
        this.lastMediaMode = fsmData.mediaMode;
        if (fsmData.mediaMode == 2) {
          if (mediaData != null) {
            this.classVideoCtroller.playMedia(mediaData);
          }
        } else if (fsmData.mediaMode == 1) {
          this.classVideoCtroller.stopMedia();
        }
      }
    }
  }

  /**
   * With onlyShow false, the config is prefetched and cached. With onlyShow true, the
   * lesson-complete view is shown from the cache or from a fresh fetch. Null is passed when no
   * evaluation is needed, the config is missing or the fetch fails, so the show path reaches
   * showLessonCompleteV3 in every outcome.
   */
  private void getCommentConfigV3(boolean onlyShow) {
    if (PatchProxy.isSupport(new Object[]{Byte.valueOf((byte) (onlyShow ? 1 : 0))}, this, changeQuickRedirect, false, 16975, new Class[]{Boolean.TYPE}, Void.TYPE)) {
      PatchProxy.accessDispatch(new Object[]{Byte.valueOf((byte) (onlyShow ? 1 : 0))}, this, changeQuickRedirect, false, 16975, new Class[]{Boolean.TYPE}, Void.TYPE);
    } else {
      Disposable disposable;
      if (onlyShow) {
        if (this.keciConfigResponse != null) {
          // The evaluation config is checked separately because a cached response can still lack
          // it.
          if (this.keciConfigResponse.getUserNeedEvaluation() && this.keciConfigResponse.getEvaluationConfig() != null) {
            this.showLessonCompleteV3(this.keciConfigResponse);
          } else {
            this.showLessonCompleteV3((KeciConfigResponseV3)null);
          }
        } else {
          disposable = CommentProvider.api.fetchKeciConfig(this.mKeciId).timeout(TimeUtils.getRequestTimeout(), TimeUnit.MILLISECONDS).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe((Consumer<KeciConfigResponseV3>) (it) -> {
            if (PatchProxy.isSupport(new Object[]{it}, this, changeQuickRedirect, false, 17028, new Class[]{KeciConfigResponseV3.class}, Void.TYPE)) {
              PatchProxy.accessDispatch(new Object[]{it}, this, changeQuickRedirect, false, 17028, new Class[]{KeciConfigResponseV3.class}, Void.TYPE);
            } else {
              if (it.getUserNeedEvaluation() && it.getEvaluationConfig() != null) {
                this.showLessonCompleteV3(it);
              } else {
                this.showLessonCompleteV3((KeciConfigResponseV3)null);
              }

            }
          }, (Consumer<Throwable>) (t) -> {
            if (PatchProxy.isSupport(new Object[]{t}, this, changeQuickRedirect, false, 17027, new Class[]{Throwable.class}, Void.TYPE)) {
              PatchProxy.accessDispatch(new Object[]{t}, this, changeQuickRedirect, false, 17027, new Class[]{Throwable.class}, Void.TYPE);
            } else {
              t.printStackTrace();
              this.showLessonCompleteV3((KeciConfigResponseV3)null);
            }
          });
          this.compositeDisposable.add(disposable);
        }
      } else {
        disposable = CommentProvider.api.fetchKeciConfig(this.mKeciId).timeout(TimeUtils.getRequestTimeout(), TimeUnit.MILLISECONDS).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe((Consumer<KeciConfigResponseV3>) (it) -> {
          if (PatchProxy.isSupport(new Object[]{it}, this, changeQuickRedirect, false, 17026, new Class[]{KeciConfigResponseV3.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{it}, this, changeQuickRedirect, false, 17026, new Class[]{KeciConfigResponseV3.class}, Void.TYPE);
          } else if (it.getUserNeedEvaluation()) {
            // Only a response that needs evaluation is cached. Otherwise keciConfigResponse stays
            // null and the show path fetches again.
            this.keciConfigResponse = it;
          }
        }, (Consumer<Throwable>) (t) -> {
          if (PatchProxy.isSupport(new Object[]{t}, null, changeQuickRedirect, true, 17025, new Class[]{Throwable.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{t}, null, changeQuickRedirect, true, 17025, new Class[]{Throwable.class}, Void.TYPE);
          } else {
            t.printStackTrace();
          }
        });
        this.compositeDisposable.add(disposable);
      }

      if (!onlyShow) {
        return;
      }
      // Missing small class info is sent as empty strings rather than null.
      String smallClassName = smallClassroomInfo != null ? smallClassroomInfo.getClassName() : "";
      String smallClassId = smallClassroomInfo != null ? smallClassroomInfo.getClassId() : "";
      CommentProvider.api.fetchHomeworkNotify(mKeciId, smallClassName, smallClassId).timeout(TimeUtils.getRequestTimeout(), TimeUnit.MILLISECONDS)
          .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
          .subscribe((Consumer<String>) jsonString -> {
            // The homework notify result is only stored here. It is fetched on the show path
            // alone.
            homeworkNotifyJson = jsonString;
          }, (Consumer<Throwable>) Throwable::printStackTrace);
    }
  }

  private void handleDynamicKeynoteProgress(KeynotePage keynotePage) {
    if (PatchProxy.isSupport(new Object[]{keynotePage}, this, changeQuickRedirect, false, 16976, new Class[]{KeynotePage.class}, Void.TYPE)) {
      PatchProxy.accessDispatch(new Object[]{keynotePage}, this, changeQuickRedirect, false, 16976, new Class[]{KeynotePage.class}, Void.TYPE);
    } else {
      // The previous status request is disposed first, so a slower reply for an earlier page
      // cannot update the view after a page change. This happens even when the new page makes no
      // request.
      if (this.onLineInteractiveStatusDisposable != null && !this.onLineInteractiveStatusDisposable.isDisposed()) {
        this.onLineInteractiveStatusDisposable.dispose();
      }

      // Only pages of type 1 that have at least one interactive item are queried.
      if (keynotePage.type == 1 && keynotePage.interactiveCount > 0L) {
        this.onLineInteractiveStatusDisposable = KeynoteInteractiveApi.getInstance().getInteractiveStatus(this.mRoomId, keynotePage.getCoursewareId(), keynotePage.getPageId()).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe((Consumer<InteractiveStatusResponse>) (interactiveStatus) -> {
          if (PatchProxy.isSupport(new Object[]{keynotePage, interactiveStatus}, this, changeQuickRedirect, false, 17024, new Class[]{KeynotePage.class, InteractiveStatusResponse.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{keynotePage, interactiveStatus}, this, changeQuickRedirect, false, 17024, new Class[]{KeynotePage.class, InteractiveStatusResponse.class}, Void.TYPE);
          } else {
            // The index comes from the page this request was made for, not from whatever page is
            // current when the reply lands.
            this.keynoteView.updateInteractiveStatus(keynotePage.index, interactiveStatus.getInteractiveStatus().getStatus(), interactiveStatus.getInteractiveStatus().getExtra());

          }
        }, (Consumer<Throwable>) (error) -> {
          if (PatchProxy.isSupport(new Object[]{error}, null, changeQuickRedirect, true, 17023, new Class[]{Throwable.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{error}, null, changeQuickRedirect, true, 17023, new Class[]{Throwable.class}, Void.TYPE);
          } else {
            Logger.e("keynote_dev", "getInteractiveStatus error ", error);
          }
        });
        this.compositeDisposable.add(this.onLineInteractiveStatusDisposable);
      }

    }
  }

    /**
     * Shows the quiz for the current keynote page and quizId. It returns without touching any UI
     * when there is no page or the repository has no such quiz. The unfinished dialog, the
     * fragment and the keynote media are closed or stopped before the quiz is shown.
     */
    private void startQuiz() {
        // When a patch is installed for this method, the call goes to the patch and the body below
        // is skipped. The same guard starts every method in this file.
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 16977, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 16977, new Class[0], Void.TYPE);
            return;
        }
        if (keynotePage == null) {
            return;
        }
        QuizInfo quizInfo = quizRepo.getQuiz(keynotePage.getPageId(), this.quizId);
        if (quizInfo == null) {
            return;
        }
        dismissUnfinishedDialog();
        hideClassroomFragment();
        if (keynoteView != null) {
            keynoteView.stopMedia();
        }
        mixQuizId = quizInfo.getQuizId();
        // Type 1 reuses the web view quiz. Every other type uses the view inflated from a stub.
        if (quizInfo.getQuizType() == 1) {
            webViewDynamicQuizView.setCloseQuizViewShouldShow(false);
            mCurrentQuiz = webViewDynamicQuizView;
            mixQuizType = "interact";
        } else {
            // The stub is inflated only once, because a ViewStub can be inflated just once and is
            // then removed from the hierarchy. This also means the latex-or-keynote choice is
            // fixed at the first inflation; a later config change has no effect while quizView is
            // set.
            if (quizView == null) {
                ViewStub viewStubQuizView;
                if (AppComponent.getInstance().getConfig().isLatexQuizEnabled()) {
                    viewStubQuizView = rootView.findViewById(com.edu.android.daliketang.R.id.viewstub_latex_quiz);
                } else {
                    viewStubQuizView = rootView.findViewById(com.edu.android.daliketang.R.id.viewstub_keynote_quiz);
                }
                quizView = (AbsQuizView) viewStubQuizView.inflate();
                quizView.setGestureListener(maskGestureListener);
                // Registered once, together with the inflation, so the quiz view follows this
                // fragment's lifecycle without being added twice.
                getLifecycle().addObserver(quizView);
            }
            mixQuizType = "quiz";
            mCurrentQuiz = quizView;
            quizInfo.setKeynotePage(this.keynotePage);
        }

        // The listener is set only when the widget has none, so each widget keeps its first
        // listener. The quizInfo it reads for "quiz_type" is the one from the startQuiz call that
        // installed it, not from later quizzes on the same widget.
        if (mCurrentQuiz.getQuizViewListener() == null) {
            mCurrentQuiz.setQuizViewListener(new QuizWidget.QuizViewListener() {
                public static ChangeQuickRedirect patchRedirect;

                @Override
                public void onQuizRefresh(int interact_method, boolean success, @NotNull String error_msg, boolean isRetry, @NotNull String interact_question_id) {
                    if (PatchProxy.isSupport(new Object[]{new Integer(interact_method), new Byte(success ? (byte) 1 : (byte) 0), error_msg, new Byte(isRetry ? (byte) 1 : (byte) 0), interact_question_id}, this, patchRedirect, false, 17166, new Class[]{Integer.TYPE, Boolean.TYPE, String.class, Boolean.TYPE, String.class}, Void.TYPE)) {
                        PatchProxy.accessDispatch(new Object[]{new Integer(interact_method), new Byte(success ? (byte) 1 : (byte) 0), error_msg, new Byte(isRetry ? (byte) 1 : (byte) 0), interact_question_id}, this, patchRedirect, false, 17166, new Class[]{Integer.TYPE, Boolean.TYPE, String.class, Boolean.TYPE, String.class}, Void.TYPE);
                        return;
                    }
                    Map<String, Object> teaParams = ClassRoomFragment.this.getTeaParams();
                    teaParams.put("quiz_id", error_msg);
                    teaParams.put("question_id", (Object) interact_question_id);
                    teaParams.put("quiz_type", quizInfo.interactiveType == 1 ? "interact" : "quiz");
                    // Codes 1 to 3 map to choose, drag and connect. Any other value leaves
                    // "interact_method" out of the event.
                    if (interact_method == 1) {
                        teaParams.put("interact_method", "choose");
                    } else if (interact_method == 2) {
                        teaParams.put("interact_method", "drag");
                    } else if (interact_method == 3) {
                        teaParams.put("interact_method", "connect");
                    }
                    teaParams.put("is_replay", 0);
                    teaParams.put("status", success ? "normal" : "error");
                    EventReporter.onEvent("refresh_quiz", teaParams);
                }

                @Override
                public void onReportEvent(@NotNull String quiz_id, @NotNull org.json.JSONObject auliveExtra, @NotNull String question_id, boolean isRetry, @NotNull String interacct_type) {
                    if (PatchProxy.isSupport(new Object[]{quiz_id, auliveExtra, question_id, new Byte(isRetry ? (byte) 1 : (byte) 0), interacct_type}, this, patchRedirect, false, 17167, new Class[]{String.class, org.json.JSONObject.class, String.class, Boolean.TYPE, String.class}, Void.TYPE)) {
                        PatchProxy.accessDispatch(new Object[]{quiz_id, auliveExtra, question_id, new Byte(isRetry ? (byte) 1 : (byte) 0), interacct_type}, this, patchRedirect, false, 17167, new Class[]{String.class, org.json.JSONObject.class, String.class, Boolean.TYPE, String.class}, Void.TYPE);
                        return;
                    }
                    Map<String, Object> teaParams = ClassRoomFragment.this.getTeaParams();
                    teaParams.put("is_replay", 0);
                    teaParams.put("quiz_id", question_id);
                    teaParams.put("question_id", (Object) interacct_type);
                    teaParams.put("quiz_type", quizInfo.interactiveType == 1 ? "interact" : "quiz");
                    for (Map.Entry<String, Object> entry : teaParams.entrySet()) {
                        try {
                            auliveExtra.put(entry.getKey(), entry.getValue());
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                    EventReporter.onEvent(quiz_id, auliveExtra);
                }

                @Override
                public void onQuizStart() {
                    if (PatchProxy.isSupport(new Object[0], this, patchRedirect, false, 17168, new Class[0], Void.TYPE)) {
                        PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false, 17168, new Class[0], Void.TYPE);
                        return;
                    }
                    // The PK panel is refreshed only when the room has PK enabled. A missing
                    // lesson, room or view model means nothing is refreshed.
                    if (lessonInfo != null && lessonInfo.getRoomInfo() != null && lessonInfo.getRoomInfo().isPkEnabled()) {
                        if (mPkPanelViewModel == null) {
                            return;
                        }
                        mPkPanelViewModel.refreshPkPanel();
                    }
                }

                @Override
                public void onQuizShow(@NotNull QuizInfo quizInfo, @NotNull String interact_question_id) {
                    if (PatchProxy.isSupport(new Object[]{quizInfo, interact_question_id}, this, patchRedirect, false, 17169, new Class[]{QuizInfo.class, String.class}, Void.TYPE)) {
                        PatchProxy.accessDispatch(new Object[]{quizInfo, interact_question_id}, this, patchRedirect, false, 17169, new Class[]{QuizInfo.class, String.class}, Void.TYPE);
                        return;
                    }
                    Map<String, Object> teaParams = ClassRoomFragment.this.getTeaParams();
                    teaParams.put("is_replay", 0);
                    teaParams.put("keshi_id", mKeshiId);
                    teaParams.put("quiz_id", quizInfo != null ? quizInfo.getQuizId() : "");
                    if (quizInfo != null) {
                        teaParams.put("quiz_type", quizInfo.getQuizType() == 1 ? "interact" : "quiz");
                        if (quizInfo.interactiveType == 1) {
                            teaParams.put("interact_method", interact_question_id);
                        }
                        // "question_cnt" is sent only when the list exists, and "question_id" only
                        // when it has at least one entry. Only the first question's id is used.
                        if (quizInfo.getQuestions() != null) {
                            teaParams.put("question_cnt", quizInfo.getQuestions().size());
                            if (!quizInfo.getQuestions().isEmpty()) {
                                teaParams.put("question_id", ((QuizQuestion) quizInfo.getQuestions().get(0)).getQuestionId());
                            }
                        }
                    }
                    EventReporter.onEvent("show_quiz", teaParams);
                }

                @Override
                public void onSubmitSuccess(QuizSubmitResult quizSubmitResult, boolean isActive, long startSubmitTime, QuizWidget.QuizSubmitInfo quizSubmitInfo) {
                    if (PatchProxy.isSupport(new Object[]{quizSubmitResult, new Byte(isActive ? (byte) 1 : (byte) 0), new Long(startSubmitTime), quizSubmitInfo}, this, patchRedirect, false, 17170, new Class[]{QuizSubmitResult.class, Boolean.TYPE, Long.TYPE, QuizWidget.QuizSubmitInfo.class}, Void.TYPE)) {
                        PatchProxy.accessDispatch(new Object[]{quizSubmitResult, new Byte(isActive ? (byte) 1 : (byte) 0), new Long(startSubmitTime), quizSubmitInfo}, this, patchRedirect, false, 17170, new Class[]{QuizSubmitResult.class, Boolean.TYPE, Long.TYPE, QuizWidget.QuizSubmitInfo.class}, Void.TYPE);
                        return;
                    }
                    Map<String, Object> monitorParams = ClassRoomFragment.this.getMonitorParams();
                    EventLogger.monitorStatus("quiz_submit_state", 1, monitorParams);

                    Map<String, Object> teaParams = ClassRoomFragment.this.getTeaParams();
                    String submit_way = isActive ? "passive" : "initiative";
                    teaParams.put("is_replay", 0);
                    teaParams.put("submit_way", submit_way);
                    teaParams.put("coin", quizSubmitInfo.getCoin());
                    teaParams.put("quiz_id", quizSubmitInfo.getQuizId());
                    teaParams.put("question_cnt", quizSubmitInfo.getQuestionCount());
                    teaParams.put("question_id", quizSubmitInfo.getQuestionId());
                    teaParams.put("answer_cnt", quizSubmitInfo.getAnswerCount());
                    teaParams.put("right_cnt", quizSubmitInfo.getRightCount());
                    teaParams.put("quiz_type", quizSubmitInfo.isQuiz() ? "quiz" : "interact");
                    if (!quizSubmitInfo.isQuiz()) {
                        teaParams.put("interact_method", quizSubmitInfo.getInteractMethod());
                    }
                    EventReporter.onEvent("submit_quiz", teaParams);

                    monitorParams.put("sub_system", "quiz");
                    EventLogger.monitorDuration("submit_quiz_cost_time", startSubmitTime, monitorParams);
                    String pkResultStr = "";
                    // The message stays empty when nothing is right. With 3 questions, 3 right
                    // gives pkmsg_all_right, and 1 or 2 right gives pkmsg_half_right.
                    if (quizSubmitResult.getRightCount() > 0) {
                        if (quizSubmitResult.getRightCount() == quizSubmitInfo.getQuestionCount()) {
                            pkResultStr = getResources().getString(com.edu.android.daliketang.R.string.pkmsg_all_right);
                        } else {
                            pkResultStr = getResources().getString(com.edu.android.daliketang.R.string.pkmsg_half_right);
                        }
                    }

                    // With no gold info, the submit is only reported. Gold types other than 1 and
                    // 3 also cause no gold UI update.
                    GoldInfo goldInfo = quizSubmitResult.getGoldInfo();
                    if (goldInfo != null) {
                        if (goldInfo.getType() == 1) {
                            if (goldInfo.getGoldCount() > 0 || quizSubmitResult.getRightCount() > 0) {
                                // If there is gold or a right answer but the result status is
                                // below 1, only status 1 is set and the award is not published.
                                // The toast is shown only when isActive is true.
                                if (quizSubmitResult.getStatus() < 1) {
                                    if (isActive) {
                                        UiComponentHolder.getInstance().getToast().show(AppComponent.getInstance().getContext(),
                                                getString(com.edu.android.daliketang.R.string.quiz_force_submit_tips));
                                    }
                                    mGoldViewModel.setStatus(1, pkResultStr);
                                    return;
                                }
                            }
                            int goldCount = goldInfo.getGoldCount();
                            if (goldCount > 0) {
                                // The honor event is sent only when some gold was earned.
                                Map<String, Object> teaParamsAward = getTeaParams();
                                teaParamsAward.put("honor", String.valueOf(goldCount));
                                EventReporter.onEvent("get_honor", teaParamsAward);
                            }
                            mGoldViewModel.publishAwardInfo(
                                    quizSubmitResult.getStatus(),
                                    quizSubmitResult.getScore(),
                                    goldInfo,
                                    quizSubmitResult.getRightCount(),
                                    goldCount == 0 && quizSubmitResult.getRightCount() == 0,
                                    isActive,
                                    getString(com.edu.android.daliketang.R.string.quiz_force_submit_tips)
                                    , true
                                    , pkResultStr);
                        } else if (goldInfo.getType() == 3) {
                            // For type 3, the same early exit happens only when something is right
                            // and the status is below 1. With zero right answers, the award is
                            // always published.
                            if (quizSubmitResult.getRightCount() > 0 && quizSubmitResult.getStatus() < 1) {
                                if (isActive) {
                                    UiComponentHolder.getInstance().getToast().show(AppComponent.getInstance().getContext(),
                                            getString(com.edu.android.daliketang.R.string.quiz_force_submit_tips));
                                }
                                mGoldViewModel.setStatus(1, pkResultStr);
                                return;
                            }
                            mGoldViewModel.publishAwardInfo(quizSubmitResult.getStatus(),
                                    quizSubmitResult.getScore(),
                                    goldInfo,
                                    quizSubmitResult.getRightCount(),
                                    quizSubmitResult.getRightCount() == 0,
                                    isActive,
                                    getString(com.edu.android.daliketang.R.string.quiz_force_submit_tips)
                                    , true
                                    , quizSubmitResult.getPkScore()
                                    , quizSubmitResult.getPkRank()
                                    , quizSubmitResult.getPkExtra(),
                                    pkResultStr);
                        }
                    }
                }

                @Override
                public void onSubmitError(Throwable e) {
                    if (PatchProxy.isSupport(new Object[]{e}, this, patchRedirect, false, 17171, new Class[]{Throwable.class}, Void.TYPE)) {
                        PatchProxy.accessDispatch(new Object[]{e}, this, patchRedirect, false, 17171, new Class[]{Throwable.class}, Void.TYPE);
                        return;
                    }
                    Map<String, Object> monitorParams = ClassRoomFragment.this.getMonitorParams();
                    // Submit state codes: 1 is success, 2 is a server-side error, and 3 is any
                    // other failure.
                    if (e instanceof ApiServerException) {
                        EventLogger.monitorStatus("quiz_submit_state", 2, monitorParams);
                    } else {
                        EventLogger.monitorStatus("quiz_submit_state", 3, monitorParams);
                    }

                    // Only in quiz mode 1 is the gold status reset after a failed submit.
                    if (quizMode == 1) {
                        mGoldViewModel.setStatus(1, "");
                    }

                    monitorParams.put("error_msg", e.toString());
                    EventLogger.monitorError(250, monitorParams);
                }

                @Override
                public void onLoadError(Throwable e) {
                    if (PatchProxy.isSupport(new Object[]{e}, this, patchRedirect, false, 17172, new Class[]{Throwable.class}, Void.TYPE)) {
                        PatchProxy.accessDispatch(new Object[]{e}, this, patchRedirect, false, 17172, new Class[]{Throwable.class}, Void.TYPE);
                        return;
                    }
                    Map<String, Object> monitorParams = ClassRoomFragment.this.getMonitorParams();
                    monitorParams.put("error_msg", e.toString());
                    EventLogger.monitorError(253, monitorParams);
                }

                @Override
                public void onUnfinished() {
                    if (PatchProxy.isSupport(new Object[0], this, patchRedirect, false, 17173, new Class[0], Void.TYPE)) {
                        PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false, 17173, new Class[0], Void.TYPE);
                        return;
                    }
                    unfinishedQuizAlert();
                }

                @Override
                public void onQuizClose(String otherhashmap, boolean autoSubmit) {

                }
            });
        }
        // Every quiz, including type 1, gets the current page before it is shown.
        quizInfo.setKeynotePage(this.keynotePage);
        // The show event is sent from here only for interactiveType 0.
        if (quizInfo.interactiveType == 0) {
            mCurrentQuiz.getQuizViewListener().onQuizShow(quizInfo, "");
        }

        // group mode on a PK room: show the PK panel together with the quiz
        if (lessonInfo != null && lessonInfo.getRoomInfo() != null && lessonInfo.getRoomInfo().isPkEnabled() && quizMode == 2 && quizInfo.getPkInfo() != null) {
            mPkPanelViewModel.updatePkPanel(true, false, false);
            setHotkeyVisible(true, true);
        }

        mCurrentQuiz.showQuiz(mKeciId, mRoomId, quizInfo, mKeshiId);
    }

    /**
     * Preloads the next lesson after delayMillis. Nothing happens when the keci id or room id is
     * empty. An activity that implements LessonProvider does the loading; otherwise a timer is
     * followed by a direct fetch.
     */
    private void loadNextLessonInfo(long delayMillis) {
        if (PatchProxy.isSupport(new Object[]{new Long(delayMillis)}, this, changeQuickRedirect, false, 16978, new Class[]{Long.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Long(delayMillis)}, this, changeQuickRedirect, false, 16978, new Class[]{Long.TYPE}, Void.TYPE);
            return;
        }
        if (TextUtils.isEmpty(mKeciId) || TextUtils.isEmpty(mRoomId)) {
            return;
        }
        // A one-element array lets the callbacks below set and read the start time. In the
        // provider branch it is taken before the call, so the reported duration includes any delay
        // the provider applies. In the timer branch it is taken after the timer fires, so the
        // delay is left out. For example, a 5000 ms delay plus a 300 ms fetch is reported as about
        // 300 ms in the timer branch.
        long[] startTime = new long[1];
        if (getActivity() instanceof LessonProvider) {
            startTime[0] = SystemClock.uptimeMillis();
            ((LessonProvider) getActivity()).loadNextLesson(
                    delayMillis,
                    mRoomId,
                    mKeciId,
                    mKeshiId,
                    new Function1() {
                        public static ChangeQuickRedirect patchRedirect;

                        @Override
                        public Object invoke(Object o) {
                            return onLessonLoaded((LessonInfo) o);
                        }

                        public Unit onLessonLoaded(LessonInfo lessonInfo) {
                            if (PatchProxy.isSupport(new Object[]{lessonInfo}, this, patchRedirect, false, 17174, new Class[]{LessonInfo.class}, Unit.class)) {
                                return (Unit) PatchProxy.accessDispatch(new Object[]{lessonInfo}, this, patchRedirect, false, 17174, new Class[]{LessonInfo.class}, Unit.class);
                            }
                            // Stored before the success handling so that nextLessonInfo is set by
                            // the time the courseware preload starts.
                            nextLessonInfo = lessonInfo;
                            long useTime = SystemClock.uptimeMillis() - startTime[0];
                            onNextClassroomSuccess(lessonInfo, useTime);
                            return null;
                        }
                    },
                    new Function1() {
                        public static ChangeQuickRedirect patchRedirect;

                        @Override
                        public Object invoke(Object o) {
                            return onLessonError((Throwable) o);
                        }

                        public Unit onLessonError(Throwable throwable) {
                            if (PatchProxy.isSupport(new Object[]{throwable}, this, patchRedirect, false, 17175, new Class[]{Throwable.class}, Unit.class)) {
                                return (Unit) PatchProxy.accessDispatch(new Object[]{throwable}, this, patchRedirect, false, 17175, new Class[]{Throwable.class}, Unit.class);
                            }
                            onNextClassroomError(throwable);
                            return null;
                        }
                    });
        } else {
            Single.timer(delayMillis, TimeUnit.MILLISECONDS, Schedulers.io()).flatMap((Function) t -> {
                if (PatchProxy.isSupport(new Object[]{startTime, t}, this, changeQuickRedirect, false, 17022, new Class[]{long[].class, Long.class}, SingleSource.class)) {
                    return (SingleSource) PatchProxy.accessDispatch(new Object[]{startTime, t}, this, changeQuickRedirect, false, 17022, new Class[]{long[].class, Long.class}, SingleSource.class);
                }
                startTime[0] = SystemClock.uptimeMillis();
                return ReportRepository.getInstance().fetchLessonInfo(mKeciId, mRoomId, mKeshiId);
            }).observeOn(AndroidSchedulers.mainThread()).subscribe(new SingleObserver<LessonInfo>() {
                public static ChangeQuickRedirect patchRedirect;

                @Override
                public void onSubscribe(Disposable d) {
                    if (PatchProxy.isSupport(new Object[]{d}, this, patchRedirect, false, 17176, new Class[]{Disposable.class}, Void.TYPE)) {
                        PatchProxy.accessDispatch(new Object[]{d}, this, patchRedirect, false, 17176, new Class[]{Disposable.class}, Void.TYPE);
                        return;
                    }
                    // Kept in the shared container so the pending timer and fetch can be disposed
                    // together with the fragment's other subscriptions.
                    compositeDisposable.add(d);
                }

                @Override
                public void onSuccess(LessonInfo lessonInfo) {
                    if (PatchProxy.isSupport(new Object[]{lessonInfo}, this, patchRedirect, false, 17177, new Class[]{LessonInfo.class}, Void.TYPE)) {
                        PatchProxy.accessDispatch(new Object[]{lessonInfo}, this, patchRedirect, false, 17177, new Class[]{LessonInfo.class}, Void.TYPE);
                        return;
                    }
                    nextLessonInfo = lessonInfo;
                    long useTime = SystemClock.uptimeMillis() - startTime[0];
                    onNextClassroomSuccess(lessonInfo, useTime);
                }

                @Override
                public void onError(Throwable e) {
                    if (PatchProxy.isSupport(new Object[]{e}, this, patchRedirect, false, 17178, new Class[]{Throwable.class}, Void.TYPE)) {
                        PatchProxy.accessDispatch(new Object[]{e}, this, patchRedirect, false, 17178, new Class[]{Throwable.class}, Void.TYPE);
                        return;
                    }
                    onNextClassroomError(e);
                }
            });
        }
    }

    /**
     * Starts loading the next room's courseware, then logs a successful preload with its duration.
     * lessonInfo and its room info are used without a null check. An exception while building the
     * event is ignored, and the courseware load has already begun by then.
     */
    private void onNextClassroomSuccess(LessonInfo lessonInfo, long preloadTime) {
        if (PatchProxy.isSupport(new Object[]{lessonInfo, new Long(preloadTime)}, this, changeQuickRedirect, false, 16979, new Class[]{LessonInfo.class, Long.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{lessonInfo, new Long(preloadTime)}, this, changeQuickRedirect, false, 16979, new Class[]{LessonInfo.class, Long.TYPE}, Void.TYPE);
            return;
        }
        RoomInfo newRoomInfo = lessonInfo.getRoomInfo();
        String newRoomId = newRoomInfo.getRoomId();
        loadCourseWare(newRoomId, lessonInfo, true);
        JSONObject metric = new JSONObject();
        JSONObject category = new JSONObject();
        JSONObject extra = new JSONObject();
        try {
            metric.put("classroom_preload_state", 0);
            category.put("classroom_preload_duration", preloadTime);
            extra.put("scene", "live");
            extra.put("currentRoomid", mRoomId);
            extra.put("preloadRoomid", newRoomId);
            extra.put("preloadKeciId", newRoomInfo.getKeciId());
            extra.put("preloadRoomName", newRoomInfo.getRoomName());
            extra.put("preloadRtcAppId", newRoomInfo.getRtcAppId());
            extra.put("enterNew", lessonInfo.enterNew);
            EventLogger.monitorEvent("classroom", "classroom_preload",
                    metric, category, extra, new JSONObject(getMonitorParams()));
        } catch (Exception e) {
        }
    }

    /**
     * Errors 8001 and 8004 mean there is no next lesson. They set the flag and return without
     * logging anything. Error 8118 sets noHaveTeacher and is still logged.
     */
    private void onNextClassroomError(Throwable e) {
        if (PatchProxy.isSupport(new Object[]{e}, this, changeQuickRedirect, false, 16980, new Class[]{Throwable.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{e}, this, changeQuickRedirect, false, 16980, new Class[]{Throwable.class}, Void.TYPE);
            return;
        }
        if (e instanceof ApiServerException) {
            int errNo = ((ApiServerException) e).getErrNo();
            if (errNo == 8001 || errNo == 8004) {
                noNextLesson = true;
                return;
            } else if (errNo == 8118) {
                noHaveTeacher = true;
            }
        }
        JSONObject metric = new JSONObject();
        JSONObject category = new JSONObject();
        try {
            category.put("scene", "live");
            // The state is 0 when either flag is set, including a flag set by an earlier call. Any
            // other error is logged as 1.
            metric.put("classroom_preload_state", (noNextLesson || noHaveTeacher) ? 0 : 1);
            EventLogger.monitorEvent("classroom", "classroom_preload",
                    metric, null, category, new JSONObject(getMonitorParams()));
        } catch (Exception ex) {
        }
    }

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
        ClassRoomFragment.this.errorDialog.show(ClassRoomFragment.this.getChildFragmentManager(), null);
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
        dialog.show(ClassRoomFragment.this.getChildFragmentManager(), null);
      }

    }
  }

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
            ExceptionReporter.reportException(e, "class room onError");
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

    /**
     * Builds a new LinkMicModel on each call and routes all its callbacks to the two link-mic
     * panels and the teacher layout. The callback is set before initGroupMicFragment runs.
     */
    private void initLinkMic() {
        // If PatchProxy reports a replacement for this method, the call goes there and the body is
        // skipped. The same guard opens every method below.
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 16990, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 16990, new Class[0], Void.TYPE);
            return;
        }
        linkMicModel = new LinkMicModel();
        linkMicModel.setCallback(new LinkMicModel.Callback() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onConnectionStateChanged(int state) {
            }

            // The audio panel's visibility picks the target. Whenever it is not visible, the video
            // panel gets the update, even if that panel is hidden too.
            @Override
            public void onRankChanged(long rank) {
                if (PatchProxy.isSupport(new Object[]{new Long(rank)}, this, changeQuickRedirect, false, 17185, new Class[]{Long.TYPE}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{new Long(rank)}, this, changeQuickRedirect, false, 17185, new Class[]{Long.TYPE}, Void.TYPE);
                } else if (linkMicView.getVisibility() == View.VISIBLE) {
                    // View.post queues the change on the UI thread, whatever thread the model
                    // calls back on.
                    linkMicView.post(() -> updateAudioLinkMicLevel(rank));
                } else {
                    videoLinkMicView.post(() -> updateVideoLinkMicLevel(rank));
                }
            }

            private void updateAudioLinkMicLevel(long rank) {
                if (PatchProxy.isSupport(new Object[]{new Long(rank)}, this, changeQuickRedirect, false, 17211, new Class[]{Long.TYPE}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{new Long(rank)}, this, changeQuickRedirect, false, 17211, new Class[]{Long.TYPE}, Void.TYPE);
                } else {
                    linkMicView.showRank(rank);
                }
            }

            private void updateVideoLinkMicLevel(long rank) {
                if (PatchProxy.isSupport(new Object[]{new Long(rank)}, this, changeQuickRedirect, false, 17210, new Class[]{Long.TYPE}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{new Long(rank)}, this, changeQuickRedirect, false, 17210, new Class[]{Long.TYPE}, Void.TYPE);
                } else {
                    videoLinkMicView.updateRank(rank);
                }
            }

            // With keepVisible set, the panel is reset but stays on screen. Otherwise it is reset
            // and then set to GONE.
            @Override
            public void onLinkMicStop(boolean keepVisible) {
                if (PatchProxy.isSupport(new Object[]{new Byte(keepVisible ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 17186, new Class[]{Boolean.TYPE}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{new Byte(keepVisible ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 17186, new Class[]{Boolean.TYPE}, Void.TYPE);
                } else if (linkMicView.getVisibility() == View.VISIBLE) {
                    linkMicView.post(() -> hideAudioLinkMicView(keepVisible));
                } else {
                    videoLinkMicView.post(() -> hideVideoLinkMicView(keepVisible));
                }
            }

            private void hideAudioLinkMicView(boolean keepVisible) {
                if (PatchProxy.isSupport(new Object[]{new Byte(keepVisible ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 17209, new Class[]{Boolean.TYPE}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{new Byte(keepVisible ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 17209, new Class[]{Boolean.TYPE}, Void.TYPE);
                    return;
                }
                linkMicView.reset();
                if (!keepVisible) {
                    linkMicView.setVisibility(View.GONE);
                }
            }

            private void hideVideoLinkMicView(boolean keepVisible) {
                if (PatchProxy.isSupport(new Object[]{new Byte(keepVisible ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 17208, new Class[]{Boolean.TYPE}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{new Byte(keepVisible ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 17208, new Class[]{Boolean.TYPE}, Void.TYPE);
                    return;
                }
                videoLinkMicView.reset();
                if (!keepVisible) {
                    videoLinkMicView.setVisibility(View.GONE);
                }
            }

            // Type 1 means audio. Every other value, not only 2, goes to the video panel. The
            // report is sent after the toggle is queued, so it goes out before the panel changes.
            @Override
            public void onLinkMicShow(int type, String micId) {
                if (PatchProxy.isSupport(new Object[]{new Integer(type), micId}, this, changeQuickRedirect, false, 17187, new Class[]{Integer.TYPE, String.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{new Integer(type), micId}, this, changeQuickRedirect, false, 17187, new Class[]{Integer.TYPE, String.class}, Void.TYPE);
                    return;
                } else if (type == 1) {
                    linkMicView.post(() -> toggleAudioLinkMicView());
                } else {
                    videoLinkMicView.post(() -> toggleVideoLinkMicView());
                }
                // micro_type follows the same rule: "audio" only for type 1.
                Map<String, Object> params = getTeaParams();
                params.put("mic_id", micId);
                params.put("micro_type", type == 1 ? "audio" : "video");
                EventReporter.report("micro_show", params);
            }

            // On first show, the panel is made visible and slides in horizontally over 200 ms. If
            // it is already visible, only its user state is reset and it is not animated again.
            private void toggleAudioLinkMicView() {
                if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 17207, new Class[0], Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 17207, new Class[0], Void.TYPE);
                } else if (linkMicView.getVisibility() != View.VISIBLE) {
                    linkMicView.setVisibility(View.VISIBLE);
                    // The start offset comes from m.b with -350, so the panel enters from the left
                    // and ends at its resting position.
                    TranslateAnimation animation = new TranslateAnimation(com.bytedance.common.utility.m.b(getContext(), -350.0f), 0.0f, 0.0f, 0.0f);
                    animation.setDuration(200);
                    linkMicView.startAnimation(animation);
                } else {
                    linkMicView.resetUserState();
                }
            }

            // Calling this a second time while the panel is visible stops the link mic instead of
            // animating again.
            private void toggleVideoLinkMicView() {
                if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 17206, new Class[0], Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 17206, new Class[0], Void.TYPE);
                } else if (videoLinkMicView.getVisibility() != View.VISIBLE) {
                    videoLinkMicView.setVisibility(View.VISIBLE);
                    // The panel starts left by the m.b(-148) offset and low by rootView height
                    // plus panel height minus the m.b(49) offset. It moves to 0,0. Both heights
                    // are read when the task runs, so a panel not yet laid out gives a smaller
                    // drop.
                    TranslateAnimation animation = new TranslateAnimation(com.bytedance.common.utility.m.b(getContext(), -148.0f), 0.0f,
                            (float) (rootView.getHeight() + videoLinkMicView.getHeight() - com.bytedance.common.utility.m.b(getContext(), 49.0f)), 0.0f);
                    animation.setDuration(200);
                    videoLinkMicView.startAnimation(animation);
                } else {
                    videoLinkMicView.stopLinkMic();
                }
            }

            // Type 1 means audio and any other value means video, matching onLinkMicShow.
            @Override
            public void onLinkMicStart(ServerLinkMicBean result, boolean success, int type) {
                if (PatchProxy.isSupport(new Object[]{result, new Byte(success ? (byte) 1 : (byte) 0), new Integer(type)}, this, changeQuickRedirect, false, 17188, new Class[]{ServerLinkMicBean.class, Boolean.TYPE, Integer.TYPE}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{result, new Byte(success ? (byte) 1 : (byte) 0), new Integer(type)}, this, changeQuickRedirect, false, 17188, new Class[]{ServerLinkMicBean.class, Boolean.TYPE, Integer.TYPE}, Void.TYPE);
                } else if (type == 1) {
                    linkMicView.post(() -> showAudioLinkMicUser(result, success));
                } else {
                    videoLinkMicView.post(() -> showVideoLinkMicUser(result, success));
                }
            }

            // The audio panel is always made visible and bound again, even if it is already
            // showing.
            private void showAudioLinkMicUser(ServerLinkMicBean result, boolean success) {
                if (PatchProxy.isSupport(new Object[]{result, new Byte(success ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 17205, new Class[]{ServerLinkMicBean.class, Boolean.TYPE}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{result, new Byte(success ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 17205, new Class[]{ServerLinkMicBean.class, Boolean.TYPE}, Void.TYPE);
                    return;
                }
                linkMicView.setVisibility(View.VISIBLE);
                linkMicView.showLinkMicUser(result, success);
            }

            // The video panel binds only on its first show. A start that arrives while it is
            // visible is ignored.
            private void showVideoLinkMicUser(ServerLinkMicBean result, boolean success) {
                if (PatchProxy.isSupport(new Object[]{result, new Byte(success ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 17204, new Class[]{ServerLinkMicBean.class, Boolean.TYPE}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{result, new Byte(success ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 17204, new Class[]{ServerLinkMicBean.class, Boolean.TYPE}, Void.TYPE);
                } else if (videoLinkMicView.getVisibility() != View.VISIBLE) {
                    videoLinkMicView.setVisibility(View.VISIBLE);
                    videoLinkMicView.bindServerLinkMic(result, success);
                }
            }

            // The teacher view replaces whatever the layout holds, so it keeps a single child at
            // wrap_content size (-2). A non-teacher view is used only while the video panel is
            // visible and is otherwise dropped.
            @Override
            public void onVideoViewReady(boolean isTeacher, String uid, TextureView view) {
                if (PatchProxy.isSupport(new Object[]{new Byte(isTeacher ? (byte) 1 : (byte) 0), uid, view}, this, changeQuickRedirect, false, 17189, new Class[]{Boolean.TYPE, String.class, TextureView.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{new Byte(isTeacher ? (byte) 1 : (byte) 0), uid, view}, this, changeQuickRedirect, false, 17189, new Class[]{Boolean.TYPE, String.class, TextureView.class}, Void.TYPE);
                } else if (isTeacher) {
                    teacherLayout.removeAllViews();
                    teacherView = view;
                    teacherLayout.addView(teacherView, -2, -2);
                } else if (videoLinkMicView.getVisibility() == View.VISIBLE) {
                    videoLinkMicView.setVideoView(view);
                }
            }

            // The uid is not used. The volume goes to whichever panel the audio panel's visibility
            // selects.
            @Override
            public void onVolumeChanged(long uid, int volume) {
                if (PatchProxy.isSupport(new Object[]{new Long(uid), new Integer(volume)}, this, changeQuickRedirect, false, 17190, new Class[]{Long.TYPE, Integer.TYPE}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{new Long(uid), new Integer(volume)}, this, changeQuickRedirect, false, 17190, new Class[]{Long.TYPE, Integer.TYPE}, Void.TYPE);
                } else if (linkMicView.getVisibility() == View.VISIBLE) {
                    linkMicView.post(() -> enableAudioLinkMicUser(volume));
                } else {
                    videoLinkMicView.post(() -> enableVideoLinkMicUser(volume));
                }
            }

            private void enableAudioLinkMicUser(int volume) {
                if (PatchProxy.isSupport(new Object[]{new Integer(volume)}, this, changeQuickRedirect, false, 17203, new Class[]{Integer.TYPE}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{new Integer(volume)}, this, changeQuickRedirect, false, 17203, new Class[]{Integer.TYPE}, Void.TYPE);
                } else {
                    linkMicView.setVolume(volume, true);
                }
            }

            private void enableVideoLinkMicUser(int volume) {
                if (PatchProxy.isSupport(new Object[]{new Integer(volume)}, this, changeQuickRedirect, false, 17202, new Class[]{Integer.TYPE}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{new Integer(volume)}, this, changeQuickRedirect, false, 17202, new Class[]{Integer.TYPE}, Void.TYPE);
                } else {
                    videoLinkMicView.updateVolume(volume, true);
                }
            }

            // The event is reported only for the "apply_link_mic" path. Its micro_type is taken
            // from the audio panel's visibility, not from a type argument.
            @Override
            public void onRequestResult(String path, String micId, boolean success) {
                if (PatchProxy.isSupport(new Object[]{path, micId, new Byte(success ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 17191, new Class[]{String.class, String.class, Boolean.TYPE}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{path, micId, new Byte(success ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 17191, new Class[]{String.class, String.class, Boolean.TYPE}, Void.TYPE);
                    return;
                }
                if (TextUtils.equals("apply_link_mic", path)) {
                    Map<String, Object> params = getTeaParams();
                    params.put("status", success ? "success" : "fail");
                    params.put("mic_id", micId);
                    params.put("micro_type", linkMicView.getVisibility() == View.VISIBLE ? "audio" : "video");
                    EventReporter.report("ask_micro", params);
                }
                // Loading is hidden right away. Re-enabling the controls is posted to the view.
                if (linkMicView.getVisibility() == View.VISIBLE) {
                    linkMicView.hideLoading();
                    linkMicView.post(() -> setAudioLinkMicMuted(success));
                    return;
                }
                videoLinkMicView.hideLoading();
                videoLinkMicView.post(() -> setVideoLinkMicMuted(success));
            }

            // The link-mic button is always enabled again. On failure its state is also updated,
            // so the user can try again.
            private void setAudioLinkMicMuted(boolean success) {
                if (PatchProxy.isSupport(new Object[]{new Byte(success ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 17201, new Class[]{Boolean.TYPE}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{new Byte(success ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 17201, new Class[]{Boolean.TYPE}, Void.TYPE);
                    return;
                }
                linkMicView.setLinkMicEnabled(true);
                if (!success) {
                    linkMicView.updateLinkMicButton();
                }
            }

            // Same rule for video: apply is always re-enabled, and a failed request also toggles
            // the apply state.
            private void setVideoLinkMicMuted(boolean success) {
                if (PatchProxy.isSupport(new Object[]{new Byte(success ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 17200, new Class[]{Boolean.TYPE}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{new Byte(success ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 17200, new Class[]{Boolean.TYPE}, Void.TYPE);
                    return;
                }
                videoLinkMicView.setApplyEnabled(true);
                if (!success) {
                    videoLinkMicView.toggleApplyState();
                }
            }

            // Type 2 means video. Every other type takes the audio branch, which acts only when
            // the first user's give-mic way is 1. Audio updates with other values leave the panel
            // unchanged.
            @Override
            public void onLinkMicUserUpdate(ServerLinkMicBean serverLinkMicBean, boolean success, int type) {
                if (PatchProxy.isSupport(new Object[]{serverLinkMicBean, new Byte(success ? (byte) 1 : (byte) 0), new Integer(type)}, this, changeQuickRedirect, false, 17192, new Class[]{ServerLinkMicBean.class, Boolean.TYPE, Integer.TYPE}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{serverLinkMicBean, new Byte(success ? (byte) 1 : (byte) 0), new Integer(type)}, this, changeQuickRedirect, false, 17192, new Class[]{ServerLinkMicBean.class, Boolean.TYPE, Integer.TYPE}, Void.TYPE);
                    return;
                }
                if (success) {
                    Map<String, Object> params = getTeaParams();
                    // The reported mic_id is the meta's userId turned into a string.
                    params.put("mic_id", String.valueOf(serverLinkMicBean.getLinkMicMeta().userId));
                    params.put("micro_type", type == 1 ? "audio" : "video");
                    EventReporter.report("get_micro", params);
                }
                if (type == 2) {
                    // The video panel is rebound on every update. The upload is an extra step,
                    // only for give-mic way 1.
                    videoLinkMicView.post(() -> updateVideoLinkMicUser(serverLinkMicBean, success));
                    // Only the first entry of the user list is checked. An empty list skips the
                    // upload.
                    if (serverLinkMicBean.getLinkMicMeta() != null && serverLinkMicBean.getLinkMicMeta().getUsers().size() > 0 && serverLinkMicBean.getLinkMicMeta().getUsers().get(0).getGiveMicWay() == 1) {
                        upLoadLinkMicTea("video");
                    }
                } else if (serverLinkMicBean != null && serverLinkMicBean.getLinkMicMeta() != null && serverLinkMicBean.getLinkMicMeta().getUsers().size() > 0 && serverLinkMicBean.getLinkMicMeta().getUsers().get(0).getGiveMicWay() == 1) {
                    upLoadLinkMicTea("audio");
                    // The random-process state is shown first. Then dismissAnimRunnable runs 2000
                    // ms later on the same view queue.
                    linkMicView.post(() -> resetAudioLinkMicView());
                    linkMicView.postDelayed(dismissAnimRunnable, 2000);
                }
            }

            private void updateVideoLinkMicUser(ServerLinkMicBean result, boolean success) {
                if (PatchProxy.isSupport(new Object[]{result, new Byte(success ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 17199, new Class[]{ServerLinkMicBean.class, Boolean.TYPE}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{result, new Byte(success ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 17199, new Class[]{ServerLinkMicBean.class, Boolean.TYPE}, Void.TYPE);
                    return;
                }
                videoLinkMicView.bindLinkMic(result, success);
            }

            private void resetAudioLinkMicView() {
                if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 17198, new Class[0], Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 17198, new Class[0], Void.TYPE);
                    return;
                }
                linkMicView.showRandomProcess(true);
            }

            // This and onChannelReady do the same thing. If both fire, onRtcJoined is called
            // twice.
            @Override
            public void onJoinChannelSuccess(String roomId, String uId, int elapsed) {
                if (PatchProxy.isSupport(new Object[]{roomId, uId, new Integer(elapsed)}, this, changeQuickRedirect, false, 17193, new Class[]{String.class, String.class, Integer.TYPE}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{roomId, uId, new Integer(elapsed)}, this, changeQuickRedirect, false, 17193, new Class[]{String.class, String.class, Integer.TYPE}, Void.TYPE);
                    return;
                }
                state_join_rtc = 0;
                // The monitor may be null. The join is then recorded only in state_join_rtc.
                if (classRoomEnterMonitor != null) {
                    classRoomEnterMonitor.onRtcJoined();
                }
            }

            @Override
            public void onError(Throwable throwable) {
            }

            @Override
            public void onChannelReady() {
                if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 17194, new Class[0], Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 17194, new Class[0], Void.TYPE);
                    return;
                }
                state_join_rtc = 0;
                if (classRoomEnterMonitor != null) {
                    classRoomEnterMonitor.onRtcJoined();
                }
            }

            // The teacher video is swapped for a cover view on the UI thread.
            @Override
            public void onTeacherOffline() {
                if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 17195, new Class[0], Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 17195, new Class[0], Void.TYPE);
                    return;
                }
                teacherLayout.post(() -> showLiveCoverOnTeacherLayout());
            }

            private void showLiveCoverOnTeacherLayout() {
                if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 17197, new Class[0], Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 17197, new Class[0], Void.TYPE);
                } else if (getContext() != null) {
                    teacherLayout.removeAllViews();
                    // The cover fills the layout (-1 means match_parent) and replaces the teacher
                    // video.
                    teacherLayout.addView(new LiveCoverView(getContext()), -1, -1);
                }
            }

            // A remote view is used only while the video panel is visible. The uid is not checked.
            @Override
            public void onRemoteVideoView(String uid, TextureView view) {
                if (PatchProxy.isSupport(new Object[]{uid, view}, this, changeQuickRedirect, false, 17196, new Class[]{String.class, TextureView.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{uid, view}, this, changeQuickRedirect, false, 17196, new Class[]{String.class, TextureView.class}, Void.TYPE);
                } else if (videoLinkMicView.getVisibility() == View.VISIBLE) {
                    videoLinkMicView.setVideoView(view);
                }
            }
        });
        initGroupMicFragment();
    }

    private void showQuizAnswer() {
        // When PatchProxy reports a replacement for this method, the call goes through
        // accessDispatch and the body below is skipped. The same guard opens every method and
        // callback here.
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 16991, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 16991, new Class[0], Void.TYPE);
            return;
        }
        // The answer view is shown only if quizMode is not 2, a page is set, its quiz info is
        // finished and a question exists. Answer state 1 returns early and leaves any current view
        // as it is. Every other path falls through to hide it.
        if (quizMode != 2) {
            if (keynotePage != null) {
                QuizInfo quizInfo = quizRepo.getQuizInfo(keynotePage.getCoursewareId(), keynotePage.getPageId());
                QuizQuestion question = quizRepo.getQuizQuestion(keynotePage.getCoursewareId(), keynotePage.getPageId());
                if (quizInfo != null && quizInfo.isFinished() && question != null) {
                    if (quizInfo.getAnswerState() == 1)  {return;}
                    // ViewStub.inflate() replaces the stub in the hierarchy, so it must run only
                    // once. Later calls reuse the cached quizAnswerView, because findViewById
                    // would no longer find the stub.
                    if (quizAnswerView == null) {
                        ViewStub viewStub = (ViewStub) rootView.findViewById(R.id.viewstub_quiz_answer);
                        quizAnswerView = (FloatingQuizAnswerView) viewStub.inflate();
                    }
                    quizAnswerView.showQuizAnswer(mRoomId, quizInfo, question, false, false);
                    return;
                }
            }
        }
        if (quizAnswerView != null) {
            quizAnswerView.hide();
        }
    }

    private void dismissUnfinishedDialog() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 16992, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 16992, new Class[0], Void.TYPE);
            return;
        }
        // dismissAllowingStateLoss avoids the IllegalStateException that dismiss() throws after
        // the state is saved. The reference is cleared either way, so the next alert builds a new
        // dialog.
        if (unfinishedDialog != null && unfinishedDialog.isShowing()) {
            unfinishedDialog.dismissAllowingStateLoss();
        }
        unfinishedDialog = null;
    }

    private void unfinishedQuizAlert() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 16993, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 16993, new Class[0], Void.TYPE);
            return;
        }
        if (unfinishedDialog != null && unfinishedDialog.isShowing()) {  //防止连续弹框
            return;
        }
        unfinishedDialog = new CommonDialog();
        unfinishedDialog.setTitle(getString(R.string.quiz_unfinished_tips));
        unfinishedDialog.setRightBtnText(getString(R.string.quiz_unfinished_confirm));
        unfinishedDialog.setLeftBtnText(getString(R.string.quiz_unfinished_cancel));
        // Both buttons dismiss the dialog; only the right one submits the quiz. Neither clears
        // unfinishedDialog, so that field still refers to the dismissed dialog until
        // dismissUnfinishedDialog runs.
        unfinishedDialog.setOnClickAdapter(new CommonDialog.OnClickAdapter() {
            public static ChangeQuickRedirect changeQuickRedirect;
            @Override
            public void onLeftBtnClick() {
                if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 17212, new Class[0], Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 17212, new Class[0], Void.TYPE);
                    return;
                }
                if (unfinishedDialog != null) {
                    unfinishedDialog.dismissAllowingStateLoss();
                }
            }

            @Override
            public void onRightBtnClick() {
                if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 17213, new Class[0], Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 17213, new Class[0], Void.TYPE);
                    return;
                }
                if (unfinishedDialog != null) {
                    unfinishedDialog.dismissAllowingStateLoss();
                }
                // The submit happens after the dismiss, so the dialog is already on its way out
                // when autoSubmit runs.
                quizView.autoSubmit();
            }
        });
        // Showing a dialog fragment that is already added would throw, so it is shown only when
        // not yet added.
        if (!unfinishedDialog.isAdded()) {
            unfinishedDialog.show(getChildFragmentManager(), "unfinishedDialog");
        }
    }

    @SuppressLint("CheckResult")
    private void preloadQuizAudio(List<QuizInfo> questions) {
        if (PatchProxy.isSupport(new Object[]{questions}, this, changeQuickRedirect, false, 16994, new Class[]{List.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{questions}, this, changeQuickRedirect, false, 16994, new Class[]{List.class}, Void.TYPE);
            return;
        }
        // No scheduler is given, so items are emitted and tasks added on the calling thread. The
        // Disposable is discarded, so the preload cannot be cancelled, and errors are only
        // printed. An empty or fully finished list adds no tasks.
        Flowable.fromIterable(questions)
                .filter(q -> {
                    if (PatchProxy.isSupport(new Object[]{q}, null, changeQuickRedirect, true, 17020, new Class[]{QuizInfo.class}, Boolean.TYPE)) {
                        return ((Boolean) PatchProxy.accessDispatch(new Object[]{q}, null, changeQuickRedirect, true, 17020, new Class[]{QuizInfo.class}, Boolean.TYPE)).booleanValue();
                    } else {
                        return !q.isFinished();
                    }
                })
                .flatMap(quizInfo -> {
                    if (PatchProxy.isSupport(new Object[]{quizInfo}, null, changeQuickRedirect, true, 17019, new Class[]{QuizInfo.class}, Publisher.class)) {
                        return (Publisher<QuizQuestion>) PatchProxy.accessDispatch(new Object[]{quizInfo}, null, changeQuickRedirect, true, 17019, new Class[]{QuizInfo.class}, Publisher.class);
                    } else {
                        return Flowable.fromIterable(quizInfo.getQuestions());
                    }
                })
                .filter(q -> {
                    if (PatchProxy.isSupport(new Object[]{q}, null, changeQuickRedirect, true, 17018, new Class[]{QuizQuestion.class}, Boolean.TYPE)) {
                        return ((Boolean) PatchProxy.accessDispatch(new Object[]{q}, null, changeQuickRedirect, true, 17018, new Class[]{QuizQuestion.class}, Boolean.TYPE)).booleanValue();
                    } else {
                        return !TextUtils.isEmpty(q.getAudioSrc());
                    }
                })
                .subscribe(q -> {
                    if (PatchProxy.isSupport(new Object[]{q}, null, changeQuickRedirect, true, 17017, new Class[]{QuizQuestion.class}, Void.TYPE)) {
                        PatchProxy.accessDispatch(new Object[]{q}, null, changeQuickRedirect, true, 17017, new Class[]{QuizQuestion.class}, Void.TYPE);
                    } else {
                        // Each question with audio is queued under its question id with a preload
                        // size of 10 * 1024 * 1024 = 10,485,760 bytes.
                        TTVideoEngine.addTask(q.getQuestionId(), "", q.getAudioUrl(), 10 * 1024 * 1024L);
                    }
                }, Throwable::printStackTrace);
    }

    private void onClickMask() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 16995, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 16995, new Class[0], Void.TYPE);
            return;
        }
        // Taps during a running animation are dropped, so two animators never fight over the same
        // views. The pending auto-hide is cancelled first so it cannot fire during a manual
        // toggle. Showing re-arms it for 5000 ms, counted from the start of the 400 ms fade-in.
        if (titleAnimateRunning) {
            return;
        }
        titleContainerTop.removeCallbacks(hideTitleRunnable);
        if (titleContainerTop.getVisibility() == View.VISIBLE) {
            // hide titleContainer
            hideTitleContainer();
        } else {
            // show titleContainer
            titleContainerTop.postDelayed(hideTitleRunnable, 5000);
            showTitleContainer();
        }
    }

    private void showTitleContainer() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 16996, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 16996, new Class[0], Void.TYPE);
            return;
        }
        // The volume key path dims titleContentTop to 0.5 while the bars are visible, so it is
        // restored to full opacity before the fade-in.
        titleContentTop.setAlpha(1.0f);
        // The property names are only keys read back in the update listener; they are not bound to
        // view properties. The bars slide in from their own measured heights. For example, a 120
        // px top bar goes from -120 to 0. If the views have not been measured yet, the heights are
        // 0 and the bars only fade.
        ValueAnimator animator = ValueAnimator
                .ofPropertyValuesHolder(
                        PropertyValuesHolder.ofFloat("alpha", 0, 1),
                        PropertyValuesHolder
                                .ofInt("translationYTop", -titleContainerTop.getMeasuredHeight(), 0),
                        PropertyValuesHolder
                                .ofInt("translationYBottom", titleContainerBottom.getMeasuredHeight(),
                                        0));
        animator.addUpdateListener(animation -> {
            if (PatchProxy.isSupport(new Object[]{animation}, this, changeQuickRedirect, false, 17016, new Class[]{ValueAnimator.class}, Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[]{animation}, this, changeQuickRedirect, false, 17016, new Class[]{ValueAnimator.class}, Void.TYPE);
                return;
            }
            float alpha = (float) animation.getAnimatedValue("alpha");
            int translationY1 = (int) animation.getAnimatedValue("translationYTop");
            int translationY2 = (int) animation.getAnimatedValue("translationYBottom");
            screenshotIv.setAlpha(alpha);
            tagPptIv.setAlpha(alpha);
            screenShotBg.setAlpha(alpha);

            titleContainerTop.setAlpha(alpha);
            titleContainerTop.setTranslationY(translationY1);
            titleContainerBottom.setAlpha(alpha);
            titleContainerBottom.setTranslationY(translationY2);

        });
        animator.addListener(new AnimatorListenerAdapter() {
            public static ChangeQuickRedirect changeQuickRedirect;
            @Override
            public void onAnimationStart(Animator animation) {
                if (PatchProxy.isSupport(new Object[]{animation}, this, changeQuickRedirect, false, 17214, new Class[]{Animator.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{animation}, this, changeQuickRedirect, false, 17214, new Class[]{Animator.class}, Void.TYPE);
                    return;
                }
                // Views become VISIBLE at the start so the fade-in can be seen. The flag stays set
                // until onAnimationEnd, which blocks onClickMask.
                titleAnimateRunning = true;
                titleContainerTop.setVisibility(View.VISIBLE);
                titleContainerBottom.setVisibility(View.VISIBLE);
                tagScreenshotGroup.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                if (PatchProxy.isSupport(new Object[]{animation}, this, changeQuickRedirect, false, 17215, new Class[]{Animator.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{animation}, this, changeQuickRedirect, false, 17215, new Class[]{Animator.class}, Void.TYPE);
                    return;
                }
                // The gold rank icon is hidden for teachType 2. Room type 4 or keshiType "answer"
                // also hides the whole gold group. This runs each time the show animation
                // finishes.
                if(teachType == 2) {
                    mGoldRankIv.setVisibility(View.GONE);
                }
                if ((lessonInfo != null && lessonInfo.getRoomInfo().getRoomType() == 4) || TextUtils.equals(keshiType, "answer")) {
                    mGoldRankIv.setVisibility(View.GONE);
                    mGoldGroupView.setVisibility(View.GONE);
                }
                titleAnimateRunning = false;
            }
        });
        animator.setDuration(400).start();
    }

    private void hideTitleContainer() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 16997, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 16997, new Class[0], Void.TYPE);
            return;
        }
        ValueAnimator animator = ValueAnimator
                .ofPropertyValuesHolder(
                        PropertyValuesHolder.ofFloat("alpha", 1, 0),
                        PropertyValuesHolder.ofInt("translationYTop", 0, -titleContainerTop.getMeasuredHeight()),
                        PropertyValuesHolder.ofInt("translationYBottom", 0, titleContainerBottom.getMeasuredHeight())
                );
        animator.addUpdateListener(animation -> {
            if (PatchProxy.isSupport(new Object[]{animation}, this, changeQuickRedirect, false, 17015, new Class[]{ValueAnimator.class}, Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[]{animation}, this, changeQuickRedirect, false, 17015, new Class[]{ValueAnimator.class}, Void.TYPE);
                return;
            }
            float alpha = (float) animation.getAnimatedValue("alpha");
            int translationY1 = (int) animation.getAnimatedValue("translationYTop");
            int translationY2 = (int) animation.getAnimatedValue("translationYBottom");

            screenshotIv.setAlpha(alpha);
            tagPptIv.setAlpha(alpha);
            screenShotBg.setAlpha(alpha);

            titleContainerTop.setAlpha(alpha);
            titleContainerTop.setTranslationY(translationY1);
            titleContainerBottom.setAlpha(alpha);
            titleContainerBottom.setTranslationY(translationY2);
        });
        animator.addListener(new AnimatorListenerAdapter() {
            public static ChangeQuickRedirect changeQuickRedirect;
            @Override
            public void onAnimationStart(Animator animation) {
                if (PatchProxy.isSupport(new Object[]{animation}, this, changeQuickRedirect, false, 17216, new Class[]{Animator.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{animation}, this, changeQuickRedirect, false, 17216, new Class[]{Animator.class}, Void.TYPE);
                    return;
                }
                titleAnimateRunning = true;
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                if (PatchProxy.isSupport(new Object[]{animation}, this, changeQuickRedirect, false, 17217, new Class[]{Animator.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{animation}, this, changeQuickRedirect, false, 17217, new Class[]{Animator.class}, Void.TYPE);
                    return;
                }
                // Views go GONE only after the fade-out completes, so the slide-out stays visible
                // while it runs.
                titleAnimateRunning = false;
                titleContainerTop.setVisibility(View.GONE);
                titleContainerBottom.setVisibility(View.GONE);
                tagScreenshotGroup.setVisibility(View.GONE);
            }
        });
        animator.setDuration(400).start();
    }

    private void hiddenLoadingView() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 16998, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 16998, new Class[0], Void.TYPE);
            return;
        }
        FragmentActivity activity = getActivity();
        if (activity != null && activity instanceof ClassRoomHost && ((ClassRoomHost) activity).isContentShown()) {
            // The duration runs from fragment construction. For example, construction at uptime
            // 10,000 and a call at 12,350 logs 2,350 ms. Nothing is logged unless the activity is
            // a ClassRoomHost whose content is shown.
            EventLogger.logDuration("classroom_show", SystemClock.uptimeMillis() - intoUptimeMillis,
                    getMonitorParams());
        }
    }

    private boolean onKeyDown(int keyCode) {
        if (PatchProxy.isSupport(new Object[]{keyCode}, this, changeQuickRedirect, false, 16999, new Class[]{Integer.TYPE}, Boolean.TYPE)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[]{keyCode}, this, changeQuickRedirect, false, 16999, new Class[]{Integer.TYPE}, Boolean.TYPE)).booleanValue();
        } else {
            switch (keyCode) {
                case KeyEvent.KEYCODE_VOLUME_UP:
                case KeyEvent.KEYCODE_VOLUME_DOWN:
                    /**
                     * volume bar 显示层级调整
                     */
                    if (titleContainerTop.getVisibility() == View.VISIBLE) {
                        // Inserting views later in the child list draws them on top. In the
                        // visible case the volume bar sits before the title container. Removing it
                        // shifts the title container's index down by one, so re-adding at that
                        // index + 1 puts the bar directly above it. Example: bar at 2 and title at
                        // 5; after removal the title is at 4 and the bar is re-added at 5.
                        if (rootView.indexOfChild(volumeBarView) < rootView.indexOfChild(titleContainerTop)) {
                            rootView.removeView(volumeBarView);
                            rootView.addView(volumeBarView, rootView.indexOfChild(titleContainerTop) + 1);
                        }
                        titleContentTop.setAlpha(0.5f);
                    } else if (rootView.indexOfChild(volumeBarView) > rootView.indexOfChild(titleContainerTop)) {
                        rootView.removeView(volumeBarView);
                        rootView.addView(volumeBarView, rootView.indexOfChild(titleContainerTop) - 1);
                    }
                    // The second argument is true when either quizMode or lastMediaMode equals 2.
                    volumeBarView.onVolumeKeyDown(keyCode,  quizMode == 2 || lastMediaMode == 2);
                    // Only the two volume keys are consumed; every other key returns false so
                    // normal handling continues.
                    return true;
                default:
                    return false;
            }
        }
    }

    /**
     * All builder getters delegate to liveStudentComponent, which must be set before any child
     * component asks for one.
     */
    @Override
    @NotNull
    public FollowComponent.Builder get() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 17000, new Class[0], FollowComponent.Builder.class)) {
            return (FollowComponent.Builder) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 17000, new Class[0], FollowComponent.Builder.class);
        } else {
            return liveStudentComponent.get();
        }
    }

    @Override
    @NotNull
    public SignInComponent.Builder getBuilder() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 17001, new Class[0], SignInComponent.Builder.class)) {
            return (SignInComponent.Builder) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 17001, new Class[0], SignInComponent.Builder.class);
        } else {
            return liveStudentComponent.getBuilder();
        }
    }

    @Override
    @NotNull
    public GoldRankComponent.Builder getGoldRankBuilder() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 17002, new Class[0], GoldRankComponent.Builder.class)) {
            return (GoldRankComponent.Builder) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 17002, new Class[0], GoldRankComponent.Builder.class);
        } else {
            return liveStudentComponent.getGoldRankBuilder();
        }
    }

    @Override
    @NotNull
    public PkRoundListComponent.Builder getPkRoundListBuilder() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 17003, new Class[0], PkRoundListComponent.Builder.class)) {
            return (PkRoundListComponent.Builder) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 17003, new Class[0], PkRoundListComponent.Builder.class);
        } else {
            return liveStudentComponent.getPkRoundListBuilder();
        }
    }

    @Override
    @NotNull
    public PkComponent.Builder getPkBuilder() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 17004, new Class[0], PkComponent.Builder.class)) {
            return (PkComponent.Builder) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 17004, new Class[0], PkComponent.Builder.class);
        } else {
            return liveStudentComponent.getPkBuilder();
        }
    }

    @Override
    public boolean onKey(View v, int keyCode, KeyEvent event) {
        if (PatchProxy.isSupport(new Object[]{v, keyCode, event}, this, changeQuickRedirect, false, 17005, new Class[]{View.class, Integer.TYPE, KeyEvent.class}, Boolean.TYPE)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[]{v, keyCode, event}, this, changeQuickRedirect, false, 17005, new Class[]{View.class, Integer.TYPE, KeyEvent.class}, Boolean.TYPE)).booleanValue();
        } else {
            // Only the key code decides the result; the view and event are not inspected.
            return onKeyDown(keyCode);
        }
    }

    @Override
    @NotNull
    public SpeechMicBuilder getSpeechMicBuilder() {
        // When a redirect is installed for this method, the call is dispatched through PatchProxy
        // and the body is skipped. The same guard opens every method below.
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 17006, new Class[0], SpeechMicBuilder.class)) {
            return (SpeechMicBuilder) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 17006, new Class[0], SpeechMicBuilder.class);
        } else {
            // liveStudentComponent must be set before this is called. There is no null check.
            return this.liveStudentComponent.getSpeechMicBuilder();
        }
    }

    private void updateTeacherStatus(boolean videoFlag, boolean microphoneFlag) {
        // Boolean arguments are passed to the dispatcher boxed as Byte 1 or 0.
        if (PatchProxy.isSupport(new Object[]{new Byte(videoFlag ? (byte) 1 : (byte) 0), new Byte(microphoneFlag ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 17007, new Class[]{Boolean.TYPE, Boolean.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Byte(videoFlag ? (byte) 1 : (byte) 0), new Byte(microphoneFlag ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 17007, new Class[]{Boolean.TYPE, Boolean.TYPE}, Void.TYPE);
            return;
        }
        // The cover's own answer decides visibility: VISIBLE when updateCoverStatus returns true,
        // GONE otherwise.
        boolean teacherPresent = this.statusLayout.updateCoverStatus(videoFlag, microphoneFlag);
        if (teacherPresent) {
            this.statusLayout.setVisibility(View.VISIBLE);
        } else {
            this.statusLayout.setVisibility(View.GONE);
        }
    }

    private void upLoadLinkMicTea(String mediaType) {
        if (PatchProxy.isSupport(new Object[]{mediaType}, this, changeQuickRedirect, false, 17008, new Class[]{String.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{mediaType}, this, changeQuickRedirect, false, 17008, new Class[]{String.class}, Void.TYPE);
            return;
        }
        // lessonInfo, its lesson detail and its course info must all be non-null here.
        Map<String, Object> params = getTeaParams();
        params.put("lesson_name", this.lessonInfo.getLessonDetail().getName());
        params.put("media_type", mediaType);
        params.put("course_id", this.lessonInfo.getCourseInfo().getCourseId());
        params.put("teacher_id", this.lessonInfo.getLessonDetail().getTeacherId());
        params.put("os", DeviceUtils.isPad() ? "android_pad" : "android");
        EventReporter.onEvent("random_microphone_show", params);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        if (PatchProxy.isSupport(new Object[]{requestCode, permissions, grantResults}, this, changeQuickRedirect, false, 17009, new Class[]{Integer.TYPE, String[].class, int[].class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{requestCode, permissions, grantResults}, this, changeQuickRedirect, false, 17009, new Class[]{Integer.TYPE, String[].class, int[].class}, Void.TYPE);
            return;
        }
        // requestCode is not forwarded. PermissionManager receives only the activity, permissions
        // and results.
        PermissionManager.getInstance().onRequestPermissionsResult(getActivity(), permissions, grantResults);
    }

    private void setHotkeyVisible(boolean isPkFuncOpen, boolean report) {
        if (PatchProxy.isSupport(new Object[]{new Byte(isPkFuncOpen ? (byte) 1 : (byte) 0), new Byte(report ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 17010, new Class[]{Boolean.TYPE, Boolean.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Byte(isPkFuncOpen ? (byte) 1 : (byte) 0), new Byte(report ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 17010, new Class[]{Boolean.TYPE, Boolean.TYPE}, Void.TYPE);
            return;
        }
        // A pkMode of 4 overrides everything else. Both the button and the count badge are hidden
        // and the click listener is cleared, whatever isPkFuncOpen says.
        if (this.pkMode == 4) {
            this.hotkeyShowBtn.setVisibility(View.GONE);
            this.pkLiveCount.setVisibility(View.GONE);
            this.hotkeyShowBtn.setOnClickListener(null);
            return;
        }
        // When follow and quiz are both in mode 1, the PK entry is treated as closed even if the
        // caller passed true.
        if (this.followMode == 1 && this.quizMode == 1) {
            isPkFuncOpen = false;
        }
        if (!isPkFuncOpen) {
            this.hotkeyShowBtn.setVisibility(View.GONE);
            this.pkLiveCount.setVisibility(View.GONE);
            this.hotkeyShowBtn.setOnClickListener(null);
            return;
        }
        // The count badge is shown only when it has text. Otherwise its visibility is left as it
        // was.
        if (!TextUtils.isEmpty(this.pkLiveCount.getText())) {
            this.pkLiveCount.setVisibility(View.VISIBLE);
        }
        this.hotkeyShowBtn.setVisibility(View.VISIBLE);
        if (report) {
            Map<String, Object> params = this.getTeaParams();
            // Unlike the click handler below, this report dereferences lessonInfo and its class
            // info without a null check, so both must be set when report is true.
            params.put("xiaoban_id", this.lessonInfo.getClassInfo().getClassId());
            params.put("question_type", this.mixQuizType);
            params.put("question_id", this.mixQuizId);
            EventReporter.onEvent("pk_msg_icon_show", params);
        }
        this.hotkeyShowBtn.setOnClickListener(view -> {
            if (PatchProxy.isSupport(new Object[]{view}, this, changeQuickRedirect, false, 17013, new Class[]{View.class}, Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[]{view}, this, changeQuickRedirect, false, 17013, new Class[]{View.class}, Void.TYPE);
                return;
            }
            // Rapid repeat taps rejected by ClickFilter do nothing: no animation, no panel and no
            // event.
            boolean clickable = ClickFilter.isValidClick();
            if (!clickable) {
                return;
            }
            // Tapping clears the badge, pulses the button from 1.0 to 0.8 and back, then opens the
            // panel if the view model exists.
            this.pkLiveCount.setVisibility(View.GONE);
            scaleView(this.hotkeyShowBtn, 1.0f, 0.8f);
            if (this.mPkPanelViewModel != null) {
                this.mPkPanelViewModel.showPanel(true);
            }
            // Falls back to an empty class id when lesson or class info is not yet available.
            String xiaobanId = this.lessonInfo != null && this.lessonInfo.getClassInfo() != null ? this.lessonInfo.getClassInfo().getClassId() : "";
            Map<String, Object> params = this.getTeaParams();
            params.put("xiaoban_id", xiaobanId);
            params.put("question_type", this.mixQuizType);
            params.put("question_id", this.mixQuizId);
            EventReporter.onEvent("pk_msg_icon_click", params);
        });
    }

    private void postFakeSysMsg(String message) {
        if (PatchProxy.isSupport(new Object[]{message}, this, changeQuickRedirect, false, 17011, new Class[]{String.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{message}, this, changeQuickRedirect, false, 17011, new Class[]{String.class}, Void.TYPE);
            return;
        }
        ImChatInfo info = new ImChatInfo();
        info.senderName = this.getResources().getString(com.edu.android.daliketang.R.string.teach_system_info);
        info.msgType = 1002;
        info.extraList = new ArrayList<>();
        // targetIds stays unset when there is no class info.
        if (lessonInfo != null && lessonInfo.getClassInfo() != null) {
            info.targetIds = new String[]{lessonInfo.getClassInfo().getClassId()};
        }
        // The id is the current time in milliseconds, so two messages posted in the same
        // millisecond share an id.
        info.msgId = String.valueOf(System.currentTimeMillis());
        info.content = message;
        // Without the IM view model, the message is built and then dropped.
        if (imSectionViewModel != null) {
            imSectionViewModel.submitInfos(new ImChatInfo[]{info});
        }
    }

    /**
     * Plays two 120 ms linear phases in sequence, scaleFrom to scaleTo and then back, so the view
     * ends at scaleFrom after 240 ms. A null view is ignored.
     */
    private void scaleView(View view, float scaleFrom, float scaleTo) {
        if (PatchProxy.isSupport(new Object[]{view, new Float(scaleFrom), new Float(scaleTo)}, this, changeQuickRedirect, false, 17012, new Class[]{View.class, Float.TYPE, Float.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{view, new Float(scaleFrom), new Float(scaleTo)}, this, changeQuickRedirect, false, 17012, new Class[]{View.class, Float.TYPE, Float.TYPE}, Void.TYPE);
            return;
        }
        if (view != null) {
            // Only a view Animation attached to the view is cancelled here. Property animators
            // started by earlier calls are not tracked.
            if (view.getAnimation() != null) {
                view.getAnimation().cancel();
            }
            AnimatorSet animatorSetEnlarge = new AnimatorSet();
            animatorSetEnlarge.setDuration(120L);
            animatorSetEnlarge.setInterpolator(new LinearInterpolator());
            animatorSetEnlarge.setTarget(view);
            ObjectAnimator enlargeX = ObjectAnimator.ofFloat(view, View.SCALE_X, scaleFrom, scaleTo);
            ObjectAnimator enlargeY = ObjectAnimator.ofFloat(view, View.SCALE_Y, scaleFrom, scaleTo);
            animatorSetEnlarge.playTogether(enlargeX, enlargeY);
            AnimatorSet animatorSetShrink = new AnimatorSet();
            animatorSetShrink.setDuration(120L);
            animatorSetShrink.setInterpolator(new LinearInterpolator());
            animatorSetShrink.setTarget(view);
            ObjectAnimator shrinkX = ObjectAnimator.ofFloat(view, View.SCALE_X, scaleTo, scaleFrom);
            ObjectAnimator shrinkY = ObjectAnimator.ofFloat(view, View.SCALE_Y, scaleTo, scaleFrom);
            animatorSetShrink.playTogether(shrinkX, shrinkY);
            AnimatorSet animatorSet = new AnimatorSet();
            animatorSet.playSequentially(animatorSetEnlarge, animatorSetShrink);
            animatorSet.start();
        }
    }

    private String getKeshiTypeStr(int keshiType) {
        // Maps 1 to "core", 2 to "tutor" and 4 to "answer". Any other value, including 3, maps to
        // "unknown".
        return keshiType == 1 ? "core": (keshiType == 2 ? "tutor": (keshiType == 4 ? "answer": "unknown"));
    }

    /**
     * Being a static nested class, it holds no reference to the fragment, only the params map it
     * was given.
     */
    private static class KeynoteDownloadCallback implements KeynoteDownloadListener {
        public static ChangeQuickRedirect changeQuickRedirect;

        private KeynoteDownloadCallback(Map<String, Object> params) {
            this.params = params;
        }

        @Override
        public void onDownloadSuccess(KeynoteDownloadResult result) {
            if (PatchProxy.isSupport(new Object[]{result}, this, changeQuickRedirect, false, 17230, new Class[]{KeynoteDownloadResult.class}, Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[]{result}, this, changeQuickRedirect, false, 17230, new Class[]{KeynoteDownloadResult.class}, Void.TYPE);
                return;
            }
            // Each callback works on its own copy, so the keys added below never leak into the
            // shared params or into later events.
            Map<String, Object> params = new HashMap<>(this.params);
            // A full download and a single page download are logged under different event names.
            // Only the page case carries page_id.
            if (result.isFullDownload) {
                params.put("sub_system", "cw_download");
                EventLogger.logEvent("pdf_full_download", result.metric, params);
            } else {
                params.put("sub_system", "cw_page_download");
                params.put("page_id", result.pageId);
                EventLogger.logEvent("pdf_download", result.metric, params);
            }
        }

        @Override
        public void onDownloadFailed(KeynoteDownloadResult result, Throwable t) {
            if (PatchProxy.isSupport(new Object[]{result, t}, this, changeQuickRedirect, false, 17231, new Class[]{KeynoteDownloadResult.class, Throwable.class}, Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[]{result, t}, this, changeQuickRedirect, false, 17231, new Class[]{KeynoteDownloadResult.class, Throwable.class}, Void.TYPE);
                return;
            }
            Map<String, Object> params = new HashMap<>(this.params);
            // t is dereferenced here, so a failure must always be reported with a non-null
            // Throwable.
            params.put("error_msg", t.toString());
            if (result.isFullDownload) {
                // Error code 1 is used for a full download and 2 for a page download.
                EventLogger.logError(1, params);
            } else {
                params.put("page_id", result.pageId);
                EventLogger.logError(2, params);
            }
        }

        private Map<String, Object> params;
    }
}
