/*
 * Builds CoursewareHelper instances for Dagger: get calls createHelper, which constructs a bare
 * helper through newHelper and then fills its fields from the two providers through
 * HelperMembersInjector. No instance is kept, so each call yields a separate helper and asks each
 * provider once.
 */
package com.edu.classroom.courseware.helper;

import android.content.Context;

import com.edu.classroom.page.api.ImageUploadChecker;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import dagger.internal.Factory;

public final class HelperFactory implements Factory {
  public static ChangeQuickRedirect patchRedirect;
  private final javax.inject.Provider<ImageUploadChecker> pageApiProvider;
  private final javax.inject.Provider<Context> contextProvider;

  public HelperFactory(javax.inject.Provider<ImageUploadChecker> pageApiProvider, javax.inject.Provider<Context> contextProvider) {
    this.pageApiProvider = pageApiProvider;
    this.contextProvider = contextProvider;
  }

  public CoursewareHelper createHelper() {
    PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, patchRedirect, false, 29476);
    if (proxy.isSupported) {
      return (CoursewareHelper) proxy.result;
    }
    // newHelper alone leaves the injected fields unset; the two inject calls that follow fill them
    // before the helper is returned.
    CoursewareHelper instance = newHelper();
    // The ImageUploadChecker is stored in the helper's repo field.
    HelperMembersInjector.injectPageApi(instance, this.pageApiProvider.get());
    HelperMembersInjector.injectContext(instance, this.contextProvider.get());
    return instance;
  }

  public static HelperFactory create(javax.inject.Provider<ImageUploadChecker> pageApiProvider, javax.inject.Provider<Context> contextProvider) {
    PatchProxyResult proxy = PatchProxy.proxy(new Object[]{pageApiProvider, contextProvider}, null, patchRedirect, true, 29477);
    if (proxy.isSupported) {
      return (HelperFactory) proxy.result;
    }
    return new HelperFactory(pageApiProvider, contextProvider);
  }

  public static CoursewareHelper newHelper() {
    PatchProxyResult proxy = PatchProxy.proxy(new Object[0], null, patchRedirect, true, 29478);
    if (proxy.isSupported) {
      return (CoursewareHelper) proxy.result;
    }
    return new CoursewareHelper();
  }

  @Override
  public Object get() {
    return createHelper();
  }
}
