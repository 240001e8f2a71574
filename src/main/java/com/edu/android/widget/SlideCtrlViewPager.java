/*
 * Restricts a ViewPager's swiping. onInterceptTouchEvent passes to the base class only while
 * canScroll is true. dispatchTouchEvent records the scroll position at each ACTION_DOWN, and
 * scrollTo holds the position at that value when a direction lock is on and the request moves past
 * it in that direction. Calls through setCurrentItem set a flag that exempts their scrolling from
 * the locks.
 */
package com.edu.android.widget;

import android.view.MotionEvent;

import androidx.viewpager.widget.ViewPager;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

public class SlideCtrlViewPager extends ViewPager {
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * False until setCanScroll(true), so by default the pager never intercepts touches from its
     * children.
     */
    private boolean canScroll;
    private boolean lockRightScroll;
    private boolean lockLeftScroll;
    private int startScrollX;
    private boolean isDragging;
    private boolean isSettingCurrentItem;

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{event}, this, changeQuickRedirect, false, 21929);
        if (proxy.isSupported) {
            return (boolean) proxy.result;
        }
        if (!canScroll) {
            return false;
        }
        return super.onInterceptTouchEvent(event);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{ev}, this, changeQuickRedirect, false, 21930);
        if (proxy.isSupported) {
            return (boolean) proxy.result;
        }
        switch (ev.getAction() & MotionEvent.ACTION_MASK) {
            case MotionEvent.ACTION_DOWN:
                // This value is the baseline that scrollTo compares against for the rest of the
                // gesture.
                startScrollX = getScrollX();
                isDragging = false;
                break;
            case MotionEvent.ACTION_MOVE:
                isDragging = true;
                break;
            case MotionEvent.ACTION_CANCEL:
                isDragging = false;
                // A cancel is consumed here and is not passed to super.dispatchTouchEvent.
                return true;
            case MotionEvent.ACTION_UP:
                isDragging = false;
                break;
        }
        return super.dispatchTouchEvent(ev);
    }

    @Override
    public void setCurrentItem(int item) {
        if (PatchProxy.proxy(new Object[]{item}, this, changeQuickRedirect, false, 21931).isSupported) {
            return;
        }
        isSettingCurrentItem = true;
        super.setCurrentItem(item);
        // The flag covers only scrollTo calls made while super.setCurrentItem runs; scrolling that
        // happens after it returns is checked against the locks.
        isSettingCurrentItem = false;
    }

    @Override
    public void setCurrentItem(int item, boolean smoothScroll) {
        if (PatchProxy.proxy(new Object[]{item, (byte) (smoothScroll ? 1 : 0)}, this, changeQuickRedirect, false, 21932).isSupported) {
            return;
        }
        isSettingCurrentItem = true;
        super.setCurrentItem(item, smoothScroll);
        isSettingCurrentItem = false;
    }

    @Override
    public void scrollTo(int x, int y) {
        if (PatchProxy.proxy(new Object[]{x, y}, this, changeQuickRedirect, false, 21933).isSupported) {
            return;
        }
        if (isSettingCurrentItem) {
            super.scrollTo(x, y);
        } else if (lockRightScroll && x > startScrollX) {
            super.scrollTo(startScrollX, y);
        } else if (lockLeftScroll && x < startScrollX) {
            super.scrollTo(startScrollX, y);
        } else {
            super.scrollTo(x, y);
        }
    }

    public void setCanScroll(boolean canScroll) {
        this.canScroll = canScroll;
    }

    protected SlideCtrlViewPager() {
        super(null);
    }
}
