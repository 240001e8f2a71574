/*
 * Registers a broadcast receiver on a context. When the platform call throws, it either rethrows
 * or, if the crash optimizer's fix switch is on, registers through ReceiverRegisterCrashOptimizer
 * instead.
 */
package com.edu.classroom.teach.component.widget;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import com.bytedance.sysoptimizer.ReceiverRegisterCrashOptimizer;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import me.ele.lancet.base.annotations.Proxy;
import me.ele.lancet.base.annotations.Skip;
import me.ele.lancet.base.annotations.TargetClass;

public class ContextReceiverRegistrar {
    public static ChangeQuickRedirect patchRedirect;

    // Falls back to the crash optimizer's registration when the system call throws.
    @Proxy
    @TargetClass
    @Skip
    static Intent registerReceiverSafely(Context context, BroadcastReceiver receiver, IntentFilter filter) {
        // A Robust patch that supports this static call returns its own Intent and skips
        // registration entirely.
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{context, receiver, filter}, null, patchRedirect, true, 42650);
        if (proxy.isSupported) {
            return (Intent) proxy.result;
        }
        try {
            // As Context.registerReceiver defines, the returned Intent is the first matching
            // sticky broadcast, or null if there is none.
            Intent intent = context.registerReceiver(receiver, filter);
            return intent;
        } catch (Exception e) {
            if (!ReceiverRegisterCrashOptimizer.fixedOpen()) {
                // Rethrowing compiles without a throws clause because registerReceiver declares no
                // checked exception, so e can only be unchecked here.
                throw e;
            }
            Intent fallbackIntent = ReceiverRegisterCrashOptimizer.registerReceiver(receiver, filter);
            return fallbackIntent;
        }
    }
}
