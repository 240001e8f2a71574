/*
 * Quiz view with four option buttons below the pager, where tapping an option records it as the
 * answer to the current question and moves on. Options sit at indexes 1 to 4, so an option's index
 * equals the 1-based answer position that QuizQuestion compares.
 */
package com.edu.classroom.courseware.quiz.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import com.edu.android.daliketang.R;
import com.edu.classroom.courseware.quiz.QuizQuestion;

public class KeynoteQuizView extends AbsQuizView {

  private TextView[] optionViews;

  public KeynoteQuizView(Context context) {
    super(context);
  }

  public KeynoteQuizView(Context context, AttributeSet attrs) {
    super(context, attrs);
  }

  public KeynoteQuizView(Context context, AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
  }

  @Override
  protected void initViews() {
    super.initViews();
    inflate(getContext(), R.layout.courseware_layout_quiz_options, operationContainer);
    optionViews = new TextView[5];
    optionViews[1] = (TextView) findViewById(R.id.quiz_option_a);
    optionViews[2] = (TextView) findViewById(R.id.quiz_option_b);
    optionViews[3] = (TextView) findViewById(R.id.quiz_option_c);
    optionViews[4] = (TextView) findViewById(R.id.quiz_option_d);
    for (int i = 1; i < optionViews.length; i++) {
      final int index = i;
      optionViews[i].setOnClickListener((v) -> autoAdvance(index));
    }
  }


  @Override
  protected void updateButtons(int position) {
    super.updateButtons(position);
    if (this.answerSheet == null) {
      // Before a sheet exists, page position equals question index; getUserAnswer returns 0 for an
      // unanswered question, which highlights no option.
      int userAnswerIndex = quizData.getQuestions().get(position).getUserAnswer();
      refreshOptions(userAnswerIndex);
    } else {
      for (int i = 1; i < optionViews.length; i++) {
        optionViews[i].setVisibility(GONE);
      }
    }
  }

  private void refreshOptions(int questionAnswerIndex) {
    for (int i = 1; i < optionViews.length; i++) {
      optionViews[i].setVisibility(View.VISIBLE);
      optionViews[i].setBackgroundResource(R.drawable.courseware_option_bg);
      optionViews[i].setSelected(i == questionAnswerIndex);
      optionViews[i].setTextColor(getResources().getColor(
          i == questionAnswerIndex ? R.color.font_color_f4 : R.color.font_color_f0));
    }
  }


  @Override
  protected void autoAdvance(int position) {
    if (answerSheet != null || quizData == null || playbackMode) {
      return;
    }
    super.autoAdvance(position);
    refreshOptions(position);
    int current = viewPager.getCurrentItem();
    QuizQuestion question = quizData.getQuestions().get(current);
    question.setUserAnswer(position);
  }

  @Override
  public int getQuizRenderMode() {
    return 1;
  }
}
