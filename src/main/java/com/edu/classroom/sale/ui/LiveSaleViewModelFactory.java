/*
 * Supplies LiveSaleViewModel instances to Dagger: get() and the instance create() read an
 * FsmEventHub from the stored provider and pass it to the static newLiveSaleViewModel, while the
 * static create(Provider) builds the factory itself. Each public method first asks PatchProxy
 * whether a patch handles the call and, if isSupported is true, returns the patch's result instead
 * of running its own body.
 */
package com.edu.classroom.sale.ui;

import com.edu.classroom.message.fsm.FsmEventHub;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class LiveSaleViewModelFactory implements Factory {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Resolved on every create() call, so each new view model receives whatever hub the provider
     * returns at that moment.
     */
    private final Provider<FsmEventHub> fsmProvider;

    @Override
    public Object get() {
        return create();
    }

    public LiveSaleViewModelFactory(Provider<FsmEventHub> fsmProvider) {
        this.fsmProvider = fsmProvider;
    }

    public LiveSaleViewModel create() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 39049);
        return proxy.isSupported ? (LiveSaleViewModel) proxy.result : newLiveSaleViewModel(this.fsmProvider.get());
    }

    public static LiveSaleViewModelFactory create(Provider<FsmEventHub> fsmProvider) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{fsmProvider}, null, changeQuickRedirect, true, 39050);
        return proxy.isSupported ? (LiveSaleViewModelFactory) proxy.result : new LiveSaleViewModelFactory(fsmProvider);
    }

    public static LiveSaleViewModel newLiveSaleViewModel(FsmEventHub fsmEventHub) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{fsmEventHub}, null, changeQuickRedirect, true, 39051);
        return proxy.isSupported ? (LiveSaleViewModel) proxy.result : new LiveSaleViewModel(fsmEventHub);
    }
}
