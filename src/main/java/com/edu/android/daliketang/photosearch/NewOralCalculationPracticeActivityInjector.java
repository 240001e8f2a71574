/*
 * Dagger members-injection helper that writes the given factory straight into the activity's
 * viewModelFactory field, so that field must be non-private and reachable from this package; the
 * annotation records which field is filled.
 */
package com.edu.android.daliketang.photosearch;

import com.edu.android.common.depends.ViewModelFactory;
import com.edu.android.daliketang.photosearch.viewmodel.OralCalcViewModel;

import dagger.internal.InjectedFieldSignature;

public final class NewOralCalculationPracticeActivityInjector {
  @InjectedFieldSignature("com.edu.android.daliketang.photosearch.NewOralCalculationPracticeActivity.viewModelFactory")
  public static void injectViewModelFactory(NewOralCalculationPracticeActivity instance,
      ViewModelFactory<OralCalcViewModel> viewModelFactory) {
    instance.viewModelFactory = viewModelFactory;
  }
}
