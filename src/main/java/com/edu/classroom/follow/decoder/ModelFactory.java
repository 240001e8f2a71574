/*
 * Supplies FollowFsmFieldDecoder objects for dependency injection. One stateless ModelFactory is
 * shared through getInstance, and get and createModel return a new decoder per unpatched call.
 * Each public method checks Robust's PatchProxy before running its own body.
 */
package com.edu.classroom.follow.decoder;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import dagger.internal.Factory;

public final class ModelFactory implements Factory {
    public static ChangeQuickRedirect changeQuickRedirect;

    @Override
    public Object get() {
        return createModel();
    }

    public FollowFsmFieldDecoder createModel() {
        // Robust hotfix hook: an installed patch may supply the result instead
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 31319);
        if (result.isSupported) {
            // A patch result of another type would fail this cast with a ClassCastException.
            return (FollowFsmFieldDecoder) result.result;
        }
        // The instance method defers to the static newModel, so both paths share one construction
        // point.
        return newModel();
    }

    public static ModelFactory getInstance() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 31320);
        if (result.isSupported) {
            return (ModelFactory) result.result;
        }
        // Shares the factory, not the decoder. Every decoder is still created separately.
        return InstanceHolder.INSTANCE;
    }

    public static FollowFsmFieldDecoder newModel() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 31321);
        if (result.isSupported) {
            return (FollowFsmFieldDecoder) result.result;
        }
        return new FollowFsmFieldDecoder();
    }

    // Holds the shared factory instance, created on first access
    private static final class InstanceHolder {
        /**
         * Initialized once, the first time getInstance touches this holder.
         */
        private static final ModelFactory INSTANCE = new ModelFactory();
    }
}
