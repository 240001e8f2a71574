/*
 * Shows a horizontal header row for one question in a quiz review: a position text such as "3/10"
 * and a status label, on a background chosen by a status code. The constructors inflate the layout
 * once, and the setters then find the two TextViews by id and overwrite them. Status 1 and 4 each
 * pick their own label and background, and any other value falls back to a neutral background.
 * setIndexStatus is the shared path for the index setters, and setLabel is the one for the
 * label-only setters.
 */
package com.edu.android.daliketang.exam.widget;

import android.content.Context;
import android.graphics.Color;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.RelativeSizeSpan;
import android.text.style.StyleSpan;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bytedance.common.utility.n;
import com.edu.android.daliketang.exam.R;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import org.jetbrains.annotations.NotNull;

public class QuestionIndexView extends LinearLayout {
    /**
     * Used by PatchProxy in each method: when it reports a registered patch, the call is
     * dispatched to the patch and the method's own body is skipped.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    public QuestionIndexView(@NonNull Context context) {
        super(context);
        this.init(context);
    }

    public QuestionIndexView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        this.init(context);
    }

    /**
     * Must run before any setter, because the setters look up question_index_label and
     * question_index_num, which exist only after this inflation into this view.
     */
    private void init(Context context) {
        if (PatchProxy.isSupport(new Object[]{context}, this, changeQuickRedirect, false, 3598, new Class[]{Context.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{context}, this, changeQuickRedirect, false, 3598, new Class[]{Context.class}, Void.TYPE);
        } else {
            this.setOrientation(LinearLayout.HORIZONTAL);
            this.setPadding((int) n.b(context, 16.0F), 0, (int) n.b(context, 16.0F), 0);
            inflate(context, R.layout.exam_quiz_review_question_index, this);
        }
    }

    /**
     * The empty label means any status other than 1 or 4 shows the unanswered text.
     */
    public void setIndex(int index, int count, int status) {
        if (PatchProxy.isSupport(new Object[]{index, count, status}, this, changeQuickRedirect, false, 3599, new Class[]{Integer.TYPE, Integer.TYPE, Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{index, count, status}, this, changeQuickRedirect, false, 3599, new Class[]{Integer.TYPE, Integer.TYPE, Integer.TYPE}, Void.TYPE);
        } else {
            this.setIndexStatus(index, count, status, "");
        }
    }

    /**
     * Passing -1 always takes the neutral branch, so the given label (or the unanswered text if it
     * is empty) is shown on the neutral background.
     */
    public void setIndexLabel(int index, int count, String label) {
        if (PatchProxy.isSupport(new Object[]{index, count, label}, this, changeQuickRedirect, false, 3600, new Class[]{Integer.TYPE, Integer.TYPE, String.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{index, count, label}, this, changeQuickRedirect, false, 3600, new Class[]{Integer.TYPE, Integer.TYPE, String.class}, Void.TYPE);
        } else {
            this.setIndexStatus(index, count, -1, label);
        }
    }

    /**
     * Statuses 1 and 4 ignore the label argument and use fixed texts.
     */
    public void setIndexStatus(int index, int count, int status, String label) {
        if (PatchProxy.isSupport(new Object[]{index, count, status, label}, this, changeQuickRedirect, false, 3601, new Class[]{Integer.TYPE, Integer.TYPE, Integer.TYPE, String.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{index, count, status, label}, this, changeQuickRedirect, false, 3601, new Class[]{Integer.TYPE, Integer.TYPE, Integer.TYPE, String.class}, Void.TYPE);
        } else {
            TextView labelTV = this.findViewById(R.id.question_index_label);
            if (status == 1) {
                labelTV.setText("作答正确");
                this.setBackgroundColor(Color.parseColor("#ffe7faef"));
            } else if (status == 4) {
                labelTV.setText("作答错误");
                this.setBackgroundColor(Color.parseColor("#fffff2f1"));
            } else {
                // Both null and "" count as empty here, so either shows the unanswered text.
                if (TextUtils.isEmpty(label)) {
                    labelTV.setText("未作答");
                } else {
                    labelTV.setText(label);
                }

                this.setBackgroundColor(Color.parseColor("#fff6f6f6"));
            }

            // Only the index part is emphasized. For example, index 12 and count 30 give "12/30",
            // and the spans cover characters 0 to 2, so "12" is drawn in bold at 1.15 times the
            // size and "/30" stays plain.
            String indexStr = index + "/" + count;
            SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder(indexStr);
            // StyleSpan(1) is Typeface.BOLD. The span end is computed from the index's own digits,
            // so a negative index such as -3 also covers its minus sign.
            spannableStringBuilder.setSpan(new StyleSpan(1), 0, String.valueOf(index).length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            spannableStringBuilder.setSpan(new RelativeSizeSpan(1.15F), 0, String.valueOf(index).length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            ((TextView) this.findViewById(R.id.question_index_num)).setText(spannableStringBuilder);
        }
    }

    /**
     * Uses the same status-to-background mapping as setIndexStatus, but keeps the caller's label
     * for every status and clears the position text instead of filling it.
     */
    public void setLabel(@NotNull String label, int status) {
        if (PatchProxy.isSupport(new Object[]{label, status}, this, changeQuickRedirect, false, 3602, new Class[]{String.class, Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{label, status}, this, changeQuickRedirect, false, 3602, new Class[]{String.class, Integer.TYPE}, Void.TYPE);
        } else {
            TextView labelTV = this.findViewById(R.id.question_index_label);
            labelTV.setText(label);
            if (status == 1) {
                this.setBackgroundColor(Color.parseColor("#ffe7faef"));
            } else if (status == 4) {
                this.setBackgroundColor(Color.parseColor("#fffff2f1"));
            } else {
                this.setBackgroundColor(Color.parseColor("#fff6f6f6"));
            }

            ((TextView) this.findViewById(R.id.question_index_num)).setText("");
        }
    }

    /**
     * Passes -1 to setLabel, so the label always appears on the neutral background with an empty
     * position text.
     */
    public void setData(@NotNull String label) {
        if (PatchProxy.isSupport(new Object[]{label}, this, changeQuickRedirect, false, 3603, new Class[]{String.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{label}, this, changeQuickRedirect, false, 3603, new Class[]{String.class}, Void.TYPE);
        } else {
            this.setLabel(label, -1);
        }
    }
}
