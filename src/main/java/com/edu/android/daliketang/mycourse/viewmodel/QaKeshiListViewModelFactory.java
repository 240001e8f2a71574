/*
 * Produces QaKeshiListViewModel objects for dependency injection from a name string, a
 * QaClassListRepository, an AccountDepend and a CourseTabHost. The constructor only keeps the
 * providers; get() resolves them in parameter order and hands them to the static newInstance, and
 * create is the static route to a new factory. get, create and newInstance each first ask
 * PatchProxy and return its result when it reports support.
 */
package com.edu.android.daliketang.mycourse.viewmodel;

import com.edu.android.common.module.depend.AccountDepend;
import com.edu.android.daliketang.mycourse.repository.QaClassListRepository;
import com.edu.android.mycourse.api.CourseTabHost;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import dagger.internal.Factory;
import javax.inject.Provider;

public final class QaKeshiListViewModelFactory implements Factory<QaKeshiListViewModel> {
    public static ChangeQuickRedirect changeQuickRedirect;
    private final Provider<AccountDepend> dependProvider;
    private final Provider<CourseTabHost> mycourseProvider;
    private final Provider<String> nameProvider;
    private final Provider<QaClassListRepository> repositoryProvider;

    /**
     * Providers are kept as given, without null checks; a null one fails only when get() calls it.
     */
    public QaKeshiListViewModelFactory(Provider<String> nameProvider2, Provider<QaClassListRepository> repositoryProvider2, Provider<AccountDepend> dependProvider2, Provider<CourseTabHost> mycourseProvider2) {
        this.nameProvider = nameProvider2;
        this.repositoryProvider = repositoryProvider2;
        this.dependProvider = dependProvider2;
        this.mycourseProvider = mycourseProvider2;
    }

    @Override
    public QaKeshiListViewModel get() {
        // get passes this and false with an empty array, whereas the static methods pass null and
        // true with their arguments.
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 13160);
        if (proxy.isSupported) {
            return (QaKeshiListViewModel) proxy.result;
        }
        // Each call requests fresh values from all four providers, so repeated get() calls can
        // return distinct view models.
        return newInstance(this.nameProvider.get(), this.repositoryProvider.get(), this.dependProvider.get(), this.mycourseProvider.get());
    }

    public static QaKeshiListViewModelFactory create(Provider<String> nameProvider2, Provider<QaClassListRepository> repositoryProvider2, Provider<AccountDepend> dependProvider2, Provider<CourseTabHost> mycourseProvider2) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{nameProvider2, repositoryProvider2, dependProvider2, mycourseProvider2}, null, changeQuickRedirect, true, 13161);
        if (proxy.isSupported) {
            return (QaKeshiListViewModelFactory) proxy.result;
        }
        return new QaKeshiListViewModelFactory(nameProvider2, repositoryProvider2, dependProvider2, mycourseProvider2);
    }

    public static QaKeshiListViewModel newInstance(String nameProvider2, QaClassListRepository repositoryProvider2, AccountDepend dependProvider2, CourseTabHost mycourseProvider2) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{nameProvider2, repositoryProvider2, dependProvider2, mycourseProvider2}, null, changeQuickRedirect, true, 13162);
        if (proxy.isSupported) {
            return (QaKeshiListViewModel) proxy.result;
        }
        // Runs only when no redirect answered; the arguments reach the constructor unchanged and
        // in order.
        return new QaKeshiListViewModel(nameProvider2, repositoryProvider2, dependProvider2, mycourseProvider2);
    }
}
