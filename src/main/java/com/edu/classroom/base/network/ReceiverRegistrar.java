/*
 * Registers a BroadcastReceiver through the given Context. When that registration throws, it can
 * hand the receiver to ReceiverRegisterCrashOptimizer instead of failing.
 */
package com.edu.classroom.base.network;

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

public class ReceiverRegistrar {
  public static ChangeQuickRedirect patchRedirect;

  public ReceiverRegistrar() {
  }

 @Proxy
 @TargetClass
    @Skip
  static Intent registerReceiver(Context context, BroadcastReceiver receiver, IntentFilter filter) {
    PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{context, receiver, filter}, (Object)null, ReceiverRegistrar.patchRedirect, true, 23637);
    if (proxyResult.isSupported) {
      return (Intent)proxyResult.result;
    } else {
      try {
        // Returns the sticky Intent reported by registerReceiver, which may be null.
        return context.registerReceiver(receiver, filter);
      } catch (Exception e) {
        // Any exception is caught. Only when fixedOpen() returns true is the receiver registered
        // through ReceiverRegisterCrashOptimizer, which is given no Context; otherwise the same
        // exception is rethrown unchanged.
        if (ReceiverRegisterCrashOptimizer.fixedOpen()) {
          return ReceiverRegisterCrashOptimizer.registerReceiver(receiver, filter);
        } else {
          throw e;
        }
      }
    }
  }
}
