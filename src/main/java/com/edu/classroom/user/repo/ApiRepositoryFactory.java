/*
 * Builds UserRepositoryImpl objects for injection from a ServiceLocator and a String, each read
 * from its own Provider. The static create(...) wraps two providers in a factory; the instance
 * create(), reached through get(), reads both providers on each call and hands their values to the
 * static newInstance(), which runs the constructor. Each method returns the PatchProxy result
 * instead when that result is supported.
 */
package com.edu.classroom.user.repo;

import com.edu.classroom.base.network.ServiceLocator;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import dagger.internal.Factory;
import javax.inject.Provider;

public final class ApiRepositoryFactory implements Factory {
    public static ChangeQuickRedirect patchRedirect;
    private final Provider<ServiceLocator> networkProvider;
    private final Provider<String> stringProvider;

    public ApiRepositoryFactory(Provider<ServiceLocator> networkProvider, Provider<String> stringProvider) {
        this.networkProvider = networkProvider;
        this.stringProvider = stringProvider;
    }

    /**
     * Both providers are read anew on each call, the network one first, and nothing is cached, so
     * two calls build two repositories.
     */
    public final UserRepositoryImpl create() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, patchRedirect, false, 46020);
        if (proxy.isSupported) {
            return (UserRepositoryImpl) proxy.result;
        }
        return newInstance(this.networkProvider.get(), this.stringProvider.get());
    }

    /**
     * Shares its name with the instance create() but is static and takes providers, so it returns
     * a factory, not a repository.
     */
    public static ApiRepositoryFactory create(Provider<ServiceLocator> networkProvider, Provider<String> stringProvider) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{networkProvider, stringProvider}, null, patchRedirect, true, 46021);
        if (proxy.isSupported) {
            return (ApiRepositoryFactory) proxy.result;
        }
        return new ApiRepositoryFactory(networkProvider, stringProvider);
    }

    public static UserRepositoryImpl newInstance(ServiceLocator serviceLocator, String str) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{serviceLocator, str}, null, patchRedirect, true, 46022);
        if (proxy.isSupported) {
            return (UserRepositoryImpl) proxy.result;
        }
        return new UserRepositoryImpl(serviceLocator, str);
    }

    @Override
    public Object get() {
        return create();
    }
}
