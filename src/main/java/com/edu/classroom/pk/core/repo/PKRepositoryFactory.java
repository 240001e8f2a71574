/*
 * Supplies PkRepoImpl objects: get() delegates to the static provideRepository(), which constructs
 * a new PkRepoImpl unless PatchProxy, consulted through the shared changeQuickRedirect, returns a
 * supported result first. create() hands out one shared factory held by SingletonHolder.
 */
package com.edu.classroom.pk.core.repo;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import dagger.internal.Factory;

public final class PKRepositoryFactory implements Factory {
    public static ChangeQuickRedirect changeQuickRedirect;

    @Override
    public PkRepoImpl get() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 35357);
        if (proxy.isSupported) {
            return (PkRepoImpl) proxy.result;
        }
        // The factory is shared, but the repository is not; each get() call goes through
        // provideRepository and yields a new PkRepoImpl.
        return provideRepository();
    }

    public static PKRepositoryFactory create() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 35358);
        if (proxy.isSupported) {
            return (PKRepositoryFactory) proxy.result;
        }
        return SingletonHolder.INSTANCE;
    }

    public static PkRepoImpl provideRepository() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 35359);
        if (proxy.isSupported) {
            return (PkRepoImpl) proxy.result;
        }
        return new PkRepoImpl();
    }

    /**
     * Class initialization runs once, so every create() call returns this same instance.
     */
    private static final class SingletonHolder {
        private static final PKRepositoryFactory INSTANCE = new PKRepositoryFactory();
    }
}
