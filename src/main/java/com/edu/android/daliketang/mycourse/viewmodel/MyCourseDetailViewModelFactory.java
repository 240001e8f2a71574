/*
 * Produces MyCourseDetailViewModel objects for dependency injection from a name string, a
 * MyBankeRepository, an AccountDepend and a CourseTabHost. The providers are captured at
 * construction and only resolved inside get(), which forwards their values to the static
 * newInstance. create offers a static way to build the factory itself. In get, create and
 * newInstance, a PatchProxy redirect that reports support supplies the return value and skips the
 * code below it.
 */
package com.edu.android.daliketang.mycourse.viewmodel;

import com.edu.android.common.module.depend.AccountDepend;
import com.edu.android.daliketang.mycourse.repository.MyBankeRepository;
import com.edu.android.mycourse.api.CourseTabHost;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import dagger.internal.Factory;
import javax.inject.Provider;

public final class MyCourseDetailViewModelFactory implements Factory<MyCourseDetailViewModel> {
    public static ChangeQuickRedirect changeQuickRedirect;
    private final Provider<AccountDepend> dependProvider;
    private final Provider<CourseTabHost> mycourseProvider;
    private final Provider<String> nameProvider;
    private final Provider<MyBankeRepository> repositoryProvider;

    /**
     * Stores the providers as they are; nothing is resolved or validated until get() runs.
     */
    public MyCourseDetailViewModelFactory(Provider<String> nameProvider2, Provider<MyBankeRepository> repositoryProvider2, Provider<AccountDepend> dependProvider2, Provider<CourseTabHost> mycourseProvider2) {
        this.nameProvider = nameProvider2;
        this.repositoryProvider = repositoryProvider2;
        this.dependProvider = dependProvider2;
        this.mycourseProvider = mycourseProvider2;
    }

    @Override
    public MyCourseDetailViewModel get() {
        // get passes this and false with an empty array, whereas the static methods below pass
        // null and true with their arguments.
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 13048);
        if (proxy.isSupported) {
            return (MyCourseDetailViewModel) proxy.result;
        }
        // Providers are read in the same order as newInstance's parameters on every call, so each
        // get() can yield a different view model instance.
        return newInstance(this.nameProvider.get(), this.repositoryProvider.get(), this.dependProvider.get(), this.mycourseProvider.get());
    }

    public static MyCourseDetailViewModelFactory create(Provider<String> nameProvider2, Provider<MyBankeRepository> repositoryProvider2, Provider<AccountDepend> dependProvider2, Provider<CourseTabHost> mycourseProvider2) {
        // The four providers are packed into the argument array in parameter order before the
        // redirect check.
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{nameProvider2, repositoryProvider2, dependProvider2, mycourseProvider2}, null, changeQuickRedirect, true, 13049);
        if (proxy.isSupported) {
            return (MyCourseDetailViewModelFactory) proxy.result;
        }
        return new MyCourseDetailViewModelFactory(nameProvider2, repositoryProvider2, dependProvider2, mycourseProvider2);
    }

    public static MyCourseDetailViewModel newInstance(String nameProvider2, MyBankeRepository repositoryProvider2, AccountDepend dependProvider2, CourseTabHost mycourseProvider2) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{nameProvider2, repositoryProvider2, dependProvider2, mycourseProvider2}, null, changeQuickRedirect, true, 13050);
        if (proxy.isSupported) {
            return (MyCourseDetailViewModel) proxy.result;
        }
        // Reached only when no redirect handled the call; builds the view model directly from the
        // four arguments.
        return new MyCourseDetailViewModel(nameProvider2, repositoryProvider2, dependProvider2, mycourseProvider2);
    }
}
