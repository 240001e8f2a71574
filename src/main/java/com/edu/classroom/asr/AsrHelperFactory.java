/*
 * Supplies AsrEngineImpl objects through a no-argument factory. create() returns a single lazily
 * held factory. Each get() or newInstance() call constructs a new AsrEngineImpl unless PatchProxy
 * returns a supported patched result.
 */
package com.edu.classroom.asr;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import dagger.internal.Factory;

public final class AsrHelperFactory implements Factory<AsrEngineImpl> {
    @Override
    public AsrEngineImpl get() {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{}, this, patchRedirect, false, 23118);
        if (proxyResult.isSupported) {
            return (AsrEngineImpl) proxyResult.result;
        }
        return newInstance();
    }

    public static AsrHelperFactory create() {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{}, null, patchRedirect, true, 23119);
        if (proxyResult.isSupported) {
            return (AsrHelperFactory) proxyResult.result;
        }
        // Repeated create() calls return the same factory object. That object holds no
        // per-instance state; its only field is the static patchRedirect.
        return InstanceHolder.instance;
    }

    public static AsrEngineImpl newInstance() {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{}, null, patchRedirect, true, 23120);
        if (proxyResult.isSupported) {
            return (AsrEngineImpl) proxyResult.result;
        }
        return new AsrEngineImpl();
    }

    private static final class InstanceHolder {
        private static final AsrHelperFactory instance = new AsrHelperFactory();
    }

    public static ChangeQuickRedirect patchRedirect;
}
