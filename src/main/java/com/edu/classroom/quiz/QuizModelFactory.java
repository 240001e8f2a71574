/*
 * Supplies DisposableTaskManager objects, which need no inputs, so the factory itself is a single
 * object held by a nested Holder class. get() forwards to provideModel, which builds a new manager
 * on every call unless PatchProxy supplies one. Callers sharing the factory therefore still get
 * separate managers.
 */
package com.edu.classroom.quiz;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import dagger.internal.Factory;

public final class QuizModelFactory implements Factory<DisposableTaskManager> {
    // Robust hot-patch redirect; when a patch is installed, calls are routed through it
    public static ChangeQuickRedirect patchRedirect;

    @Override
    public DisposableTaskManager get() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, patchRedirect, false, 36982);
        if (proxy.isSupported) {
            return (DisposableTaskManager) proxy.result;
        }
        return provideModel();
    }

    /**
     * The first call loads Holder and creates INSTANCE, and later calls return that same factory.
     */
    public static QuizModelFactory getInstance() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], null, patchRedirect, true, 36983);
        if (proxy.isSupported) {
            return (QuizModelFactory) proxy.result;
        }
        return Holder.INSTANCE;
    }

    public static DisposableTaskManager provideModel() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], null, patchRedirect, true, 36984);
        if (proxy.isSupported) {
            return (DisposableTaskManager) proxy.result;
        }
        return new DisposableTaskManager();
    }

    private static final class Holder {
        private static final QuizModelFactory INSTANCE = new QuizModelFactory();
    }
}
