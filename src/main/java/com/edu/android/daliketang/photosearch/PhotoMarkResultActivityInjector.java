/*
 * Dagger members-injection helper that assigns the factory directly to the activity's
 * viewModelFactory field, which must be non-private and visible from this package; the annotation
 * names the injected field.
 */
package com.edu.android.daliketang.photosearch;

import com.edu.android.common.depends.ViewModelFactory;
import com.edu.android.daliketang.photosearch.viewmodel.PhotoMarkResultViewModel;

import dagger.internal.InjectedFieldSignature;

public final class PhotoMarkResultActivityInjector {
  @InjectedFieldSignature("com.edu.android.daliketang.photosearch.PhotoMarkResultActivity.viewModelFactory")
  public static void injectViewModelFactory(PhotoMarkResultActivity instance,
      ViewModelFactory<PhotoMarkResultViewModel> viewModelFactory) {
    instance.viewModelFactory = viewModelFactory;
  }
}
