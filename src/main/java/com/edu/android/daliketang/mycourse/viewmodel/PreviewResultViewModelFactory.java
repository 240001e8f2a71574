/*
 * Creates PreviewResultViewModel objects for dependency injection from a name string provider and
 * a KeciPreviewRepository provider. get() resolves both providers on every call and delegates to
 * the static newInstance, and create builds the factory. get, create and newInstance each return a
 * PatchProxy redirect result when it reports support, skipping their own body.
 */
package com.edu.android.daliketang.mycourse.viewmodel;

import com.edu.android.daliketang.mycourse.repository.KeciPreviewRepository;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import dagger.internal.Factory;
import javax.inject.Provider;

public final class PreviewResultViewModelFactory implements Factory<PreviewResultViewModel> {
    public static ChangeQuickRedirect changeQuickRedirect;
    private final Provider<String> nameProvider;
    private final Provider<KeciPreviewRepository> repositoryProvider;

    /**
     * Only stores the providers; no value is requested until get().
     */
    public PreviewResultViewModelFactory(Provider<String> nameProvider2, Provider<KeciPreviewRepository> repositoryProvider2) {
        this.nameProvider = nameProvider2;
        this.repositoryProvider = repositoryProvider2;
    }

    @Override
    public PreviewResultViewModel get() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 13144);
        if (proxy.isSupported) {
            return (PreviewResultViewModel) proxy.result;
        }
        // The name is read before the repository, matching newInstance's parameter order.
        return newInstance(this.nameProvider.get(), this.repositoryProvider.get());
    }

    public static PreviewResultViewModelFactory create(Provider<String> nameProvider2, Provider<KeciPreviewRepository> repositoryProvider2) {
        // Being static, create passes null where get() passes this, and true where get() passes
        // false.
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{nameProvider2, repositoryProvider2}, null, changeQuickRedirect, true, 13145);
        if (proxy.isSupported) {
            return (PreviewResultViewModelFactory) proxy.result;
        }
        return new PreviewResultViewModelFactory(nameProvider2, repositoryProvider2);
    }

    public static PreviewResultViewModel newInstance(String nameProvider2, KeciPreviewRepository repositoryProvider2) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{nameProvider2, repositoryProvider2}, null, changeQuickRedirect, true, 13146);
        if (proxy.isSupported) {
            return (PreviewResultViewModel) proxy.result;
        }
        // Builds a new view model from the two arguments when no redirect handled the call.
        return new PreviewResultViewModel(nameProvider2, repositoryProvider2);
    }
}
