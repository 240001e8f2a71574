/*
 * Creates GroupTextureViewManager instances for Dagger from a VideoTextureManager and an
 * ImStateSource. A component builds the factory with create(), which stores both Providers. Each
 * get() runs provide(), which resolves the two Providers and passes the results to newInstance(),
 * the only place the constructor is called. Each method except get() starts with a PatchProxy
 * check, so a hot patch can return its own result and skip the rest.
 */
package com.edu.classroom.im.ui.group.model;

import com.edu.classroom.im.ui.state.ImStateSource;
import com.edu.classroom.texture_manager.VideoTextureManager;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import dagger.internal.Factory;
import javax.inject.Provider;

public final class GroupVideoControllerFactory implements Factory<GroupTextureViewManager> {
  private final Provider<VideoTextureManager> textureManagerProvider;

  private final Provider<ImStateSource> chatUiManagerProvider;

  public GroupVideoControllerFactory(Provider<VideoTextureManager> textureManagerProvider,
      Provider<ImStateSource> chatUiManagerProvider) {
    this.textureManagerProvider = textureManagerProvider;
    this.chatUiManagerProvider = chatUiManagerProvider;
  }

  @Override
  public GroupTextureViewManager get() {
    return provide();
  }

  public GroupTextureViewManager provide() {
        // The code resolves the Providers only when no patch claims this call, so a patched
        // provide() never touches textureManagerProvider or chatUiManagerProvider.
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 32422);
        if (proxy.isSupported) return (GroupTextureViewManager) proxy.result;
    return newInstance(textureManagerProvider.get(), chatUiManagerProvider.get());
  }

  public static GroupVideoControllerFactory create(
      Provider<VideoTextureManager> textureManagerProvider,
      Provider<ImStateSource> chatUiManagerProvider) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{textureManagerProvider, chatUiManagerProvider}, null, changeQuickRedirect, true, 32423);
        if (proxy.isSupported) return (GroupVideoControllerFactory) proxy.result;
    return new GroupVideoControllerFactory(textureManagerProvider, chatUiManagerProvider);
  }

  public static GroupTextureViewManager newInstance(VideoTextureManager textureManager,
      ImStateSource chatUiManager) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{textureManager, chatUiManager}, null, changeQuickRedirect, true, 32424);
        if (proxy.isSupported) return (GroupTextureViewManager) proxy.result;
    // Arguments reach the constructor in the order they arrive: texture manager first, then the UI
    // state source.
    return new GroupTextureViewManager(textureManager, chatUiManager);
  }

    // Hot-patch hook consulted by PatchProxy.
    public static ChangeQuickRedirect changeQuickRedirect;
}
