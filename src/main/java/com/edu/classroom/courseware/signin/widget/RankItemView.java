/*
 * One row of the sign-in ranking: rank, name, a progress bar and a percentage label. bindData
 * stores the SignInRankItem and either sets the progress at once or returns an animator that moves
 * the bar from its current value to the new percent. animateToPosition returns an animator that
 * slides the row to a slot. setRankMode switches between color schemes, and getRanking supplies
 * the sort key that ClassRankView orders rows by.
 */
package com.edu.classroom.courseware.signin.widget;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.Typeface;
import android.support.annotation.Keep;
import android.util.AttributeSet;
import android.util.Property;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.edu.android.daliketang.R;
import com.edu.classroom.courseware.signin.SignInRankItem;

public class RankItemView extends LinearLayout {

    private TextView rankText;
    private TextView nameText;
    private ProgressBar progressBar;
    private TextView percentText;

    private SignInRankItem rankItem;
    /**
     * Indexed by ranks 1 to 3. Slot 0 is never read, because bindData uses this array only for
     * rankings in that range.
     */
    private int[] rankIcons = new int[4];
    /**
     * Starts at 0, and setRankMode returns early when the mode is unchanged. So setRankMode(0) on
     * a new row leaves the layout's own styling in place.
     */
    private int rankMode = 0;

    private ObjectAnimator progressAnimator;

    private int topMargin;

    public RankItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);

        inflate(context, R.layout.courseware_view_sign_in_rank_item, this);
        rankText = findViewById(R.id.sign_in_rank);
        nameText = findViewById(R.id.classname);
        progressBar = findViewById(R.id.sign_in_progress);
        percentText = findViewById(R.id.sign_in_percentage);

        rankIcons[1] = R.drawable.courseware_sign_in_rank_first;
        rankIcons[2] = R.drawable.courseware_sign_in_rank_second;
        rankIcons[3] = R.drawable.courseware_sign_in_rank_thrid;
    }

    public void setData(SignInRankItem item) {
        bindData(item, false);
    }

    public ObjectAnimator bindData(SignInRankItem item, boolean animated) {
        rankItem = item;
        // Rankings 1 to 3 show a medal icon instead of text, with bold name and percent. A ranking
        // of -1 shows a dash; any other value shows its number.
        int ranking = item.getRanking();

        if (ranking >= 1 && ranking <= 3) {
            rankText.setText("");
            rankText.setCompoundDrawablesWithIntrinsicBounds(
                0, rankIcons[ranking], 0, 0);
            nameText.setTypeface(Typeface.DEFAULT_BOLD);
            percentText.setTypeface(Typeface.DEFAULT_BOLD);
        } else {
            rankText.setText(ranking == -1 ? "-" : String.valueOf(ranking));
            rankText.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
            nameText.setTypeface(Typeface.DEFAULT);
            percentText.setTypeface(Typeface.DEFAULT);
        }
        nameText.setText(item.getName());

        if (animated) {
            // The animator runs from the bar's current value to the new percent and writes each
            // frame through setProgress, so the label counts along with the bar. The caller must
            // start it.
            ObjectAnimator progressAnimator
                = ObjectAnimator.ofInt(this, new Property<RankItemView, Integer>(Integer.class, "progress") {
                    @Override
                    public Integer get(RankItemView view) {
                        return view.progressBar.getProgress();
                    }

                    @Override
                    public void set(RankItemView view, Integer value) {
                        view.setProgress(value);
                    }
                },
                progressBar.getProgress(), item.getPercent());
            return progressAnimator;
        } else {
            setProgress(item.getPercent());
            return null;
        }
    }

    /**
     * The animator in bindData drives this setter through its "progress" property.
     */
    @Keep
    private void setProgress(int progress) {
        progressBar.setProgress(progress);
        // A progress of 45 is shown as 45%.
        percentText.setText(String.format("%s%%", progress));
    }

    // 0: normal item, 1: current user's item, 2: bottom bar
    public void setRankMode(int mode) {
        if (rankMode == mode) {
            return;
        }
        rankMode = mode;
        if (rankMode == 0) {
            rankText.setTextColor(getResources().getColor(R.color.font_color_f0));
            nameText.setTextColor(getResources().getColor(R.color.font_color_f0));
            progressBar.setProgressDrawable(getResources().getDrawable(R.drawable.courseware_sign_in_rank_progress));
            percentText.setTextColor(getResources().getColor(R.color.font_color_f0));

            rankText.setBackgroundColor(getResources().getColor(R.color.background_color_bg0));
            nameText.setBackgroundColor(getResources().getColor(R.color.background_color_bg0));
            percentText.setBackgroundColor(getResources().getColor(R.color.background_color_bg0));
        } else if (rankMode == 1) {
            rankText.setTextColor(getResources().getColor(R.color.font_color_f5));
            nameText.setTextColor(getResources().getColor(R.color.font_color_f5));
            progressBar.setProgressDrawable(getResources().getDrawable(R.drawable.courseware_sign_in_rank_progress_blue));
            percentText.setTextColor(getResources().getColor(R.color.font_color_f5));

            rankText.setBackgroundColor(getResources().getColor(R.color.background_color_bg0));
            nameText.setBackgroundColor(getResources().getColor(R.color.background_color_bg0));
            percentText.setBackgroundColor(getResources().getColor(R.color.background_color_bg0));
        } else if (rankMode == 2) {
            rankText.setTextColor(getResources().getColor(R.color.font_color_f4));
            nameText.setTextColor(getResources().getColor(R.color.font_color_f4));
            progressBar.setProgressDrawable(getResources().getDrawable(R.drawable.courseware_sign_in_rank_progress_bottom));
            percentText.setTextColor(getResources().getColor(R.color.font_color_f4));
        }
    }

    /**
     * Offsets are relative to the row's laid-out top margin. With height h, a row laid out at slot
     * 3 moving to slot 1 gets translationY h - 3h = -2h. Returns null when the row is already
     * there; otherwise the animator is also kept in progressAnimator.
     */
    public ObjectAnimator animateToPosition(int pos) {
        float target = pos * getMeasuredHeight() - topMargin;
        if (target == getTranslationY()) {
            return null;
        }
        progressAnimator = ObjectAnimator.ofFloat(this, "translationY", target);
        return progressAnimator;
    }

    /**
     * An unranked row (-1) sorts after every ranked row, and animateFrom never picks it as a
     * smaller ranking.
     */
    public int getRanking() {
        return rankItem.getRanking() == -1 ? Integer.MAX_VALUE : rankItem.getRanking();
    }

    /**
     * Must equal the row's layout top margin, or animateToPosition's offsets will not land on
     * slots.
     */
    public void setTopMargin(int topMargin) {
        this.topMargin = topMargin;
    }
}
