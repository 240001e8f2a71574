/*
 * A row that shows whether one quiz question was answered right and spells out the correct and
 * given answers. bindAnswer picks a right or wrong status icon from the question's result and
 * answer indexes. It then builds styled text: letters for question type "1" and true/false images
 * for type "43". The two flags decide whether the correct answer is revealed and whether a missing
 * answer reads as unanswered in this playback.
 */
package com.edu.classroom.quiz.ui.widget;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.edu.android.daliketang.R;
import com.edu.classroom.quiz.api.model.QuizQuestion;
import com.facebook.widget.text.span.BetterImageSpan;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class QuizAnswerView extends RelativeLayout {
    public static ChangeQuickRedirect changeQuickRedirect;
    private TextView answerText;
    private ImageView statusIcon;
    private View topLine;

    public QuizAnswerView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        inflate(context, R.layout.courseware_view_quiz_answer, this);
        this.statusIcon = (ImageView) findViewById(R.id.quiz_answer_status);
        this.answerText = (TextView) findViewById(R.id.quiz_answer_text);
        this.topLine = findViewById(R.id.top_line);
        // The top divider starts hidden, and nothing in this class shows it again.
        this.topLine.setVisibility(View.GONE);
    }

    public void bindAnswer(QuizQuestion quizQuestion, boolean z, boolean z2) {
        if (PatchProxy.isSupport(new Object[]{quizQuestion, new Byte(z ? (byte) 1 : 0), new Byte(z2 ? (byte) 1 : 0)}, this, changeQuickRedirect, false, 15902, new Class[]{QuizQuestion.class, Boolean.TYPE, Boolean.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{quizQuestion, new Byte(z ? (byte) 1 : 0), new Byte(z2 ? (byte) 1 : 0)}, this, changeQuickRedirect, false, 15902, new Class[]{QuizQuestion.class, Boolean.TYPE, Boolean.TYPE}, Void.TYPE);
            return;
        }
        // resultCode is the given option, where 0 or less means no answer. answerIndex is the
        // correct option. Both are 1-based, as the letter mapping below assumes.
        int resultCode = quizQuestion.getResultCode();
        int answerIndex = quizQuestion.getAnswerIndex();
        // In playback without an answer of its own, the question counts as unanswered
        if (z && !z2) {
            resultCode = 0;
        }
        // The wrong icon covers both a missing answer and a mismatch. Only equal values, for
        // example 2 and 2, get the right icon.
        if (resultCode <= 0) {
            this.statusIcon.setImageResource(R.drawable.courseware_quiz_wrong_icon);
        } else if (answerIndex == resultCode) {
            this.statusIcon.setImageResource(R.drawable.courseware_quiz_right_icon);
        } else {
            this.statusIcon.setImageResource(R.drawable.courseware_quiz_wrong_icon);
        }
        // The builder stays null for question types other than "1" and "43", so setText(null)
        // leaves the label empty.
        SpannableStringBuilder spannableStringBuilder = null;
        String str = "     你未作答";
        if ("1".equals(quizQuestion.getQuestionType())) {
            spannableStringBuilder = new SpannableStringBuilder("");
            // The correct answer is shown unless z is true and z2 is false, which is the same case
            // that forced resultCode to 0 above.
            if (z2 || !z) {
                // 1-based option index shown as letter A, B, C...
                spannableStringBuilder.append(String.format("正确答案：%c", new Object[]{Integer.valueOf(answerIndex + 65 - 1)}));
                // Flag 33 makes each span exclusive at both ends. The colour and the bold style
                // (1) cover only the last character, which is the answer letter.
                spannableStringBuilder.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.classroom_primary_color_c2)), spannableStringBuilder.length() - 1, spannableStringBuilder.length(), 33);
                spannableStringBuilder.setSpan(new StyleSpan(1), spannableStringBuilder.length() - 1, spannableStringBuilder.length(), 33);
            }
            if (resultCode <= 0) {
                // A missing answer reads as unanswered in this playback when the correct answer
                // was hidden, and as plain unanswered otherwise. A right answer appends nothing.
                spannableStringBuilder.append(z && !z2 ? "     本次回放未作答" : str);
            } else if (answerIndex != resultCode) {
                // Example: resultCode 2 gives 2 + 65 - 1 = 66, the letter B. It is coloured c1,
                // unlike the c2 used for the correct answer.
                spannableStringBuilder.append(String.format("     你的答案：%c", new Object[]{Integer.valueOf(resultCode + 65 - 1)}));
                spannableStringBuilder.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.classroom_primary_color_c1)), spannableStringBuilder.length() - 1, spannableStringBuilder.length(), 33);
                spannableStringBuilder.setSpan(new StyleSpan(1), spannableStringBuilder.length() - 1, spannableStringBuilder.length(), 33);
            }
        } else if ("43".equals(quizQuestion.getQuestionType())) {
            if (z2 || !z) {
                // The trailing # is a placeholder that the image span replaces. answerIndex 1
                // picks the true image, and any other value picks the false image.
                spannableStringBuilder = new SpannableStringBuilder("正确答案：#");
                Drawable drawable = getResources().getDrawable(answerIndex == 1 ? R.drawable.courseware_option_true_right : R.drawable.courseware_option_false_right);
                // Bounds must be set before the drawable goes into a span, or it has no size to
                // draw at, so the intrinsic size is used.
                drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
                spannableStringBuilder.setSpan(new BetterImageSpan(drawable, 2), spannableStringBuilder.length() - 1, spannableStringBuilder.length(), 33);
                if (resultCode <= 0) {
                    spannableStringBuilder.append("     你未作答");
                } else if (answerIndex != resultCode) {
                    spannableStringBuilder.append("     你的答案：#");
                    Drawable drawable2 = getResources().getDrawable(resultCode == 1 ? R.drawable.courseware_option_true_wrong : R.drawable.courseware_option_false_wrong);
                    drawable2.setBounds(0, 0, drawable2.getIntrinsicWidth(), drawable2.getIntrinsicHeight());
                    spannableStringBuilder.setSpan(new BetterImageSpan(drawable2, 2), spannableStringBuilder.length() - 1, spannableStringBuilder.length(), 33);
                }
            } else {
                // With the correct answer hidden, a true/false question shows only the
                // unanswered-in-playback text and no images.
                spannableStringBuilder = new SpannableStringBuilder("本次回放未作答");
            }
        }
        this.answerText.setText(spannableStringBuilder);
    }
}
