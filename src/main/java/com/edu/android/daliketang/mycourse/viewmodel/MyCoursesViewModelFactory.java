/*
 * Creates MyCoursesViewModel objects for dependency injection from three providers: a
 * MyCoursesRepository, an AccountDepend and a CourseTabHost. Construction only keeps the
 * providers; get() resolves all three and passes them to the static newInstance, and create builds
 * the factory through a static call. get, create and newInstance each return a PatchProxy
 * redirect's result when one reports support.
 */
package com.edu.android.daliketang.mycourse.viewmodel;

import com.edu.android.common.module.depend.AccountDepend;
import com.edu.android.daliketang.mycourse.repository.MyCoursesRepository;
import com.edu.android.mycourse.api.CourseTabHost;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import dagger.internal.Factory;
import javax.inject.Provider;

public final class MyCoursesViewModelFactory implements Factory<MyCoursesViewModel> {
    public static ChangeQuickRedirect changeQuickRedirect;
    private final Provider<AccountDepend> dependProvider;
    private final Provider<CourseTabHost> mycourseProvider;
    private final Provider<MyCoursesRepository> repositoryProvider;

    /**
     * No null checks are made here; a missing provider fails only when get() dereferences it.
     */
    public MyCoursesViewModelFactory(Provider<MyCoursesRepository> repositoryProvider2, Provider<AccountDepend> dependProvider2, Provider<CourseTabHost> mycourseProvider2) {
        this.repositoryProvider = repositoryProvider2;
        this.dependProvider = dependProvider2;
        this.mycourseProvider = mycourseProvider2;
    }

    @Override
    public MyCoursesViewModel get() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 13074);
        if (proxy.isSupported) {
            return (MyCoursesViewModel) proxy.result;
        }
        // The three parameter types differ, so a reordered argument would fail to compile; each
        // call pulls current values and builds a new view model.
        return newInstance(this.repositoryProvider.get(), this.dependProvider.get(), this.mycourseProvider.get());
    }

    public static MyCoursesViewModelFactory create(Provider<MyCoursesRepository> repositoryProvider2, Provider<AccountDepend> dependProvider2, Provider<CourseTabHost> mycourseProvider2) {
        // As a static method, create passes null for the instance and true where get() passes
        // false.
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{repositoryProvider2, dependProvider2, mycourseProvider2}, null, changeQuickRedirect, true, 13075);
        if (proxy.isSupported) {
            return (MyCoursesViewModelFactory) proxy.result;
        }
        return new MyCoursesViewModelFactory(repositoryProvider2, dependProvider2, mycourseProvider2);
    }

    public static MyCoursesViewModel newInstance(MyCoursesRepository repositoryProvider2, AccountDepend dependProvider2, CourseTabHost mycourseProvider2) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{repositoryProvider2, dependProvider2, mycourseProvider2}, null, changeQuickRedirect, true, 13076);
        if (proxy.isSupported) {
            return (MyCoursesViewModel) proxy.result;
        }
        // Only reached when no redirect answered; the arguments go to the view model constructor
        // unchanged and in order.
        return new MyCoursesViewModel(repositoryProvider2, dependProvider2, mycourseProvider2);
    }
}
