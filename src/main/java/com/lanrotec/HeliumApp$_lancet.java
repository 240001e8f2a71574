/*
 * Wraps ContextWrapper.registerReceiver so that an exception thrown during registration is handed
 * to ReceiverRegisterCrashOptimizer instead of propagating, but only while its fixedOpen switch
 * returns true. HeliumApp calls this static method directly to register its screen-off receiver.
 */
package com.lanrotec;

import android.content.BroadcastReceiver;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.IntentFilter;

import com.bytedance.sysoptimizer.ReceiverRegisterCrashOptimizer;

import me.ele.lancet.base.annotations.Proxy;
import me.ele.lancet.base.annotations.Skip;
import me.ele.lancet.base.annotations.TargetClass;

public class HeliumApp$_lancet {
    private HeliumApp$_lancet() {}

    @Proxy("registerReceiver")
    @Skip
    @TargetClass("android.content.ContextWrapper")
    static Intent com_bytedance_sysoptimizer_ReceiverRegisterLancet_registerReceiver(ContextWrapper receiver, BroadcastReceiver receiverIn, IntentFilter filter) {
        try {
            return receiver.registerReceiver(receiverIn, filter);
        } catch (Exception e) {
            if (!ReceiverRegisterCrashOptimizer.fixedOpen()){
                throw e;//If the switch is false,don't fix
            }
            // The Intent returned by this fallback call goes back to the caller unchanged.
            return ReceiverRegisterCrashOptimizer.registerReceiver(receiverIn, filter);
        }
    }
}
