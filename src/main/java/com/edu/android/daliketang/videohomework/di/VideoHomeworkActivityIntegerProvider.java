/*
 * Reads an int from a VideoHomeworkContentActivity through
 * VideoHomeworkContentModule.INSTANCE.provideType and hands it to an injection graph as an
 * Integer. create wraps a Provider of the activity. Each get then fetches the activity and passes
 * it to the static provideIntegerFromActivity. Every method first lets the Robust PatchProxy
 * answer, and a supported result skips the normal body.
 */
package com.edu.android.daliketang.videohomework.di;

import com.edu.android.daliketang.videohomework.VideoHomeworkContentActivity;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import dagger.internal.Factory;
import javax.inject.Provider;

public final class VideoHomeworkActivityIntegerProvider implements Factory<Integer> {
  public static ChangeQuickRedirect patchRedirect;

  /**
   * Asked again on every get, so no activity or value is cached here.
   */
  private final Provider<VideoHomeworkContentActivity> activityProvider;

  public VideoHomeworkActivityIntegerProvider(Provider<VideoHomeworkContentActivity> activityProvider) {
    this.activityProvider = activityProvider;
  }

  @Override
  public Integer get() {
      // Instance method, so it passes this and false; the static methods below pass null and true.
      PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, patchRedirect, false, 16424);
      if (proxyResult.isSupported) {
          return (Integer) proxyResult.result;
      }
    return provideIntegerFromActivity(activityProvider.get());
  }

  public static VideoHomeworkActivityIntegerProvider create(
      Provider<VideoHomeworkContentActivity> activityProvider) {
      PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{activityProvider}, null, patchRedirect, true, 16425);
      if (proxyResult.isSupported) {
          return (VideoHomeworkActivityIntegerProvider) proxyResult.result;
      }
      return new VideoHomeworkActivityIntegerProvider(activityProvider);
  }

  public static int provideIntegerFromActivity(VideoHomeworkContentActivity activity) {
      PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{activity}, null, patchRedirect, true, 16426);
      if (proxyResult.isSupported) {
          // The patched result is unboxed to int, so it must be a non-null Integer.
          return (Integer) proxyResult.result;
      }
    // The value is a primitive int, so no null check is applied, unlike the String providers.
    return VideoHomeworkContentModule.INSTANCE.provideType(activity);
  }
}
