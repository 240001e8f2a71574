/*
 * Supplies the module's HalfStudentChatViewModel to Dagger. get() and provideViewModel() go
 * through the stored module, and the static provideViewModelInstance takes the module as an
 * argument. Each call asks module.getViewModel() again and throws if it returns null rather than
 * passing null on.
 */
package com.edu.classroom.im.ui.half.framework.component;

import com.edu.classroom.im.ui.half.viewmodel.HalfStudentChatViewModel;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import dagger.internal.Preconditions;

public final class ViewModelFactory2 implements dagger.internal.Factory {
  public static ChangeQuickRedirect patchRedirect;

  private final HalfUiProviderModule module;

  public ViewModelFactory2(HalfUiProviderModule module) {
    this.module = module;
  }

  @Override
  public Object get() {
    return provideViewModel();
  }

  public HalfStudentChatViewModel provideViewModel() {
    PatchProxyResult result = PatchProxy.proxy(new Object[0], this, patchRedirect, false, 32939);
    if (result.isSupported) {
      return (HalfStudentChatViewModel) result.result;
    }
    return provideViewModelInstance(module);
  }

  /**
   * HalfComponentImpl calls this static form once per injected field, so getViewModel() runs that
   * many times per panel, for example nine times for a ToolsBarPanel.
   */
  public static HalfStudentChatViewModel provideViewModelInstance(HalfUiProviderModule module) {
    PatchProxyResult result = PatchProxy.proxy(new Object[]{module}, null, patchRedirect, true, 32941);
    if (result.isSupported) {
      return (HalfStudentChatViewModel) result.result;
    }
    return Preconditions.checkNotNullFromProvides(module.getViewModel());
  }
}
