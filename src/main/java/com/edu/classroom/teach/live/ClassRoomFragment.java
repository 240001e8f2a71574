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
import com.edu.classroom.teach.utils.DoubleBackPressChecker;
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

public class ClassRoomFragment extends Fragment implements View.OnKeyListener, BuilderProvider,
        FollowOwner, GoldRankOwner, PkRoundOwner, PkOwner, RtcOwner, SignInOwner {
    /**
     * Public and static, so one value is shared by all instances. It stays null until assigned.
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

    private String mCurFragmentTag;

    /**
     * Created together with the fragment, so the list is not null at construction.
     */
    private ArrayList<String> quitWarnings = new ArrayList<>();

    private PraiseXiaobanBean mCurPraiseXiaoban;
    private String mixQuizType = "";
    private String mixQuizId = "";
    private String homeworkNotifyJson = null;
    private View enterLoadingView;

    private String enterFrom;

    private KeciConfigResponseV3 keciConfigResponse = null;

    /**
     * 上一次连麦状态
     */
    private int lastLinkMicState = 1;


    @FSMStatus
    private int fsmStatus = 0;
    /**
     * chatMode starts at 2, while every other mode below starts at 1.
     */
    @FSMFuncMode
    private int chatMode = 2;
    @FSMFuncMode
    private int voteMode = 1;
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

    private boolean firstHandleDoodleState = true;

    /**
     * 授课页面跳转模式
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
    private int state_join_rtc = 1 << 2;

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

    private Runnable hideTitleRunnable;

    private boolean titleAnimateRunning;

    private SignInFragment.SignInListener signinListener;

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


    private long eyesOpenTime;

    private View tagScreenshotGroup;
    private View screenShotBg;
    private ImageView screenshotIv;
    View screenshotAnimView;
    private ImageView tagPptIv;
    private long lastCaptureTime;
    private boolean isInScreenshot;
    private ImageView hotkeyShowBtn;

    private ClassGameView classGameView;
    private ClassRoomEnterMonitor classRoomEnterMonitor;
    private ClassVideoController classVideoCtroller;
    private VideoView classVideoView;
    private CountDownTimerView countDownTimerView;
    private DoodleViewContainer doodleViewContainer;
    private CountDownTimer fsmAlarmTask;
    private String fsmPayloadJson;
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
    private ClassRoomDurationManger mDurationManger;
    private GestureDetector.OnGestureListener maskGestureListener;

    Disposable onLineInteractiveStatusDisposable;

    /**
     * Dagger Lazy builds the FollowViewModel on the first get() and returns that same instance on
     * every later call. Nothing is built before then.
     */
    @Inject
    Lazy<FollowViewModel> ring;

    private boolean showFollowCountDown;


    private NoNetErrorView noNetErrorView;

    private ChannelStatusWatcher fsmStatusWatcher;

    private ChannelStatusWatcher exitStatusWatcher;

    private ChannelStatusWatcher mediaDataWatcher;

    @Inject
    SurveyRepository surveyRepository;

    @Inject
    QuizRepository quizRepo;

    long currentReceiveBoardData;

    private ChannelStatusWatcher boardWatcher;

    private ChannelStatusWatcher dynamicKeynoteEventWatcher;

    private ChannelStatusWatcher dynamicKeynoteStatusWatcher;

    private ChannelStatusWatcher pkDataWatcher;

    private ChannelStatusWatcher pkTeamChatWatcher;

    private LinkedList<Long> mBackUpList;

    private ChannelStatusWatcher mChatDataWatcher;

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

    private long lastFsmMessageTime = 0;

    private long noNetDialogShowTime;

    private NetworkHelper.NetworkListener networkListener;

    DoodleListener doodleDepend;

    private boolean classentering;

    private boolean lessonStarted;

    boolean canSendWschannelFailed;

    boolean isLaunchIn10Second;

    private int lastMediaMode;

    private AiPlayModel.StatusListener aiPlayModelListener;

    private AiPlayModel.PlayListener aiPlayListener;

    private Runnable dismissAnimRunnable;
}
