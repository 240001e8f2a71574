/*
 * A Dagger factory that builds KeciDetailViewModel instances from six injected providers: three
 * Strings, a repository, an account dependency and a CourseTabHost. get delegates to
 * provideViewModel, which reads every provider once per call and passes the values to the static
 * newViewModel, so each call returns a new view model. create is the static way to build the
 * factory. Each proxied method first consults PatchProxy; when it reports isSupported, the proxied
 * result is returned in place of the normal body.
 */
package com.edu.android.daliketang.mycourse.viewmodel;

import com.edu.android.common.module.depend.AccountDepend;
import com.edu.android.daliketang.mycourse.repository.KeciDetailRepository;
import com.edu.android.mycourse.api.CourseTabHost;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import dagger.internal.Factory;
import javax.inject.Provider;

public final class KeciDetailViewModelFactory implements Factory<KeciDetailViewModel> {
  public static ChangeQuickRedirect changeQuickRedirect;
  /**
   * The course id, folder id and course title providers share the type Provider<String>. If the
   * order of these constructor arguments is changed, the code still compiles but the values end up
   * in the wrong fields.
   */
  private final Provider<String> courseId;

  private final Provider<String> folderId;

  private final Provider<String> courseTitle;

  private final Provider<KeciDetailRepository> repository;

  private final Provider<AccountDepend> accountService;

  private final Provider<CourseTabHost> courseApi;

  public KeciDetailViewModelFactory(Provider<String> courseId, Provider<String> folderId,
      Provider<String> courseTitle, Provider<KeciDetailRepository> repository,
      Provider<AccountDepend> accountService, Provider<CourseTabHost> courseApi) {
    this.courseId = courseId;
    this.folderId = folderId;
    this.courseTitle = courseTitle;
    this.repository = repository;
    this.accountService = accountService;
    this.courseApi = courseApi;
  }

  @Override
  public KeciDetailViewModel get() {
    return provideViewModel();
  }

  public KeciDetailViewModel provideViewModel() {
    PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 12921);
    if (result.isSupported) {
        return (KeciDetailViewModel) result.result;
    }
    // The six providers are read in constructor order on every call. Because the first three
    // values are all Strings, changing their order here compiles without error but passes the
    // wrong values into the view model.
    return newViewModel(courseId.get(), folderId.get(), courseTitle.get(), repository.get(), accountService.get(), courseApi.get());
  }

  public static KeciDetailViewModelFactory create(Provider<String> courseId,
      Provider<String> folderId, Provider<String> courseTitle, Provider<KeciDetailRepository> repository,
      Provider<AccountDepend> accountService, Provider<CourseTabHost> courseApi) {
    // Static methods pass null and true to PatchProxy, where the instance method passes this and
    // false.
    PatchProxyResult result = PatchProxy.proxy(new Object[]{ courseId,  folderId,  courseTitle,  repository,  accountService,  courseApi}, null, changeQuickRedirect, true, 12922);
    if (result.isSupported) {
        return (KeciDetailViewModelFactory) result.result;
    }
    return new KeciDetailViewModelFactory(courseId, folderId, courseTitle, repository, accountService, courseApi);
  }

  /**
   * This method can be called without a factory instance. It forwards its arguments to the
   * KeciDetailViewModel constructor in the same order.
   */
  public static KeciDetailViewModel newViewModel(String courseId, String folderId,
      String courseTitle, KeciDetailRepository repository, AccountDepend accountService,
      CourseTabHost courseApi) {
    PatchProxyResult result = PatchProxy.proxy(new Object[]{ courseId,  folderId,  courseTitle,  repository,  accountService,  courseApi}, null, changeQuickRedirect, true, 12923);
    if (result.isSupported) {
        return (KeciDetailViewModel) result.result;
    }
    return new KeciDetailViewModel(courseId, folderId, courseTitle, repository, accountService, courseApi);
  }
}
