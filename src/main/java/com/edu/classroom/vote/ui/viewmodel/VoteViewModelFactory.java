/*
 * Builds VoteViewModel objects for Dagger from a single VoteController provider. get delegates to
 * provideViewModel, which takes the controller and passes it to newViewModel. Each of the three
 * building methods first asks the Robust patch proxy and returns a supported patch result instead
 * of its own. No view model is cached, so each unpatched get creates a new one.
 */
package com.edu.classroom.vote.ui.viewmodel;

import com.edu.classroom.vote.VoteController;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import dagger.internal.Factory;
import javax.inject.Provider;

public final class VoteViewModelFactory implements Factory<VoteViewModel> {

  // Robust hotfix redirect
  public static ChangeQuickRedirect changeQuickRedirect;
  /**
   * The controller is fetched on every build, not once at construction. A provider that returns
   * new objects therefore gives each view model its own controller.
   */
  private final Provider<VoteController> serviceProvider;

  @Override
  public VoteViewModel get() {
    return provideViewModel();
  }

  public VoteViewModelFactory(Provider<VoteController> serviceProvider) {
    this.serviceProvider = serviceProvider;
  }

  public VoteViewModel provideViewModel() {
    PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 46467);
    if (result.isSupported) {
      return (VoteViewModel) result.result;
    }
    // If serviceProvider.get throws, no view model is created.
    return newViewModel(serviceProvider.get());
  }

  public static VoteViewModelFactory create(Provider<VoteController> serviceProvider) {
    // As a static method it passes a null receiver and the flag true. The provider is in the
    // argument array so a patch can use it.
    PatchProxyResult result = PatchProxy.proxy(new Object[]{serviceProvider}, null, changeQuickRedirect, true, 46468);
    if (result.isSupported) {
      return (VoteViewModelFactory) result.result;
    }
    return new VoteViewModelFactory(serviceProvider);
  }

  public static VoteViewModel newViewModel(VoteController service) {
    PatchProxyResult result = PatchProxy.proxy(new Object[]{service}, null, changeQuickRedirect, true, 46469);
    if (result.isSupported) {
      return (VoteViewModel) result.result;
    }
    // The controller is passed as received; a null from the provider reaches the constructor as
    // null.
    return new VoteViewModel(service);
  }
}
