/*
 * A ListView that, on each touch event it handles, asks its parent not to intercept the rest of
 * the gesture. An enclosing scrolling container therefore cannot take a drag away from the list.
 */
package com.edu.android.daliketang.address.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ListView;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

public class UninterceptableListView extends ListView {

    public UninterceptableListView(Context context) {
        super(context);
    }

    public UninterceptableListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public UninterceptableListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{ev}, this, changeQuickRedirect, false, 3441);
        if (result.isSupported) {
            return (Boolean) result.result;
        }
        // The request is repeated on every event before ListView's normal handling runs, so it
        // stays in force for the whole gesture.
        getParent().requestDisallowInterceptTouchEvent(true);
        return super.onTouchEvent(ev);
    }
    public static ChangeQuickRedirect changeQuickRedirect;
}
