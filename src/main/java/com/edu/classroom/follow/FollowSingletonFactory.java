/*
 * Supplies LiveSceneProvider objects for dependency injection without needing any dependencies.
 * The factory is a single shared instance returned by getInstance, while get and
 * createFollowHelper build a new LiveSceneProvider on each unpatched call. Every public method
 * first offers its call to Robust's PatchProxy.
 */
package com.edu.classroom.follow;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import dagger.internal.Factory;

public final class FollowSingletonFactory implements Factory {
    public static ChangeQuickRedirect changeQuickRedirect;

    @Override
    public Object get() {
        return createFollowHelper();
    }

    public LiveSceneProvider createFollowHelper() {
        // Robust hotfix hook: an installed patch may supply the result instead
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 31293);
        if (result.isSupported) {
            return (LiveSceneProvider) result.result;
        }
        // The factory holds no state, so the static newFollowHelper and this instance path yield
        // the same kind of result.
        return newFollowHelper();
    }

    public static FollowSingletonFactory getInstance() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 31294);
        if (result.isSupported) {
            return (FollowSingletonFactory) result.result;
        }
        // Only the factory is shared. The providers it creates are not.
        return InstanceHolder.INSTANCE;
    }

    public static LiveSceneProvider newFollowHelper() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 31295);
        if (result.isSupported) {
            return (LiveSceneProvider) result.result;
        }
        return new LiveSceneProvider();
    }

    // Holds the shared factory instance, created on first access
    private static final class InstanceHolder {
        /**
         * Created during class initialization of the holder, which the JVM runs once even if
         * several threads call getInstance at the same moment.
         */
        private static final FollowSingletonFactory INSTANCE = new FollowSingletonFactory();
    }
}
