/*
 * Shows the result of one multiple-choice question: a status icon, plus a line naming the correct
 * option letter followed by either a not-answered note or the student's own letter. The
 * constructor inflates the layout and looks up the two views once. Each call to showResult reads
 * both answers from the QuizQuestion and rebuilds the whole text.
 */
package com.edu.classroom.courseware.quiz.widget;

import android.content.Context;
import android.graphics.Typeface;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.edu.android.daliketang.R;
import com.edu.classroom.courseware.quiz.QuizQuestion;

public class QuizAnswerView extends RelativeLayout {

    private ImageView statusIcon;
    private TextView answerText;

    public QuizAnswerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        inflate(context, R.layout.courseware_view_quiz_answer, this);

        statusIcon = findViewById(R.id.quiz_answer_status);
        answerText = findViewById(R.id.quiz_answer_text);
    }

    public void showResult(QuizQuestion question) {
        int studentAnswer = question.getStudentAnswer();
        int answer = question.getCorrectAnswer();

        // Answers are 1-based option numbers mapped to letters: answer 3 gives 3 - 1 + 'A' = 'C'.
        // The letter is the text's last character, so the next two spans cover exactly that
        // letter.
        SpannableStringBuilder ssb = new SpannableStringBuilder(String.format("正确答案：%c", answer - 1 + 'A'));
        ssb.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.primary_color_c2)), ssb.length() - 1, ssb.length(),
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        ssb.setSpan(new StyleSpan(Typeface.BOLD), ssb.length() - 1, ssb.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        // Zero or a negative studentAnswer means no answer was given. A correct answer adds no
        // text, so only the correct letter is shown.
        if (studentAnswer <= 0) {
            ssb.append("     你未作答");
            statusIcon.setImageResource(R.drawable.courseware_quiz_miss_icon);
        } else if (answer == studentAnswer) {
            statusIcon.setImageResource(R.drawable.courseware_quiz_right_icon);
        } else {
            statusIcon.setImageResource(R.drawable.courseware_quiz_wrong_icon);
            // The student's letter is appended last, so length - 1 again targets only that letter,
            // which is colored differently from the correct one.
            ssb.append(String.format("     你的答案：%c", studentAnswer - 1 + 'A'));
            ssb.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.primary_color_c1)), ssb.length() - 1,
                    ssb.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            ssb.setSpan(new StyleSpan(Typeface.BOLD), ssb.length() - 1, ssb.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }

        answerText.setText(ssb);
    }

}
