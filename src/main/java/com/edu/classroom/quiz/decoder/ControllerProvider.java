/*
 * Dependency-injection factory that hands out GroupInteractiveStatusInfoDecoder objects. get and
 * provide build a new decoder on every call through createInstance, while getInstance returns the
 * one shared provider. Each method first asks PatchProxy, so an installed hot patch can return its
 * own result in place of the normal path.
 */
package com.edu.classroom.quiz.decoder;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import dagger.internal.Factory;

public final class ControllerProvider implements Factory {
    public static ChangeQuickRedirect quickRedirect;

    @Override
    public Object get() {
        // Dagger's untyped get only forwards to provide, so both go through the same patch check.
        return provide();
    }

    public GroupInteractiveStatusInfoDecoder provide() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, quickRedirect, false, 37036);
        // When no patch handles the call, a new decoder is built each time, so injections never
        // share an instance.
        return proxy.isSupported ? (GroupInteractiveStatusInfoDecoder) proxy.result : createInstance();
    }

    public static ControllerProvider getInstance() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], null, quickRedirect, true, 37037);
        return proxy.isSupported ? (ControllerProvider) proxy.result : ControllerHolder.INSTANCE;
    }

    public static GroupInteractiveStatusInfoDecoder createInstance() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], null, quickRedirect, true, 37038);
        return proxy.isSupported ? (GroupInteractiveStatusInfoDecoder) proxy.result : new GroupInteractiveStatusInfoDecoder();
    }

    /**
     * The holder class is initialized on the first call to getInstance, so the shared provider is
     * created lazily and only once, and class initialization makes this thread-safe.
     */
    private static final class ControllerHolder {
        private static final ControllerProvider INSTANCE = new ControllerProvider();
    }
}
