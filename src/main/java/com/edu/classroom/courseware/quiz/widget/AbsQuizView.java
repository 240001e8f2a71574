/*
 * Base quiz panel that shows one quiz in a pager, runs an elapsed-time clock while the learner
 * answers, and switches to a report once an answer sheet exists. setQuiz either reuses a sheet
 * already on the quiz or requests the stored record; the submit button or dismiss builds a sheet
 * from each question's answer record and posts it. The answerSheet field is the mode switch shared
 * by updateButtons, setOperationVisible and autoAdvance: null means answering, non-null means page
 * 0 is the report and question pages follow it.
 */
package com.edu.classroom.courseware.quiz.widget;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.annotation.SuppressLint;
import android.content.Context;
import android.os.CountDownTimer;
import android.support.annotation.Keep;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.edu.android.common.prefs.PreferenceUtils;
import com.edu.android.daliketang.R;
import com.edu.android.network.BaseResponse;
import com.edu.classroom.courseware.quiz.AnswerSheet;
import com.edu.classroom.courseware.quiz.QuestionAnswer;
import com.edu.classroom.courseware.quiz.QuizData;
import com.edu.classroom.courseware.quiz.QuizQuestion;
import com.edu.classroom.courseware.quiz.provider.QuizRecordProvider;
import com.edu.classroom.courseware.quiz.provider.QuizRecordResponse;

import io.reactivex.SingleObserver;
import io.reactivex.disposables.Disposable;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

public abstract class AbsQuizView extends RelativeLayout {

  /**
   * Formatted in UTC so an elapsed duration in milliseconds prints as minutes and seconds with no
   * local time-zone shift; the static formatter is shared by every instance.
   */
  private static final SimpleDateFormat timeFormat = new SimpleDateFormat("mm:ss", Locale.PRC);
  static { timeFormat.setTimeZone(TimeZone.getTimeZone("UTC")); }

  public @interface QuizRenderMode {

  }

  public interface QuizViewListener {

    void onSubmitStart();

    void onSubmitError(Throwable throwable);

    void onSubmitSuccess();

    void onLoadError(Throwable e);
  }


  public interface QuizPageListener {

    void onPageChanged(int position);

    void onPageError(Throwable e);
  }


  protected QuizViewListener quizListener;

  protected String roomId;
  protected QuizData quizData;
  protected io.reactivex.b.b_2 disposables = new io.reactivex.b.b_2();
  protected QuizPagerAdapter pagerAdapter;
  protected ViewPager viewPager;

  protected AnswerSheet answerSheet;

  protected RelativeLayout operationContainer;

  private TextView timeText;
  private ImageView previousButton;
  private ImageView nextButton;
  private TextView submitButton;
  private QuizAnswerView answerView;


  private int elapsedMillis;
  private CountDownTimer timer;
  protected boolean playbackMode;
  private ObjectAnimator dragGuideAnimator;

  /**
   * Last value applied by setFakeDragBy; it is reset to -1 before each guide so the first animated
   * value, 0, differs from it and is not skipped.
   */
  private int fakeDragOffset = -1;

  /**
   * Receives callbacks from the pager adapter: a page change goes through autoAdvance, which
   * subclasses may override, and a page error is reported as a load error.
   */
  private QuizPageListener pageListener = new QuizPageListener() {

    @Override
    public void onPageChanged(int position) {
      autoAdvance(position);
    }

    @Override
    public void onPageError(Throwable e) {
      if (quizListener != null) {
        quizListener.onLoadError(e);
      }
    }
  };

  public AbsQuizView(Context context) {
    super(context);
    initViews();
  }

  public AbsQuizView(Context context, AttributeSet attrs) {
    super(context, attrs);
    initViews();
  }

  public AbsQuizView(Context context, AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
    initViews();
  }

  /**
   * Runs from every constructor, so subclass overrides execute before the subclass constructor
   * body and cannot depend on subclass field initializers; getQuizRenderMode is called here too,
   * so it must not rely on subclass state.
   */
  protected void initViews() {
    inflate(getContext(), R.layout.courseware_view_quiz, this);
    viewPager = (ViewPager) findViewById(R.id.quiz_viewpager);
    pagerAdapter = new QuizPagerAdapter(pageListener, getQuizRenderMode());
    pagerAdapter.setOnNextListener((position) -> viewPager.a(position + 1, false));
    viewPager.setAdapter(pagerAdapter);
    timeText = (TextView) findViewById(R.id.quiz_time);
    previousButton = (ImageView) findViewById(R.id.quiz_btn_previous);
    nextButton = (ImageView) findViewById(R.id.quiz_btn_next);
    submitButton = (TextView) findViewById(R.id.quiz_btn_submit);
    nextButton.setOnClickListener((v) -> moveToNext());
    previousButton.setOnClickListener((v) -> moveToPrevious());
    // Submitting first builds answerSheet, so the following resetQuiz hands it to the adapter and
    // the view enters report mode.
    submitButton.setOnClickListener((v) -> {
      submitAnswers(false);
      resetQuiz();
    });
    operationContainer = (RelativeLayout) findViewById(R.id.quiz_operation_container);
    answerView = (QuizAnswerView) findViewById(R.id.quiz_answer);
  }

  /**
   * Called while the pager is dragged and when scrolling stops; it only acts in report mode,
   * hiding the controls on page 0, the report page.
   */
  protected void setOperationVisible(int position) {
    if (answerSheet == null) { //非答案页
      return;
    } else {
      if (position == 0) { //答案页
        operationContainer.setVisibility(GONE);
      } else {
        operationContainer.setVisibility(VISIBLE);
      }
    }
  }

  @QuizRenderMode
  public abstract int getQuizRenderMode();

  private String courseId;

  /**
   * Ignores a null quiz and a quiz with the same id as the current one, so repeated calls do not
   * restart the timer or reload pages.
   */
  public void setQuiz(String courseId, String roomId, QuizData quizData) {
    if (quizData == null) {
      return;
    }
    if (this.quizData != null && quizData.getQuizId().equals(this.quizData.getQuizId())) {
      return;
    }
    this.courseId = courseId;
    this.roomId = roomId;
    this.quizData = quizData;
    viewPager.b();
    viewPager.a(pageChangeListener);
    if (!playbackMode) {
      if (timer != null) {
        timer.cancel();
      }
      timeText.setVisibility(VISIBLE);
      // Counts down from Integer.MAX_VALUE in one-second ticks, so elapsed time is the difference:
      // with 65,000 ms gone the label shows 01:05.
      timer = new CountDownTimer(Integer.MAX_VALUE, 1000) {
        @Override
        public void onTick(long millisUntilFinished) {
          elapsedMillis = (int) (Integer.MAX_VALUE - millisUntilFinished);
          String timeString = timeFormat.format(new Date(elapsedMillis));
          timeText.setText(timeString);
        }

        @Override
        public void onFinish() {

        }
      };
      timer.start();
    }
    pagerAdapter.setQuiz(courseId, roomId, quizData);
    operationContainer.setVisibility(VISIBLE);
    answerSheet = null;
    viewPager.setCurrentItem(0);
    updateButtons(0);
    setVisibility(View.VISIBLE);

    // With no sheet on the quiz the stored record is requested; a failure is ignored and the quiz
    // stays answerable.
    if (quizData.getAnswerSheet() == null) {
      QuizRecordProvider.getInstance()
          .getQuizRecord(roomId, quizData.getQuizId())
          .b(io.reactivex.i.a_2.b())
          .a(io.reactivex.a.b.a_2.a())
          .a(new SingleObserver() {
            @Override
            public void onSuccess(Object o) {
              handleRecord((QuizRecordResponse) o);
            }

            @Override
            public void onSubscribe(Disposable disposable) {
              disposables.a(disposable);
            }

            @Override
            public void onError(Throwable throwable) {

            }

            public void handleRecord(QuizRecordResponse res) {
              // The identity check drops a response that arrives after another quiz was set or the
              // view was reset.
              if (res.hasAnswerSheet() && AbsQuizView.this.quizData == quizData) {
                answerSheet = res.getAnswerSheet();
                quizData.setLoadedAnswerSheet(answerSheet);
                resetQuiz();
              }
            }
          });
    } else {
      answerSheet = quizData.getAnswerSheet();
      resetQuiz();
    }
  }

  // Driven by the drag guide animator through the "fakeDragBy" property.
  @Keep
  public void setFakeDragBy(int offset) {
    // Each call passes the pager the difference from the previous value, turning the animator's
    // absolute values into steps; an exception cancels the guide.
    if (fakeDragOffset == offset) {
      return;
    }
    try {
      viewPager.b(offset - fakeDragOffset);
    } catch (Exception e) {
      e.printStackTrace();
      cancelDragGuide();
    }
    fakeDragOffset = offset;
  }

  private void moveToPrevious() {
    int current = viewPager.getCurrentItem();
    viewPager.setCurrentItem(Math.max(0, current - 1));
  }

  private void moveToNext() {
    int current = viewPager.getCurrentItem();
    viewPager.setCurrentItem(current + 1);
  }

  /**
   * In answering mode pages map one-to-one to questions and the last page swaps next for submit;
   * in report mode page 0 is the report and page n shows question n-1. Example in report mode with
   * three questions: the page count is 4, page 1 disables previous and page 3 disables next; with
   * one question the count is 2 and both arrows hide.
   */
  protected void updateButtons(int position) {
    if (answerSheet == null) { // not in conclusion page
      if (pagerAdapter.getPageCount() == 1) {
        previousButton.setVisibility(GONE);
        nextButton.setVisibility(GONE);
        if (!playbackMode) {
          submitButton.setVisibility(VISIBLE);
        }
      } else {
        previousButton.setVisibility(VISIBLE);
        if (position == 0) {
          previousButton.setEnabled(false);
          previousButton.setAlpha(0.5f);
        } else {
          previousButton.setEnabled(true);
          previousButton.setAlpha(1f);
        }
        if (position >= pagerAdapter.getPageCount() - 1) {
          nextButton.setVisibility(GONE);
          if (!playbackMode) {
            submitButton.setVisibility(VISIBLE);
          }
        } else {
          nextButton.setVisibility(VISIBLE);
          nextButton.setEnabled(true);
          nextButton.setAlpha(1f);
          submitButton.setVisibility(GONE);
        }
      }
      answerView.setVisibility(GONE);
    } else {  // in conclusion page
      if (position == 0) {
        operationContainer.setVisibility(GONE);
        answerView.setVisibility(GONE);
      } else {
        operationContainer.setVisibility(VISIBLE);
        answerView.setVisibility(VISIBLE);
        answerView.showResult(pagerAdapter.getQuestion(position - 1));
        submitButton.setVisibility(GONE);
        if (pagerAdapter.getPageCount() == 2) {
          previousButton.setVisibility(View.GONE);
          nextButton.setVisibility(View.GONE);
        } else {
          previousButton.setVisibility(View.VISIBLE);
          nextButton.setVisibility(View.VISIBLE);
          // 因为第一个是特殊答案页，所以要减去这一页的position
          if (position == 1) {
            previousButton.setEnabled(false);
            previousButton.setAlpha(0.5f);
          } else {
            previousButton.setEnabled(true);
            previousButton.setAlpha(1f);
          }
          if (position == pagerAdapter.getPageCount() - 1) {
            nextButton.setEnabled(false);
            nextButton.setAlpha(0.5f);
          } else {
            nextButton.setEnabled(true);
            nextButton.setAlpha(1f);
          }
        }
      }
    }

  }

  /**
   * Builds the sheet from the questions that have an answer record, passes the full question
   * count, and stores it on the quiz before any request. When called from dismiss with nothing
   * answered it stops there and posts nothing; the request's outcome only reaches quizListener.
   */
  private void submitAnswers(boolean dismiss) {
    if (quizListener != null) {
      quizListener.onSubmitStart();
    }
    answerSheet = new AnswerSheet();
    answerSheet.setDuration(elapsedMillis / 1000);
    List<QuestionAnswer> answerList = new ArrayList<>();
    for (QuizQuestion question : quizData.getQuestions()) {
      if (question.getAnswerRecord() != null) {
        answerList.add(question.getAnswerRecord());
      }
    }
    answerSheet.setAnswers(answerList, quizData.getQuestions().size());
    quizData.setAnswerSheet(answerSheet);
    if (dismiss && answerList.size() == 0) {
      return;
    }
    QuizRecordProvider.getInstance()
        .submitQuiz(roomId, quizData.getQuizId(), answerSheet)
        .b(io.reactivex.i.a_2.b())
        .a(io.reactivex.a.b.a_2.a())
        .a(new SingleObserver() {
          @Override
          public void onSuccess(Object o) {
            handleSubmitSuccess((BaseResponse) o);
          }

          @Override
          public void onSubscribe(Disposable disposable) {

          }

          @Override
          public void onError(Throwable throwable) {
            if (quizListener != null) {
              quizListener.onSubmitError(throwable);
            }
          }

          public void handleSubmitSuccess(BaseResponse exitResult) {
            if (quizListener != null) {
              quizListener.onSubmitSuccess();
            }
          }
        });
  }

  /**
   * Hands the current sheet to the adapter, refreshes controls for page 0 (the report when a sheet
   * exists), stops and hides the clock, then offers the swipe guide.
   */
  private void resetQuiz() {
    pagerAdapter.setAnswerSheet(answerSheet);
    viewPager.a(0, false);
    updateButtons(0);
    if (timer != null) {
      timer.cancel();
    }
    timeText.setVisibility(GONE);
    showDragGuide();
  }

  // Plays a one-time fake drag to hint that the report pages can be swiped.
  private void showDragGuide() {
    // The flag is read and cleared before animating, so the guide plays at most once for the
    // stored preferences, even if the animation is cancelled.
    boolean showGuide = PreferenceUtils.getPreferences(getContext())
        .getBoolean("quiz_report_drag_guide", true);
    if (!showGuide) {
      return;
    }
    PreferenceUtils.edit(getContext())
        .putBoolean("quiz_report_drag_guide", false)
        .apply();
    cancelDragGuide();
    fakeDragOffset = -1;
    // Animates from 0 to a third of the pager width to the left and back in 800 ms; a 900-pixel
    // pager goes 0, -300, 0.
    dragGuideAnimator = ObjectAnimator.ofInt(this, "fakeDragBy", 0, -viewPager.getMeasuredWidth() / 3, 0);
    dragGuideAnimator.setDuration(800);
    dragGuideAnimator.setInterpolator(new LinearInterpolator());
    dragGuideAnimator.addListener(new AnimatorListenerAdapter() {
      @Override
      public void onAnimationEnd(Animator animation) {
        try {
          viewPager.f();
        } catch (Throwable throwable) {
          throwable.printStackTrace();
        }
      }

      @Override
      public void onAnimationCancel(Animator animation) {
        try {
          viewPager.f();
        } catch (Throwable throwable) {
          throwable.printStackTrace();
        }
      }
    });
    viewPager.e();
    dragGuideAnimator.start();
  }

  private void cancelDragGuide() {
    try {
      if (dragGuideAnimator != null) {
        dragGuideAnimator.cancel();
        dragGuideAnimator = null;
      }
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  /**
   * Returns true when nothing needed reporting, either because no quiz is set or because a sheet
   * already exists. Otherwise it submits the current answers, skipping the request if none were
   * given, and returns false; either way the view is cleared through reset.
   */
  public boolean dismiss() {
    setVisibility(GONE);
    boolean reported = true;
    if (quizData != null && answerSheet == null) {
      submitAnswers(true);
      reported = false;
    }
    reset();
    return reported;
  }

  /**
   * Stops the timer and forgets the quiz and sheet, so the next setQuiz is not ignored as a
   * repeat; the adapter is released and any running guide cancelled.
   */
  public void reset() {
    if (timer != null) {
      timer.cancel();
      timer = null;
    }
    viewPager.b();
    quizData = null;
    answerSheet = null;
    if (pagerAdapter != null) {
      pagerAdapter.release();
    }
    cancelDragGuide();
  }


  /**
   * Only while answering: after 300 ms it moves one page on, reading the current item at that time
   * and never going past the last page.
   */
  protected void autoAdvance(int position) {
    if (answerSheet != null) {
      return;
    }
    viewPager.postDelayed(
        () -> {
          if (viewPager.getCurrentItem() < pagerAdapter.getPageCount() - 1) {
            viewPager.setCurrentItem(viewPager.getCurrentItem() + 1);
          }
        },
        300L);
  }

  /**
   * Tracks the scroll state so operation controls follow the page under the finger while dragging
   * and settle on the current page afterwards; the single-position callback refreshes the buttons.
   */
  private ViewPager.e pageChangeListener = new ViewPager.e() {

    private int scrollState;

    @Override
    public void b(int position) {
      updateButtons(position);
    }

    @Override
    public void a(int position, float positionOffset, int positionOffsetPixels) {
      if (scrollState == ViewPager.SCROLL_STATE_DRAGGING) {
        setOperationVisible(position);
      }
    }

    @Override
    public void a(int state) {
      scrollState = state;
      if (scrollState != ViewPager.SCROLL_STATE_DRAGGING) {
        setOperationVisible(viewPager.getCurrentItem());
      }
    }
  };

  @SuppressLint("ClickableViewAccessibility")
  public void setGestureListener(GestureDetector.OnGestureListener listener) {
    GestureDetector detector = new GestureDetector(getContext(), listener);
    // A touch-down cancels the drag guide; returning false leaves the pager to handle the touch
    // itself.
    viewPager.setOnTouchListener((v, event) -> {
      if (event.getAction() == MotionEvent.ACTION_DOWN) {
        cancelDragGuide();
      }
      detector.onTouchEvent(event);
      return false;
    });
  }

  /**
   * The timer choice is made in setQuiz, so this must be set before a quiz is loaded to keep the
   * clock from starting.
   */
  public void setPlaybackMode(boolean mode) {
    playbackMode = mode;
    pagerAdapter.setPlaybackMode(playbackMode);
  }

  public void setQuizViewListener(QuizViewListener listener) {
    quizListener = listener;
  }
}
