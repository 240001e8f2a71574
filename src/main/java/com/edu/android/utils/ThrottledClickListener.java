/*
 * Routes each click to onThrottledClick if ClickIntervalChecker allows it, else to onRapidClick,
 * which does nothing unless overridden. The checker's timestamp is global, so a click on one view
 * throttles every other view.
 */
package com.edu.android.utils;

import android.view.View;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public abstract class ThrottledClickListener implements View.OnClickListener {

    public static ChangeQuickRedirect patchRedirect;

    public abstract void onThrottledClick(View view);

    public void onRapidClick(View view) {
    }

    @Override
    public final void onClick(View view) {
        if (PatchProxy.proxy(new Object[]{view}, this, patchRedirect, false, 20512).isSupported) {
            return;
        }
        if (ClickIntervalChecker.isIntervalElapsed()) {
            onThrottledClick(view);
        } else {
            onRapidClick(view);
        }
    }
}
