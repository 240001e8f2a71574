/*
 * Builds StudentEmojiModule instances from an EmojiBitmapRepository. get() delegates to
 * createInstance(), which pulls a repository from the stored Provider and hands it to the static
 * newInstance(); create() wraps a Provider in a new factory. Each of these three methods first
 * asks PatchProxy.proxy for a result and, when that result is marked supported, returns it instead
 * of running the normal path.
 */
package com.edu.classroom.im.ui.study.di;

import com.edu.classroom.base.ui.emoji.EmojiBitmapRepository;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import dagger.internal.Factory;
import javax.inject.Provider;

public final class StudyChatPresenterFactory implements Factory {

  /**
   * Shared static hook handed to every PatchProxy.proxy call in this class.
   */
  public static ChangeQuickRedirect changeQuickRedirect;

  private final Provider<EmojiBitmapRepository> provider;

  public StudyChatPresenterFactory(Provider<EmojiBitmapRepository> provider) {
    this.provider = provider;
  }

  @Override
  public Object get() {
    return this.createInstance();
  }

  public StudentEmojiModule createInstance() {
    PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 33752);
    if (result.isSupported) {
      return (StudentEmojiModule) result.result;
    }
    // A repository is requested from the Provider on each call, so whether modules share one
    // repository depends on that Provider.
    return this.newInstance(provider.get());
  }

  public static StudyChatPresenterFactory create(Provider<EmojiBitmapRepository> provider) {
    PatchProxyResult result = PatchProxy.proxy(new Object[]{provider}, null, changeQuickRedirect, true, 33753);
    if (result.isSupported) {
      return (StudyChatPresenterFactory) result.result;
    }
    return new StudyChatPresenterFactory(provider);
  }

  public static StudentEmojiModule newInstance(EmojiBitmapRepository uiHelper) {
    PatchProxyResult result = PatchProxy.proxy(new Object[]{uiHelper}, null, changeQuickRedirect, true, 33754);
    if (result.isSupported) {
      return (StudentEmojiModule) result.result;
    }
    return new StudentEmojiModule(uiHelper);
  }
}
