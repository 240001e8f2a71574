/*
 * Crash rule that stays quiet until a crash has been detected a set number of times, then runs its
 * action with the stored context. It keeps its own copies of the threshold, action and context,
 * which are also passed to the parent constructor.
 */
package com.edu.android.common.crash;

import android.content.Context;

import com.bytedance.common.utility.Logger;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

public class TipsCrashRule extends com.bytedance.platform.godzilla.a.a.c {

    public static ChangeQuickRedirect changeQuickRedirect;
    private int tipsThreshold = 0;
    private com.bytedance.platform.godzilla.a.a.a.a_2 action = null;
    private Context context2;

    public TipsCrashRule(com.bytedance.platform.godzilla.a.a.a.b crashDetector,
            com.bytedance.platform.godzilla.a.a.a.a_2 action, int tipsThreshold, Context context) {
        super(crashDetector, action, tipsThreshold, context);
        this.tipsThreshold = tipsThreshold;
        this.action = action;
        this.context2 = context;
    }

    @Override
    public boolean a(Throwable e, Thread thread, int detectCount) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{e, thread, Integer.valueOf(detectCount)}, this, changeQuickRedirect, false, 1336);
        if (result.isSupported) {
            return ((Boolean) result.result).booleanValue();
        }
        Logger.e(NativeCrashHelper.TAG, "====>>>message: " + e.getMessage() + "thread name: " + thread.getName() + " count: " + detectCount + " tips crash count: " + this.tipsThreshold);
        // With threshold 3, counts 1 and 2 return false, while count 3 and above run the action
        // and return true; a threshold of 0 or less runs the action on every call.
        if (detectCount < this.tipsThreshold) {
            return false;
        }
        action.a(context2);
        return true;
    }
}
