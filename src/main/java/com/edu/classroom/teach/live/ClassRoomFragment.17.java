package com.edu.classroom.teach.live;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.PropertyValuesHolder;
import android.animation.ValueAnimator;
import android.annotation.SuppressLint;
import android.os.SystemClock;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.ImageView;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import com.edu.android.daliketang.R;
import com.edu.classroom.base.BuilderProvider;
import com.edu.classroom.base.monitor.EventLogger;
import com.edu.classroom.base.ui.widget.CommonDialog;
import com.edu.classroom.courseware.api.provider.entity.KeynotePage;
import com.edu.classroom.follow.ui.di.FollowComponent;
import com.edu.classroom.follow.ui.di.FollowOwner;
import com.edu.classroom.gold.di.GoldRankComponent;
import com.edu.classroom.gold.di.GoldRankOwner;
import com.edu.classroom.pk.di.PkComponent;
import com.edu.classroom.pk.di.PkOwner;
import com.edu.classroom.pk.di.PkRoundListComponent;
import com.edu.classroom.pk.di.PkRoundOwner;
import com.edu.classroom.quiz.api.QuizRepository;
import com.edu.classroom.quiz.api.model.QuizInfo;
import com.edu.classroom.quiz.api.model.QuizQuestion;
import com.edu.classroom.quiz.ui.widget.AbsQuizView;
import com.edu.classroom.quiz.ui.widget.FloatingQuizAnswerView;
import com.edu.classroom.rtc.ui.RtcOwner;
import com.edu.classroom.signin.di.SignInComponent;
import com.edu.classroom.signin.di.SignInOwner;
import com.edu.classroom.teach.api.model.ClassRoomHost;
import com.edu.classroom.teach.api.model.FSMFuncMode;
import com.edu.classroom.teach.di.LiveStudentComponent;
import com.edu.classroom.teach.entity.LessonInfo;
import com.edu.classroom.teach.widget.VolumeBarView;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.ss.ttvideoengine.TTVideoEngine;
import io.reactivex.Flowable;
import java.util.List;

import javax.inject.Inject;

import org.jetbrains.annotations.NotNull;
import org.reactivestreams.Publisher;

/**
 * This is the live classroom screen. It hands out child component builders from
 * liveStudentComponent, toggles the title bars on mask taps, moves the volume bar for volume keys
 * and shows quiz answers for the current page.
 */
public class ClassRoomFragment extends Fragment implements View.OnKeyListener, BuilderProvider,
                                                           FollowOwner, GoldRankOwner,
                                                           PkRoundOwner, PkOwner,
                                                           RtcOwner, SignInOwner {

    /**
     * This is checked by the PatchProxy guard at the top of each method.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    private int teachType = 1;
    private String keshiType = "";
    private ViewGroup rootView;
    private View titleContainerTop, titleContainerBottom;
    private View titleContentTop;
    private View mGoldGroupView;
    private ImageView mGoldRankIv;
    private View screenShotBg;
    private ImageView screenshotIv;
    private View tagScreenshotGroup;
    private ImageView tagPptIv;
    /**
     * This is true from an animation's start to its end, and onClickMask ignores taps while it is
     * set.
     */
    private boolean titleAnimateRunning;
    private boolean start;
    private VolumeBarView volumeBarView;
    private Runnable hideTitleRunnable;
    private int lastMediaMode;
    private LiveStudentComponent liveStudentComponent;
    private FloatingQuizAnswerView quizAnswerView;
    private KeynotePage keynotePage;
    /**
     * This is volatile because it may be written from another thread and is read in animation
     * callbacks.
     */
    private volatile LessonInfo lessonInfo;
    private String mRoomId;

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


    private CommonDialog unfinishedDialog = null;
    @Inject
    QuizRepository quizRepo;
    private AbsQuizView quizView;
    @FSMFuncMode
    private int quizMode = 1;
    /**
     * Captured once at construction. uptimeMillis is monotonic and excludes deep sleep, so
     * wall-clock changes do not skew the logged duration.
     */
    private final long intoUptimeMillis = SystemClock.uptimeMillis();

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
}
