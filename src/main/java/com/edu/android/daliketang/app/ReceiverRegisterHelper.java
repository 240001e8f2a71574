/*
 * Wraps registerReceiver for EduApplication so that a failed registration can be absorbed. It
 * first calls the platform registerReceiver. On an exception it rethrows unless
 * ReceiverRegisterCrashOptimizer.fixedOpen() is true. If it is true, it returns whatever the
 * optimizer's own registerReceiver gives. The annotations name registerReceiver and EduApplication
 * as the target of this proxy.
 */
package com.edu.android.daliketang.app;

import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Handler;

import com.bytedance.sysoptimizer.ReceiverRegisterCrashOptimizer;

import me.ele.lancet.base.annotations.Proxy;
import me.ele.lancet.base.annotations.Skip;
import me.ele.lancet.base.annotations.TargetClass;

public class ReceiverRegisterHelper {

    @Proxy("registerReceiver")
    @TargetClass("com.edu.android.daliketang.app.EduApplication")
    @Skip
    static Intent registerReceiverSafely(EduApplication application, BroadcastReceiver receiver,
                                         IntentFilter filter,
                                         String broadcastPermission, Handler scheduler) {
        try {
            // On success the platform's result is returned as is, for example the current sticky
            // Intent matching the filter, or null.
            return application.registerReceiver(receiver, filter, broadcastPermission, scheduler);
        } catch (Exception e) {
            //try catch only when fixedOpen is true
            if (!ReceiverRegisterCrashOptimizer.fixedOpen()) {
                throw e;
            }
            return ReceiverRegisterCrashOptimizer.registerReceiver(receiver, filter, broadcastPermission, scheduler);
        }
    }
}
