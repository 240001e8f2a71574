/*
 * Supplies PlaybackSceneProvider objects that take no constructor arguments. A single stateless
 * factory, reached through getInstance, backs get and createFollowState, and each unpatched call
 * returns a new provider. Each public method can be taken over by a Robust patch, and only then is
 * its result cast back to the declared type.
 */
package com.edu.classroom.follow;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import dagger.internal.Factory;

public final class FollowStateFactory implements Factory {
    public static ChangeQuickRedirect changeQuickRedirect;

    @Override
    public Object get() {
        return createFollowState();
    }

    public PlaybackSceneProvider createFollowState() {
        // Robust hotfix hook: an installed patch may supply the result instead
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 31296);
        if (result.isSupported) {
            return (PlaybackSceneProvider) result.result;
        }
        // Routes through the static newFollowState, so a patch on that method also affects this
        // path.
        return newFollowState();
    }

    public static FollowStateFactory getInstance() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 31297);
        if (result.isSupported) {
            return (FollowStateFactory) result.result;
        }
        // Repeated calls return the same factory object unless a patch supplies another.
        return InstanceHolder.INSTANCE;
    }

    public static PlaybackSceneProvider newFollowState() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 31298);
        if (result.isSupported) {
            return (PlaybackSceneProvider) result.result;
        }
        return new PlaybackSceneProvider();
    }

    // Holds the shared factory instance, created on first access
    private static final class InstanceHolder {
        /**
         * Built once, when the holder class is first initialized by getInstance.
         */
        private static final FollowStateFactory INSTANCE = new FollowStateFactory();
    }
}
