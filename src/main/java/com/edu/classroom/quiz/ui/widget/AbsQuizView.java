/*
 * Displays a paged quiz: a ViewPager of question pages (plus a report page once answered),
 * previous/next/submit controls on a foldable panel, a count-up timer, per-question audio through
 * TTVideoEngine, and a floating answer view for the PDF-style layout. setQuizInfo loads a quiz and
 * updateStatus drives its start and end. Page changes flow through pageChangeListener into
 * showPage and updateUi, which set each control's visibility and start question audio.
 * submitAnswers gathers the answers, sends them through QuizViewListener and on success opens the
 * report page. Time spent on that page is tracked by reporting and reportStartTime and logged on
 * taps, pause, detach and destroy.
 */
package com.edu.classroom.quiz.ui.widget;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.DecelerateInterpolator;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.OnLifecycleEvent;
import androidx.viewpager.widget.ViewPager;

import com.airbnb.lottie.LottieAnimationView;
import com.bytedance.common.utility.Logger;
import com.bytedance.common.utility.m;
import com.edu.android.daliketang.R;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.ss.ttvideoengine.TTVideoEngine;
import com.ss.ttvideoengine.net.TTVNetClient;

import com.edu.classroom.base.applog.AppLog2;
import com.edu.classroom.base.config.ClassroomConfig;
import com.edu.classroom.base.monitor.EventReporter;
import com.edu.classroom.base.network.ApiServerException;
import com.edu.classroom.base.ntp.NtpClock;
import com.edu.classroom.base.sdkmonitor.TraceIdGenerator;
import com.edu.classroom.base.ui.GestureDetectHelper;
import com.edu.classroom.base.ui.ToastProvider;
import com.edu.classroom.base.ui.dialog.confirm.ConfirmDialogBuilder;
import com.edu.classroom.base.ui.widget.ButtonLoadingView;
import com.edu.classroom.base.utils.PreferenceUtils;
import com.edu.classroom.quiz.api.QuizStatus;
import com.edu.classroom.quiz.api.log.QuizLogger;
import com.edu.classroom.quiz.api.model.AnswerItem;
import com.edu.classroom.quiz.api.model.AnswerSheet;
import com.edu.classroom.quiz.api.model.QuizInfo;
import com.edu.classroom.quiz.api.model.QuizQuestionInfo;
import com.edu.classroom.quiz.ui.audio.AudioEngineListener;
import com.edu.classroom.quiz.ui.manager.QuizUiManager;
import com.edu.classroom.quiz.ui.widget.item.QuizPageItem;
import com.edu.classroom.quiz.ui.widget.item.QuizPageType;
import edu.drariza.quiz.QuestionMode;
import edu.drariza.quiz.SubmitQuizResponse;
import edu.drariza.quiz.UserQuestionAnswer;
import edu.drariza.quiz.UserQuizAnswer;

import io.reactivex.SingleObserver;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Must be added as an observer to a Lifecycle for onResume and onPause to run; those two keep
 * paused time out of the report-page timing. Subclasses supply only getQuizRenderMode, which is
 * read during construction.
 */
public abstract class AbsQuizView extends RelativeLayout implements LifecycleObserver, QuizListener {

    /**
     * Consulted by every PatchProxy.isSupport check in this class; when a check reports support,
     * the method passes its boxed arguments and numeric id to PatchProxy.accessDispatch and skips
     * its own body. The anonymous classes declare their own field of the same name and use it the
     * same way.
     */
    public static ChangeQuickRedirect patchRedirect;

    /**
     * Marker annotation for the value returned by getQuizRenderMode; it declares no retention,
     * target or allowed values.
     */
    public @interface QuizRenderMode {}

    /**
     * Shared formatter for the timer text. Its zone is UTC so that a Date built from an elapsed
     * millisecond count prints as a duration rather than a local clock time: 125000 ms prints as
     * 02:05. The pattern has no hour field, so 3725000 ms also prints 02:05.
     */
    private static final SimpleDateFormat timeFormat = new SimpleDateFormat("mm:ss", Locale.PRC);
    static { timeFormat.setTimeZone(TimeZone.getTimeZone("UTC")); }

    /**
     * Pager of quiz pages; every setSwipeable call passes false, so pages change only through
     * buttons, report taps and code.
     */
    protected NonSwipeableViewPager quizViewPager;
    protected QuizPageAdapter pageAdapter;
    private TextView timeText;
    protected ConstraintLayout operationContainer;
    private TextView previousButton;
    private TextView nextButton;
    private TextView submitButton;
    private View submitContainer;
    /**
     * Quiz being shown; null until the first non-interactive setQuizInfo, and replaced only when a
     * quiz with a different id arrives. Most methods guard on it before reading it.
     */
    protected QuizInfo quizInfo;
    /**
     * Answers the report pages render from: copied from quizInfo on load, rebuilt and written back
     * to quizInfo by submitAnswers, and handed to the adapter by enterReportPage.
     */
    protected AnswerSheet answerSheet;
    private CountDownTimer countDownTimer;
    protected String roomId;
    /**
     * True for a recorded class: audio may replay, audio completion is not persisted, buttons are
     * not locked while audio plays, ending a quiz does not auto-submit, and a null quiz or status
     * hides the view.
     */
    protected boolean playbackMode;
    protected AppLog2 appLog;
    private ImageView backToReportButton;
    /**
     * Receives show, hide, alert and submit callbacks and performs the submit request itself;
     * without it a submission only logs an error.
     */
    protected QuizViewListener quizViewListener;
    private ButtonLoadingView submitLoadingView;
    private ImageView answerHolder;
    private View answerHolderContainer;

    private QuizAnswerView floatingAnswerView;
    private QuizAnswerView answerView;
    /**
     * Animator of the latest fold toggle, kept so the next toggle or resetState can cancel it
     * first.
     */
    private ValueAnimator foldAnimator = null;
    /**
     * True when the operation panel is slid aside; flipped by toggleFold and cleared without
     * animation when a new quiz loads. updateUi keeps the panel GONE while it is set.
     */
    private boolean folded = false;
    /**
     * At most one engine exists: initPlayer releases the old one before creating the next, and
     * releasePlayer nulls the field.
     */
    private TTVideoEngine audioEngine = null;
    /**
     * Question whose audio updateUi last handled; comparing against it keeps repeated updateUi
     * calls for the same page from restarting that audio.
     */
    private String renderedQuestionId = "";
    /**
     * elapsedRealtime at which the current report-page viewing began; restarted on resume so
     * paused time is excluded.
     */
    private long reportStartTime = 0L;
    /**
     * True while report-page time is measured; set when the report page is entered or returned to,
     * cleared when a report entry is tapped.
     */
    private boolean reporting = false;
    /**
     * Last value given to updateAudioState, -1 before any; updateUi replays it to redraw the sound
     * bar for a question already rendered.
     */
    private int audioState = -1;

    /**
     * NtpClock time at which the current quiz was loaded; seeds the trace id logged with
     * quiz_page_show.
     */
    private Long traceStartTime = 0L;
    /**
     * Status from the previous updateStatus call; the QuizBegin and QuizEnded branches compare
     * against it before it is overwritten.
     */
    private QuizStatus status; //当前状态
    /**
     * Milliseconds since startCountdown, refreshed on each tick.
     */
    private int elapsedTime;

    private View soundBarLayout;
    private LottieAnimationView soundBarAnim;
    private View soundBarStatic;
    private View soundPlayFailed;

    /**
     * Told whenever the question changes through the buttons or a report tap.
     */
    private QuizUiManager uiManager;
    /**
     * Last question id asked for through showQuestion; restoreQuestion returns to it after the
     * quiz ends, or to the first question when none was asked.
     */
    private String pendingQuestionId;
    /**
     * Holds each pending submit subscription so destroy can dispose them and no response callback
     * reaches a torn-down view.
     */
    private final CompositeDisposable submitDisposables = new CompositeDisposable();
    /**
     * Set once onPause has logged the report time, so destroy and detach do not log the same span
     * again; cleared on resume.
     */
    private boolean reportPaused = false;

    /**
     * Every constructor ends in initView, which calls the abstract getQuizRenderMode before the
     * subclass's own constructor body has run, so an override must not read subclass instance
     * fields.
     */
    public AbsQuizView(Context context) {
        super(context);
        initView();
    }

    public AbsQuizView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public AbsQuizView(Context context,
                       AttributeSet attrs,
                       int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    /**
     * Render mode handed to QuizPageAdapter once, during construction.
     */
    @QuizRenderMode
    public abstract int getQuizRenderMode();


    /**
     * Inflates the layout, builds the adapter and wires every click handler; no page-change
     * listener is attached here, that happens in setQuizInfo.
     */
    public void initView() {
        if (PatchProxy.isSupport(new Object[0], this, patchRedirect, false, 24732, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false, 24732, new Class[0], Void.TYPE);
            return;
        }
        inflate(getContext(), R.layout.classroom_courseware_view_quiz, this);

        quizViewPager = findViewById(R.id.quiz_viewpager);
        // ViewPager raises values below 1 to its minimum of one off-screen page on each side.
        quizViewPager.setOffscreenPageLimit(0);
        pageAdapter = new QuizPageAdapter(this, getQuizRenderMode());
        // The adapter calls back with a question id and whether it was answered right;
        // onQuestionAnswered jumps to that question and ends report timing.
        pageAdapter.setReportListener((questionId, isCorrect) -> onQuestionAnswered(questionId, isCorrect));
        quizViewPager.setAdapter(pageAdapter);
        timeText = findViewById(R.id.quiz_time);
        backToReportButton = findViewById(R.id.back_to_report);
        backToReportButton.setOnClickListener(view -> onBackToReportClick(view));
        previousButton = findViewById(R.id.quiz_btn_previous);
        submitLoadingView = findViewById(R.id.quiz_submit_loading);
        nextButton = findViewById(R.id.quiz_btn_next);
        submitButton = findViewById(R.id.quiz_btn_submit);
        submitContainer = findViewById(R.id.quiz_submit_container);
        nextButton.setOnClickListener(view -> onNextClick(view));
        previousButton.setOnClickListener(view -> onPreviousClick(view));
        submitButton.setOnClickListener(view -> onSubmitClick(view));

        answerHolder = findViewById(R.id.quizAnswerHolder);
        answerHolderContainer = findViewById(R.id.quizAnswerHolderContainer);
        // Image level 1 is the unfolded look and level 2 the folded one, as toggleFold sets them.
        answerHolder.setImageLevel(1);
        bindFoldListener();
        operationContainer = findViewById(R.id.quiz_operation_container);
        floatingAnswerView = findViewById(R.id.floating_quiz_answer);
        answerView = findViewById(R.id.quiz_answer);

        // A no-op listener makes the panel clickable, so taps on its empty area stop there instead
        // of reaching views underneath.
        operationContainer.setOnClickListener(AbsQuizView::onEmptyClick);
        soundBarLayout = findViewById(R.id.quiz_sound_bar_layout);
        soundBarAnim = findViewById(R.id.quiz_sound_bar_anim);
        soundBarStatic = findViewById(R.id.quiz_sound_bar_static);
        soundPlayFailed = findViewById(R.id.quiz_sound_play_failed);

        // Stays hidden until setQuizInfo or updateStatus shows it.
        setVisibility(GONE);
    }

    /**
     * Runs when a report entry is tapped: moves the pager straight to that question, logs the
     * report time so far (passing the question id as the logged quiz id), records a quiz_click
     * event and notifies the UI manager. Without quizInfo it only logs an error.
     */
    private void onQuestionAnswered(String questionId, boolean isCorrect) {
        if (PatchProxy.isSupport(new Object[]{questionId, Byte.valueOf(isCorrect ? (byte) 1 : (byte) 0)}, this, patchRedirect, false, 24787, new Class[]{String.class, Boolean.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{questionId, Byte.valueOf(isCorrect ? (byte) 1 : (byte) 0)}, this, patchRedirect, false, 24787, new Class[]{String.class, Boolean.TYPE}, Void.TYPE);
        } else if (quizInfo != null) {
            scrollToQuestion(questionId);
            if (isReporting()) {
                reportQuizShow(questionId);
            }
            if (appLog != null) {
                Bundle params = new Bundle();
                params.putString("question_id", questionId);
                params.putString("is_correct", isCorrect ? "yes" : "no");
                appLog.onEvent("quiz_click", params);
            }
            // Cleared after logging so onPause and destroy log nothing more until the user goes
            // back to the report.
            reporting = false;
            if (uiManager != null) {
                uiManager.onQuestionChanged();
            }
        }else {
            QuizLogger.logError("quiz report index is clicked, but mQuizInfo is null", null);
        }
    }

    /**
     * Returns to the report page: stops question audio, restarts the report clock from now and
     * jumps to page 0 without animation.
     */
    private void onBackToReportClick(View view) {
        if (PatchProxy.isSupport(new Object[]{view}, this, patchRedirect, false, 24785, new Class[]{View.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{view}, this, patchRedirect, false, 24785, new Class[]{View.class}, Void.TYPE);
            return;
        }
        if (appLog != null) {
            Bundle params = new Bundle();
            appLog.onEvent("report_back_click", params);
        }
        releasePlayer();
        reportStartTime = SystemClock.elapsedRealtime();
        reporting = true;
        quizViewPager.setCurrentItem(0, false);
        // setCurrentItem fires onPageSelected only when the page changes, so when the pager is
        // already on page 0 the posted showPage(0) is what redraws the report layout.
        quizViewPager.post(() -> returnToFirstPageAfterBack());
    }

    /**
     * Posted from onBackToReportClick, so it runs after the pager has handled the jump.
     */
    private void returnToFirstPageAfterBack() {
        if (PatchProxy.isSupport(new Object[0], this, patchRedirect, false, 24786, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false, 24786, new Class[0], Void.TYPE);
        } else {
            showPage(0);
        }
    }

    private void onNextClick(View view) {
        if (PatchProxy.isSupport(new Object[]{view}, this, patchRedirect, false, 24784, new Class[]{View.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{view}, this, patchRedirect, false, 24784, new Class[]{View.class}, Void.TYPE);
        } else {
            goNext();
        }
    }

    private void onPreviousClick(View view) {
        if (PatchProxy.isSupport(new Object[]{view}, this, patchRedirect, false, 24783, new Class[]{View.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{view}, this, patchRedirect, false, 24783, new Class[]{View.class}, Void.TYPE);
        } else {
            goPrevious();
        }
    }

    /**
     * A user tap submits with both flags false, so unanswered questions raise the alert instead of
     * being sent.
     */
    private void onSubmitClick(View view) {
        if (PatchProxy.isSupport(new Object[]{view}, this, patchRedirect, false, 24782, new Class[]{View.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{view}, this, patchRedirect, false, 24782, new Class[]{View.class}, Void.TYPE);
        } else {
            submitAnswers(false, false);
        }
    }


    /**
     * The answer holder image is the fold handle; each tap toggles the panel.
     */
    private void bindFoldListener() {
        if (PatchProxy.isSupport(new Object[0], this, patchRedirect, false, 24733, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false, 24733, new Class[0], Void.TYPE);
            return;
        }
        answerHolder.setOnClickListener(view -> AbsQuizView.this.toggleFold(view));
    }

    /**
     * Flips the panel between shown and slid aside, logs the toggle, then animates the slide and a
     * half-turn of the handle over 400 ms.
     */
    private void toggleFold(View view) {
        if (PatchProxy.isSupport(new Object[]{view}, this, patchRedirect, false, 24780, new Class[]{View.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{view}, this, patchRedirect, false, 24780, new Class[]{View.class}, Void.TYPE);
            return;
        }
        // If the old animator is still running, cancelling it runs its cancel and end callbacks
        // while folded still holds the old target, so the panel snaps to that target before the
        // new toggle starts.
        if (foldAnimator != null) {
            foldAnimator.cancel();
        }

        folded = !folded;
        if (folded) {
            answerHolder.setImageLevel(2);
            answerHolder.setRotation(0);
        } else {
            answerHolder.setImageLevel(1);
            answerHolder.setRotation(0);
        }

        if (appLog != null) {
            Bundle params = new Bundle();
            params.putString("position", folded ? "fold" : "unfold");
            params.putString("status", answerSheet != null && answerSheet.isMarked() ? "marked" : "exam");
            // is_correct is added only when an answer sheet exists: yes when an item matching the
            // current page's question is right, the last match winning; no when none matches or
            // the page has no question.
            if (answerSheet != null && answerSheet.getAnswerItems() != null) {
                boolean isCorrect = false;
                QuizQuestionInfo info = pageAdapter.getQuestion(quizViewPager.getCurrentItem());
                if (info != null) {
                    for (int i = 0; i < answerSheet.getAnswerItems().size(); i++) {
                        if (TextUtils.equals(info.getQuestionId(), answerSheet.getAnswerItems().get(i).getQuestionId())) {
                            isCorrect = answerSheet.getAnswerItems().get(i).isRight();
                        }
                    }
                }
                params.putString("is_correct", isCorrect ? "yes" : "no");
            }
            appLog.onEvent("unfold_question_detail", params);
        }

        // Both branches above reset rotation to 0, so this yields 180; the animation then turns
        // the handle from 180 to 360, which looks the same as 0 to 180.
        answerHolder.setRotation(answerHolder.getRotation() + (folded ? 180 : 180));
        float startRotation = answerHolder.getRotation();
        foldAnimator = ValueAnimator.ofFloat(0, 1).setDuration(400);
        foldAnimator.addUpdateListener(animation -> AbsQuizView.this.updateFoldAnimation(startRotation, animation));
        foldAnimator.addListener(new Animator.AnimatorListener() {
            public static ChangeQuickRedirect patchRedirect;

            @Override
            public void onAnimationStart(Animator animator) {
                if (PatchProxy.isSupport(new Object[]{animator}, this, patchRedirect, false, 24791, new Class[]{Animator.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{animator}, this, patchRedirect, false, 24791, new Class[]{Animator.class}, Void.TYPE);
                    return;
                }
                // Both views are shown at the start so the panel stays visible while it slides, in
                // either direction.
                answerHolderContainer.setVisibility(VISIBLE);
                operationContainer.setVisibility(VISIBLE);
                answerHolderContainer.setBackgroundResource(R.drawable.classroom_survey_holder_animate_bg);
            }

            @Override
            public void onAnimationEnd(Animator animator) {
                if (PatchProxy.isSupport(new Object[]{animator}, this, patchRedirect, false, 24792, new Class[]{Animator.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{animator}, this, patchRedirect, false, 24792, new Class[]{Animator.class}, Void.TYPE);
                    return;
                }
                // End and cancel apply the same final state, so an interrupted slide never leaves
                // the panel part way: folded hides it at its slid offset, unfolded returns it to
                // 0.
                answerHolder.setRotation(startRotation + 180);
                if (folded) {
                    operationContainer.setVisibility(GONE);
                    operationContainer.setTranslationX(-(operationContainer.getMeasuredWidth() - m.b(getContext(), 38.0F)));
                    answerHolderContainer.setBackgroundResource(R.drawable.classroom_survey_holder_close_bg);
                } else {
                    operationContainer.setTranslationX(0);
                    answerHolderContainer.setBackgroundResource(R.drawable.classroom_survey_holder_normal_bg);
                }
            }

            @Override
            public void onAnimationCancel(Animator animator) {
                if (PatchProxy.isSupport(new Object[]{animator}, this, patchRedirect, false, 24793, new Class[]{Animator.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{animator}, this, patchRedirect, false, 24793, new Class[]{Animator.class}, Void.TYPE);
                    return;
                }
                // Same final state as onAnimationEnd.
                answerHolder.setRotation(startRotation + 180);
                if (folded) {
                    operationContainer.setVisibility(GONE);
                    operationContainer.setTranslationX(-(operationContainer.getMeasuredWidth() - m.b(getContext(), 38.0F)));
                    answerHolderContainer.setBackgroundResource(R.drawable.classroom_survey_holder_close_bg);
                } else {
                    operationContainer.setTranslationX(0f);
                    answerHolderContainer.setBackgroundResource(R.drawable.classroom_survey_holder_normal_bg);
                }
            }

            @Override
            public void onAnimationRepeat(Animator animator) {

            }
        });
        // A factor of 3 makes the slide start fast and slow sharply towards its end.
        foldAnimator.setInterpolator(new DecelerateInterpolator(3));
        foldAnimator.start();
    }

    /**
     * Maps the animated fraction 0..1 onto the slide. With a measured width of 300 and m.b
     * returning 100, folding moves the panel from 0 to -200 and unfolding from -200 back to 0,
     * while the handle turns 180 degrees from startRotation.
     */
    private void updateFoldAnimation(float startRotation, ValueAnimator animator) {
        if (PatchProxy.isSupport(new Object[]{new Float(startRotation), animator}, this, patchRedirect, false, 24781, new Class[]{Float.TYPE, ValueAnimator.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Float(startRotation), animator}, this, patchRedirect, false, 24781, new Class[]{Float.TYPE, ValueAnimator.class}, Void.TYPE);
            return;
        }

        float val = (float) animator.getAnimatedValue();
        if (folded) {
            operationContainer.setTranslationX(-(operationContainer.getMeasuredWidth() - m.b(getContext(), 38.0F)) * (val));
        } else {
            operationContainer.setTranslationX(-(operationContainer.getMeasuredWidth() - m.b(getContext(), 38.0F)) * (1 - val));
        }
        answerHolder.setRotation(180 * val + startRotation);

    }

    /**
     * Decides whether the fold handle and panel show while the pager is dragged or settles: hidden
     * when the quiz is over, hidden on the report page of a submitted quiz, hidden when there are
     * no questions, shown otherwise.
     */
    public void onPageScrolled2(int position) {
        if (PatchProxy.isSupport(new Object[]{new Integer(position)}, this, patchRedirect, false, 24734, new Class[]{Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(position)}, this, patchRedirect, false, 24734, new Class[]{Integer.TYPE}, Void.TYPE);
        } else if (isQuizOver()) {
            answerHolderContainer.setVisibility(GONE);
            operationContainer.setVisibility(GONE);
        } else if (isSubmitted2()) {
            if (position == 0 && quizInfo.hasReportPage()) {
                answerHolderContainer.setVisibility(GONE);
                operationContainer.setVisibility(GONE);
            } else {
                answerHolderContainer.setVisibility(VISIBLE);
                operationContainer.setVisibility(VISIBLE);
            }
        } else if (quizInfo.getQuestions().size() == 0) {
            answerHolderContainer.setVisibility(GONE);
            operationContainer.setVisibility(GONE);
        } else {
            answerHolderContainer.setVisibility(VISIBLE);
            operationContainer.setVisibility(VISIBLE);
        }
    }

    /**
     * Loads a quiz. A null quiz hides everything, but only in playback; an interactive quiz is
     * left alone; a quiz with the id already shown is ignored, so repeated deliveries do not reset
     * the page. A new quiz resets the panel, pager and answers, and goes straight to the report
     * when it is already submitted.
     */
    public void setQuizInfo(String roomId, QuizInfo quizInfo) {
        if (PatchProxy.isSupport(new Object[]{roomId, quizInfo}, this, patchRedirect, false, 24736, new Class[]{String.class, QuizInfo.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{roomId, quizInfo}, this, patchRedirect, false, 24736, new Class[]{String.class, QuizInfo.class}, Void.TYPE);
            return;
        }
        if (quizInfo == null) {
            if (playbackMode) {
                hideFloatingAnswer();
                hideQuiz();
            }
        } else if (quizInfo.getQuestionMode() == QuestionMode.Interactive) {
            //互动模式答题卡不处理
        } else if (this.quizInfo == null || !quizInfo.getQuizId().equals(this.quizInfo.getQuizId())) {
            // Taken first so the trace id and this load share one timestamp.
            traceStartTime = NtpClock.now();
            this.roomId = roomId;
            this.quizInfo = quizInfo;

            Bundle params = new Bundle();
            params.putString("quiz_id", quizInfo.getQuizId());
            params.putString("trace_id", TraceIdGenerator.INSTANCE.generate(traceStartTime));
            // Interactive quizzes returned earlier, so this branch always logs static.
            params.putString("quiz_type", quizInfo.getQuestionMode() == QuestionMode.Interactive ? "interactive" : "static");
            QuizLogger.logEvent("quiz_page_show", params);

            // The fold is undone instantly, without the animator, so the new quiz opens with the
            // panel in place.
            if (folded) {
                operationContainer.setTranslationX(0);
                answerHolderContainer.setBackgroundResource(R.drawable.classroom_survey_holder_normal_bg);
                answerHolder.setImageLevel(1);
                answerHolder.setRotation(0);
                this.folded = false;
            }
            // Clearing first keeps the listener registered once however many quizzes are loaded.
            quizViewPager.clearOnPageChangeListeners();
            quizViewPager.addOnPageChangeListener(pageChangeListener);
            quizViewPager.setSwipeable(false);

            pageAdapter.setQuiz(roomId, quizInfo);
            answerSheet = quizInfo.getAnswerSheet();
            quizViewPager.setCurrentItem(0);
            // Page 0 may already be current, so onPageSelected alone would not redraw it; the
            // posted showPage(0) does.
            quizViewPager.post(() -> returnToFirstPage());
            setVisibility(VISIBLE);
            Logger.d("AbsQuizView", "showQuiz isSubmitted():" + isSubmitted2() + " quizAnswerSheet:" + answerSheet);
            if (isSubmitted2()) {
                enterReportPage();
            }
        }
    }

    private void returnToFirstPage() {
        if (PatchProxy.isSupport(new Object[0], this, patchRedirect, false, 24779, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false, 24779, new Class[0], Void.TYPE);
        } else {
            showPage(0);
        }
    }

    /**
     * Counts up rather than down: a countdown of Integer.MAX_VALUE ms, about 24.8 days, ticking
     * every second, with elapsed time taken as that length minus the time left. Any earlier timer
     * is cancelled so only one ticks.
     */
    private void startCountdown() {
        if (PatchProxy.isSupport(new Object[0], this, patchRedirect, false, 24737, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false, 24737, new Class[0], Void.TYPE);
            return;
        }
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }

        timeText.setVisibility(VISIBLE);
        countDownTimer = new CountDownTimer(Integer.MAX_VALUE, 1000) {

            public static ChangeQuickRedirect patchRedirect;

            @Override
            public void onTick(long millisUntilFinished) {
                if (PatchProxy.isSupport(new Object[]{new Long(millisUntilFinished)}, this, patchRedirect, false, 24794, new Class[]{Long.TYPE}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{new Long(millisUntilFinished)}, this, patchRedirect, false, 24794, new Class[]{Long.TYPE}, Void.TYPE);
                    return;
                }
                // After 5 seconds the time left is about Integer.MAX_VALUE - 5000, giving 5000 and
                // the text 00:05.
                elapsedTime = (int) (Integer.MAX_VALUE - millisUntilFinished);
                String time = timeFormat.format(new Date(elapsedTime));
                Logger.d("quizview", "onTick time:" + time);
                timeText.setText(time);
            }

            @Override
            public void onFinish() {

            }
        };
        countDownTimer.start();
    }

    /**
     * Cancels and drops the timer and hides its text; calling it with no timer only hides the
     * text.
     */
    private void stopCountdown() {
        if (PatchProxy.isSupport(new Object[0], this, patchRedirect, false, 24738, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false, 24738, new Class[0], Void.TYPE);
            return;
        }
        if (countDownTimer != null) {
            countDownTimer.cancel();
            countDownTimer = null;
        }
        timeText.setVisibility(GONE);
    }

    /**
     * Shows a question chosen from outside and remembers it for restoreQuestion. The PDF-style
     * layout shows it in the floating answer view; otherwise the pager jumps to its page.
     */
    public void showQuestion(String questionId) {
        if (PatchProxy.isSupport(new Object[]{questionId}, this, patchRedirect, false, 24739, new Class[]{String.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{questionId}, this, patchRedirect, false, 24739, new Class[]{String.class}, Void.TYPE);
            return;
        }
        pendingQuestionId = questionId;
        if (isPdfUi2()) {
            showPdfQuestion(questionId);
        } else {
            scrollToQuestion(questionId);
        }
    }

    /**
     * Puts the view back on the remembered question after the quiz state changes, using whichever
     * layout applies now. With nothing remembered it shows the first question in the floating
     * view, or page 0 of the pager, redrawn directly because the jump may not fire onPageSelected.
     */
    private void restoreQuestion() {
        if (PatchProxy.isSupport(new Object[0], this, patchRedirect, false, 24740, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false, 24740, new Class[0], Void.TYPE);
            return;
        }
        if (isPdfUi2()) {
            if (pendingQuestionId != null) {
                showPdfQuestion(pendingQuestionId);
            } else {
                showFirstQuestionPdf();
                updateUi(0);
            }
        } else {
            if (pendingQuestionId != null) {
                scrollToQuestion(pendingQuestionId);
            } else {
                quizViewPager.setCurrentItem(0, false);
                showPage(0);
            }
        }
    }

    /**
     * Scrolls to the adapter page holding the first question, looked up by id rather than assumed
     * to be page 0.
     */
    private void showFirstQuestion() {
        if (PatchProxy.isSupport(new Object[0], this, patchRedirect, false, 24741, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false, 24741, new Class[0], Void.TYPE);
            return;
        }
        if (quizInfo != null && quizInfo.getQuestions() != null && !quizInfo.getQuestions().isEmpty()) {
            scrollToQuestion(quizInfo.getQuestions().get(0).getQuestionId());
        }
    }

    private void showFirstQuestionPdf() {
        if (PatchProxy.isSupport(new Object[0], this, patchRedirect, false, 24742, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false, 24742, new Class[0], Void.TYPE);
            return;
        }
        if (quizInfo != null && quizInfo.getQuestions() != null && !quizInfo.getQuestions().isEmpty()) {
            showPdfQuestion(quizInfo.getQuestions().get(0).getQuestionId());
        }
    }

    /**
     * Finds the first question with a matching id, skipping null entries, and shows it in the
     * floating answer view with the submitted flag; an unknown id or a null quizInfo changes
     * nothing.
     */
    private void showPdfQuestion(String questionId) {
        if (PatchProxy.isSupport(new Object[]{questionId}, this, patchRedirect, false, 24743, new Class[]{String.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{questionId}, this, patchRedirect, false, 24743, new Class[]{String.class}, Void.TYPE);
            return;
        }
        if (quizInfo != null && questionId != null) {
            QuizQuestionInfo quizQuestionInfo = null;
            for (QuizQuestionInfo q : quizInfo.getQuestions()) {
                if (q != null && questionId.equals(q.getQuestionId())) {
                    quizQuestionInfo = q;
                    break;
                }
            }
            if (quizQuestionInfo != null) {
                Logger.d("AbsQuizView", "goQuestionPdfPage quizQuestionInfo:" + quizQuestionInfo + " isSubmitted():" + isSubmitted2());
                floatingAnswerView.showAnswer(quizQuestionInfo, playbackMode, isSubmitted2());
            }
        }
    }

    /**
     * The adapter returns -1 for an unknown id; the jump is skipped for that and for any index
     * past the page count. The jump is not animated, and when the page changes onPageSelected
     * redraws it.
     */
    private void scrollToQuestion(String questionId) {
        if (PatchProxy.isSupport(new Object[]{questionId}, this, patchRedirect, false, 24744, new Class[]{String.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{questionId}, this, patchRedirect, false, 24744, new Class[]{String.class}, Void.TYPE);
            return;
        }
        int index = pageAdapter.indexOfQuestion(questionId);
        if (index != -1 && index < pageAdapter.getCount()) {
            quizViewPager.setCurrentItem(index, false);
        }
    }

    /**
     * Steps back one page with a smooth scroll, never below 0, then tells the UI manager.
     */
    private void goPrevious() {
        if (PatchProxy.isSupport(new Object[0], this, patchRedirect, false, 24745, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false, 24745, new Class[0], Void.TYPE);
            return;
        }
        int current = quizViewPager.getCurrentItem();
        quizViewPager.setCurrentItem(Math.max(0, current - 1));
        if (uiManager != null) {
            uiManager.onQuestionChanged();
        }
    }

    /**
     * Steps forward one page with a smooth scroll; past the last page, ViewPager clamps the target
     * to the last page.
     */
    private void goNext() {
        if (PatchProxy.isSupport(new Object[0], this, patchRedirect, false, 24746, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false, 24746, new Class[0], Void.TYPE);
            return;
        }
        int current = quizViewPager.getCurrentItem();
        quizViewPager.setCurrentItem(current + 1);
        if (uiManager != null) {
            uiManager.onQuestionChanged();
        }
    }

    /**
     * Sets every control for the given page. The PDF-style layout hides the pager and shows only
     * the floating answer. Otherwise an unsubmitted quiz gets answering controls and the page's
     * audio, while a submitted quiz shows the answer view on question pages and no sound bar.
     */
    public void updateUi(int position) {
        if (PatchProxy.isSupport(new Object[]{new Integer(position)}, this, patchRedirect, false, 24747, new Class[]{Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(position)}, this, patchRedirect, false, 24747, new Class[]{Integer.TYPE}, Void.TYPE);
            return;
        }
        Logger.d("AbsQuizView", "updateUi position:" + position + " isPdfUi():" + isPdfUi2() + " isSubmitted():" + isSubmitted2());

        if (isPdfUi2()) {
            quizViewPager.setVisibility(GONE);
            operationContainer.setVisibility(GONE);
            answerHolderContainer.setVisibility(GONE);
            backToReportButton.setVisibility(GONE);
            answerView.setVisibility(GONE);
            floatingAnswerView.setVisibility(VISIBLE);
            stopCountdown();
            soundBarLayout.setVisibility(GONE);
        } else {
            QuizQuestionInfo info = pageAdapter.getQuestion(position);
            quizViewPager.setVisibility(VISIBLE);
            answerHolderContainer.setVisibility(VISIBLE);
            operationContainer.setVisibility(folded ? GONE : VISIBLE);
            floatingAnswerView.clear();
            floatingAnswerView.setVisibility(GONE);
            if (!isSubmitted2()) {
                backToReportButton.setVisibility(GONE);
                // A single page shows only submit. Otherwise previous is disabled and dimmed to
                // half alpha on page 0, and the last page swaps next for submit: with 3 pages,
                // page 2 shows previous and submit.
                if (pageAdapter.getCount() == 1) {
                    previousButton.setVisibility(GONE);
                    nextButton.setVisibility(GONE);
                    submitContainer.setVisibility(VISIBLE);
                } else {
                    previousButton.setVisibility(VISIBLE);
                    if (position == 0) {
                        previousButton.setEnabled(false);
                        previousButton.setAlpha(0.5f);
                    } else {
                        previousButton.setEnabled(true);
                        previousButton.setAlpha(1f);
                    }
                    if (position >= pageAdapter.getCount() - 1) {
                        nextButton.setVisibility(GONE);
                        submitContainer.setVisibility(VISIBLE);
                    } else {
                        nextButton.setEnabled(true);
                        nextButton.setAlpha(1f);
                        nextButton.setVisibility(VISIBLE);
                        submitContainer.setVisibility(GONE);
                    }
                }
                answerView.setVisibility(GONE);
                if (info != null) {
                    soundBarLayout.setVisibility(TextUtils.isEmpty(info.getAudioId()) ? GONE : VISIBLE);
                    // Audio starts only when this page shows a different question than last time;
                    // redrawing the same question just repeats the stored audio state on the sound
                    // bar.
                    if (!TextUtils.equals(renderedQuestionId, info.getQuestionId())) {
                        playQuestionAudio(info);
                    } else if (!TextUtils.isEmpty(info.getAudioId())) {
                        updateAudioState(audioState);
                    }
                } else {
                    soundBarLayout.setVisibility(GONE);
                }
                renderedQuestionId = info != null ? info.getQuestionId() : null;
            } else {
                // With a report page, page 0 is the report and questions start at page 1: a count
                // of 2 means one question and no navigation, and with a count of 4, previous is
                // disabled on page 1 and next on page 3.
                if (quizInfo.hasReportPage()) {
                    if (position == 0) {
                        backToReportButton.setVisibility(GONE);
                        answerHolderContainer.setVisibility(GONE);
                        operationContainer.setVisibility(GONE);
                        answerView.setVisibility(GONE);
                    } else {
                        backToReportButton.setVisibility(VISIBLE);
                        answerHolderContainer.setVisibility(VISIBLE);
                        if (!folded) {
                            operationContainer.setVisibility(VISIBLE);
                        }
                        answerView.setVisibility(VISIBLE);
                        answerView.showAnswer(info, playbackMode, isSubmitted2());
                        submitContainer.setVisibility(GONE);
                        if (pageAdapter.getCount() == 2) {
                            previousButton.setVisibility(GONE);
                            nextButton.setVisibility(GONE);
                        } else {
                            previousButton.setVisibility(VISIBLE);
                            nextButton.setVisibility(VISIBLE);
                            if (position == 1) {
                                previousButton.setEnabled(false);
                                previousButton.setAlpha(0.5f);
                            } else {
                                previousButton.setEnabled(true);
                                previousButton.setAlpha(1f);
                            }
                            if (position == pageAdapter.getCount() - 1) {
                                nextButton.setEnabled(false);
                                nextButton.setAlpha(0.5f);
                            } else {
                                nextButton.setEnabled(true);
                                nextButton.setAlpha(1f);
                            }
                        }
                    }
                } else {
                    // Without a report page, questions start at page 0 and the same dimming rules
                    // apply from there.
                    backToReportButton.setVisibility(GONE);
                    answerHolderContainer.setVisibility(VISIBLE);
                    if (!folded) {
                        operationContainer.setVisibility(VISIBLE);
                    }
                    answerView.setVisibility(VISIBLE);
                    answerView.showAnswer(info, playbackMode, isSubmitted2());
                    submitContainer.setVisibility(GONE);
                    if (pageAdapter.getCount() == 1) {
                        previousButton.setVisibility(GONE);
                        nextButton.setVisibility(GONE);
                    } else {
                        previousButton.setVisibility(VISIBLE);
                        nextButton.setVisibility(VISIBLE);
                        if (position == 0) {
                            previousButton.setEnabled(false);
                            previousButton.setAlpha(0.5f);
                        } else {
                            previousButton.setEnabled(true);
                            previousButton.setAlpha(1f);
                        }
                        if (position == pageAdapter.getCount() - 1) {
                            nextButton.setEnabled(false);
                            nextButton.setAlpha(0.5f);
                        } else {
                            nextButton.setEnabled(true);
                            nextButton.setAlpha(1f);
                        }
                    }
                }
                // No sound bar after submission; playQuestionAudio also refuses to play then.
                soundBarLayout.setVisibility(GONE);
            }
        }
    }

    /**
     * The adapter learns the selection only after updateUi has laid out the controls for it.
     */
    public void showPage(int position) {
        if (PatchProxy.isSupport(new Object[]{new Integer(position)}, this, patchRedirect, false, 24748, new Class[]{Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(position)}, this, patchRedirect, false, 24748, new Class[]{Integer.TYPE}, Void.TYPE);
            return;
        }
        updateUi(position);
        pageAdapter.setSelectedPosition(position);
    }

    /**
     * Collects one answer per question from quizInfo and submits them. systemSubmit marks a
     * submission made when the quiz ends; it and isCollect both skip the unanswered alert, and a
     * system submission shows no loading state. On success a user submission opens the report
     * page; on failure the error is reported and a toast shown.
     */
    public void submitAnswers(boolean systemSubmit, boolean isCollect) {
        if (PatchProxy.isSupport(new Object[]{Byte.valueOf(systemSubmit ? (byte) 1 : (byte) 0), Byte.valueOf(isCollect ? (byte) 1 : (byte) 0)}, this, patchRedirect, false, 24749, new Class[]{Boolean.TYPE, Boolean.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{Byte.valueOf(systemSubmit ? (byte) 1 : (byte) 0), Byte.valueOf(isCollect ? (byte) 1 : (byte) 0)}, this, patchRedirect, false, 24749, new Class[]{Boolean.TYPE, Boolean.TYPE}, Void.TYPE);
            return;
        }
        // Interactive quizzes are never submitted from here, so their answers stay as they are.
        if (quizInfo == null || quizInfo.getQuestionMode() == QuestionMode.Interactive) {
            //互动问答静态页不清空作答结果
            return;
        }
        List<AnswerItem> results = new ArrayList<>(quizInfo.getQuestions().size());
        boolean needAlert = false;
        int correctCount = 0;
        // Each existing answer is stamped with its question id, added and counted if right. A
        // missing answer, or one with no choices, marks the sheet unfinished: with 3 questions of
        // which one has no answer, results holds 2 items and needAlert is true.
        for (QuizQuestionInfo info : quizInfo.getQuestions()) {
            if (info.getAnswer() != null) {
                info.getAnswer().setQuestionId(info.getQuestionId());
                results.add(info.getAnswer());
                if (info.getAnswer().isRight()) {
                    correctCount++;
                }
                if (info.getAnswer().getChoices() == null || info.getAnswer().getChoices().isEmpty()) {
                    needAlert = true;
                }
            } else {
                needAlert = true;
            }
        }
        // Only user submissions stop for the alert; the listener shows it, the loading state is
        // reset and nothing is stored. Without a listener the error is logged and submission
        // carries on.
        if (needAlert && !systemSubmit && !isCollect) {
            if (quizViewListener != null) {
                quizViewListener.onUnfinishedQuizAlert();
                submitLoadingView.setVisibility(GONE);
                submitLoadingView.stopLoading();
                submitButton.setEnabled(true);
                return;
            } else {
                QuizLogger.logError("quizViewListener is null, onUnfinishedQuizAlert() cannot be called", null);
            }
        }
        // The new sheet is stored on quizInfo before any request, so the answers stay even if
        // sending fails.
        answerSheet = new AnswerSheet();
        answerSheet.setAnswerItems(results);
        quizInfo.setAnswerSheet(answerSheet);
        // A system submission with no answers at all stops here, after storing the empty sheet,
        // and sends nothing.
        if (systemSubmit && results.size() == 0) {
            return;
        }

        if (quizViewListener != null) {
            quizViewListener.onSubmitStart(quizInfo.getQuizId());
        }
        if (!systemSubmit) {
            submitLoadingView.setVisibility(VISIBLE);
            submitLoadingView.startLoading();
            submitButton.setEnabled(false);
        }

        final String quizId = quizInfo.getQuizId();
        // This JSON copy is used only in the failure report; a JSON error leaves it holding the
        // items built so far.
        JSONArray array = new JSONArray();
        try {
            for (AnswerItem result : results) {
                JSONObject object = new JSONObject();
                object.put("question_id", result.getQuestionId());
                object.put("user_answers", result.getUserAnswers());
                object.put("is_right", result.isRight());
                array.put(object);
            }
        } catch (Exception ignored) {
        }

        // Question audio is stopped before sending.
        releasePlayer();
        SystemClock.elapsedRealtime();
        // Keyed by question id, so if two items share an id the later one is sent.
        Map<String, UserQuestionAnswer> answers = new HashMap<>();
        for (AnswerItem result : results) {
            UserQuestionAnswer userQuestionAnswer = new UserQuestionAnswer.Builder()
                    .question_id(result.getQuestionId())
                    .user_answers(result.getUserAnswers()).build();
            answers.put(result.getQuestionId(), userQuestionAnswer);
        }
        // Copies captured for the callbacks, which may run after quizInfo has been replaced by
        // another quiz.
        final int correctCountFinal = correctCount;
        final JSONArray answerDetailArray = array;
        final QuizInfo submittedQuizInfo = quizInfo;
        // Nothing can be sent without a listener, so the loading state is undone and the call
        // ends.
        if (quizViewListener == null) {
            QuizLogger.logError("quizViewListener is null, submitQuiz() cannot be called", null);
            submitLoadingView.setVisibility(GONE);
            submitLoadingView.stopLoading();
            submitButton.setEnabled(true);
            return;
        }

        // The request is subscribed on the io scheduler and its result delivered on the main
        // thread; the subscription joins submitDisposables so destroy can dispose it.
        quizViewListener.submitQuiz(new UserQuizAnswer.Builder().quiz_id(quizId).user_question_answer_map(answers).build()).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new SingleObserver<SubmitQuizResponse>() {
            public static ChangeQuickRedirect patchRedirect;

            @Override
            public void onSubscribe(Disposable disposable) {
                submitDisposables.add(disposable);
            }

            @Override
            public void onSuccess(SubmitQuizResponse submitQuizResponse) {
                handleResponse(submitQuizResponse);
            }

            public void handleResponse(SubmitQuizResponse response) {
                if (PatchProxy.isSupport(new Object[]{response}, this, patchRedirect, false, 24795, new Class[]{SubmitQuizResponse.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{response}, this, patchRedirect, false, 24795, new Class[]{SubmitQuizResponse.class}, Void.TYPE);
                    return;
                }
                if (quizViewListener != null) {
                    // The listener gets the quiz as it was submitted, even if another quiz has
                    // since been loaded.
                    quizViewListener.onSubmitSuccess(submittedQuizInfo, response, systemSubmit);
                }
                // The report page opens only for a user submission and only if the same quiz is
                // still shown; a quiz loaded meanwhile is left as it is.
                if (!systemSubmit && quizInfo != null && quizId.equals(quizInfo.getQuizId())) {
                    enterReportPage();
                    submitLoadingView.setVisibility(GONE);
                    submitLoadingView.stopLoading();
                    submitButton.setEnabled(true);
                }
                // A system submission shows a fixed toast instead of opening the report.
                if (systemSubmit && getContext() != null) {
                    ToastProvider.getInstance().getToastHelper().showToast(getContext(), "老师已结束测验");
                }
            }

            @Override
            public void onError(Throwable error) {
                if (PatchProxy.isSupport(new Object[]{error}, this, patchRedirect, false, 24796, new Class[]{Throwable.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{error}, this, patchRedirect, false, 24796, new Class[]{Throwable.class}, Void.TYPE);
                    return;
                }
                // errNo is the server's error number for an ApiServerException and the fixed
                // -123456 for anything else; the report logs 0 as the gold count.
                boolean isApiError = error instanceof ApiServerException;
                int errNo = isApiError ? ((ApiServerException) error).getErrNo() : -123456;
                reportSubmitResult(quizId, 0, correctCountFinal, errNo, error.getMessage(), answerDetailArray.toString(), systemSubmit);
                if (quizViewListener != null) {
                    quizViewListener.onSubmitError(error, systemSubmit);
                }
                if (!systemSubmit && quizInfo != null && quizId.equals(quizInfo.getQuizId())) {
                    submitLoadingView.setVisibility(GONE);
                    submitLoadingView.stopLoading();
                    submitButton.setEnabled(true);

                    // Failures that are not server errors get the network-error message, server
                    // errors the submit-error message.
                    if (!isApiError) {
                        ToastProvider.getInstance().getToastHelper().showToast(getContext(), R.string.classroom_weak_net_error);
                    } else {
                        ToastProvider.getInstance().getToastHelper().showToast(getContext(), R.string.classroom_quiz_submit_error);
                    }
                }
            }
        });
    }

    /**
     * Sends one quiz_submit monitor event: errNo goes to both the quiz_submit_state metric and the
     * status extra, the scene is playback or live, and the extras carry room, quiz, counts, answer
     * detail, submit type and message. A JSON error drops the fields not yet put.
     */
    private void reportSubmitResult(final String quizId, int goldCount, int correctCount, int errNo, String errMsg, String answerDetail, boolean isSystemSubmit) {
        if (PatchProxy.isSupport(new Object[]{quizId, new Integer(goldCount), new Integer(correctCount), new Integer(errNo), errMsg, answerDetail, Byte.valueOf(isSystemSubmit ? (byte) 1 : (byte) 0)}, this, patchRedirect, false, 24750, new Class[]{String.class, Integer.TYPE, Integer.TYPE, Integer.TYPE, String.class, String.class, Boolean.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{quizId, new Integer(goldCount), new Integer(correctCount), new Integer(errNo), errMsg, answerDetail, Byte.valueOf(isSystemSubmit ? (byte) 1 : (byte) 0)}, this, patchRedirect, false, 24750, new Class[]{String.class, Integer.TYPE, Integer.TYPE, Integer.TYPE, String.class, String.class, Boolean.TYPE}, Void.TYPE);
            return;
        }
        JSONObject extras = new JSONObject();
        JSONObject customs = new JSONObject();
        JSONObject metrics = new JSONObject();
        Map<String, Object> props = new HashMap<>();
        String submitType = isSystemSubmit ? "system_submit" : "user_submit";
        try {
            customs.put("scene", playbackMode ? "playback" : "live");
            metrics.put("quiz_submit_state", errNo);
            extras.put("room_id", roomId);
            extras.put("status", errNo);
            extras.put("quiz_id", quizId);
            extras.put("gold_coin_cnt", goldCount);
            extras.put("right_cnt", correctCount);
            extras.put("answer_detail", answerDetail);
            extras.put("submit_type", submitType);
            extras.put("err_msg", errMsg);
        } catch (Exception ignored) {
        }
        EventReporter.monitorEvent("quiz", "quiz_submit", metrics, null, customs, extras);
    }

    /**
     * Switches to the report: stops the timer, hands the answer sheet to the adapter, jumps to
     * page 0 and redraws it after the jump. Report timing starts only when the quiz has more than
     * one question or no question list; a single-question quiz returns before it.
     */
    private void enterReportPage() {
        if (PatchProxy.isSupport(new Object[0], this, patchRedirect, false, 24751, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false, 24751, new Class[0], Void.TYPE);
            return;
        }
        Logger.d("AbsQuizView", "enterReportPage");
        stopCountdown();
        pageAdapter.setReportData(answerSheet);
        quizViewPager.setSwipeable(false);
        quizViewPager.setCurrentItem(0, false);
        quizViewPager.post(() -> returnToFirstPageAfterReport());
        if (quizInfo != null && quizInfo.getQuestions() != null && quizInfo.getQuestions().size() <= 1) {
            return;
        }
        reportStartTime = SystemClock.elapsedRealtime();
        reporting = true;
    }

    private void returnToFirstPageAfterReport() {
        if (PatchProxy.isSupport(new Object[0], this, patchRedirect, false, 24778, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false, 24778, new Class[0], Void.TYPE);
        } else {
            showPage(0);
        }

    }

    /**
     * Stops the timer, cancels any fold animation and releases audio; the quiz and its answers
     * stay.
     */
    private void resetState() {
        if (PatchProxy.isSupport(new Object[0], this, patchRedirect, false, 24752, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false, 24752, new Class[0], Void.TYPE);
            return;
        }
        Logger.d("AbsQuizView", "reset quizAnswerSheet:" + answerSheet);
        if (countDownTimer != null) {
            countDownTimer.cancel();
            countDownTimer = null;
        }

        if (foldAnimator != null) {
            foldAnimator.cancel();
            foldAnimator = null;
        }
        releasePlayer();
    }

    /**
     * Tears the view down: stops timer, animation and audio, disposes pending submits, logs report
     * time unless pause already did, and releases the adapter's pages. Any exception is swallowed
     * so teardown never throws.
     */
    public void destroy() {
        if (PatchProxy.isSupport(new Object[0], this, patchRedirect, false, 24753, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false, 24753, new Class[0], Void.TYPE);
            return;
        }
        try {
            Logger.d("AbsQuizView", "destroy quizAnswerSheet:" + answerSheet);
            resetState();
            submitDisposables.clear();
            if (isReporting() && !reportPaused) {
                reporting = false;
                reportQuizShow("");
            }
            quizViewPager.clearOnPageChangeListeners();
            if (pageAdapter != null) {
                pageAdapter.releaseAll();
            }
        } catch (Exception ignored) {
        }
    }

    /**
     * Stores the audio state and redraws the sound bar. This class passes 0 before play, 2 on
     * completion and 3 on error. States 0 and 1 show the animated bar and, outside playback, set
     * the navigation buttons from the current sub-question; other states show the static bar and
     * re-enable the buttons.
     */
    public void updateAudioState(@AudioPlayState int state) {
        if (PatchProxy.isSupport(new Object[]{new Integer(state)}, this, patchRedirect, false, 24754, new Class[]{Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(state)}, this, patchRedirect, false, 24754, new Class[]{Integer.TYPE}, Void.TYPE);
            return;
        }
        audioState = state;
        if (state == 0 || state == 1) {
            if (!playbackMode) {
                QuizPageItem item = pageAdapter.getPageItem(quizViewPager.getCurrentItem());
                if (item == null || item.getQuestion() == null || item.getType() != QuizPageType.QUESTION) {
                    return;
                }

                // For a question with several sub-questions the ends are dimmed: with 3, index 0
                // disables previous, index 2 disables next and index 1 enables both. A question
                // with one sub-question disables both buttons.
                int total = item.getQuestion().getSubQuestions().size();
                if (total > 1) {
                    if (item.getSubQuestionIndex() == 0) {
                        previousButton.setEnabled(false);
                        previousButton.setAlpha(0.5f);
                        nextButton.setEnabled(true);
                        nextButton.setAlpha(1f);
                    } else if (item.getSubQuestionIndex() == total - 1) {
                        previousButton.setEnabled(true);
                        previousButton.setAlpha(1f);
                        nextButton.setEnabled(false);
                        nextButton.setAlpha(0.5f);
                    } else {
                        previousButton.setEnabled(true);
                        previousButton.setAlpha(1f);
                        nextButton.setEnabled(true);
                        nextButton.setAlpha(1f);
                    }
                } else {
                    previousButton.setEnabled(false);
                    previousButton.setAlpha(0.5f);
                    nextButton.setEnabled(false);
                    nextButton.setAlpha(0.5f);
                }
            }

            soundBarAnim.setVisibility(VISIBLE);
            soundBarAnim.a();
            soundBarStatic.setVisibility(GONE);
            soundPlayFailed.setVisibility(GONE);
        } else {
            // Previous is left as it is on page 0; swiping stays off in every case.
            if (quizViewPager.getCurrentItem() != 0) {
                previousButton.setEnabled(true);
                previousButton.setAlpha(1f);
            }
            nextButton.setEnabled(true);
            nextButton.setAlpha(1f);
            quizViewPager.setSwipeable(false);
            soundBarAnim.setVisibility(GONE);
            soundBarAnim.e();
            soundBarStatic.setVisibility(VISIBLE);
            soundPlayFailed.setVisibility(GONE);
        }
    }

    public void setAppLog(AppLog2 appLog) {
        this.appLog = appLog;
    }

    /**
     * The adapter gets the mode too so its pages behave the same way.
     */
    public void setPlaybackMode(boolean playbackMode) {
        if (PatchProxy.isSupport(new Object[]{Byte.valueOf(playbackMode ? (byte) 1 : (byte) 0)}, this, patchRedirect, false, 24755, new Class[]{Boolean.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{Byte.valueOf(playbackMode ? (byte) 1 : (byte) 0)}, this, patchRedirect, false, 24755, new Class[]{Boolean.TYPE}, Void.TYPE);
            return;
        }
        this.playbackMode = playbackMode;
        pageAdapter.setPlaybackMode(playbackMode);
    }

    public void setQuizViewListener(QuizViewListener quizViewListener) {
        this.quizViewListener = quizViewListener;
    }

    public QuizViewListener getQuizViewListener() {
        return quizViewListener;
    }

    /**
     * Creates a fresh engine on the application context, so it holds no reference to the activity.
     * The old engine is released first so only one exists; the network client comes from
     * ClassroomConfig's factory.
     */
    private void initPlayer() {
        if (PatchProxy.isSupport(new Object[0], this, patchRedirect, false, 24756, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false, 24756, new Class[0], Void.TYPE);
            return;
        }
        releasePlayer();
        audioEngine = new TTVideoEngine(getContext().getApplicationContext(), 0);
        audioEngine.setIntOption(28, 2);
        audioEngine.setIntOption(160, 1);
        audioEngine.setIntOption(21, 1);
        audioEngine.setNetworkClient((TTVNetClient) ClassroomConfig.getInstance().getNetClientFactory().invoke());
    }

    /**
     * Detaches the listener before stopping so stopping sends no callbacks into the view, releases
     * asynchronously and nulls the field, so repeat calls do nothing.
     */
    private void releasePlayer() {
        if (PatchProxy.isSupport(new Object[0], this, patchRedirect, false, 24757, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false, 24757, new Class[0], Void.TYPE);
            return;
        }
        Logger.d("AbsQuizView", "releasePlayer");
        if (audioEngine != null) {
            audioEngine.setListener(null);
            audioEngine.stop();
            audioEngine.releaseAsync();
            audioEngine = null;
        }
    }

    /**
     * Starts a question's audio. A null question does nothing; a submitted quiz or a question
     * without audio releases the player instead. In live mode, audio already played to the end
     * once skips playback and starts the page at once. Otherwise the engine plays the question's
     * url and its callbacks drive the sound bar, monitoring and the completion flag.
     */
    public void playQuestionAudio(QuizQuestionInfo question) {
        if (PatchProxy.isSupport(new Object[]{question}, this, patchRedirect, false, 24758, new Class[]{QuizQuestionInfo.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{question}, this, patchRedirect, false, 24758, new Class[]{QuizQuestionInfo.class}, Void.TYPE);
            return;
        }
        if (question == null) {
            return;
        }
        if (isSubmitted2() || TextUtils.isEmpty(question.getAudioId())) {
            releasePlayer();
            return;
        }
        initPlayer();

        // One flag per room and question: room r1 and question q7 give r1:q7:audio_completion.
        final String completionKey = roomId + ":" + question.getQuestionId() + ":audio_completion";
        if (!playbackMode && PreferenceUtils.INSTANCE.getPreferences(getContext()).getBoolean(completionKey, false)) {
            // The engine created above is left unplayed in this case.
            pageAdapter.startPlayback(quizViewPager.getCurrentItem());
            return;
        }

        // One map is shared by every callback and log; onError adds error_msg to it.
        final Map params = new HashMap();
        params.put("room_id", roomId);
        params.put("question_id", question.getQuestionId());
        audioEngine.setListener(null);
        audioEngine.setListener(new AudioEngineListener() {
            public static ChangeQuickRedirect patchRedirect;

            @Override
            public void onPrepared(TTVideoEngine engine) {
                if (PatchProxy.isSupport(new Object[]{engine}, this, patchRedirect, false, 24797, new Class[]{TTVideoEngine.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{engine}, this, patchRedirect, false, 24797, new Class[]{TTVideoEngine.class}, Void.TYPE);
                    return;
                }
                EventReporter.monitorStatus("quiz_show_state", 1, params);
                EventReporter.monitorStatus("quiz_audio_state", 1, params);
                QuizQuestionInfo info = pageAdapter.getQuestion(quizViewPager.getCurrentItem());
                // Page playback starts only if the pager still shows this question; the user may
                // have moved on while the audio prepared.
                if (info != null && TextUtils.equals(question.getQuestionId(), info.getQuestionId())) {
                    pageAdapter.startPlayback(quizViewPager.getCurrentItem());
                }
            }

            @Override
            public void onCompletion(TTVideoEngine engine) {
                if (PatchProxy.isSupport(new Object[]{engine}, this, patchRedirect, false, 24798, new Class[]{TTVideoEngine.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{engine}, this, patchRedirect, false, 24798, new Class[]{TTVideoEngine.class}, Void.TYPE);
                    return;
                }
                // Once done the engine is released; a later play creates a new one through
                // initPlayer.
                releasePlayer();
                updateAudioState(2);
                if (!playbackMode) {
                    // Remembered only in live mode, so that question's audio is skipped there from
                    // then on.
                    PreferenceUtils.INSTANCE.getPreferences(getContext()).edit().putBoolean(completionKey, true).apply();
                }
                EventReporter.logEvent("audio_completion", params);
            }

            @Override
            public void onError(com.ss.ttvideoengine.utils.Error error) {
                if (PatchProxy.isSupport(new Object[]{error}, this, patchRedirect, false, 24799, new Class[]{com.ss.ttvideoengine.utils.Error.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{error}, this, patchRedirect, false, 24799, new Class[]{com.ss.ttvideoengine.utils.Error.class}, Void.TYPE);
                    return;
                }
                updateAudioState(3);
                showAudioErrorTip();
                EventReporter.monitorStatus("quiz_show_state", 3, params);
                EventReporter.monitorStatus("quiz_audio_state", 2, params);
                params.put("error_msg", error.toString());
                EventReporter.monitorError(255, params);
            }
        });
        audioEngine.setDirectUrlUseDataLoader(question.getAudioUrl(), question.getQuestionId());
        // In live mode this plays only when the engine does not report itself started; in playback
        // it always plays.
        if (!audioEngine.isStarted() || playbackMode) {
            updateAudioState(0);
            audioEngine.play();
            EventReporter.logEvent("audio_play", params);
        }
    }

    /**
     * Shows the audio error dialog, reusing one found under its tag rather than stacking another.
     * Only a FragmentActivity context gets a dialog; commitAllowingStateLoss keeps the commit from
     * throwing after state is saved, and any exception is printed and passed to the reporter.
     */
    private void showAudioErrorTip() {
        if (PatchProxy.isSupport(new Object[0], this, patchRedirect, false, 24759, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false, 24759, new Class[0], Void.TYPE);
            return;
        }
        try {
            Logger.d("AbsQuizView", "showAudioErrorTip");
            if (getContext() instanceof FragmentActivity) {
                FragmentManager fm = ((FragmentActivity) getContext()).getSupportFragmentManager();
                Fragment fragment = fm.findFragmentByTag("QuizAudioErrorDialog");
                if (fragment == null) {
                    QuizLogger.logInfo("AbsQuizView findFragmentByTag null");
                    DialogFragment dialogFragment =
                            ToastProvider.getInstance().getDialogHelper().createDialog(new ConfirmDialogBuilder(getContext())
                                    .setMessage(R.string.classroom_quiz_audio_error)
                                    .setConfirmText(R.string.classroom_retry)
                                    .setOnCancelListener(fragment1 -> onAudioErrorCancel(fragment1))
                                    .setOnConfirmListener(fragment12 -> onAudioErrorRetry(fragment12)));
                    fm.beginTransaction().add(dialogFragment, "QuizAudioErrorDialog").commitAllowingStateLoss();
                } else {
                    QuizLogger.logInfo("AbsQuizView findFragmentByTag exists");
                    fm.beginTransaction().show(fragment).commitAllowingStateLoss();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            com.bytedance.article.common.a.c.a_2.a(e, "AbsQuestionView showAudioErrorTip");
        }
    }

    /**
     * Cancelling leaves audio off and shows the failed indicator.
     */
    private void onAudioErrorCancel(DialogFragment fragment) {
        if (PatchProxy.isSupport(new Object[]{fragment}, this, patchRedirect, false, 24777, new Class[]{DialogFragment.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{fragment}, this, patchRedirect, false, 24777, new Class[]{DialogFragment.class}, Void.TYPE);
            return;
        }
        QuizLogger.logInfo("AbsQuizView showAudioErrorTip cancel");
        fragment.dismissAllowingStateLoss();
        soundBarAnim.setVisibility(GONE);
        soundBarStatic.setVisibility(GONE);
        soundPlayFailed.setVisibility(VISIBLE);
    }

    /**
     * Retrying shows the static bar and restarts audio for the question on the current page.
     */
    private void onAudioErrorRetry(DialogFragment fragment) {
        if (PatchProxy.isSupport(new Object[]{fragment}, this, patchRedirect, false, 24776, new Class[]{DialogFragment.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{fragment}, this, patchRedirect, false, 24776, new Class[]{DialogFragment.class}, Void.TYPE);
            return;
        }
        QuizLogger.logInfo("AbsQuizView showAudioErrorTip ok");
        fragment.dismissAllowingStateLoss();
        soundBarAnim.setVisibility(GONE);
        soundBarStatic.setVisibility(VISIBLE);
        soundPlayFailed.setVisibility(GONE);
        playQuestionAudio(pageAdapter.getQuestion(quizViewPager.getCurrentItem()));
    }

    /**
     * Registered in setQuizInfo. Selections redraw through showPage; the fold controls are
     * re-evaluated during a drag and whenever the scroll state changes to something other than
     * dragging.
     */
    private ViewPager.OnPageChangeListener pageChangeListener = new ViewPager.OnPageChangeListener() {

        public static ChangeQuickRedirect patchRedirect;

        // Last state from onPageScrollStateChanged; 0, the idle state, until the first change.
        private int scrollState;

        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            if (PatchProxy.isSupport(new Object[]{new Integer(position), new Float(positionOffset), new Integer(positionOffsetPixels)}, this, patchRedirect, false, 24788, new Class[]{Integer.TYPE, Float.TYPE, Integer.TYPE}, Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[]{new Integer(position), new Float(positionOffset), new Integer(positionOffsetPixels)}, this, patchRedirect, false, 24788, new Class[]{Integer.TYPE, Float.TYPE, Integer.TYPE}, Void.TYPE);
            } else if (scrollState == ViewPager.SCROLL_STATE_DRAGGING) {
                AbsQuizView.this.onPageScrolled2(position);
            }
        }

        public void onPageSelected(int position) {
            if (PatchProxy.isSupport(new Object[]{new Integer(position)}, this, patchRedirect, false, 24789, new Class[]{Integer.TYPE}, Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[]{new Integer(position)}, this, patchRedirect, false, 24789, new Class[]{Integer.TYPE}, Void.TYPE);
            } else {
                AbsQuizView.this.showPage(position);
            }
        }

        public void onPageScrollStateChanged(int state) {
            if (PatchProxy.isSupport(new Object[]{new Integer(state)}, this, patchRedirect, false, 24790, new Class[]{Integer.TYPE}, Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[]{new Integer(state)}, this, patchRedirect, false, 24790, new Class[]{Integer.TYPE}, Void.TYPE);
                return;
            }
            scrollState = state;
            if (scrollState != ViewPager.SCROLL_STATE_DRAGGING) {
                onPageScrolled2(quizViewPager.getCurrentItem());
            }
        }
    };

    /**
     * Restarts the report clock on resume so the paused span, already logged by onPause, is not
     * counted again.
     */
    @OnLifecycleEvent(Lifecycle.Event.ON_RESUME)
    public void onResume() {
        if (PatchProxy.isSupport(new Object[0], this, patchRedirect, false, 24760, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false, 24760, new Class[0], Void.TYPE);
            return;
        }
        reportPaused = false;
        if (isReporting()) {
            reportStartTime = SystemClock.elapsedRealtime();
        }
    }

    /**
     * Logs report time up to the pause and marks it logged, so destroy or detach while paused do
     * not log it again; reporting stays set so resume restarts the clock.
     */
    @OnLifecycleEvent(Lifecycle.Event.ON_PAUSE)
    public void onPause() {
        if (PatchProxy.isSupport(new Object[0], this, patchRedirect, false, 24761, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false, 24761, new Class[0], Void.TYPE);
        } else if (isReporting()) {
            reportQuizShow("");
            reportPaused = true;
        }
    }

    private boolean isReporting() {
        return reporting;
    }

    /**
     * Logs the time since reportStartTime twice: to appLog in whole seconds, so 2500 ms becomes 2,
     * and to QuizLogger in milliseconds with the given id, which is a question id or empty.
     */
    private void reportQuizShow(String quizId) {
        if (PatchProxy.isSupport(new Object[]{quizId}, this, patchRedirect, false, 24762, new Class[]{String.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{quizId}, this, patchRedirect, false, 24762, new Class[]{String.class}, Void.TYPE);
            return;
        }
        long endTime = SystemClock.elapsedRealtime();
        long duration = endTime - reportStartTime;
        if (appLog != null) {
            Bundle params = new Bundle();
            params.putLong("duration", duration / 1000);
            appLog.onEvent("quiz_report_show", params);
        }

        Bundle params = new Bundle();
        params.putString("quiz_id", quizId);
        params.putLong("duration", duration);
        params.putInt("status", 0);
        QuizLogger.logEvent("quiz_report_show", params);
    }

    /**
     * Applies a quiz state pushed from outside. A missing or interactive quiz and QuizSeek are
     * ignored and leave the stored status unchanged. A null status hides the view in playback
     * only. Any other status redraws the current page first, then acts on the new status compared
     * with the one stored before, which is replaced at the end.
     */
    public void updateStatus(QuizStatus status) {
        if (PatchProxy.isSupport(new Object[]{status}, this, patchRedirect, false, 24763, new Class[]{QuizStatus.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{status}, this, patchRedirect, false, 24763, new Class[]{QuizStatus.class}, Void.TYPE);
            return;
        }
        Logger.d("AbsQuizView", "updateStatus status:" + status);
        if (quizInfo == null || quizInfo.getQuestionMode() == QuestionMode.Interactive) {
            //互动模式不处理
            return;
        }

        if (status == QuizStatus.QuizSeek) {
            //不处理
            return;
        }

        if (status == null) {
            if (playbackMode) {
                hideFloatingAnswer();
                hideQuiz();
            }
        } else {
            updateUi(quizViewPager.getCurrentItem());
            switch (status) {
                // Begin shows the quiz, starts the timer and opens the first question, or the
                // report when already submitted; coming from QuizUnInit the adapter is refreshed
                // first.
                case QuizBegin:
                    setVisibility(VISIBLE);
                    if (quizViewListener != null) {
                        quizViewListener.onQuizShow(quizInfo, "");
                    }
                    startCountdown();
                    if (this.status == QuizStatus.QuizUnInit) {
                        pageAdapter.notifyDataSetChanged();
                    }
                    if (!isSubmitted2()) {
                        showFirstQuestion();
                    } else {
                        enterReportPage();
                    }
                    break;
                case QuizEnded:
                    setVisibility(VISIBLE);
                    if (quizViewListener != null) {
                        quizViewListener.onQuizShow(quizInfo, "");
                    }
                    stopCountdown();
                    // Ending straight after QuizBegin submits what was answered unless already
                    // submitted or in playback, hides the quiz for the listener and restores the
                    // question one second later; coming from QuizUnInit it restores at once. Other
                    // prior states only change visibility.
                    if (this.status == QuizStatus.QuizBegin) {
                        if (!isSubmitted2() && !playbackMode) {
                            submitAnswers(true, false);
                        }
                        if (quizViewListener != null) {
                            quizViewListener.onQuizHide();
                        }
                        quizViewPager.postDelayed(() -> restoreQuestion(), 1000);
                    } else if (this.status == QuizStatus.QuizUnInit) {
                        restoreQuestion();
                    }
                    break;
                default:
                    // Any other status keeps a submitted quiz visible and hides an unsubmitted
                    // one, stopping its audio.
                    if (isSubmitted2()) {
                        if (quizViewListener != null) {
                            quizViewListener.onQuizShow(quizInfo, "");
                        }
                        setVisibility(VISIBLE);
                    } else {
                        setVisibility(GONE);
                        releasePlayer();
                    }
                    break;
            }
            this.status = status;
        }
    }

    /**
     * Empties the floating answer as well as hiding it.
     */
    private void hideFloatingAnswer() {
        if (PatchProxy.isSupport(new Object[0], this, patchRedirect, false, 24764, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false, 24764, new Class[0], Void.TYPE);
            return;
        }
        floatingAnswerView.setVisibility(GONE);
        floatingAnswerView.clear();
    }

    /**
     * The listener is told before the view hides.
     */
    private void hideQuiz() {
        if (PatchProxy.isSupport(new Object[0], this, patchRedirect, false, 24765, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false, 24765, new Class[0], Void.TYPE);
            return;
        }
        if (quizViewListener != null) {
            quizViewListener.onQuizHide();
        }
        setVisibility(GONE);
    }

    /**
     * Reads the submitted flag from quizInfo; false when no quiz is loaded.
     */
    public boolean isSubmitted2() {
        if (PatchProxy.isSupport(new Object[0], this, patchRedirect, false, 24767, new Class[0], Boolean.TYPE)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false, 24767, new Class[0], Boolean.TYPE)).booleanValue();
        }
        return quizInfo != null && quizInfo.isSubmitted();
    }

    public int getQuizMode() {
        return 1;
    }

    public boolean isQuizOver() {
        if (PatchProxy.isSupport(new Object[0], this, patchRedirect, false, 24769, new Class[0], Boolean.TYPE)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false, 24769, new Class[0], Boolean.TYPE)).booleanValue();
        }
        return quizInfo != null && quizInfo.isOver();
    }

    public boolean isDetailMode() {
        if (PatchProxy.isSupport(new Object[0], this, patchRedirect, false, 24770, new Class[0], Boolean.TYPE)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false, 24770, new Class[0], Boolean.TYPE)).booleanValue();
        }
        return quizInfo != null && quizInfo.isDetailMode();
    }

    /**
     * Detail mode or a finished quiz selects the floating, PDF-style layout; both are false
     * without a quiz, which gives the pager layout.
     */
    public boolean isPdfUi2() {
        if (PatchProxy.isSupport(new Object[0], this, patchRedirect, false, 24772, new Class[0], Boolean.TYPE)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false, 24772, new Class[0], Boolean.TYPE)).booleanValue();
        }
        return isDetailMode() || isQuizOver();
    }

    /**
     * A null helper leaves the pager's touch handling unchanged.
     */
    @SuppressLint({"ClickableViewAccessibility"})
    public void setGestureHelper(GestureDetectHelper gestureHelper) {
        if (PatchProxy.isSupport(new Object[]{gestureHelper}, this, patchRedirect, false, 24773, new Class[]{GestureDetectHelper.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{gestureHelper}, this, patchRedirect, false, 24773, new Class[]{GestureDetectHelper.class}, Void.TYPE);
            return;
        }
        if (gestureHelper == null) {
            return;
        }
        quizViewPager.setOnTouchListener((view, event) -> dispatchGesture(gestureHelper, view, event));
    }

    /**
     * Feeds each touch to the helper and returns false, so the pager still handles the event.
     */
    private static boolean dispatchGesture(GestureDetectHelper gestureHelper, View view, MotionEvent event) {
        if (PatchProxy.isSupport(new Object[]{gestureHelper, view, event}, null, patchRedirect, true, 24775, new Class[]{GestureDetectHelper.class, View.class, MotionEvent.class}, Boolean.TYPE)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[]{gestureHelper, view, event}, null, patchRedirect, true, 24775, new Class[]{GestureDetectHelper.class, View.class, MotionEvent.class}, Boolean.TYPE)).booleanValue();
        }
        gestureHelper.onTouchEvent(event);
        return false;
    }

    public void setUIManager(QuizUiManager uiManager) {
        this.uiManager = uiManager;
    }

    /**
     * Logs the report time at detach unless the last pause already did.
     */
    @Override
    public void onDetachedFromWindow() {
        if (PatchProxy.isSupport(new Object[0], this, patchRedirect, false, 24774, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false, 24774, new Class[0], Void.TYPE);
            return;
        }
        super.onDetachedFromWindow();
        if (isReporting() && !reportPaused) {
            reportQuizShow("");
        }
    }

    /**
     * No-op used only so the operation panel consumes taps.
     */
    private static void onEmptyClick(View view) {
    }
}
