/*
 * Lancet inserts hookPreDraw into ModifyPhoneActivity.onStop. The activity's stopSuper runs first.
 * Then, when EnterTransitionCrashOptimizer reports a context, the decor view's pending pre-draw
 * listeners are dispatched once. A Robust patch can replace the whole body.
 */
package com.edu.android.daliketang.account.activity;

import android.app.Activity;
import android.os.Build;

import com.bytedance.sysoptimizer.EnterTransitionCrashOptimizer;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import me.ele.lancet.base.annotations.Insert;
import me.ele.lancet.base.annotations.TargetClass;

public class ModifyPhoneActivityInjector {
	public static ChangeQuickRedirect changeQuickRedirect;

	@Insert("onStop")
	@TargetClass("com.edu.android.daliketang.account.activity.ModifyPhoneActivity")
	public static void hookPreDraw(ModifyPhoneActivity activity) {
		if (!PatchProxy.proxy(new Object[]{activity}, (Object)null, changeQuickRedirect, true, 2915).isSupported) {
			activity.stopSuper();
			// Dispatch pending pre-draw callbacks when the crash optimizer is active.
			if (EnterTransitionCrashOptimizer.getContext() != null) {
				Activity act = (Activity)activity;
				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
					// Any Throwable from the dispatch is swallowed, so onStop never throws from
					// this step.
					try {
						act.getWindow().getDecorView().getViewTreeObserver().dispatchOnPreDraw();
					} catch (Throwable ignored) {
					}
				}

			}
		}
	}
}
