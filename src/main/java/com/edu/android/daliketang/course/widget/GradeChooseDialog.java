/*
 * Offers a grade picker dialog in which each Period gets a caption followed by a three-column grid
 * of grade buttons. Clicking a button stores its grade as the selection and dismisses the dialog.
 * Dialogs come from create, which also sets the anchor view that animated mode flies the content
 * out from and back to. With animation on, show plays an opening animation after layout, and
 * dismiss plays a closing one that ends in the real dismiss while the anchor wobbles. Callers read
 * getSelectedGrade once the dialog has closed.
 */
package com.edu.android.daliketang.course.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.gridlayout.widget.GridLayout;

import com.edu.android.common.dialog.BaseDialog;
import com.edu.android.daliketang.course.R;
import com.edu.android.daliketang.course.entity.Grade;
import com.edu.android.daliketang.course.entity.Period;
import com.edu.android.widget.DialogAnimationsKt;

import java.util.List;

import kotlin.Unit;

public class GradeChooseDialog extends BaseDialog {

    private TextView titleView;
    private LinearLayout gradeContainer;
    private TextView selectedButton;
    private Grade selectedGrade;
    private boolean animated;
    private final List<Period> periods;
    private String title;
    private String selectedGradeId;
    private View anchorView;
    /**
     * Set while the closing animation runs, so repeated dismiss calls do not start it again. It is
     * cleared after the real dismiss.
     */
    private boolean isAnimating = false;

    // 年级布局参数
    private int buttonWidth;
    private int buttonHeight;
    private int horizontalGap;
    private int verticalGap;
    private int firstPeriodTopPadding;
    private int periodTopPadding;
    private int gridTopPadding;

    /**
     * The constructor is private so that dialogs are built through create, and all layout sizes
     * are computed once here from the context.
     */
    private GradeChooseDialog(@NonNull Context context, List<Period> periods, String title, String selectedGradeId, boolean animate) {
        super(context, R.style.common_dialog_style);
        this.animated = animate;
        this.periods = periods;
        this.title = title;
        this.selectedGradeId = selectedGradeId;

        this.buttonWidth = (int) com.bytedance.common.utility.n.b(context, 76);
        this.buttonHeight = (int) com.bytedance.common.utility.n.b(context, 36);
        this.horizontalGap = (int) com.bytedance.common.utility.n.b(context, 12);
        this.verticalGap = (int) com.bytedance.common.utility.n.b(context, 16);
        this.firstPeriodTopPadding = (int) com.bytedance.common.utility.n.b(context, 16);
        this.periodTopPadding = (int) com.bytedance.common.utility.n.b(context, 24);
        this.gridTopPadding = (int) com.bytedance.common.utility.n.b(context, 8);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.course_dialog_grade_choose);

        // 只有在不需要动画时,才设置系统动画样式
        if (!animated && getWindow() != null) {
            getWindow().setWindowAnimations(R.style.share_menu_dialog_animation);
        }

        titleView = findViewById(R.id.course_choose_title);
        if (!TextUtils.isEmpty(title)) {
            titleView.setText(title);
        }

        gradeContainer = findViewById(R.id.dialog_content_layout);

        View.OnClickListener onClickListener = this::onGradeClicked;
        // 移除原有的年级布局
        if (gradeContainer.getChildCount() > 1) {
            gradeContainer.removeViews(1, gradeContainer.getChildCount() - 1);
        }

        for (int i = 0; i < periods.size(); i++) {
            addPeriodSection(i, periods.get(i), onClickListener);
        }
    }

    /**
     * The tag is the Grade set in createGradeButton, and callers read it later through
     * getSelectedGrade.
     */
    private void onGradeClicked(View v) {
        selectedGrade = (Grade) v.getTag();
        dismiss();
    }

    @Override
    public void show() {
        super.show();
        if (animated) {
            // Posting waits until the container has been laid out, because the animation reads its
            // left, right, top and bottom.
            gradeContainer.post(this::playOpenAnimation);
        }
    }

    private void playOpenAnimation() {
        animateToAnchor(false);
    }

    private void animateToAnchor(boolean isClose) {
        // The animation point lies n.b(…, 12) left of the anchor's right edge, at the anchor's
        // vertical middle. Offsets are measured from the container's centre, so the open animation
        // moves from that point back to rest and the close animation moves back to it.
        int startX = (int) (anchorView.getRight() - com.bytedance.common.utility.n.b(getContext(), 12));
        int startY = (anchorView.getTop() + anchorView.getBottom()) / 2;

        int centerX = (gradeContainer.getLeft() + gradeContainer.getRight()) / 2;
        int centerY = (gradeContainer.getTop() + gradeContainer.getBottom()) / 2;

        if (!isClose) {
            // 打开动画
            DialogAnimationsKt.animateDialog(
                    gradeContainer, this,
                    startX - centerX, startY - centerY,
                    0f, 0f);
        } else {
            isAnimating = true;
            // 关闭动画
            DialogAnimationsKt.animateDialog(
                    gradeContainer, this,
                    0f, 0f,
                    startX - centerX, startY - centerY,
                    1f, 0f,
                    1f, 0f,
                    0.7f, 0f,
                    this::onDismissAnimationEnd
            );

            // The wobble is queued on the anchor 120 ms after the close animation starts, so it
            // overlaps the content's flight back.
            anchorView.postDelayed(this::startAnchorAnimation, 120);
        }
    }

    /**
     * This is the completion callback of the close animation. It calls super.dismiss, which closes
     * the window without entering the overridden dismiss; going through the override would start
     * the animation again. It returns null to satisfy the Kotlin Unit return type.
     */
    private Unit onDismissAnimationEnd() {
        try {
            super.dismiss();
            isAnimating = false;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    private void startAnchorAnimation() {
        DialogAnimationsKt.wobbleView(anchorView);
    }

    /**
     * In animated mode, dismiss only starts the close animation, and the window closes later in
     * onDismissAnimationEnd. Calls made while that animation runs do nothing.
     */
    @Override
    public void dismiss() {
        if (animated) {
            if (!isAnimating) {
                animateToAnchor(true);
            }
        } else {
            super.dismiss();
        }
    }

    /**
     * Keeps at most one button highlighted: the new one is styled as selected and bold, and the
     * earlier one goes back to the normal colour and typeface.
     */
    private void selectGradeView(TextView gradeView) {
        gradeView.setSelected(true);
        gradeView.setTextColor(getContext().getResources().getColor(R.color.font_color_f5));
        gradeView.setTypeface(Typeface.DEFAULT_BOLD);
        if (selectedButton != null) {
            selectedButton.setSelected(false);
            selectedButton.setTextColor(getContext().getResources().getColor(R.color.font_color_f0));
            selectedButton.setTypeface(Typeface.DEFAULT);
        }
        selectedButton = gradeView;
    }

    private void addPeriodSection(int periodIndex, Period period, View.OnClickListener onClickListener) {
        TextView periodTitle = new TextView(getContext());
        periodTitle.setText(period.getPeriodName());
        periodTitle.setTextSize(12);
        // Only the first period's caption uses firstPeriodTopPadding; later captions use
        // periodTopPadding to set them apart from the grid above.
        periodTitle.setPadding(0, periodIndex == 0 ? firstPeriodTopPadding : periodTopPadding, 0, 0);
        periodTitle.setTextColor(getContext().getResources().getColor(R.color.font_color_f2));
        gradeContainer.addView(periodTitle);

        GridLayout gradeLayout = new GridLayout(getContext());
        gradeLayout.setPadding(0, gridTopPadding, 0, 0);
        gradeLayout.setColumnCount(3);

        for (int i = 0; i < period.getGradeList().size(); i++) {
            Grade grade = period.getGradeList().get(i);
            TextView gradeView = createGradeButton(grade, i, onClickListener);
            gradeLayout.addView(gradeView);

            // A grade matching selectedGradeId is preselected and highlighted, so getSelectedGrade
            // returns it even if the dialog closes without a click. If several grades match, the
            // last one wins.
            if (grade.getGradeId().equals(selectedGradeId)) {
                selectedGrade = grade;
                selectGradeView(gradeView);
            }
        }
        gradeContainer.addView(gradeLayout);
    }

    private TextView createGradeButton(Grade grade, int index, View.OnClickListener onClickListener) {
        TextView gradeView = new TextView(getContext());
        gradeView.setTag(grade);
        gradeView.setText(grade.getGradeName());
        gradeView.setTextSize(13);
        gradeView.setTextColor(getContext().getResources().getColor(R.color.font_color_f0));
        gradeView.setGravity(Gravity.CENTER);
        gradeView.setBackgroundResource(R.drawable.course_grade_btn);
        gradeView.setOnClickListener(onClickListener);

        ViewGroup.MarginLayoutParams layoutParams = new ViewGroup.MarginLayoutParams(buttonWidth, buttonHeight);
        // Margins go only between cells of the three-column grid: index 4 (row 1, column 1) gets
        // both margins, index 3 gets only the top margin, and index 0 gets none.
        if ((index % 3) != 0) {
            layoutParams.leftMargin = horizontalGap;
        }
        if ((index / 3) != 0) {
            layoutParams.topMargin = verticalGap;
        }
        gradeView.setLayoutParams(layoutParams);

        // View.setForeground exists only from API 23, so on older versions the buttons keep just
        // the background resource.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            TypedValue typedValue = new TypedValue();
            // The theme's selectableItemBackground is resolved to a resource, and that resource's
            // drawable is read and set as the foreground touch feedback.
            getContext().getTheme().resolveAttribute(android.R.attr.selectableItemBackground, typedValue, true);
            int[] attrs = new int[]{android.R.attr.selectableItemBackground};
            TypedArray typedArray = getContext().getTheme().obtainStyledAttributes(typedValue.resourceId, attrs);
            Drawable drawable = typedArray.getDrawable(0);
            typedArray.recycle();
            gradeView.setForeground(drawable);
        }
        return gradeView;
    }

    /**
     * Any exception during construction is printed and null is returned, so callers must check the
     * result before calling show.
     */
    public static GradeChooseDialog create(Context context, View anchorView, boolean animate, List<Period> periods, String title, String selectedGradeId, boolean cancelOnTouchOutside) {
        GradeChooseDialog dialog = null;
        try {
            dialog = new GradeChooseDialog(context, periods, title, selectedGradeId, animate);
            dialog.setAnchor(anchorView);
            dialog.setCanceledOnTouchOutside(cancelOnTouchOutside);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return dialog;
    }

    private void setAnchor(View anchorView) {
        this.anchorView = anchorView;
    }

    public Grade getSelectedGrade() {
        return selectedGrade;
    }

}
