/*
 * Assembles KeshiDetailViewModel instances for dependency injection from nine providers: five
 * strings, a boolean, a KeshiDetailRepository, an AccountDepend and a CourseTabHost. The
 * constructor only stores the providers, and nothing is resolved until get() runs, which reads
 * every provider in a fixed order and hands the values to newInstance. create and newInstance are
 * static entry points that wrap the constructors of the factory and of the view model. get, create
 * and newInstance each first offer their arguments to PatchProxy and return the redirect's result
 * instead when it reports support.
 */
package com.edu.android.daliketang.mycourse.viewmodel;

import com.edu.android.common.module.depend.AccountDepend;
import com.edu.android.daliketang.mycourse.repository.KeshiDetailRepository;
import com.edu.android.mycourse.api.CourseTabHost;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import dagger.internal.Factory;
import javax.inject.Provider;

public final class KeshiDetailViewModelFactory implements Factory<KeshiDetailViewModel> {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Yields a Boolean that get() unboxes into newInstance's primitive parameter, so a null from
     * this provider would throw NullPointerException.
     */
    private final Provider<Boolean> booleanProvider;
    private final Provider<AccountDepend> dependProvider;
    private final Provider<String> flagProvider;
    private final Provider<CourseTabHost> mycourseProvider;
    private final Provider<String> nameProvider;
    private final Provider<String> packageIdProvider;
    private final Provider<KeshiDetailRepository> repositoryProvider;
    private final Provider<String> sourceIdProvider;
    private final Provider<String> titleProvider;

    /**
     * Parameters are stored without null checks; a null provider only fails later, when get()
     * dereferences it.
     */
    public KeshiDetailViewModelFactory(Provider<String> nameProvider2, Provider<String> titleProvider2, Provider<String> packageIdProvider2, Provider<String> sourceIdProvider2, Provider<String> flagProvider2, Provider<Boolean> booleanProvider2, Provider<KeshiDetailRepository> repositoryProvider2, Provider<AccountDepend> dependProvider2, Provider<CourseTabHost> mycourseProvider2) {
        this.nameProvider = nameProvider2;
        this.titleProvider = titleProvider2;
        this.packageIdProvider = packageIdProvider2;
        this.sourceIdProvider = sourceIdProvider2;
        this.flagProvider = flagProvider2;
        this.booleanProvider = booleanProvider2;
        this.repositoryProvider = repositoryProvider2;
        this.dependProvider = dependProvider2;
        this.mycourseProvider = mycourseProvider2;
    }

    @Override
    public KeshiDetailViewModel get() {
        // get passes this and false with an empty argument array, whereas the static methods below
        // pass null and true along with their arguments.
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 13015);
        if (proxy.isSupported) {
            return (KeshiDetailViewModel) proxy.result;
        }
        // Five of the arguments share the type String, so the compiler cannot catch a swapped
        // provider; the order name, title, packageId, sourceId, flag must stay aligned with
        // newInstance's parameters. Each call reads every provider again and, unless a redirect
        // intervenes, builds a fresh view model.
        return newInstance(this.nameProvider.get(), this.titleProvider.get(), this.packageIdProvider.get(), this.sourceIdProvider.get(), this.flagProvider.get(), this.booleanProvider.get(), this.repositoryProvider.get(), this.dependProvider.get(), this.mycourseProvider.get());
    }

    public static KeshiDetailViewModelFactory create(Provider<String> nameProvider2, Provider<String> titleProvider2, Provider<String> packageIdProvider2, Provider<String> sourceIdProvider2, Provider<String> flagProvider2, Provider<Boolean> booleanProvider2, Provider<KeshiDetailRepository> repositoryProvider2, Provider<AccountDepend> dependProvider2, Provider<CourseTabHost> mycourseProvider2) {
        // Being static, create passes null as the instance and true where the instance method
        // passes false.
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{nameProvider2, titleProvider2, packageIdProvider2, sourceIdProvider2, flagProvider2, booleanProvider2, repositoryProvider2, dependProvider2, mycourseProvider2}, null, changeQuickRedirect, true, 13016);
        if (proxy.isSupported) {
            return (KeshiDetailViewModelFactory) proxy.result;
        }
        return new KeshiDetailViewModelFactory(nameProvider2, titleProvider2, packageIdProvider2, sourceIdProvider2, flagProvider2, booleanProvider2, repositoryProvider2, dependProvider2, mycourseProvider2);
    }

    public static KeshiDetailViewModel newInstance(String nameProvider2, String titleProvider2, String packageIdProvider2, String sourceIdProvider2, String flagProvider2, boolean booleanProvider2, KeshiDetailRepository repositoryProvider2, AccountDepend dependProvider2, CourseTabHost mycourseProvider2) {
        // The boolean travels to PatchProxy as a Byte rather than a Boolean: true becomes 1 and
        // false becomes 0.
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{nameProvider2, titleProvider2, packageIdProvider2, sourceIdProvider2, flagProvider2, new Byte(booleanProvider2 ? (byte) 1 : (byte) 0), repositoryProvider2, dependProvider2, mycourseProvider2}, null, changeQuickRedirect, true, 13017);
        if (proxy.isSupported) {
            return (KeshiDetailViewModel) proxy.result;
        }
        // Arguments reach the view model's constructor in the order they arrive, with the boolean
        // passed as the original primitive.
        return new KeshiDetailViewModel(nameProvider2, titleProvider2, packageIdProvider2, sourceIdProvider2, flagProvider2, booleanProvider2, repositoryProvider2, dependProvider2, mycourseProvider2);
    }
}
