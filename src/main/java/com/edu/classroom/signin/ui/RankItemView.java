/*
 * One leaderboard row showing the rank (a medal icon for ranks 1 to 3, otherwise a number or a
 * dash), the class name, and a sign-in percentage bar with text. bind either applies the
 * percentage at once or returns an ObjectAnimator over the progress property for the parent board
 * to play. animateToPosition computes the translation that moves the row from its fixed layout
 * slot to a display index. setRankMode restyles the row for normal, own-entry and bottom display.
 */
package com.edu.classroom.signin.ui;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.Keep;

import com.edu.android.daliketang.R;
import com.edu.classroom.signin.api.model.SignInRankEntry;

public class RankItemView extends LinearLayout {
    public static final int RANK_MODE_BOTTOM = 2;
    public static final int RANK_MODE_MY = 1;
    public static final int RANK_MODE_NORMAL = 0;
    private TextView rankText;
    private TextView classNameText;
    private ProgressBar progressBar;
    private TextView percentText;
    private ObjectAnimator progressAnimator;
    /**
     * Indexed directly by rank 1 to 3; slot 0 is never set or read.
     */
    private int[] rankIcons = new int[4];
    /**
     * Offset of this row's layout slot, set by the parent; translations are measured from it.
     */
    private int topMargin;
    /**
     * Starts as normal, so setRankMode(RANK_MODE_NORMAL) on a new row returns early and the
     * inflated styles stay.
     */
    private int rankMode = RANK_MODE_NORMAL;
    private SignInRankEntry rankEntry;

    public RankItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(LinearLayout.HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        inflate(context, R.layout.courseware_view_sign_in_rank_item, this);
        rankText = findViewById(R.id.sign_in_rank);
        classNameText = findViewById(R.id.classname);
        progressBar = findViewById(R.id.sign_in_progress);
        percentText = findViewById(R.id.sign_in_percentage);
        rankIcons[1] = R.drawable.courseware_sign_in_rank_first;
        rankIcons[2] = R.drawable.courseware_sign_in_rank_second;
        rankIcons[3] = R.drawable.courseware_sign_in_rank_thrid;
    }

    public void setData(SignInRankEntry rankEntry) {
        bind(rankEntry, false);
    }

    /**
     * Returns null when not animated, after the percentage has already been applied.
     */
    public ObjectAnimator bind(SignInRankEntry rankEntry, boolean animated) {
        this.rankEntry = rankEntry;
        int rank = rankEntry.getRank();
        if (rank >= 1 && rank <= 3) {
            rankText.setText("");
            rankText.setCompoundDrawablesWithIntrinsicBounds(0, rankIcons[rank], 0, 0);
            classNameText.setTypeface(Typeface.DEFAULT_BOLD);
            percentText.setTypeface(Typeface.DEFAULT_BOLD);
        } else {
            // A rank of -1 shows a dash instead of a number.
            rankText.setText(rank == -1 ? "-" : String.valueOf(rank));
            rankText.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
            classNameText.setTypeface(Typeface.DEFAULT);
            percentText.setTypeface(Typeface.DEFAULT);
        }
        classNameText.setText(rankEntry.getClassName());
        if (animated) {
            // The "progress" property makes ObjectAnimator call setProgress by reflection on each
            // frame, starting from the bar's current value.
            return ObjectAnimator.ofInt(this, "progress", progressBar.getProgress(), rankEntry.getSignInPercent());
        } else {
            setProgress(rankEntry.getSignInPercent());
            return null;
        }
    }

    @Keep
    public void setProgress(int progress) {
        progressBar.setProgress(progress);
        // Mirrors the bar value as text, so 45 shows as "45%".
        percentText.setText(String.format("%s%%", progress));
    }

    public void setRankMode(int rankMode) {
        // Repeating the current mode does nothing, which avoids reloading colours and drawables.
        if (this.rankMode == rankMode) {
            return;
        }
        this.rankMode = rankMode;
        if (rankMode == RANK_MODE_NORMAL) {
            rankText.setTextColor(getResources().getColor(R.color.font_color_f0));
            classNameText.setTextColor(getResources().getColor(R.color.font_color_f0));
            progressBar.setProgressDrawable(getResources().getDrawable(R.drawable.courseware_sign_in_rank_progress));
            percentText.setTextColor(getResources().getColor(R.color.font_color_f0));
            rankText.setBackgroundColor(getResources().getColor(R.color.background_color_bg0));
            classNameText.setBackgroundColor(getResources().getColor(R.color.background_color_bg0));
            percentText.setBackgroundColor(getResources().getColor(R.color.background_color_bg0));
        } else if (rankMode == RANK_MODE_MY) {
            rankText.setTextColor(getResources().getColor(R.color.font_color_f5));
            classNameText.setTextColor(getResources().getColor(R.color.font_color_f5));
            progressBar.setProgressDrawable(getResources().getDrawable(R.drawable.courseware_sign_in_rank_progress_blue));
            percentText.setTextColor(getResources().getColor(R.color.font_color_f5));
            rankText.setBackgroundColor(getResources().getColor(R.color.background_color_bg0));
            classNameText.setBackgroundColor(getResources().getColor(R.color.background_color_bg0));
            percentText.setBackgroundColor(getResources().getColor(R.color.background_color_bg0));
        } else if (rankMode == RANK_MODE_BOTTOM) {
            rankText.setTextColor(getResources().getColor(R.color.font_color_f4));
            classNameText.setTextColor(getResources().getColor(R.color.font_color_f4));
            progressBar.setProgressDrawable(getResources().getDrawable(R.drawable.courseware_sign_in_rank_progress_bottom));
            percentText.setTextColor(getResources().getColor(R.color.font_color_f4));
        }
    }

    /**
     * Needs the row to be measured with a height equal to the parent's slot height. Example: a row
     * at slot 4 (topMargin 4h) moving to index 1 gets translationY h - 4h = -3h. Returns null when
     * the row is already there.
     */
    public ObjectAnimator animateToPosition(int index) {
        float y = index * getMeasuredHeight() - topMargin;
        if (y == getTranslationY()) {
            return null;
        }
        progressAnimator = ObjectAnimator.ofFloat(this, "translationY", y);
        return progressAnimator;
    }

    public int getRanking() {
        // Unranked entries map to Integer.MAX_VALUE so that they sort after every ranked row.
        if (rankEntry.getRank() == -1) {
            return Integer.MAX_VALUE;
        }
        return rankEntry.getRank();
    }

    /**
     * Must match the parent's top margin for this row, or animateToPosition lands rows off their
     * slots.
     */
    public void setTopMargin(int topMargin) {
        this.topMargin = topMargin;
    }
}
