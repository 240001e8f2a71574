/*
 * Shows a ranking of SignInRankItem rows, a bottom bar for the current user's entry, and a tip
 * with how many more sign-ins are needed to reach the entry ranked just above. updateRanking
 * builds one RankItemView per entry, places each by top margin at its list slot, and indexes them
 * by user id. updateRankingAnimated must come after it: it reuses those views, animates their
 * progress bars, then reorders them slot by slot through animateFrom. A list arriving
 * mid-animation waits in pendingList until the chain ends.
 */
package com.edu.classroom.courseware.signin.widget;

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
import android.view.ViewGroup;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bytedance.common.utility.UIUtils;
import com.edu.android.daliketang.R;
import com.edu.classroom.courseware.signin.SignInRankItem;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ClassRankView extends RelativeLayout {
    private final int itemHeight;

    private TextView countTip;
    private FrameLayout rankContainer;
    private RankItemView meItem;

    private List<SignInRankItem> rankList;
    /**
     * Holds only the latest list received while animating; a newer one replaces it.
     */
    private List<SignInRankItem> pendingList;

    /**
     * Ordered by on-screen slot: updateRanking fills it by list index, and the animated path
     * re-sorts and shifts it so that index i is the view headed for slot i.
     */
    private RankItemView[] rankItems;
    /**
     * updateRankingAnimated looks rows up here, so every user id in an animated list must also
     * have been in the list given to updateRanking.
     */
    private Map<String, RankItemView> itemMap = new HashMap<>();

    private String currentUserId;

    private boolean animating;
    private AnimatorSet enterAnimator;
    private AnimatorSet shiftAnimator;

    public ClassRankView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setBackgroundResource(R.drawable.courseware_sign_in_rank_bg);
        inflate(context, R.layout.courseware_view_sign_in_rank, this);

        meItem = findViewById(R.id.rank_bottom_me);
        // bottom bar style
        meItem.setRankMode(2);

        rankContainer = findViewById(R.id.rank_content);
        countTip = findViewById(R.id.rank_count_tip);

        itemHeight = (int) UIUtils.dip2Px(context, 34.0F);
    }

    /**
     * Returns without change for a null or empty list. Rows are created from the end of the list
     * upward, so the current user's entry is met before the entries above it.
     */
    public void updateRanking(String userId, List<SignInRankItem> rankList) {
        if (rankList == null || rankList.size() == 0) {
            return;
        }
        this.rankList = rankList;
        this.pendingList = null;
        currentUserId = userId;
        itemMap.clear();
        rankContainer.removeAllViews();
        rankItems = new RankItemView[rankList.size()];
        SignInRankItem meItemData = null;
        int countGap = -1;
        // After the current user's entry is found, each entry above it is tried until one gives a
        // positive gap. The gap is the ceiling of that entry's percent times the user's total
        // count over 100, minus the user's signed count: percent 80, total 40 and signed 30 give
        // ceil(32.0) - 30 = 2.
        for (int i = rankList.size() - 1; i >= 0; i--) {
            SignInRankItem rankItem = rankList.get(i);

            RankItemView itemView = new RankItemView(getContext(), null);
            if (rankItem.getUserId().equals(userId)) {
                // current user style
                itemView.setRankMode(1);

                meItemData = rankItem;
            } else if (meItemData != null && countGap <= 0) {
                countGap = (int) Math.ceil(rankItem.getPercent() * meItemData.getTotalCount() / 100f) - meItemData.getSignedCount();
            }
            itemView.setData(rankItem);

            itemMap.put(rankItem.getUserId(), itemView);
            rankItems[i] = itemView;

            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, itemHeight);
            // Views stay laid out at this slot, and later moves use translationY, so each view
            // records its margin to compute offsets from it.
            params.topMargin = itemHeight * i;
            itemView.setTopMargin(params.topMargin);
            rankContainer.addView(itemView, params);
        }

        // bottom space holder
        android.support.v4.widget.m space = new android.support.v4.widget.m(getContext());
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT, itemHeight);
        params.topMargin = itemHeight * rankList.size();
        rankContainer.addView(space, params);

        showCountTip(meItemData, countGap);
    }

    /**
     * Binds each row's new data with an animated progress bar and plays those animations together
     * for 300 ms. Reordering starts at slot 0 only if that set ends without being cancelled.
     */
    public void updateRankingAnimated(List<SignInRankItem> rankList) {
        if (rankList == null || rankList.size() == 0) {
            return;
        }

        if (animating) {
            pendingList = rankList;
            return;
        }
        animating = true;

        this.rankList = rankList;
        this.pendingList = null;

        // order the views by their current ranking
        Arrays.sort(rankItems, (o1, o2) -> o1.getRanking() - o2.getRanking());

        // The array was just sorted by the rankings bound before this call, so it matches the
        // on-screen order. The loop below binds the new data, so animateFrom compares the new
        // rankings against the old positions.
        SignInRankItem meItemData = null;
        int countGap = -1;
        List<Animator> animators = new ArrayList<>();
        for (int i = rankList.size() - 1; i >= 0; i--) {
            SignInRankItem item = rankList.get(i);
            if (item.getUserId().equals(currentUserId)) {
                meItemData = item;
            } else if (meItemData != null && countGap == -1) {
                countGap = (int) Math.ceil(item.getPercent() * meItemData.getTotalCount() / 100f) - meItemData.getSignedCount();
            }
            Animator animator = itemMap.get(item.getUserId()).bindData(item, true);
            animators.add(animator);
        }

        showCountTip(meItemData, countGap);

        enterAnimator = new AnimatorSet();
        enterAnimator.setDuration(300);
        enterAnimator.setInterpolator(new AccelerateDecelerateInterpolator());
        enterAnimator.playTogether(animators);
        enterAnimator.start();
        enterAnimator.addListener(new AnimatorListenerAdapter() {

            private boolean cancelled;

            // Cancelling an AnimatorSet also delivers onAnimationEnd, so this flag stops a
            // cancelled set from starting the reordering.
            @Override
            public void onAnimationCancel(Animator animation) {
                cancelled = true;
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                if (!cancelled) {
                    animateFrom(0);
                }
            }
        });
    }

    /**
     * Works like a selection sort driven by animation. At slot pos it finds the later view with
     * the smallest ranking below the current one, moves it to pos, and shifts the views in between
     * down one slot. The next slot is handled when that animation ends, or at once if nothing
     * moves. Example: new rankings [2, 3, 1] in slot order; at pos 0 the view ranked 1 is found at
     * slot 2, the array becomes [1, 2, 3], and slots 1 and 2 need no move.
     */
    private void animateFrom(int pos) {
        int count = rankItems.length;

        // The last slot ends the chain: it is made opaque, animating is cleared, and any held list
        // is started.
        if (pos >= count - 1) {
            // animation complete
            rankItems[pos].setAlpha(1f);
            animating = false;
            if (pendingList != null) {
                updateRankingAnimated(pendingList);
            }
            return;
        }

        // find the next change ranking
        int ranking = rankItems[pos].getRanking();
        boolean found = false;
        int target = pos;
        for (int i = pos + 1; i < count; i++) {
            if (rankItems[i].getRanking() < ranking) {
                ranking = rankItems[i].getRanking();
                target = i;
                found = true;
            }
        }

        if (found) {
            // ranking change found, animate change
            // move the target view to the front of the shifted range
            RankItemView targetItem = rankItems[target];
            int distance = target - pos;
            // Shifts slots pos..target-1 down by one, overwriting the target's slot. targetItem
            // was saved first so it can be placed at pos.
            System.arraycopy(rankItems, pos, rankItems, pos + 1, distance);
            rankItems[pos] = targetItem;

            // animate position change
            List<Animator> animators = new ArrayList<>(count);
            for (int i = pos; i <= target; i++) {
                ObjectAnimator animator = rankItems[i].animateToPosition(i);
                if (animator != null) {
                    // null when the view is already in place
                    animators.add(animator);
                }
                // The view moving up is drawn on top and fully opaque. The views it passes are
                // dimmed until their own step restores them.
                if (i == pos) {
                    rankItems[i].bringToFront();
                    rankItems[i].setAlpha(1);
                } else {
                    rankItems[i].setAlpha(0.5f);
                }
            }
            shiftAnimator = new AnimatorSet();
            // Longer moves take longer: moving 2 slots runs 300 + 2 * 100 = 500 ms.
            shiftAnimator.setDuration(300 + distance * 100);
            shiftAnimator.setInterpolator(new AccelerateDecelerateInterpolator());
            shiftAnimator.playTogether(animators);
            shiftAnimator.start();
            shiftAnimator.addListener(new AnimatorListenerAdapter() {
                private boolean cancelled;

                @Override
                public void onAnimationCancel(Animator animation) {
                    cancelled = true;
                }

                @Override
                public void onAnimationEnd(Animator animation) {
                    if (!cancelled) {
                        animateFrom(pos + 1);
                    }
                }
            });
        } else {
            // not found, continue to next
            rankItems[pos].setAlpha(1f);
            animateFrom(pos + 1);
        }
    }

    /**
     * Does nothing when the current user is absent, so the tip and bottom bar keep their previous
     * state.
     */
    private void showCountTip(SignInRankItem item, int countGap) {
        if (item == null) {
            return;
        }
        if (countGap > 0) {
            // highlight from index 5 up to the last character
            int moreStart = 5;
            String moreText = String.format("距上一名\n还差%s个人哦", countGap);
            SpannableStringBuilder ssb = new SpannableStringBuilder(moreText);
            StyleSpan styleSpan = new StyleSpan(Typeface.DEFAULT_BOLD.getStyle());
            ForegroundColorSpan colorSpan = new ForegroundColorSpan(
                getResources().getColor(R.color.font_color_f5));
            // The span end is exclusive, so the final character stays plain. With a gap of 2 the
            // text is 11 characters long and the span covers indices 5 to 9.
            ssb.setSpan(styleSpan, moreStart, moreText.length() - 1, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
            ssb.setSpan(colorSpan, moreStart, moreText.length() - 1, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
            countTip.setText(ssb);
            countTip.setVisibility(VISIBLE);
        } else {
            countTip.setVisibility(GONE);
        }

        meItem.setData(item);
    }

    /**
     * Each set's listener sees the cancel and does not continue the chain. Resetting animating
     * lets the next animated update run instead of being held.
     */
    public void cancelAnimations() {
        if (enterAnimator != null) {
            enterAnimator.cancel();
        }
        if (shiftAnimator != null) {
            shiftAnimator.cancel();
        }
        animating = false;
    }

    @SuppressLint("ClickableViewAccessibility")
    public void setGestureListener(GestureDetector.OnGestureListener listener) {
        GestureDetector detector = new GestureDetector(getContext(), listener);
        // Returning false leaves the touch to the scroll view; the detector only observes the
        // events.
        findViewById(R.id.scroll_view).setOnTouchListener((v, event) -> {
            detector.onTouchEvent(event);
            return false;
        });
    }
}
