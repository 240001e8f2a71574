/*
 * Dagger factory for ReleasableRegistry: get() goes through provideModule to newModule, which
 * builds a fresh registry on every call, so no scoping happens here. Each method lets PatchProxy
 * supply its result instead when the proxy result is marked supported. create() returns a single
 * shared factory from a lazily loaded holder class rather than building a new one.
 */
package com.edu.classroom.base.ui.di;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import dagger.internal.Factory;

public final class UiModuleFactory implements Factory<ReleasableRegistry> {

    @Override
    public ReleasableRegistry get() {
        return provideModule();
    }

    public ReleasableRegistry provideModule() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 24642);
        if (result.isSupported) {
            return (ReleasableRegistry) result.result;
        }
        return newModule();
    }

    public static UiModuleFactory create() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 24643);
        if (result.isSupported) {
            return (UiModuleFactory) result.result;
        }
        return UiModuleFactory.UiModuleHolder.INSTANCE;
    }

    public static ReleasableRegistry newModule() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 24644);
        if (result.isSupported) {
            return (ReleasableRegistry) result.result;
        }
        // Unscoped: two get() calls yield two separate registries.
        return new ReleasableRegistry();
    }

    private static final class UiModuleHolder {

        private static final UiModuleFactory INSTANCE = new UiModuleFactory();
    }

    public static ChangeQuickRedirect changeQuickRedirect;
}
