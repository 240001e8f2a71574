/*
 * Supplies PreviewInfoViewModel instances for dependency injection from a name string, a packageId
 * string, a KeciPreviewRepository and a CourseTabHost. The constructor stores the four providers;
 * get() reads them in order and calls the static newInstance, while create is the static way to
 * obtain the factory. In get, create and newInstance, PatchProxy is consulted first and its result
 * is returned whenever it reports support.
 */
package com.edu.android.daliketang.mycourse.viewmodel;

import com.edu.android.daliketang.mycourse.repository.KeciPreviewRepository;
import com.edu.android.mycourse.api.CourseTabHost;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import dagger.internal.Factory;
import javax.inject.Provider;

public final class PreviewInfoViewModelFactory implements Factory<PreviewInfoViewModel> {
    public static ChangeQuickRedirect changeQuickRedirect;
    private final Provider<CourseTabHost> mycourseProvider;
    private final Provider<String> nameProvider;
    private final Provider<String> packageIdProvider;
    private final Provider<KeciPreviewRepository> repositoryProvider;

    /**
     * Providers are stored without checks and resolved only inside get().
     */
    public PreviewInfoViewModelFactory(Provider<String> nameProvider2, Provider<String> packageIdProvider2, Provider<KeciPreviewRepository> repositoryProvider2, Provider<CourseTabHost> mycourseProvider2) {
        this.nameProvider = nameProvider2;
        this.packageIdProvider = packageIdProvider2;
        this.repositoryProvider = repositoryProvider2;
        this.mycourseProvider = mycourseProvider2;
    }

    @Override
    public PreviewInfoViewModel get() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 13139);
        if (proxy.isSupported) {
            return (PreviewInfoViewModel) proxy.result;
        }
        // name and packageId are both Strings, so their order must match newInstance's parameters;
        // the compiler would not flag a swap. Each call yields a newly built view model unless a
        // redirect answers.
        return newInstance(this.nameProvider.get(), this.packageIdProvider.get(), this.repositoryProvider.get(), this.mycourseProvider.get());
    }

    public static PreviewInfoViewModelFactory create(Provider<String> nameProvider2, Provider<String> packageIdProvider2, Provider<KeciPreviewRepository> repositoryProvider2, Provider<CourseTabHost> mycourseProvider2) {
        // As a static method, create passes null for the instance and true where get() passes
        // false.
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{nameProvider2, packageIdProvider2, repositoryProvider2, mycourseProvider2}, null, changeQuickRedirect, true, 13140);
        if (proxy.isSupported) {
            return (PreviewInfoViewModelFactory) proxy.result;
        }
        return new PreviewInfoViewModelFactory(nameProvider2, packageIdProvider2, repositoryProvider2, mycourseProvider2);
    }

    public static PreviewInfoViewModel newInstance(String nameProvider2, String packageIdProvider2, KeciPreviewRepository repositoryProvider2, CourseTabHost mycourseProvider2) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{nameProvider2, packageIdProvider2, repositoryProvider2, mycourseProvider2}, null, changeQuickRedirect, true, 13141);
        if (proxy.isSupported) {
            return (PreviewInfoViewModel) proxy.result;
        }
        // Reached only without a redirect; the four arguments go to the constructor unchanged.
        return new PreviewInfoViewModel(nameProvider2, packageIdProvider2, repositoryProvider2, mycourseProvider2);
    }
}
