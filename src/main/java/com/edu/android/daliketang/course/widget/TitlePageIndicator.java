/*
 * Draws a row of page-title tabs bound to a ViewPager, each as wide as its text and spaced by
 * margins, with a small rounded bar under the current tab that slides toward the next tab during a
 * scroll. setViewPager registers the view as the pager's page-change listener and builds the tabs
 * through updateTabs. Clicking a tab jumps the pager there without animation. The scroll callbacks
 * write currentPage and positionOffset, which dispatchDraw reads after drawing the tabs to place
 * the bar.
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
import com.edu.android.common.utils.TouchAreaHelper;
import com.edu.android.daliketang.course.R;
import com.edu.android.viewpagerindicator.PageIndicator;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class TitlePageIndicator extends LinearLayout implements PageIndicator {

    public static ChangeQuickRedirect changeQuickRedirect;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private RectF indicatorRect = new RectF();

    /**
     * Page the bar is under. onPageScrolled, setCurrentItem and idle onPageSelected calls write
     * it; dispatchDraw reads it.
     */
    private int currentPage;
    private int indicatorWidth;
    private int indicatorHeight;
    private int bottomPadding;
    private int indicatorRadius;

    /**
     * Progress from 0 to 1 toward the page after currentPage; 0 leaves the bar centered under
     * currentPage.
     */
    private float positionOffset;
    private ViewPager viewPager;
    /**
     * Last scroll state from the pager, checked by onPageSelected.
     */
    private int scrollState;
    /**
     * One listener for all tabs. Child index equals page index because updateTabs adds tabs in
     * page order and nothing else.
     */
    private View.OnClickListener clickListener = new View.OnClickListener() {
        public static ChangeQuickRedirect changeQuickRedirect;

        public void onClick(View v) {
            if (PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, 5837).isSupported) {
                return;
            }

            int index = indexOfChild(v);
            if (viewPager != null) {
                viewPager.setCurrentItem(index, false);
            }
        }
    };

    public TitlePageIndicator(Context context) {
        this(context, null);
    }

    public TitlePageIndicator(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);

        setOrientation(HORIZONTAL);
        setGravity(Gravity.BOTTOM);
        paint.setColor(getResources().getColor(R.color.primary_color_c0));

        // Bar width, height and corner radius come from n.b with 12, 3 and 2. A bottomPadding of 0
        // keeps the bar flush with the bottom edge.
        this.indicatorWidth = (int) n.b(context, 12.0F);
        this.indicatorHeight = (int) n.b(context, 3.0F);
        this.bottomPadding = 0;
        this.indicatorRadius = (int) n.b(context, 2.0F);
    }

    public void setViewPager(ViewPager view) {
        if (PatchProxy.proxy(new Object[]{view}, this, changeQuickRedirect, false, 5830).isSupported) {
            return;
        }

        // Binding the same pager again does nothing, so the listener is never added twice.
        if (this.viewPager != view) {
            if (this.viewPager != null) {
                this.viewPager.removeOnPageChangeListener(this);
            }

            // The adapter supplies the page count and titles read in updateTabs and dispatchDraw.
            if (view.getAdapter() == null) {
                throw new IllegalStateException("ViewPager does not have adapter instance.");
            } else {
                this.viewPager = view;
                this.viewPager.addOnPageChangeListener(this);
                this.updateTabs();
            }
        }
    }

    public void setOnPageChangeListener(ViewPager.OnPageChangeListener listener) {

    }

    public void setCurrentItem(int item) {
        if (PatchProxy.proxy(new Object[]{item}, this, changeQuickRedirect, false, 5832).isSupported) {
            return;
        }

        if (this.viewPager == null) {
            throw new IllegalStateException("ViewPager has not been bound.");
        } else {
            this.viewPager.setCurrentItem(item);
            // Setting currentPage here moves the bar on the next draw even without a page
            // callback.
            this.currentPage = item;
            this.invalidate();
        }
    }

    public void updateTabs() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 5833).isSupported) {
            return;
        }

        if (this.viewPager == null) {
            return;
        }

        // Every call rebuilds all tabs, so it must run again after the adapter's pages or titles
        // change.
        this.removeAllViews();

        for(int i = 0; i < this.viewPager.getAdapter().getCount(); ++i) {
            CharSequence title = this.viewPager.getAdapter().getPageTitle(i);
            TextView view = new TextView(this.getContext());
            // onPageSelected at the end of this method overrides this size for every tab.
            view.setTextSize((float) (this.currentPage == i ? 16 : 14));
            view.setTextColor(this.getResources().getColor(R.color.font_color_f0));
            view.setText(title);
            view.setGravity(Gravity.BOTTOM);
            view.setIncludeFontPadding(false);

            // Tabs wrap their text instead of sharing the width. The left margin comes from n.b of
            // 22 for the first tab and 32 for the rest, and the bottom margin from n.b of 10 lifts
            // the text off the edge where the bar is drawn.
            LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
            params.leftMargin = (int) n.b(getContext(), i == 0 ? 22F : 32F);
            params.bottomMargin = (int) n.b(getContext(), 10.0F);
            view.setOnClickListener(this.clickListener);
            this.addView(view, params);
            TouchAreaHelper.expandTouchAreaDp(view);
        }

        // Applies selected and unselected styles to the new tabs; if the pager is idle, this also
        // sets currentPage.
        this.onPageSelected(this.viewPager.getCurrentItem());
    }

    public void dispatchDraw(Canvas canvas) {
        if (PatchProxy.proxy(new Object[]{canvas}, this, changeQuickRedirect, false, 5834).isSupported) {
            return;
        }
        // Children are drawn first so that the bar appears on top of them.
        super.dispatchDraw(canvas);

        if (this.viewPager != null) {
            int count;
            // An empty adapter means there are no tabs, so no bar is drawn.
            if ((count = this.viewPager.getAdapter().getCount()) != 0) {
                // Because tab widths differ, the bar is centered per tab. A tab at left 22 and
                // width 60 with a 24 px bar gives 22 + 36 / 2 = 40.
                float left = (float)(
                        getChildAt(currentPage).getLeft() +
                                (getChildAt(currentPage).getWidth() - indicatorWidth)  / 2);
                // Moves toward the next tab's centered point. If that tab sits at left 114 with
                // width 80, its point is 114 + 28 = 142, so an offset of 0.25 gives 40 + 102 *
                // 0.25 = 65.5. The last tab has no successor, so this step is skipped for it.
                if (this.positionOffset != 0.0F && this.currentPage < this.getChildCount() - 1) {
                    left += (float)((getChildAt(currentPage + 1).getLeft() +
                            (getChildAt(currentPage + 1).getWidth() - indicatorWidth)  / 2)
                            - left)
                            * this.positionOffset;
                }

                float right = left + (float)this.indicatorWidth;
                // The bar's bottom is bottomPadding above the canvas bottom, and its top is
                // indicatorHeight higher.
                int bottom = canvas.getHeight() - this.bottomPadding;
                int top = bottom - this.indicatorHeight;
                this.indicatorRect.set(left, (float)top, right, (float)bottom);
                canvas.drawRoundRect(this.indicatorRect, (float)this.indicatorRadius,
                        (float)this.indicatorRadius, this.paint);
            }
        }
    }

    public void onPageScrollStateChanged(int state) {
        this.scrollState = state;
    }

    public void onPageScrolled(int position, float offset, int offsetPixels) {
        if (PatchProxy.proxy(new Object[]{position, offset, offsetPixels}, this, changeQuickRedirect, false, 5835).isSupported) {
            return;
        }

        // position is the left page of the pair on screen, and offset is how far the pager has
        // moved past it.
        this.currentPage = position;
        this.positionOffset = offset;
        this.invalidate();
    }

    public void onPageSelected(int position) {
        if (PatchProxy.proxy(new Object[]{position}, this, changeQuickRedirect, false, 5836).isSupported) {
            return;
        }

        // During a drag or settle, onPageScrolled owns currentPage, while tab styling below always
        // updates.
        if (this.scrollState == ViewPager.SCROLL_STATE_IDLE) {
            this.currentPage = position;
            this.invalidate();
        }

        // The cast is valid because updateTabs adds only TextViews. The chosen tab is bold, size
        // 16 and opaque; the others are plain, size 14 and at 0.6 alpha.
        for(int index = 0; index < this.getChildCount(); ++index) {
            TextView tab = (TextView)this.getChildAt(index);
            tab.setTypeface(position == index ? Typeface.DEFAULT_BOLD : Typeface.DEFAULT);
            tab.setTextSize((float)(position == index ? 16 : 14));
            tab.setAlpha(position == index ? 1.0F : 0.6F);
        }
    }
}
