/*
 * Same shape as the other activity String providers, but the String comes from
 * VideoHomeworkContentModule.INSTANCE.provideExamId. create wraps a Provider of the activity. get
 * fetches the activity on every call and forwards it to the static provideStringFromActivity. Each
 * method lets the Robust PatchProxy answer first, and a supported result replaces the rest of the
 * body.
 */
package com.edu.android.daliketang.videohomework.di;

import com.edu.android.daliketang.videohomework.VideoHomeworkContentActivity;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;

public final class VideoHomeworkActivityStringProviderB implements Factory<String> {
  public static ChangeQuickRedirect patchRedirect;

  /**
   * Queried on each get; the activity is never stored by this class.
   */
  private final Provider<VideoHomeworkContentActivity> activityProvider;

  public VideoHomeworkActivityStringProviderB(Provider<VideoHomeworkContentActivity> activityProvider) {
    this.activityProvider = activityProvider;
  }

  @Override
  public String get() {
      PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, patchRedirect, false, 16418);
      if (proxyResult.isSupported) {
          return (String) proxyResult.result;
      }
    return provideStringFromActivity(activityProvider.get());
  }

  public static VideoHomeworkActivityStringProviderB create(
      Provider<VideoHomeworkContentActivity> activityProvider) {
      PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{activityProvider}, null, patchRedirect, true, 16419);
      if (proxyResult.isSupported) {
          return (VideoHomeworkActivityStringProviderB) proxyResult.result;
      }
      return new VideoHomeworkActivityStringProviderB(activityProvider);
  }

  public static String provideStringFromActivity(VideoHomeworkContentActivity activity) {
      PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{activity}, null, patchRedirect, true, 16420);
      // A patched result returns early and is not null-checked.
      if (proxyResult.isSupported) {
          return (String) proxyResult.result;
      }
    // A null from provideExamId becomes a NullPointerException carrying this message; any other
    // value passes through unchanged.
    return Preconditions.checkNotNull(VideoHomeworkContentModule.INSTANCE.provideExamId(activity), "Cannot return null from a non-@Nullable @Provides method");
  }
}
