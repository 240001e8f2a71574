/*
 * Dependency-injection factory for GroupInteractiveEventDecoder. provide and the untyped get
 * create a new decoder on every call through createInstance, while getInstance hands back one
 * shared provider. Each of these methods first asks PatchProxy whether an installed patch should
 * supply the result.
 */
package com.edu.classroom.quiz.decoder;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import dagger.internal.Factory;

public final class StateProvider implements Factory {
    public static ChangeQuickRedirect quickRedirect;

    @Override
    public Object get() {
        return provide();
    }

    public GroupInteractiveEventDecoder provide() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, quickRedirect, false, 37031);
        // With no patch in place, callers never share decoders, because every call constructs one.
        return proxy.isSupported ? (GroupInteractiveEventDecoder) proxy.result : createInstance();
    }

    public static StateProvider getInstance() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], null, quickRedirect, true, 37032);
        return proxy.isSupported ? (StateProvider) proxy.result : StateHolder.INSTANCE;
    }

    public static GroupInteractiveEventDecoder createInstance() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], null, quickRedirect, true, 37033);
        return proxy.isSupported ? (GroupInteractiveEventDecoder) proxy.result : new GroupInteractiveEventDecoder();
    }

    /**
     * The provider is created when this holder class is first initialized by getInstance. That
     * makes it lazy and created only once, with class initialization guarding against concurrent
     * first calls.
     */
    private static final class StateHolder {
        private static final StateProvider INSTANCE = new StateProvider();
    }
}
