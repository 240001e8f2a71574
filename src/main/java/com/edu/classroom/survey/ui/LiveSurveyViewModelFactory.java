/*
 * Dagger factory that builds a LiveSurveyViewModel from a SurveyManager and a String. create wraps
 * two providers in a factory, get pulls one value from each provider and hands both to
 * newInstance, and newInstance calls the view model constructor. Each of the three methods first
 * asks the Robust PatchProxy whether a patch handles the call, and if so returns the patch's
 * result and skips the normal path.
 */
package com.edu.classroom.survey.ui;

import com.edu.survery.api.manager.SurveyManager;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class LiveSurveyViewModelFactory implements Factory<LiveSurveyViewModel> {
  public static ChangeQuickRedirect changeQuickRedirect;

  private final Provider<SurveyManager> managerProvider;

  /**
   * The value this yields becomes the view model's enterFrom argument.
   */
  private final Provider<String> stringProvider;

  public LiveSurveyViewModelFactory(Provider<SurveyManager> managerProvider,
      Provider<String> stringProvider) {
    this.managerProvider = managerProvider;
    this.stringProvider = stringProvider;
  }

  @Override
  public LiveSurveyViewModel get() {
    // An instance method, so it passes an empty argument array, this and false; the static methods
    // below pass their arguments, null and true.
    PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 40048);
    if (result.isSupported) {
      return (LiveSurveyViewModel) result.result;
    }
    // Both providers are read again on every get call.
    return newInstance(managerProvider.get(), stringProvider.get());
  }

  public static LiveSurveyViewModelFactory create(Provider<SurveyManager> managerProvider,
      Provider<String> stringProvider) {
    PatchProxyResult result = PatchProxy.proxy(new Object[]{managerProvider,stringProvider}, null, changeQuickRedirect, true, 40049);
    if (result.isSupported) {
      return (LiveSurveyViewModelFactory) result.result;
    }
    return new LiveSurveyViewModelFactory(managerProvider, stringProvider);
  }

  public static LiveSurveyViewModel newInstance(SurveyManager manager, String enterFrom) {
    PatchProxyResult result = PatchProxy.proxy(new Object[]{manager,enterFrom}, null, changeQuickRedirect, true, 40050);
    if (result.isSupported) {
      return (LiveSurveyViewModel) result.result;
    }
    return new LiveSurveyViewModel(manager, enterFrom);
  }
}
