/*
 * Supplies the module's Scene to Dagger. The instance path goes through the stored module, and the
 * static provideSceneInstance, used by HalfComponentImpl, takes the module directly. Both call
 * module.getScene() on every request.
 */
package com.edu.classroom.im.ui.half.framework.component;

import com.edu.classroom.core.Scene;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import dagger.internal.Preconditions;

public final class SceneFactory implements dagger.internal.Factory {
  public static ChangeQuickRedirect patchRedirect;

  private final HalfUiProviderModule module;

  public SceneFactory(HalfUiProviderModule module) {
    this.module = module;
  }

  @Override
  public Object get() {
    return provideScene();
  }

  public Scene provideScene() {
    PatchProxyResult result = PatchProxy.proxy(new Object[0], this, patchRedirect, false, 32936);
    if (result.isSupported) {
      return (Scene) result.result;
    }
    return provideSceneInstance(module);
  }

  public static Scene provideSceneInstance(HalfUiProviderModule module) {
    PatchProxyResult result = PatchProxy.proxy(new Object[]{module}, null, patchRedirect, true, 32938);
    if (result.isSupported) {
      return (Scene) result.result;
    }
    // Throws NullPointerException when the module supplies no scene, so callers never receive null
    // from here.
    return Preconditions.checkNotNullFromProvides(module.getScene());
  }
}
