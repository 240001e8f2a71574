/*
 * A Dagger factory that builds CourseMaterialViewModel instances from three injected providers.
 * get delegates to provideViewModel, which reads each provider once per call and passes the values
 * to the static newViewModel, so every call returns a new view model. create is the static way to
 * build the factory itself. Each of the three proxied methods first asks PatchProxy whether it
 * handles the call; if isSupported is set, its result is returned and the normal body is skipped.
 */
package com.edu.android.daliketang.mycourse.viewmodel;

import com.edu.android.daliketang.mycourse.repository.CourseMaterialRepository;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import dagger.internal.Factory;
import javax.inject.Provider;

public final class CourseMaterialViewModelFactory implements Factory<CourseMaterialViewModel> {
  public static ChangeQuickRedirect changeQuickRedirect;
  /**
   * The factory holds providers rather than their values, so course id, folder id and repository
   * are resolved on each get and not fixed when the factory is constructed.
   */
  private final Provider<String> courseId;

  private final Provider<String> folderId;

  private final Provider<CourseMaterialRepository> repository;

  public CourseMaterialViewModelFactory(Provider<String> courseId, Provider<String> folderId,
      Provider<CourseMaterialRepository> repository) {
    this.courseId = courseId;
    this.folderId = folderId;
    this.repository = repository;
  }

  @Override
  public CourseMaterialViewModel get() {
    return provideViewModel();
  }

  public CourseMaterialViewModel provideViewModel() {
    // When PatchProxy reports isSupported, its result is cast and returned and none of the
    // providers is read.
    PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 12863);
    if (result.isSupported) {
        return (CourseMaterialViewModel) result.result;
    }
    // The providers are read in argument order: course id, folder id, then repository.
    return newViewModel(courseId.get(), folderId.get(), repository.get());
  }

  public static CourseMaterialViewModelFactory create(Provider<String> courseId,
      Provider<String> folderId, Provider<CourseMaterialRepository> repository) {
    PatchProxyResult result = PatchProxy.proxy(new Object[]{ courseId,  folderId,  repository}, null, changeQuickRedirect, true, 12864);
    if (result.isSupported) {
        return (CourseMaterialViewModelFactory) result.result;
    }
    return new CourseMaterialViewModelFactory(courseId, folderId, repository);
  }

  public static CourseMaterialViewModel newViewModel(String courseId, String folderId,
      CourseMaterialRepository repository) {
    PatchProxyResult result = PatchProxy.proxy(new Object[]{ courseId,  folderId,  repository}, null, changeQuickRedirect, true, 12865);
    if (result.isSupported) {
        return (CourseMaterialViewModel) result.result;
    }
    return new CourseMaterialViewModel(courseId, folderId, repository);
  }
}
