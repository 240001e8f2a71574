/*
 * Factory that supplies the remote repository as an ApiServiceHolder. get delegates to
 * getProvider, which calls the static provideService; that asks RepositoryModule.INSTANCE for the
 * remote repository and rejects null. One ServiceFactory instance is created lazily through the
 * nested holder class. Each method first consults PatchProxy and returns the proxy's result
 * instead when it reports the call as supported.
 */
package com.edu.android.di;

import com.edu.android.di.RepositoryModule;
import com.edu.android.common.api.ApiServiceHolder;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class ServiceFactory implements Factory {
    public static ChangeQuickRedirect patchRedirect;

    @Override
    public Object get() {
        return getProvider();
    }

    public ApiServiceHolder getProvider() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, patchRedirect, false, 18322);
        if (proxy.isSupported) {
            return (ApiServiceHolder) proxy.result;
        }
        return provideService();
    }

    public static ServiceFactory getInstance() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], null, patchRedirect, true, 18323);
        if (proxy.isSupported) {
            return (ServiceFactory) proxy.result;
        }
        return Holder.instance;
    }

    public static ApiServiceHolder provideService() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], null, patchRedirect, true, 18324);
        if (proxy.isSupported) {
            return (ApiServiceHolder) proxy.result;
        }
        // Nothing is cached here, so every call asks the module again. A null result makes
        // checkNotNull throw NullPointerException with this message.
        return Preconditions.checkNotNull(RepositoryModule.INSTANCE.provideRemoteRepository(), "Cannot return null from a non-@Nullable @Provides method");
    }

    /**
     * Holder idiom: the JVM initializes this class, and so builds the instance, on the first
     * getInstance call, and class initialization keeps it to one instance across threads.
     */
    private static final class Holder {
        private static final ServiceFactory instance = new ServiceFactory();
    }
}
