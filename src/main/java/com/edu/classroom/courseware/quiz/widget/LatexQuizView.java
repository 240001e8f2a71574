/*
 * Quiz view that adds a question-number label and a total-count label over the pager, hiding both
 * on the report page. Its own layout is inflated after the base constructor has already inflated
 * the shared quiz layout.
 */
package com.edu.classroom.courseware.quiz.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import com.edu.android.daliketang.R;

public class LatexQuizView extends AbsQuizView {

  private TextView questionIndexView;
  private TextView questionCountView;

  public LatexQuizView(Context context) {
    // Constructors chain to the three-argument one, so the base setup and this layout run once.
    this(context, null);
  }

  public LatexQuizView(Context context, AttributeSet attrs) {
    this(context, attrs, 0);
  }

  public LatexQuizView(Context context, AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
    inflate(context, R.layout.courseware_view_latex_quiz, this);
    questionIndexView = (TextView) findViewById(R.id.quiz_question_index);
    questionCountView = (TextView) findViewById(R.id.quiz_question_count);
  }

  @Override
  protected void initViews() {
    super.initViews();
  }

  @Override
  public int getQuizRenderMode() {
    return 0;
  }

  @Override
  protected void updateButtons(int position) {
    super.updateButtons(position);
    // The label is 1-based in both modes: while answering, page 0 is question 1, and in report
    // mode page 1 is question 1 because page 0 is the report.
    int curPos = position;
    if (this.answerSheet == null) {
      curPos++;
    } else {
      if (position != 0) {
        questionIndexView.setVisibility(View.VISIBLE);
        questionCountView.setVisibility(View.VISIBLE);
      }
    }
    if (this.answerSheet != null && position == 0) {
      questionIndexView.setVisibility(View.INVISIBLE);
      questionCountView.setVisibility(View.INVISIBLE);
    } else {
      questionIndexView.setVisibility(View.VISIBLE);
      questionCountView.setVisibility(View.VISIBLE);
      questionIndexView.setText(String.format("第%s题", curPos));
      questionCountView.setText(String.format("共%s题", quizData.getQuestions().size()));
    }
  }

  @Override
  protected void setOperationVisible(int position) {
    // Applies the base rule to the labels while dragging, so they hide on the report page.
    super.setOperationVisible(position);
    if (answerSheet == null) { //非答案页
      return;
    } else {
      if (position == 0) { //答案页
        questionIndexView.setVisibility(View.INVISIBLE);
        questionCountView.setVisibility(View.INVISIBLE);
      } else {
        questionIndexView.setVisibility(View.VISIBLE);
        questionCountView.setVisibility(View.VISIBLE);
      }
    }
  }
}
