/*
 * Writes the Dagger-supplied view-model factory and adapter straight into a
 * PaperPdfPreviewActivity, with each static method setting one field.
 */
package com.edu.android.daliketang.mycourse;

import com.android.clivia.ViewItemAdapter;
import com.edu.android.common.depends.ViewModelFactory;
import com.edu.android.daliketang.mycourse.viewmodel.PdfPreviewViewModel;

import dagger.internal.InjectedFieldSignature;

public final class PaperPdfPreviewInjector {
  /**
   * Plain assignment means the target field cannot be private, and the annotation string must keep
   * matching its name.
   */
  @InjectedFieldSignature("com.edu.android.daliketang.mycourse.PaperPdfPreviewActivity.viewModelFactory")
  public static void injectViewModelFactory(PaperPdfPreviewActivity instance,
      ViewModelFactory<PdfPreviewViewModel> viewModelFactory) {
    instance.viewModelFactory = viewModelFactory;
  }

  @InjectedFieldSignature("com.edu.android.daliketang.mycourse.PaperPdfPreviewActivity.adapter")
  public static void injectAdapter(PaperPdfPreviewActivity instance, ViewItemAdapter adapter) {
    instance.adapter = adapter;
  }
}
