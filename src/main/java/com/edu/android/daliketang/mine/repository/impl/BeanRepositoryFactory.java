/*
 * Dagger factory that supplies a GoldDetailRepository backed by GoldDetailRepositoryImpl. The
 * wiring obtains the factory through create, then calls get, which pulls an ApiServiceHolder from
 * the provider and passes it to newInstance. Each method first lets a Robust patch reachable
 * through changeQuickRedirect return a result in place of its body.
 */
package com.edu.android.daliketang.mine.repository.impl;

import com.edu.android.common.api.ApiServiceHolder;
import com.edu.android.daliketang.mine.repository.GoldDetailRepository;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class BeanRepositoryFactory implements Factory<GoldDetailRepository> {
    public static ChangeQuickRedirect changeQuickRedirect;
    private final Provider<ApiServiceHolder> provider;

    public BeanRepositoryFactory(Provider<ApiServiceHolder> provider) {
        this.provider = provider;
    }

    @Override
    public GoldDetailRepository get() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 10108);
        if (result.isSupported) {
            return (GoldDetailRepository) result.result;
        }
        // The provider is asked on every call and a new repository is built each time, so any
        // scoping is left to the provider and to whoever holds the result.
        return newInstance(this.provider.get());
    }

    public static BeanRepositoryFactory create(Provider<ApiServiceHolder> provider) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{provider}, null, changeQuickRedirect, true, 10109);
        if (result.isSupported) {
            return (BeanRepositoryFactory) result.result;
        }
        return new BeanRepositoryFactory(provider);
    }

    public static GoldDetailRepository newInstance(ApiServiceHolder apiServiceHolder) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{apiServiceHolder}, null, changeQuickRedirect, true, 10110);
        if (result.isSupported) {
            return (GoldDetailRepository) result.result;
        }
        return new GoldDetailRepositoryImpl(apiServiceHolder);
    }
}
