/*
 * Listens for connectivity broadcasts and collapses bursts of them into one check a second after
 * the last one. The check runs on the main thread. It refreshes NetworkMonitor's cached state and,
 * when there is no connection and an activity is on top of ActivityStack, shows a network-error
 * message on that activity.
 */
package com.edu.android.common.network;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import com.bytedance.common.utility.n;
import com.edu.android.common.activitystack.ActivityStack;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class NetworkChangeReceiver extends BroadcastReceiver {
    public static ChangeQuickRedirect changeQuickRedirect;
    private Handler handler = new Handler(Looper.getMainLooper());

    @Override
    public void onReceive(Context context, Intent intent) {
        // A Robust patch may take over this call; when it reports support, the original body is
        // skipped.
        if (PatchProxy.proxy(new Object[]{context, intent}, this, changeQuickRedirect, false, 1475).isSupported) {
            return;
        }
        // Debounce bursts of connectivity broadcasts into a single check
        handler.removeCallbacksAndMessages(null);
        // Each broadcast cancels any pending check and reschedules it, so broadcasts at 0, 300 and
        // 800 ms lead to a single check at 1800 ms.
        handler.postDelayed(delayedCheck, 1000);
    }

    private Runnable delayedCheck = () -> showNetworkError();

    private static void showNetworkError() {
        if (PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 1476).isSupported) {
            return;
        }
        NetworkMonitor.refresh();
        // The message is shown only after the refresh, so it reflects the state at the moment of
        // the check.
        if (!NetworkMonitor.isConnected() && ActivityStack.getTopActivity() != null) {
            n.a(ActivityStack.getTopActivity(), "网络数据异常,请检测网络");
        }
    }
}
