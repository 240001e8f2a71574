/*
 * Horizontal tab strip bound to a ViewPager whose adapter is a CoursePageAdapter. setViewPager
 * registers this view as the pager's page-change listener and calls populateTabs, which builds one
 * TextView per page title. Tab clicks go back to the pager through setCurrentItem. onPageScrolled
 * animates text sizes between 15 and 24 while the pager moves, and onPageSelected sets colors,
 * typeface and sizes for the chosen tab and scrolls it into view. setViewPager must run before
 * setCurrentItem or populateTabs.
 */
package com.edu.android.daliketang.course.widget;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.bytedance.common.utility.n;
import com.edu.android.common.utils.TouchAreaHelper;
import com.edu.android.daliketang.course.R;
import com.edu.android.daliketang.course.adapter.CoursePageAdapter;
import com.edu.android.viewpagerindicator.IndicatorLinearLayout;
import com.edu.android.viewpagerindicator.PageIndicator;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class CourseChannelIndicator extends HorizontalScrollView implements PageIndicator {


    public CourseChannelIndicator(Context context) {
        this(context, null);
    }

    public CourseChannelIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
        setHorizontalScrollBarEnabled(false);
        // All tabs live in this one container, and the other methods cast every child to TextView,
        // so only TextViews may be added to it.
        tabContainer = new IndicatorLinearLayout(context, R.attr.vpiIconPageIndicatorStyle);
        tabContainer.setOrientation(LinearLayout.HORIZONTAL);
        tabContainer.setGravity(Gravity.BOTTOM);
        addView(tabContainer, new LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.MATCH_PARENT));
        // Used by onPageSelected as the x position where a selected tab's center should end up.
        halfScreenWidth = n.a(context) / 2;
    }

    private void onTabClicked(int position, View view) {
        if (PatchProxy.proxy(new Object[]{new Integer(position), view}, this, changeQuickRedirect, false, 5656).isSupported) {
            return;
        }
        // A click only moves the pager. Tab styling changes when the pager calls back into
        // onPageScrolled and onPageSelected.
        setCurrentItem(position);
    }

    public void setCurrentItem(int item) {
        if (PatchProxy.proxy(new Object[]{new Integer(item)}, this, changeQuickRedirect, false, 5655).isSupported) {
            return;
        }
        // Throws IllegalStateException until setViewPager has bound a pager.
        if (viewPager == null) {
            throw new IllegalStateException("ViewPager has not been bound.");
        }
        viewPager.setCurrentItem(item);
    }

    public void setOnPageChangeListener(ViewPager.OnPageChangeListener listener) {
    }

    @SuppressWarnings("ConstantConditions")
    @Override
    public void onPageScrollStateChanged(int arg0) {
        // Stored so onPageSelected can tell a selection made while the pager is idle from one
        // reported during a drag or settle.
        scrollState = arg0;
    }

    @SuppressWarnings("ConstantConditions")
    @Override
    public void onPageScrolled(int arg0, float arg1, int arg2) {
        if (PatchProxy.proxy(new Object[]{new Integer(arg0), new Float(arg1), new Integer(arg2)}, this, changeQuickRedirect, false, 5650).isSupported) {
            return;
        }
        // arg0 is the page at the left of the visible area, and arg1 is the fraction, 0 to 1,
        // scrolled toward the next page.
        currentPosition = arg0;
        positionOffset = arg1;
        for (int i = 0; i < tabContainer.getChildCount(); i++) {
            TextView textView = (TextView) tabContainer.getChildAt(i);
            if (i == arg0) {
                // Sizes are in sp. The current tab shrinks from 24 toward 15 while the next one
                // grows from 15 toward 24. At offset 0.25 they are 21.75 and 17.25, and every
                // other tab stays at 15.
                textView.setTextSize(15 + 9 * (1 - positionOffset));
            } else if (i == arg0 + 1) {
                textView.setTextSize(15 + 9 * positionOffset);
            } else {
                textView.setTextSize(15);
            }
        }
    }

    @SuppressWarnings("ConstantConditions")
    @Override
    public void onPageSelected(int arg0) {
        if (PatchProxy.proxy(new Object[]{new Integer(arg0)}, this, changeQuickRedirect, false, 5651).isSupported) {
            return;
        }
        // Sizes snap to 24 and 15 only when the pager is idle. During a drag or settle,
        // onPageScrolled is already animating them.
        if (scrollState == ViewPager.SCROLL_STATE_IDLE) {
            currentPosition = arg0;
            for (int i = 0; i < tabContainer.getChildCount(); i++) {
                ((TextView) tabContainer.getChildAt(i)).setTextSize(i == arg0 ? 24 : 15);
            }
        }

        // Color and typeface change on every selection, whatever the scroll state.
        for (int i = 0; i < tabContainer.getChildCount(); i++) {
            TextView tab = (TextView) tabContainer.getChildAt(i);
            tab.setTextColor(i == arg0 ? getResources().getColor(R.color.font_color_f0) :
                    getResources().getColor(R.color.font_color_f1));
            tab.setTypeface(i == arg0 ? Typeface.DEFAULT_BOLD : Typeface.DEFAULT);
        }
        if (arg0 < tabContainer.getChildCount()) {
            // scroll so that the selected tab is centered on screen
            View selectChild = tabContainer.getChildAt(arg0);
            int centerX = selectChild.getLeft() + (selectChild.getWidth() / 2) + getPaddingLeft();
            // The scroll target is centerX - halfScreenWidth: a tab centered at 700 with
            // halfScreenWidth 540 scrolls to 160. HorizontalScrollView clamps targets to its
            // scroll range, so tabs near the start leave the strip at 0.
            smoothScrollTo(-(halfScreenWidth - centerX), 0);
        }
    }

    public void setViewPager(ViewPager view) {
        if (PatchProxy.proxy(new Object[]{view}, this, changeQuickRedirect, false, 5652).isSupported) {
            return;
        }
        // Binding the same pager again does nothing. When the pager is different, this listener is
        // first removed from the old one.
        if (viewPager == view) {
            return;
        }
        if (viewPager != null) {
            viewPager.removeOnPageChangeListener(this);
        }
        PagerAdapter adapter = view.getAdapter();
        // Throws IllegalStateException when the pager has no adapter, because populateTabs needs
        // it for the tab titles.
        if (adapter == null) {
            throw new IllegalStateException("ViewPager does not have adapter instance.");
        }

        viewPager = view;
        view.addOnPageChangeListener(this);
        populateTabs();
    }

    public void populateTabs() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 5654).isSupported) {
            return;
        }
        // Tabs are rebuilt from scratch, so this can be called again after the adapter's pages
        // change. The adapter is cast to CoursePageAdapter for getTitle.
        tabContainer.removeAllViews();
        CoursePageAdapter adapter = (CoursePageAdapter) viewPager.getAdapter();
        int horizontalPadding = (int) n.b(getContext(), 28);
        final int count = adapter.getCount();
        for (int i = 0; i < count; i++) {
            TextView view = new TextView(getContext(), null, R.attr.vpiIconPageIndicatorStyle);
            // Half of horizontalPadding pads every tab's top and right. It also pads the left of
            // every tab except the first, which starts flush with the strip.
            view.setPadding(i == 0 ? 0 : horizontalPadding / 2, horizontalPadding / 2, horizontalPadding / 2, 0);
            view.setTextColor(i == currentPosition ? getResources().getColor(R.color.font_color_f0) :
                    getResources().getColor(R.color.font_color_f1));
            view.setTypeface(i == currentPosition ? Typeface.DEFAULT_BOLD : Typeface.DEFAULT);
            // Initial styling follows currentPosition. Only onPageScrolled and onPageSelected
            // assign it, so it is 0 on the first build.
            view.setTextSize(i == currentPosition ? 24 : 15);
            view.setText(adapter.getTitle(i));
            view.setIncludeFontPadding(false);
            // Copied into a final local so each click listener captures its own index.
            final int pos = i;
            view.setOnClickListener(v -> onTabClicked(pos, v));
            tabContainer.addView(view);
            TouchAreaHelper.expandTouchAreaDp(view);
        }
        requestLayout();
    }

    private ViewPager viewPager;
    private final IndicatorLinearLayout tabContainer;
    private int currentPosition;
    /**
     * Fraction from the latest onPageScrolled, 0 to 1, toward page currentPosition + 1.
     */
    private float positionOffset;
    private int halfScreenWidth;
    /**
     * The last ViewPager scroll state: idle, dragging or settling.
     */
    private int scrollState;

    public static ChangeQuickRedirect changeQuickRedirect;
}
