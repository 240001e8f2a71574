/*
 * Draws a row of equally wide page-title tabs bound to a ViewPager, with a small rounded bar under
 * the current tab that slides toward the next tab while the pager scrolls. setViewPager registers
 * the view as the pager's page-change listener and builds one TextView per adapter page through
 * updateTabs. Tab clicks jump the pager to that page without animation. onPageScrolled and
 * onPageSelected write currentPage and positionOffset, and dispatchDraw reads them after the
 * children are drawn to place the bar, so nothing but the tabs' absence is drawn until
 * setViewPager runs.
 */
package com.edu.android.daliketang.course.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.viewpager.widget.ViewPager;

import com.bytedance.common.utility.n;
import com.edu.android.daliketang.course.R;
import com.edu.android.viewpagerindicator.PageIndicator;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class SameWeightTitlePageIndicator extends LinearLayout implements PageIndicator {

    public static ChangeQuickRedirect changeQuickRedirect;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private RectF indicatorRect = new RectF();

    /**
     * Index of the page the bar sits under. It is set by the scroll callbacks, by setCurrentItem,
     * and by onPageSelected only while the pager is idle.
     */
    private int currentPage;
    private int indicatorWidth;
    private int indicatorHeight;
    private int bottomPadding;
    private int indicatorRadius;

    /**
     * Fraction from 0 to 1 of the way from currentPage to the next page, as reported by
     * onPageScrolled; 0 keeps the bar exactly under currentPage.
     */
    private float positionOffset;
    private ViewPager viewPager;
    /**
     * Latest ViewPager scroll state, which onPageSelected uses to tell an idle selection from one
     * made during a drag or settle.
     */
    private int scrollState;
    /**
     * Shared by every tab. A tab's child index equals its page index because updateTabs adds one
     * tab per page in order.
     */
    private View.OnClickListener clickListener = new View.OnClickListener() {
        public static ChangeQuickRedirect changeQuickRedirect;

        @Override
        public void onClick(View v) {
            if (PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, 5807).isSupported) {
                return;
            }

            int index = indexOfChild(v);
            if (viewPager != null) {
                viewPager.setCurrentItem(index, false);
            }
        }
    };

    public SameWeightTitlePageIndicator(Context context) {
        this(context, null);
    }

    public SameWeightTitlePageIndicator(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);

        setOrientation(HORIZONTAL);
        setGravity(Gravity.BOTTOM);
        paint.setColor(getResources().getColor(R.color.primary_color_c0));

        // Bar width, height and corner radius come from n.b with 12, 3 and 2. A bottomPadding of 0
        // puts the bar on the view's bottom edge.
        indicatorWidth = (int) n.b(context, 12);
        indicatorHeight = (int) n.b(context, 3);
        bottomPadding = 0;
        indicatorRadius = (int) n.b(context, 2);
    }

    public void setViewPager(ViewPager view) {
        if (PatchProxy.proxy(new Object[]{view}, this, changeQuickRedirect, false, 5800).isSupported) {
            return;
        }

        // Rebinding the same pager returns early, so the listener is never registered twice.
        if (viewPager == view) {
            return;
        }

        if (viewPager != null) {
            viewPager.removeOnPageChangeListener(this);
        }
        // updateTabs and dispatchDraw both read the page count from the adapter, so a pager
        // without one is refused.
        if (view.getAdapter() == null) {
            throw new IllegalStateException("ViewPager does not have adapter instance.");
        }

        viewPager = view;
        viewPager.addOnPageChangeListener(this);
        updateTabs();
    }

    @Override
    public void setOnPageChangeListener(ViewPager.OnPageChangeListener listener) {

    }

    @Override
    public void setCurrentItem(int item) {
        if (PatchProxy.proxy(new Object[]{item}, this, changeQuickRedirect, false, 5802).isSupported) {
            return;
        }

        if (viewPager == null) {
            throw new IllegalStateException("ViewPager has not been bound.");
        }
        viewPager.setCurrentItem(item);
        // currentPage is set directly as well, so the bar moves on the next draw even if no page
        // callback changes it.
        currentPage = item;
        invalidate();
    }

    public void updateTabs() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 5803).isSupported) {
            return;
        }

        if (viewPager == null) {
            return;
        }

        // Tabs are rebuilt from scratch, so call this again whenever the adapter's page count or
        // titles change.
        removeAllViews();

        for (int i = 0; i < viewPager.getAdapter().getCount(); i++) {
            CharSequence title = viewPager.getAdapter().getPageTitle(i);
            TextView view = new TextView(getContext());
            // This size holds only until the onPageSelected call at the end restyles every tab
            // from the pager's current item.
            view.setTextSize(currentPage == i ? 16 : 14);
            view.setTextColor(getResources().getColor(R.color.font_color_f0));
            view.setText(title);
            view.setGravity(Gravity.CENTER | Gravity.BOTTOM);
            view.setIncludeFontPadding(false);

            // A width of 0 with weight 1 splits the row equally; with 4 pages in a 400 px view,
            // each tab gets 100 px.
            LayoutParams params = new LayoutParams(0, LayoutParams.MATCH_PARENT);
            params.weight = 1;
            params.bottomMargin = (int) n.b(getContext(), 10);
            view.setOnClickListener(clickListener);
            addView(view, params);
        }

        // Styles the tabs for the pager's current page, and also moves currentPage when the pager
        // is idle.
        onPageSelected(viewPager.getCurrentItem());
    }

    @Override
    public void dispatchDraw(Canvas canvas) {
        if (PatchProxy.proxy(new Object[]{canvas}, this, changeQuickRedirect, false, 5804).isSupported) {
            return;
        }

        // The bar is drawn after the children so that it lies over the tabs.
        super.dispatchDraw(canvas);

        if (viewPager == null) {
            return;
        }

        int count = viewPager.getAdapter().getCount();
        if (count == 0) {
            return;
        }

        // Centers the bar under the current tab using integer division. With a 24 px bar, a tab at
        // left 0 and width 100 gives 0 + 76 / 2 = 38.
        float left = getChildAt(currentPage).getLeft() + (getChildAt(currentPage).getWidth() - indicatorWidth)  / 2;
        // While scrolling, left moves linearly toward the centered point under the next tab. With
        // the next tab at left 100 (point 138) and an offset of 0.5, left becomes 38 + 100 * 0.5 =
        // 88. The last tab has no next tab, so this step is skipped for it.
        if (positionOffset != 0 && currentPage < getChildCount() - 1) {
            left = left + (
                    (getChildAt(currentPage + 1).getLeft()
                            + (getChildAt(currentPage + 1).getWidth() - indicatorWidth)  / 2)
                            - left) * positionOffset;
        }
        float right = left + indicatorWidth;
        // The bar's bottom sits bottomPadding above the canvas bottom, and its top sits
        // indicatorHeight above that.
        int bottom = canvas.getHeight() - bottomPadding;
        int top = bottom - indicatorHeight;
        indicatorRect.set(left, top, right, bottom);
        canvas.drawRoundRect(indicatorRect, indicatorRadius, indicatorRadius, paint);
    }

    @Override
    public void onPageScrollStateChanged(int state) {
        scrollState = state;
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        if (PatchProxy.proxy(new Object[]{position, positionOffset, positionOffsetPixels}, this, changeQuickRedirect, false, 5805).isSupported) {
            return;
        }

        // position is the left page of the pair being shown, so the bar is interpolated from it
        // toward position + 1.
        currentPage = position;
        this.positionOffset = positionOffset;
        invalidate();
    }

    @Override
    public void onPageSelected(int i) {
        if (PatchProxy.proxy(new Object[]{i}, this, changeQuickRedirect, false, 5806).isSupported) {
            return;
        }

        // During a drag or settle, currentPage is left to onPageScrolled. Only an idle selection,
        // such as the call from updateTabs, moves it and redraws.
        if (scrollState == ViewPager.SCROLL_STATE_IDLE) {
            currentPage = i;
            invalidate();
        }
        for (int j = 0; j < getChildCount(); j++) {
            // The cast holds because updateTabs adds only TextViews. The selected tab is bold,
            // size 16 and fully opaque; the rest are plain, size 14 and at 0.6 alpha.
            TextView tv = (TextView) getChildAt(j);
            tv.setTypeface(i == j ? Typeface.DEFAULT_BOLD : Typeface.DEFAULT);
            tv.setTextSize(i == j ? 16 : 14);
            tv.setAlpha(i == j ? 1.0f : 0.6f);
        }
    }
}
