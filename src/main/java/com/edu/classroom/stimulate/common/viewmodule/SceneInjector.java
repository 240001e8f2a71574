/*
 * Assigns the given Scene to a BaseGoldViewModel's scene field; both gold view model factories
 * call it right after construction.
 */
package com.edu.classroom.stimulate.common.viewmodule;

import com.edu.classroom.core.Scene;

import dagger.internal.InjectedFieldSignature;

public final class SceneInjector {
  @InjectedFieldSignature("com.edu.classroom.stimulate.common.viewmodule.BaseGoldViewModel.scene")
  public static void injectScene(BaseGoldViewModel instance, Scene scene) {
    instance.scene = scene;
  }
}
