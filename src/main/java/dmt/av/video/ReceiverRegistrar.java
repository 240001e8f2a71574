/*
 * Registers a broadcast receiver and, if Context.registerReceiver throws, may fall back to
 * ReceiverRegisterCrashOptimizer.
 */
package dmt.av.video;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import com.bytedance.sysoptimizer.ReceiverRegisterCrashOptimizer;

import me.ele.lancet.base.annotations.Proxy;
import me.ele.lancet.base.annotations.Skip;
import me.ele.lancet.base.annotations.TargetClass;

public class ReceiverRegistrar {
    @Proxy
    @TargetClass
    @Skip
    static Intent registerReceiverSafely(Context context, BroadcastReceiver receiver, IntentFilter intentFilter) {
        try {
            return context.registerReceiver(receiver, intentFilter);
        } catch (Exception e) {
            // The fallback registers without the context and is used only when fixedOpen() is
            // true. Otherwise the original exception is rethrown unchanged, which compiles without
            // a throws clause because the try body can throw only unchecked exceptions.
            if (ReceiverRegisterCrashOptimizer.fixedOpen()) {
                return ReceiverRegisterCrashOptimizer.registerReceiver(receiver, intentFilter);
            }
            throw e;
        }
    }
}
