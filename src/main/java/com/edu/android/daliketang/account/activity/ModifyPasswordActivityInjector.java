/*
 * Lancet inserts hookPreDraw into ModifyPasswordActivity.onStop. It first calls the activity's
 * superOnStop. Then, when EnterTransitionCrashOptimizer has a context, it dispatches the decor
 * view's pending pre-draw listeners. Robust's PatchProxy can take over the whole body.
 */
package com.edu.android.daliketang.account.activity;

import android.app.Activity;
import android.os.Build;

import com.bytedance.sysoptimizer.EnterTransitionCrashOptimizer;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import me.ele.lancet.base.annotations.Insert;
import me.ele.lancet.base.annotations.TargetClass;

public class ModifyPasswordActivityInjector {
	public static ChangeQuickRedirect changeQuickRedirect;

	@Insert("onStop")
	@TargetClass("com.edu.android.daliketang.account.activity.ModifyPasswordActivity")
	public static void hookPreDraw(ModifyPasswordActivity activity) {
		// The body runs only when no Robust patch reports isSupported, so a patched call skips
		// superOnStop as well.
		if (!PatchProxy.proxy(new Object[]{activity}, (Object) null, changeQuickRedirect, true, 2864).isSupported) {
			activity.superOnStop();
			// Dispatch pending pre-draw callbacks when the crash optimizer is active.
			if (EnterTransitionCrashOptimizer.getContext() != null) {
				Activity act = (Activity) activity;
				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
					try {
						act.getWindow().getDecorView().getViewTreeObserver().dispatchOnPreDraw();
					} catch (Throwable ignored) {
					}
				}

			}
		}
	}
}
