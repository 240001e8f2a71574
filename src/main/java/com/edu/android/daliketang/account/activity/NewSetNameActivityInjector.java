/*
 * Lancet inserts hookPreDraw into NewSetNameActivity.onStop. The activity's callSuperOnStop runs
 * first. Then, if EnterTransitionCrashOptimizer has a context, the decor view's ViewTreeObserver
 * dispatches its pre-draw listeners, and any Throwable is ignored.
 */
package com.edu.android.daliketang.account.activity;

import android.app.Activity;
import android.os.Build;

import com.bytedance.sysoptimizer.EnterTransitionCrashOptimizer;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import me.ele.lancet.base.annotations.Insert;
import me.ele.lancet.base.annotations.TargetClass;

public class NewSetNameActivityInjector {

	public static ChangeQuickRedirect changeQuickRedirect;

	@Insert("onStop")
	@TargetClass("com.edu.android.daliketang.account.activity.NewSetNameActivity")
	public static void hookPreDraw(NewSetNameActivity activity) {
		if (PatchProxy.proxy(new Object[]{activity}, (Object) null, changeQuickRedirect, true, 3015).isSupported) {
			return;
		}
		activity.callSuperOnStop();
		// Dispatch pending pre-draw callbacks when the crash optimizer is active.
		if (EnterTransitionCrashOptimizer.getContext() != null) {
			Activity act = (Activity) activity;
			// The dispatch is limited to API 21 and up. On older releases only callSuperOnStop
			// runs.
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
				try {
					act.getWindow().getDecorView().getViewTreeObserver().dispatchOnPreDraw();
				} catch (Throwable ignored) {
				}
			}
		}
	}
}
