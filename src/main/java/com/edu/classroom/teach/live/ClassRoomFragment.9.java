package com.edu.classroom.teach.live;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProviders;
import com.bytedance.article.common.monitor.error.ErrorReporter;
import com.bytedance.common.utility.Logger;
import com.bytedance.framwork.core.monitor.MonitorLogger;
import com.edu.android.daliketang.R;
import com.edu.classroom.base.AppComponent;
import com.edu.classroom.base.BuilderProvider;
import com.edu.classroom.base.network.NetworkHelper;
import com.edu.classroom.base.ui.viewmodel.ViewModelFactory;
import com.edu.classroom.base.utils.SoundUtils;
import com.edu.classroom.base.utils.PrefsUtils;
import com.edu.classroom.base.event.EventLogger;
import com.edu.classroom.base.ui.eyeprotect.EyeProtectHolder;
import com.edu.classroom.base.ui.UiComponent;
import com.edu.classroom.channel.core.dispatch.ChannelManager;
import com.edu.classroom.channel.core.dispatch.ChannelStatusWatcher;
import com.edu.classroom.channel.ws.state.WsChannelState;
import com.edu.classroom.classvideo.ui.ClassVideoController;
import com.edu.classroom.classvideo.ui.VideoView;
import com.edu.classroom.courseware.api.provider.entity.KeynotePage;
import com.edu.classroom.doodle.api.DoodleViewContainer;
import com.edu.classroom.doodle.api.DoodleManager;
import com.edu.classroom.doodle.api.sdk.DoodleListener;
import com.edu.classroom.doodle.api.sdk.DoodleSdk;
import com.edu.classroom.doodle.DoodleCallbackHandler;
import com.edu.classroom.follow.api.AudioFollowManager;
import com.edu.classroom.follow.api.FollowLog;
import com.edu.classroom.follow.ui.owner.FollowOwner;
import com.edu.classroom.gold.owner.GoldRankOwner;
import com.edu.classroom.gold.api.model.ClassFinishAwardResponse;
import com.edu.classroom.gold.viewmodule.GoldViewModel;
import com.edu.classroom.im.ui.model.ImSectionViewModel;
import com.edu.classroom.pk.owner.PkOwner;
import com.edu.classroom.pk.owner.PkRoundOwner;
import com.edu.classroom.pk.api.bean.PkMessageBody;
import com.edu.classroom.pk.api.bean.PkTeamChatMessage;
import com.edu.classroom.pk.api.bean.PkUserInfo;
import com.edu.classroom.pk.ui.viewmodel.PkPanelViewModel;
import com.edu.classroom.quiz.api.QuizRepository;
import com.edu.classroom.quiz.api.model.QuizInfo;
import com.edu.classroom.rtc.ui.RtcOwner;
import com.edu.classroom.signin.owner.SignInOwner;
import com.edu.classroom.teach.api.model.FSMFuncMode;
import com.edu.classroom.teach.api.model.FSMStatus;
import com.edu.classroom.teach.api.model.TeachMessage;
import com.edu.classroom.teach.entity.LessonInfo;
import com.edu.classroom.teach.monitor.ClassRoomEnterMonitor;
import com.edu.classroom.teach.widget.NoNetErrorView;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Predicate;
import io.reactivex.schedulers.Schedulers;
import io.reactivex.subjects.BehaviorSubject;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import javax.inject.Inject;

import kotlin.Pair;
import org.json.JSONException;
import org.json.JSONObject;

public class ClassRoomFragment extends Fragment implements View.OnKeyListener, BuilderProvider, FollowOwner,
        GoldRankOwner, PkRoundOwner, PkOwner, RtcOwner, SignInOwner {
    public static ChangeQuickRedirect changeQuickRedirect;

    private int teachType = 1;
    @FSMStatus
    private int fsmStatus = 0;
    @FSMFuncMode
    private int quizMode = 1;
    @FSMFuncMode
    private int followMode = 1;
    @FSMFuncMode
    private int pkMode = 1;

    private boolean isFirstEnter;
    private String mKeciId;
    private String mRoomId;
    private String mKeshiId;
    private String enterFrom;

    private volatile LessonInfo lessonInfo;
    private KeynotePage keynotePage;
    private LessonInfo nextLessonInfo;

    private boolean mNetWorkAvailable;

    private LinkedList<Long> mBackUpList;

    private boolean start;
    private long startLessonTime;
    private long serverTimeInterval;

    private String mCurUserId;

    private boolean mEyeProtectionInitStatus;

    //IM
    private ImSectionViewModel imSectionViewModel;

    //涂鸦
    private DoodleViewContainer doodleViewContainer;
    private DoodleManager mDoodleHostManager;
    private View mGoldGroupView;
    private TextView mTotalGoldCountTv;
    private ImageView mGoldRankIv;

    //视频课
    private VideoView classVideoView;


    @Inject
    ViewModelFactory<GoldViewModel> mGoldViewModelViewModelFactory;
    @Inject
    AudioFollowManager audioFollowManager;
    private NoNetErrorView noNetErrorView;
    private GoldViewModel mGoldViewModel;

    private ChannelStatusWatcher fsmStatusWatcher;

    private CompositeDisposable compositeDisposable;
    private Disposable globalFsmDisposable;
    private BehaviorSubject<TeachMessage> fsmSubject = BehaviorSubject.create();

    private ChannelStatusWatcher exitStatusWatcher;
    private ClassRoomEnterMonitor classRoomEnterMonitor;

    //上课视频
    private ClassVideoController classVideoCtroller;

    private ChannelStatusWatcher mediaDataWatcher;
    private PkPanelViewModel mPkPanelViewModel;

    private ChannelStatusWatcher boardWatcher;

    private ChannelStatusWatcher dynamicKeynoteEventWatcher;

    private ChannelStatusWatcher dynamicKeynoteStatusWatcher;

    private NetworkHelper.NetworkListener networkListener;

    private ChannelStatusWatcher mChatDataWatcher;
    Disposable mWschannelDisposable;
    @Inject
    QuizRepository quizRepo;

    DoodleListener doodleDepend;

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
                ErrorReporter.report("keci_id is null.");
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
                        MonitorLogger.logEvent("stimulate_switch", json);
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

            Disposable disposable1 = quizRepo.observeQuizStart().c(s -> {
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
            compositeDisposable.a(disposable1);

            Disposable disposable2 = audioFollowManager.observeFollowList().c(s -> {
                if (PatchProxy.isSupport(new Object[]{s}, this, changeQuickRedirect, false, 17042, new Class[]{String.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{s}, this, changeQuickRedirect, false, 17042, new Class[]{String.class}, Void.TYPE);
                } else if (keynotePage != null) {
                    FollowLog.logger.info("show Audio follow here when followlist loaded");
                    tryShowAudioFollowContent(keynotePage.getAudioUrl(), keynotePage.getFollowName(), false);
                }
            });
            compositeDisposable.a(disposable2);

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
            globalFsmDisposable = fsmSubject.a(AndroidSchedulers.mainThread())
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
                    .a(new Predicate<Long>() {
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
                    }).a(Schedulers.b())
                    .c(aLong -> {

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

}
