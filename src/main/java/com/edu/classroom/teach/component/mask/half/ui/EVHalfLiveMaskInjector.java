/*
 * Assigns the view-model factory and envelope store to an EVHalfLiveMaskFragment's fields for
 * Dagger members injection. The two methods are independent plain assignments with no checks, so
 * their order does not matter and a null value is stored as is.
 */
package com.edu.classroom.teach.component.mask.half.ui;

import com.edu.classroom.base.ui.viewmodel.ViewModelFactory;
import com.edu.classroom.envelope.manager.EnvelopeStore;
import com.edu.classroom.teach.component.mask.half.viewmodel.EVHalfLiveMaskViewModel;

import dagger.internal.InjectedFieldSignature;

public final class EVHalfLiveMaskInjector {

  @InjectedFieldSignature("com.edu.classroom.teach.component.mask.half.ui.EVHalfLiveMaskFragment.viewModelFactory")
  public static void injectViewModelFactory(EVHalfLiveMaskFragment instance,
      ViewModelFactory<EVHalfLiveMaskViewModel> viewModelFactory) {
    instance.viewModelFactory = viewModelFactory;
  }

  @InjectedFieldSignature("com.edu.classroom.teach.component.mask.half.ui.EVHalfLiveMaskFragment.envelopeUiManager")
  public static void injectEnvelopeUiManager(EVHalfLiveMaskFragment instance,
      EnvelopeStore envelopeUiManager) {
    instance.envelopeUiManager = envelopeUiManager;
  }
}
