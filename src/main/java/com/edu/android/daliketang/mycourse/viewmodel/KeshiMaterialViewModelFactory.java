/*
 * Supplies KeshiMaterialViewModel instances to dependency injection from four string providers and
 * a MaterialListRepository provider. The constructor just keeps the providers; get() resolves each
 * one at call time and delegates to the static newInstance, while create wraps the factory's own
 * constructor. get, create and newInstance all let PatchProxy return a redirect result before
 * running their own body.
 */
package com.edu.android.daliketang.mycourse.viewmodel;

import com.edu.android.daliketang.mycourse.repository.MaterialListRepository;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import dagger.internal.Factory;
import javax.inject.Provider;

public final class KeshiMaterialViewModelFactory implements Factory<KeshiMaterialViewModel> {
    public static ChangeQuickRedirect changeQuickRedirect;
    private final Provider<String> nameProvider;
    private final Provider<String> planIdProvider;
    private final Provider<MaterialListRepository> repositoryProvider;
    private final Provider<String> sourceIdProvider;
    private final Provider<String> titleProvider;

    /**
     * Providers are stored as given, with no null checks, so a bad binding surfaces only when
     * get() is first called.
     */
    public KeshiMaterialViewModelFactory(Provider<String> nameProvider2, Provider<String> titleProvider2, Provider<String> planIdProvider2, Provider<String> sourceIdProvider2, Provider<MaterialListRepository> repositoryProvider2) {
        this.nameProvider = nameProvider2;
        this.titleProvider = titleProvider2;
        this.planIdProvider = planIdProvider2;
        this.sourceIdProvider = sourceIdProvider2;
        this.repositoryProvider = repositoryProvider2;
    }

    @Override
    public KeshiMaterialViewModel get() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 13030);
        if (proxy.isSupported) {
            return (KeshiMaterialViewModel) proxy.result;
        }
        // name, title, planId and sourceId are all Strings, so their order here must match
        // newInstance's parameter order or values reach the wrong parameters without a compile
        // error. Every call pulls fresh values from the providers.
        return newInstance(this.nameProvider.get(), this.titleProvider.get(), this.planIdProvider.get(), this.sourceIdProvider.get(), this.repositoryProvider.get());
    }

    public static KeshiMaterialViewModelFactory create(Provider<String> nameProvider2, Provider<String> titleProvider2, Provider<String> planIdProvider2, Provider<String> sourceIdProvider2, Provider<MaterialListRepository> repositoryProvider2) {
        // Static methods hand PatchProxy null as the instance and true in the slot where get()
        // passes false.
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{nameProvider2, titleProvider2, planIdProvider2, sourceIdProvider2, repositoryProvider2}, null, changeQuickRedirect, true, 13031);
        if (proxy.isSupported) {
            return (KeshiMaterialViewModelFactory) proxy.result;
        }
        return new KeshiMaterialViewModelFactory(nameProvider2, titleProvider2, planIdProvider2, sourceIdProvider2, repositoryProvider2);
    }

    public static KeshiMaterialViewModel newInstance(String nameProvider2, String titleProvider2, String planIdProvider2, String sourceIdProvider2, MaterialListRepository repositoryProvider2) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{nameProvider2, titleProvider2, planIdProvider2, sourceIdProvider2, repositoryProvider2}, null, changeQuickRedirect, true, 13032);
        if (proxy.isSupported) {
            return (KeshiMaterialViewModel) proxy.result;
        }
        // Without a redirect, each call constructs a new view model from exactly the arguments
        // given.
        return new KeshiMaterialViewModel(nameProvider2, titleProvider2, planIdProvider2, sourceIdProvider2, repositoryProvider2);
    }
}
