/*
 * Supplies ImageCacheModel objects built from an android Context. Dagger calls get, which calls
 * provideStore; that method resolves the Context provider and forwards the value to the static
 * createStore, and only createStore constructs the store. Before running its own body, each of the
 * three working methods asks PatchProxy, using the class-wide patchRedirect, whether the call is
 * taken over.
 */
package com.edu.classroom.im.ui.group.half.model;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import dagger.internal.Factory;

/**
 * Dagger factory for {@link ImageCacheModel}.
 */
public final class ContextStoreFactory implements Factory<ImageCacheModel> {
    /**
     * Shared by all instances; the two static methods consult it as well, with null in place of an
     * instance.
     */
    public static ChangeQuickRedirect patchRedirect;
    private final javax.inject.Provider<android.content.Context> contextProvider;

    @Override
    public ImageCacheModel get() {
        return provideStore();
    }

    public ContextStoreFactory(final javax.inject.Provider<android.content.Context> contextProvider) {
        this.contextProvider = contextProvider;
    }

    public ImageCacheModel provideStore() {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, patchRedirect, false, 32312);
        if (proxyResult.isSupported) {
            return (ImageCacheModel)proxyResult.result;
        }
        // Each call yields a distinct ImageCacheModel, and the provider is queried anew every time
        // rather than once at construction.
        return createStore(contextProvider.get());
    }

    public static ContextStoreFactory create(
            final javax.inject.Provider<android.content.Context> contextProvider) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{contextProvider}, null, patchRedirect, true, 32313);
        if (proxyResult.isSupported) {
            return (ContextStoreFactory)proxyResult.result;
        }
        return new ContextStoreFactory(contextProvider);
    }

    public static ImageCacheModel createStore(final android.content.Context context) {
        // The context goes into the argument array unchecked, so a null Context reaches the
        // ImageCacheModel constructor as is.
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{context}, null, patchRedirect, true, 32314);
        if (proxyResult.isSupported) {
            return (ImageCacheModel)proxyResult.result;
        }
        return new ImageCacheModel(context);
    }
}
