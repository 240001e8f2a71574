/*
 * Builds StopwatchManager objects for injection, each wired to an FsmEventHub taken from an
 * injected provider. get() forwards to provideStopwatch(), which reads the provider on every call
 * and passes the hub to the static newStopwatch(). Nothing is cached here, so every call returns a
 * new manager. Each method first asks the patch proxy, and returns the proxy's result instead of
 * running its own body when that result is marked supported.
 */
package com.edu.classroom.tools.stopwatch;

import com.edu.classroom.message.fsm.FsmEventHub;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import dagger.internal.Factory;
import javax.inject.Provider;

public final class StopwatchFactory implements Factory {
    /**
     * Passed to every PatchProxy.proxy call in this class. A method runs its own body only when
     * the returned result is not marked supported.
     */
    public static ChangeQuickRedirect patchRedirect;
    private final Provider<FsmEventHub> stateMachineProvider;

    public static StopwatchFactory createFactory(Provider<FsmEventHub> stateMachineProvider) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{stateMachineProvider}, null, patchRedirect, true, 45736);
        if (result.isSupported) {
            return (StopwatchFactory) result.result;
        }
        return new StopwatchFactory(stateMachineProvider);
    }

    public static StopwatchManager newStopwatch(FsmEventHub fsmEventHub) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{fsmEventHub}, null, patchRedirect, true, 45737);
        if (result.isSupported) {
            return (StopwatchManager) result.result;
        }
        return new StopwatchManager(fsmEventHub);
    }

    public StopwatchFactory(Provider<FsmEventHub> stateMachineProvider) {
        this.stateMachineProvider = stateMachineProvider;
    }

    @Override
    public Object get() {
        return provideStopwatch();
    }

    public StopwatchManager provideStopwatch() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, patchRedirect, false, 45735);
        if (result.isSupported) {
            return (StopwatchManager) result.result;
        }
        // The provider is read at call time, not in the constructor, so whether managers share one
        // hub depends on how the provider is scoped.
        return newStopwatch(this.stateMachineProvider.get());
    }
}
