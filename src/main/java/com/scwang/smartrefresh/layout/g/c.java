/*
 * Hooks the scroll state of an AppBarLayout inside a CoordinatorLayout up to a listener. The
 * public method acts only when the content is a CoordinatorLayout: it calls d(false) on
 * kernel.a(), then adds an offset listener to each direct AppBarLayout child. Each listener
 * receives two flags worked out from the bar's offset. Any Throwable along the way is swallowed,
 * so a failure leaves the remaining steps undone without reaching the caller.
 */
package com.scwang.smartrefresh.layout.g;

import android.view.View;
import android.view.ViewGroup;

import androidx.coordinatorlayout.widget.CoordinatorLayout;

import com.google.android.material.appbar.AppBarLayout;
import com.scwang.smartrefresh.layout.a.h;
import com.scwang.smartrefresh.layout.listener.a_2;

/**
 * AppBar 帮助类，为 CoordinatorLayout 内的 AppBarLayout 绑定偏移监听
 */

public class c {

    public static void a(View content, h kernel, final a_2 listener) {
        try {
            if (content instanceof CoordinatorLayout) {//支持 CoordinatorLayout 内嵌的 AppBar
                kernel.a().d(false);
                a((ViewGroup) content, listener);
            }
        } catch (Throwable e) {
        }
    }

    private static void a(ViewGroup content, final a_2 listener) {
        // Only direct children are scanned, from last to first, so an AppBarLayout nested deeper
        // is never found.
        for (int i = content.getChildCount() - 1; i >= 0; i--) {
            View view = content.getChildAt(i);
            if (view instanceof AppBarLayout) {//支持AppBar的状态切换
                ((AppBarLayout) view).addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener() {
                    @Override
                    public void onOffsetChanged(AppBarLayout layout, int offset) {
                        // The offset is 0 when fully expanded and falls to minus the scroll range
                        // when collapsed. With a range of 300 and an offset of -300, the first
                        // flag is false and the second is true (300 - 300 <= 0).
                        listener.a(offset >= 0, layout.getTotalScrollRange() + offset <= 0);
                    }
                });
            }
        }
    }
}
