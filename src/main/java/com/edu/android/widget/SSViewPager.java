/*
 * ViewPager subclass whose touch handlers catch any Throwable from the framework, print it and
 * report the event as unhandled. It also lets the parent intercept touches again once scrolling
 * settles on the first page. Each overridden method first asks PatchProxy whether a redirect is
 * registered through the static changeQuickRedirect field, and if so it returns that dispatch's
 * result instead of running its own body.
 */
package com.edu.android.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.viewpager.widget.ViewPager;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

/**
 * App内通用View Pager
 */
public class SSViewPager extends ViewPager {

    /**
     * Static, so one hook is shared by every instance and read by all three PatchProxy checks.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    public SSViewPager(Context context) {
        super(context);
    }

    public SSViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (PatchProxy.isSupport(new Object[] { ev }, this, changeQuickRedirect, false, 7952,
            new Class[] { MotionEvent.class }, Boolean.TYPE)) {
            return (Boolean)PatchProxy.accessDispatch(new Object[] { ev }, this, changeQuickRedirect,
                false, 7952, new Class[] { MotionEvent.class }, Boolean.TYPE);
        }
        try {
            return super.onTouchEvent(ev);
        } catch (Throwable t) {
            t.printStackTrace();
        }
        // Reached only after a caught Throwable, so the touch is reported as not consumed.
        return false;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (PatchProxy.isSupport(new Object[] { ev }, this, changeQuickRedirect, false, 7953,
            new Class[] { MotionEvent.class }, Boolean.TYPE)) {
            return (Boolean)PatchProxy.accessDispatch(new Object[] { ev }, this, changeQuickRedirect,
                false, 7953, new Class[] { MotionEvent.class }, Boolean.TYPE);
        }
        try {
            return super.dispatchTouchEvent(ev);
        } catch (Throwable t) {
            t.printStackTrace();
        }
        return false;
    }

    @Override
    public void onPageScrolled(int i, float v, int j) {
        if (PatchProxy.isSupport(new Object[] { i, v, j }, this, changeQuickRedirect, false, 7954,
            new Class[] { int.class, float.class, int.class }, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[] { i, v, j }, this, changeQuickRedirect, false,
                7954, new Class[] { int.class, float.class, int.class }, Void.TYPE);
            return;
        }
        // ViewPager throws an IllegalStateException if an override skips this super call, so it
        // must run before the parent check.
        super.onPageScrolled(i, v, j);
        // 滚动回到起始位置时，重新允许父容器拦截触摸事件
        if (i == 0 && v == 0.0f && j == 0 && getParent() != null) {
            getParent().requestDisallowInterceptTouchEvent(false);
        }
    }

}
