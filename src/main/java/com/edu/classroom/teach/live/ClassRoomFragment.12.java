package com.edu.classroom.teach.live;

import android.os.SystemClock;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import androidx.fragment.app.Fragment;
import com.edu.android.daliketang.R;
import com.edu.classroom.base.BuilderProvider;
import com.edu.classroom.base.log.ClassroomLogger;
import com.edu.classroom.base.monitor.ClassroomMonitor;
import com.edu.classroom.base.monitor.EventLogger;
import com.edu.classroom.base.utils.EventReporter;
import com.edu.classroom.base.utils.TimeUtils;
import com.edu.classroom.classgame.GameViewModel;
import com.edu.classroom.courseware.api.provider.entity.KeynotePage;
import com.edu.classroom.courseware.api.provider.keynote.KeynoteManager;
import com.edu.classroom.courseware.ui.KeynoteView;
import com.edu.classroom.follow.api.AudioFollowManager;
import com.edu.classroom.follow.api.FollowLogger;
import com.edu.classroom.follow.ui.owner.FollowOwner;
import com.edu.classroom.gold.owner.GoldRankOwner;
import com.edu.classroom.gold.viewmodule.GoldViewModel;
import com.edu.classroom.im.ui.model.ImSectionViewModel;
import com.edu.classroom.pk.owner.PkOwner;
import com.edu.classroom.pk.owner.PkRoundOwner;
import com.edu.classroom.pk.ui.viewmodel.PkPanelViewModel;
import com.edu.classroom.quiz.api.QuizRepository;
import com.edu.classroom.quiz.ui.widget.QuizWidget;
import com.edu.classroom.rtc.api.LinkMicModel;
import com.edu.classroom.rtc.api.RtcLogger;
import com.edu.classroom.rtc.api.entity.ServerLinkMicBean;
import com.edu.classroom.rtc.ui.RtcOwner;
import com.edu.classroom.signin.owner.SignInOwner;
import com.edu.classroom.signin.ui.CountDownTimerView;
import com.edu.classroom.survey.SurveyViewModel;
import com.edu.classroom.teach.api.model.FSMFuncMode;
import com.edu.classroom.teach.api.model.FSMGameData;
import com.edu.classroom.teach.api.model.FSMStatus;
import com.edu.classroom.teach.api.model.TeachMessage;
import com.edu.classroom.teach.entity.LessonInfo;
import com.edu.classroom.teach.entity.SmallClassroomInfo;
import com.edu.classroom.teach.monitor.ClassRoomEnterMonitor;
import com.edu.classroom.teach.view.ClassGameView;
import com.edu.classroom.vote.ui.VoteView;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import io.reactivex.Completable;
import io.reactivex.CompletableEmitter;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import javax.inject.Inject;

public class ClassRoomFragment extends Fragment implements View.OnKeyListener, BuilderProvider,
        FollowOwner, GoldRankOwner, PkRoundOwner, PkOwner, RtcOwner, SignInOwner {
    public static ChangeQuickRedirect changeQuickRedirect;

    @Inject
    AudioFollowManager audioFollowManager;
    private ClassGameView classGameView;
    private ClassRoomEnterMonitor classRoomEnterMonitor;
    private CompositeDisposable compositeDisposable;
    private CountDownTimerView countDownTimerView;
    private ImSectionViewModel imSectionViewModel;
    private KeynotePage keynotePage;
    private KeynoteView keynoteView;
    private ServerLinkMicBean.LinkMicMeta lastLinKMicMeta;
    private volatile LessonInfo lessonInfo;
    private LinkMicModel linkMicModel;
    private String mBankeId;
    private QuizWidget mCurrentQuiz;
    @Inject
    GameViewModel mGameViewModel;
    private GoldViewModel mGoldViewModel;
    private String mKeciId;
    private PkPanelViewModel mPkPanelViewModel;
    private String mRoomId;
    private SurveyViewModel mSurveyViewModel;
    @Inject
    ClassroomMonitor monitor;
    private String quizId;
    @Inject
    QuizRepository quizRepo;
    private String roomId4Doodle;
    private ViewGroup rootView;
    private SmallClassroomInfo smallClassroomInfo;
    private VoteView voteView;
    private int teachType = 1;
    private String mixQuizType = "";
    private String mixQuizId = "";
    private int lastLinkMicState = 1;
    @FSMStatus
    private int fsmStatus = 0;
    @FSMFuncMode
    private int chatMode = 2;
    @FSMFuncMode
    private int voteMode = 1;
    @FSMFuncMode
    private int quizMode = 1;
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
    private boolean isDestroyed;
    private boolean showFollowCountDown;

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
            }).b(AndroidSchedulers.mainThread())
                    .b(delay, TimeUnit.MILLISECONDS)
                    .doOnSubscribe((Disposable disposable) -> compositeDisposable.a(disposable))
                    .b();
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
                ClassroomLogger.INSTANCE.warn("roomId4Doodle "+roomId4Doodle+" cannnot be cast to long");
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

}
