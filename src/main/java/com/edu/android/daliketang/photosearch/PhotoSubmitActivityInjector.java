/*
 * Dagger members-injection helper that writes the given factory into the activity's
 * viewModelFactory field directly, so that field must be non-private and reachable from this
 * package.
 */
package com.edu.android.daliketang.photosearch;

import com.edu.android.common.depends.ViewModelFactory;
import com.edu.android.daliketang.photosearch.viewmodel.PhotoSubmitViewModel;

import dagger.internal.InjectedFieldSignature;

public final class PhotoSubmitActivityInjector {
  @InjectedFieldSignature("com.edu.android.daliketang.photosearch.PhotoSubmitActivity.viewModelFactory")
  public static void injectViewModelFactory(PhotoSubmitActivity instance,
      ViewModelFactory<PhotoSubmitViewModel> viewModelFactory) {
    instance.viewModelFactory = viewModelFactory;
  }
}
