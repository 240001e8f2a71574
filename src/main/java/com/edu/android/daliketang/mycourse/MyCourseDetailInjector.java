/*
 * Copies Dagger-provided dependencies into a MyCourseDetailActivity by plain field assignment,
 * with one static method per field.
 */
package com.edu.android.daliketang.mycourse;

import com.android.clivia.ViewItemAdapter;
import com.edu.android.common.depends.ViewModelFactory;
import com.edu.android.daliketang.mycourse.viewmodel.MyCourseDetailViewModel;

import dagger.internal.InjectedFieldSignature;

public final class MyCourseDetailInjector {
  /**
   * Direct assignment needs the activity's field to be non-private and in this package, and the
   * annotation string must name that same field.
   */
  @InjectedFieldSignature("com.edu.android.daliketang.mycourse.MyCourseDetailActivity.viewModelFactory")
  public static void injectViewModelFactory(MyCourseDetailActivity instance,
      ViewModelFactory<MyCourseDetailViewModel> viewModelFactory) {
    instance.viewModelFactory = viewModelFactory;
  }

  @InjectedFieldSignature("com.edu.android.daliketang.mycourse.MyCourseDetailActivity.adapter")
  public static void injectAdapter(MyCourseDetailActivity instance, ViewItemAdapter adapter) {
    instance.adapter = adapter;
  }
}
