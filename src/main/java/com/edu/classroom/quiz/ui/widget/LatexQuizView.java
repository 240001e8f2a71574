/*
 * A quiz view that inflates its own layout and adds a question-number label and a question-total
 * label to the page handling inherited from AbsQuizView. Each page change and operation-visibility
 * change first runs the parent logic. It then shows or hides the two labels, depending on whether
 * a quiz report exists and whether page 0, the report page, is current.
 */
package com.edu.classroom.quiz.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

import com.edu.android.daliketang.R;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class LatexQuizView extends AbsQuizView {
    public static ChangeQuickRedirect changeQuickRedirect3;
    private TextView questionCountView;
    private TextView questionIndexView;

    @Override
    public int getQuizRenderMode() {
        return 0;
    }

    public LatexQuizView(Context context) {
        this(context, null);
    }

    public LatexQuizView(Context context, AttributeSet attributeSet) {
        this(context, attributeSet, 0);
    }

    public LatexQuizView(Context context, AttributeSet attributeSet, int i) {
        super(context, attributeSet, i);
        // The layout is inflated before the lookups because both labels are found in it by id, and
        // inflate attaches it to this view.
        inflate(context, R.layout.courseware_view_latex_quiz, this);
        this.questionIndexView = (TextView) findViewById(R.id.quiz_question_index);
        this.questionCountView = (TextView) findViewById(R.id.quiz_question_count);
    }

    @Override
    public void initView() {
        // When a Robust patch is registered for this method, PatchProxy runs it instead and the
        // body below is skipped. The same guard opens every overridden method here.
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect3, false, 15895, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect3, false, 15895, new Class[0], Void.TYPE);
            return;
        }
        super.initView();
    }

    @Override
    public void showPage(int i) {
        if (PatchProxy.isSupport(new Object[]{new Integer(i)}, this, changeQuickRedirect3, false, 15896, new Class[]{Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(i)}, this, changeQuickRedirect3, false, 15896, new Class[]{Integer.TYPE}, Void.TYPE);
            return;
        }
        super.showPage(i);
        // i2 is the 1-based number shown in the label. With no report, page 0 shows 第1题. With a
        // report, page 2 shows 第2题.
        int i2;
        // With a report, page 0 is the report and questions start at page 1
        if (this.quizReport == null) {
            i2 = i + 1;
        } else {
            if (i != 0) {
                this.questionIndexView.setVisibility(0);
                this.questionCountView.setVisibility(0);
            }
            i2 = i;
        }
        // On the report page the labels become INVISIBLE (4), keeping their space. Every other
        // page makes them VISIBLE (0) and rewrites both texts, taking the total from the size of
        // quizInfo's question list.
        if (this.quizReport != null && i == 0) {
            this.questionIndexView.setVisibility(4);
            this.questionCountView.setVisibility(4);
        } else {
            this.questionIndexView.setVisibility(0);
            this.questionCountView.setVisibility(0);
            this.questionIndexView.setText(String.format("第%s题", new Object[]{Integer.valueOf(i2)}));
            this.questionCountView.setText(String.format("共%s题", new Object[]{Integer.valueOf(this.quizInfo.getQuestions().size())}));
        }
    }

    @Override
    public void updateOperationVisibility(int i) {
        if (PatchProxy.isSupport(new Object[]{new Integer(i)}, this, changeQuickRedirect3, false, 15897, new Class[]{Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(i)}, this, changeQuickRedirect3, false, 15897, new Class[]{Integer.TYPE}, Void.TYPE);
            return;
        }
        super.updateOperationVisibility(i);
        // Without a report only the parent logic applies, so the labels keep whatever showPage
        // last set.
        if (this.quizReport == null) {
            return;
        }
        // A value of 0 hides both labels, as the report page does in showPage, and any other value
        // shows them.
        if (i == 0) {
            this.questionIndexView.setVisibility(4);
            this.questionCountView.setVisibility(4);
            return;
        }
        this.questionIndexView.setVisibility(0);
        this.questionCountView.setVisibility(0);
    }
}
