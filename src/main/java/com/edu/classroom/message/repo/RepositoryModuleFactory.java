/*
 * Supplies LatestStateRepo instances to Dagger through a factory that takes no dependencies.
 * create() returns one shared factory held in a lazily loaded holder class. Each get() call goes
 * through provideRepository() to newRepository() and constructs a fresh LatestStateRepo, unless
 * the patch hook returns a result first.
 */
package com.edu.classroom.message.repo;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import dagger.internal.Factory;

public final class RepositoryModuleFactory implements Factory<LatestStateRepo> {
    public static ChangeQuickRedirect changeQuickRedirect;

    public static RepositoryModuleFactory create() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 34713);
        if (result.isSupported) {
            return (RepositoryModuleFactory) result.result;
        }
        return SingletonHolder.INSTANCE;
    }

    public static LatestStateRepo newRepository() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 34714);
        if (result.isSupported) {
            return (LatestStateRepo) result.result;
        }
        return new LatestStateRepo();
    }

    @Override // dagger.internal.Factory, javax.inject.Provider
    public LatestStateRepo get() {
        return provideRepository();
    }

    public LatestStateRepo provideRepository() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 34712);
        if (result.isSupported) {
            return (LatestStateRepo) result.result;
        }
        return newRepository();
    }

    /**
     * JVM class initialization creates INSTANCE once, on the first access from create(), without
     * any explicit locking.
     */
    private static final class SingletonHolder {
        private static final RepositoryModuleFactory INSTANCE = new RepositoryModuleFactory();
    }
}
