/*
 * Shows a sign-in leaderboard as rows stacked at fixed offsets inside a frame, plus a separate
 * bottom row for the entry whose id matches userId and a tip with the gap to the entry above it.
 * bindRanks builds the rows once and keys them by entry id. refreshRanks rebinds those same rows
 * with animated progress, then reorders them one slot at a time using translation animations. The
 * animating flag and pendingRankList serialize refreshes: a list that arrives mid-animation is
 * held and replayed when the chain finishes, and only the newest such list is kept.
 */
package com.edu.classroom.signin.ui;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Typeface;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bytedance.common.utility.n;
import com.edu.android.daliketang.R;
import com.edu.classroom.signin.api.model.SignInRankEntry;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ClassRankView extends RelativeLayout {
    /**
     * Row views keyed by entry id; refreshRanks finds rows only through this map, so it only knows
     * ids that were present in the last bindRanks.
     */
    private Map<String, RankItemView> itemMap = new HashMap();
    /**
     * Latest list received while an animation was running; each newer call replaces it, so
     * intermediate lists are dropped.
     */
    private List<SignInRankEntry> pendingRankList;
    private List<SignInRankEntry> rankList;
    /**
     * Row views in current display order. animateNextItem permutes this array as rows move, while
     * each view keeps its original layout slot and is shifted only by translation.
     */
    private RankItemView[] rankItems;
    private FrameLayout contentLayout;
    private TextView rankCountTip;
    private RankItemView myRankItem;
    private AnimatorSet enterAnimator;
    private AnimatorSet reorderAnimator;
    /**
     * Row height in pixels; every row's slot offset is a multiple of it.
     */
    private final int itemHeight;
    private String userId;
    /**
     * True from the start of refreshRanks until the reorder chain reaches the last row or
     * cancelAnimations runs.
     */
    private boolean animating;

    public ClassRankView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setBackgroundResource(R.drawable.courseware_sign_in_rank_bg);
        inflate(context, R.layout.courseware_view_sign_in_rank, this);
        myRankItem = findViewById(R.id.rank_bottom_me);
        myRankItem.setRankMode(RankItemView.RANK_MODE_BOTTOM);

        contentLayout = findViewById(R.id.rank_content);
        rankCountTip = findViewById(R.id.rank_count_tip);
        itemHeight = (int) n.b(context, 34);
    }

    /**
     * Rebuilds every row from scratch; a null or empty list leaves the current rows untouched.
     * Clearing pendingRankList discards any queued refresh, since this list supersedes it.
     */
    public void bindRanks(String userId, List<SignInRankEntry> rankList) {
        if (rankList == null || rankList.size() == 0) {
            return;
        }
        this.rankList = rankList;
        pendingRankList = null;
        this.userId = userId;
        itemMap.clear();
        contentLayout.removeAllViews();
        rankItems = new RankItemView[rankList.size()];
        SignInRankEntry myRank = null;
        int behindDiff = -1;
        // Walks the list bottom-up, so entries below the matching row are visited before it and
        // the first entry visited after it is the one directly above.
        for (int i = rankList.size() - 1; i >= 0; i--) {
            SignInRankEntry entry = rankList.get(i);
            RankItemView view = new RankItemView(getContext(), null);
            if (entry.getId().equals(userId)) {
                view.setRankMode(RankItemView.RANK_MODE_MY);
                myRank = entry;
            } else {
                // After the matching row is seen, keeps moving upward while the gap is zero or
                // negative, so the tip names the first entry above that still needs at least one
                // more sign-in.
                if (myRank != null && behindDiff <= 0) {
                    // The gap is the sign-ins the matching entry needs to reach the other entry's
                    // percentage: with percent 57, total 40 and signed 20, ceil(2280 / 100) = 23,
                    // and 23 - 20 = 3.
                    behindDiff = (int) (Math.ceil((entry.getSignInPercent() * myRank.getTotalCount()) / 100f) - myRank.getSignedCount());
                }
            }
            view.setData(entry);
            itemMap.put(entry.getId(), view);
            rankItems[i] = view;
            FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, itemHeight);
            // Each row is pinned to slot i, and the same offset is given to the view so that
            // animateToPosition can express later moves as translations from this slot.
            layoutParams.topMargin = i * itemHeight;
            view.setTopMargin(layoutParams.topMargin);
            contentLayout.addView(view, layoutParams);
        }
        androidx.legacy.a.a_2 dashLineView = new androidx.legacy.a.a_2(getContext());
        LinearLayout.LayoutParams dashLineViewLayoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, itemHeight);
        // Placed one slot below the last row.
        dashLineViewLayoutParams.topMargin = itemHeight * rankList.size();
        contentLayout.addView(dashLineView, dashLineViewLayoutParams);
        // A behindDiff still at -1 (no entry above matched) hides the tip.
        updateMyRank(myRank, behindDiff);
    }

    /**
     * Requires a prior bindRanks with the same ids, since rankItems and the itemMap lookup are
     * used without null checks. Progress bars animate together for 300 ms, then the reorder chain
     * starts.
     */
    public void refreshRanks(List<SignInRankEntry> rankList) {

        if (rankList == null || rankList.size() == 0) {
            return;
        }
        // A refresh during an animation is only remembered and replayed when the current chain
        // ends.
        if (animating) {
            pendingRankList = rankList;
            return;
        }
        animating = true;

        this.rankList = rankList;
        pendingRankList = null;
        // Sorts by the rankings bound before this refresh, so the selection pass starts from that
        // order and moves only rows whose new ranking differs. Arrays.sort on objects is stable,
        // so ties keep their order.
        Arrays.sort(rankItems, ClassRankView::compareRanking);

        List<Animator> enterAnimatorList = new ArrayList<>();
        SignInRankEntry myRank = null;
        int behindDiff = -1;
        for (int i = rankList.size() - 1; i >= 0; i--) {
            SignInRankEntry entry = rankList.get(i);
            if (entry.getId().equals(userId)) {
                myRank = entry;
            } else {
                // Unlike bindRanks, looks further up only while behindDiff is still -1; a zero or
                // negative gap just hides the tip.
                if (myRank != null && behindDiff == -1) {
                    behindDiff = (int) (Math.ceil((entry.getSignInPercent() * myRank.getTotalCount()) / 100f) - myRank.getSignedCount());
                }
            }

            // Rebinds the row and collects an animator from its current progress to the new
            // percentage.
            Animator itemRankAnimator = itemMap.get(entry.getId()).bind(entry, true);
            enterAnimatorList.add(itemRankAnimator);
        }
        updateMyRank(myRank, behindDiff);
        enterAnimator = new AnimatorSet();
        enterAnimator.setDuration(300);
        enterAnimator.setInterpolator(new AccelerateDecelerateInterpolator());
        enterAnimator.playTogether(enterAnimatorList);
        enterAnimator.start();
        // Cancelling an AnimatorSet also delivers onAnimationEnd, so the flag stops the reorder
        // from starting after cancelAnimations.
        enterAnimator.addListener(new AnimatorListenerAdapter() {
            private boolean cancelled;

            @Override
            public void onAnimationCancel(Animator animation) {
                cancelled = true;
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                if (!cancelled) {
                    animateNextItem(0);
                }
            }
        });
    }

    /**
     * Ascending by ranking; rows without a rank report Integer.MAX_VALUE and sort last.
     */
    private static int compareRanking(RankItemView view, RankItemView view1) {

        return view.getRanking() - view1.getRanking();
    }

    /**
     * One step of a selection pass: finds the lowest ranking from startIndex on, rotates that row
     * into startIndex, animates the affected rows and recurses on the next index when the
     * animation ends. At the last index it clears animating and replays any pending list.
     */
    private void animateNextItem(int startIndex) {
        if (startIndex >= rankItems.length - 1) {
            rankItems[startIndex].setAlpha(1);
            animating = false;
            if (pendingRankList != null) {
                refreshRanks(pendingRankList);
            }
            return;
        }
        int ranking = rankItems[startIndex].getRanking();
        int targetIndex = startIndex;
        boolean needsMove = false;
        // Strict less-than keeps the first of equal rankings, so tied rows do not move.
        for (int i = startIndex + 1; i < rankItems.length; i++) {
            if (rankItems[i].getRanking() < ranking) {
                ranking = rankItems[i].getRanking();
                targetIndex = i;
                needsMove = true;
            }
        }
        if (needsMove) {
            RankItemView targetView = rankItems[targetIndex];
            // Shifts rows startIndex to targetIndex-1 down by one and puts the target at
            // startIndex: [A,B,C,D] with start 0 and target 2 becomes [C,A,B,D], and slots 0 to 2
            // animate.
            System.arraycopy(rankItems, startIndex, rankItems, startIndex + 1, targetIndex - startIndex);
            rankItems[startIndex] = targetView;
            List<Animator> animators = new ArrayList<>(rankItems.length);
            for (int i = startIndex; i <= targetIndex; i++) {
                ObjectAnimator animator = rankItems[i].animateToPosition(i);
                if (animator != null) {
                    animators.add(animator);
                }
                // The moving row is drawn above the rows it passes and stays opaque; the passed
                // rows are dimmed until their own step sets alpha back to 1.
                if (i == startIndex) {
                    rankItems[i].bringToFront();
                    rankItems[i].setAlpha(1f);
                } else {
                    rankItems[i].setAlpha(0.5f);
                }
            }
            reorderAnimator = new AnimatorSet();
            // 300 ms plus 100 ms per slot travelled, so a move of 3 slots runs 600 ms.
            reorderAnimator.setDuration(300 + 100 * (targetIndex - startIndex));
            reorderAnimator.setInterpolator(new AccelerateDecelerateInterpolator());
            reorderAnimator.playTogether(animators);
            reorderAnimator.start();
            reorderAnimator.addListener(new AnimatorListenerAdapter() {
                private boolean cancelled;

                @Override
                public void onAnimationCancel(Animator animation) {
                    cancelled = true;
                }

                @Override
                public void onAnimationEnd(Animator animation) {
                    if (!cancelled) {
                        animateNextItem(startIndex + 1);
                    }
                }
            });
        } else {
            // Row is already in place, so the pass steps on at once with no animation.
            rankItems[startIndex].setAlpha(1f);
            animateNextItem(startIndex + 1);
        }
    }

    private void updateMyRank(SignInRankEntry myRank, int behindDiff) {

        // No matching entry leaves the tip and the bottom row as they were.
        if (myRank == null) {
            return;
        }
        if (behindDiff > 0) {
            String str = String.format("距上一名\n还差%s个人哦", behindDiff);

            SpannableStringBuilder textSpan = new SpannableStringBuilder(str);

            StyleSpan boldSpan = new StyleSpan(Typeface.BOLD);
            ForegroundColorSpan colorSpan = new ForegroundColorSpan(getResources().getColor(R.color.font_color_f5));

            // Bold and colour run from index 5, the first character after the line break, up to
            // but not including the final character.
            textSpan.setSpan(boldSpan, 5, str.length() - 1, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
            textSpan.setSpan(colorSpan, 5, str.length() - 1, Spannable.SPAN_INCLUSIVE_INCLUSIVE);

            rankCountTip.setText(textSpan);
            rankCountTip.setVisibility(VISIBLE);
        } else {
            rankCountTip.setVisibility(GONE);
        }
        myRankItem.setData(myRank);
    }

    /**
     * Both listeners see the cancel, so neither chain continues; clearing animating lets the next
     * refreshRanks run at once instead of queuing.
     */
    public void cancelAnimations() {
        if (enterAnimator != null) {
            enterAnimator.cancel();
        }
        if (reorderAnimator != null) {
            reorderAnimator.cancel();
        }
        animating = false;
    }


    @SuppressLint("ClickableViewAccessibility")
    public void setGestureListener(GestureDetector.OnGestureListener gestureListener) {
        final GestureDetector gestureDetector = new GestureDetector(getContext(), gestureListener);
        // Returning false passes each event on to the scroll view's own handling, so scrolling
        // still works while the detector watches gestures.
        findViewById(R.id.scroll_view).setOnTouchListener((view, motionEvent) -> {
            gestureDetector.onTouchEvent(motionEvent);
            return false;
        });
    }

}
