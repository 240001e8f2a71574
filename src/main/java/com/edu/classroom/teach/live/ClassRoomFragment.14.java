package com.edu.classroom.teach.live;

import android.os.SystemClock;
import android.text.TextUtils;
import android.view.GestureDetector;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import androidx.fragment.app.Fragment;
import com.edu.classroom.base.AppComponent;
import com.edu.classroom.base.BuilderProvider;
import com.edu.classroom.base.monitor.EventLogger;
import com.edu.classroom.base.network.ApiServerException;
import com.edu.classroom.base.ui.UiComponentHolder;
import com.edu.classroom.base.utils.EventReporter;
import com.edu.classroom.courseware.api.provider.entity.KeynotePage;
import com.edu.classroom.courseware.ui.KeynoteView;
import com.edu.classroom.follow.ui.contract.FollowOwner;
import com.edu.classroom.gold.api.model.GoldInfo;
import com.edu.classroom.gold.contract.GoldRankOwner;
import com.edu.classroom.gold.viewmodule.GoldViewModel;
import com.edu.classroom.pk.contract.PkCallback;
import com.edu.classroom.pk.contract.PkOwner;
import com.edu.classroom.pk.ui.viewmodel.PkPanelViewModel;
import com.edu.classroom.quiz.api.model.QuizInfo;
import com.edu.classroom.quiz.api.model.QuizQuestion;
import com.edu.classroom.quiz.ui.provider.QuizSubmitResult;
import com.edu.classroom.quiz.ui.widget.AbsQuizView;
import com.edu.classroom.quiz.ui.widget.QuizWidget;
import com.edu.classroom.quiz.ui.widget.WebViewDynamicQuizView;
import com.edu.classroom.rtc.ui.RtcOwner;
import com.edu.classroom.signin.contract.SignInOwner;
import com.edu.classroom.teach.api.model.FSMFuncMode;
import com.edu.classroom.teach.entity.RoomInfo;
import com.edu.classroom.teach.entity.LessonInfo;
import com.edu.classroom.teach.provider.ReportRepository;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import io.reactivex.Single;
import io.reactivex.SingleObserver;
import io.reactivex.SingleSource;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import javax.inject.Inject;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;

import org.jetbrains.annotations.NotNull;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Fragment for the live classroom. It shows quizzes over the keynote page, reports quiz events,
 * and preloads the next lesson's courseware.
 */
public class ClassRoomFragment extends Fragment implements
        View.OnKeyListener,
        BuilderProvider,
        PkOwner,
        GoldRankOwner,
        PkCallback, FollowOwner,
        SignInOwner, RtcOwner {
    public static ChangeQuickRedirect changeQuickRedirect;

    private ViewGroup rootView;
    private KeynoteView keynoteView;

    private WebViewDynamicQuizView webViewDynamicQuizView;
    private QuizWidget mCurrentQuiz;
    private AbsQuizView quizView;

    /**
     * Set by startQuiz to the shown quiz's id. mixQuizType becomes "interact" for quiz type 1 and
     * "quiz" otherwise.
     */
    private String mixQuizId = "";
    private String mixQuizType = "";
    private GoldViewModel mGoldViewModel;
    private PkPanelViewModel mPkPanelViewModel;

    private CompositeDisposable compositeDisposable;

    private GestureDetector.OnGestureListener maskGestureListener;

    private String quizId;
    private KeynotePage keynotePage;

    private String mKeciId;
    private String mKeshiId;
    private String mRoomId;

    /**
     * Mode 1 resets the gold status on submit errors. Mode 2 on a PK room shows the PK panel with
     * the quiz.
     */
    @FSMFuncMode
    private int quizMode = 1;

    /**
     * Set from next-lesson error codes 8001 or 8004 and 8118 respectively. They feed the preload
     * state that gets logged.
     */
    private boolean noNextLesson;
    private boolean noHaveTeacher;
    private volatile LessonInfo lessonInfo;
    private LessonInfo nextLessonInfo;

    @Inject
    com.edu.classroom.quiz.api.QuizRepository quizRepo;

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
            Single.timer(delayMillis, TimeUnit.MILLISECONDS, Schedulers.b()).a((Function) t -> {
                if (PatchProxy.isSupport(new Object[]{startTime, t}, this, changeQuickRedirect, false, 17022, new Class[]{long[].class, Long.class}, SingleSource.class)) {
                    return (SingleSource) PatchProxy.accessDispatch(new Object[]{startTime, t}, this, changeQuickRedirect, false, 17022, new Class[]{long[].class, Long.class}, SingleSource.class);
                }
                startTime[0] = SystemClock.uptimeMillis();
                return ReportRepository.getInstance().fetchLessonInfo(mKeciId, mRoomId, mKeshiId);
            }).a(AndroidSchedulers.mainThread()).subscribe(new SingleObserver<LessonInfo>() {
                public static ChangeQuickRedirect patchRedirect;

                @Override
                public void onSubscribe(Disposable d) {
                    if (PatchProxy.isSupport(new Object[]{d}, this, patchRedirect, false, 17176, new Class[]{Disposable.class}, Void.TYPE)) {
                        PatchProxy.accessDispatch(new Object[]{d}, this, patchRedirect, false, 17176, new Class[]{Disposable.class}, Void.TYPE);
                        return;
                    }
                    // Kept in the shared container so the pending timer and fetch can be disposed
                    // together with the fragment's other subscriptions.
                    compositeDisposable.a(d);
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
}
