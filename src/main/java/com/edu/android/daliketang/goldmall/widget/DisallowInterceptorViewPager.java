/*
 * A ViewPager that handles each touch event itself, then asks its parent to stop intercepting
 * touches. This keeps the rest of a swipe on the pager even when it sits inside a scrolling
 * container.
 */
package com.edu.android.daliketang.goldmall.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewParent;

import com.edu.android.widget.SSViewPager;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

public class DisallowInterceptorViewPager extends SSViewPager {

    public static ChangeQuickRedirect quickRedirect;

    public DisallowInterceptorViewPager(Context context) {
        super(context);
    }

    public DisallowInterceptorViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // When the redirect hook reports the call as handled, its boolean result replaces the
        // normal handling. The same guard pattern recurs throughout these widgets.
        PatchProxyResult result = PatchProxy.proxy(new Object[]{ev}, this, quickRedirect, false, 9230);
        if (result.isSupported) {
            return (Boolean) result.result;
        }
        super.onTouchEvent(ev);// 父类先对事件做处理
        ViewParent parent = getParent();// 让父布局不要拦截事件，事件处理权交给子view
        if (parent != null) {
            parent.requestDisallowInterceptTouchEvent(true);
        }
        // Returning true claims every event, including ones the pager itself did not consume, so
        // the later events of the gesture keep arriving here.
        return true;
    }
}
