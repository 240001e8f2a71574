/*
 * Injects Dagger-provided dependencies into a MyCoursesFragment by writing its fields directly,
 * with one static method per field.
 */
package com.edu.android.daliketang.mycourse;

import com.android.clivia.ViewItemAdapter;
import com.edu.android.common.depends.ViewModelFactory;
import com.edu.android.daliketang.mycourse.viewmodel.MyCoursesViewModel;

import dagger.internal.InjectedFieldSignature;

public final class MyCoursesFragmentInjector {
  /**
   * The fragment field must be reachable from this package, and the annotation names the field
   * that the method below writes.
   */
  @InjectedFieldSignature("com.edu.android.daliketang.mycourse.MyCoursesFragment.viewModelFactory")
  public static void injectViewModelFactory(MyCoursesFragment instance,
      ViewModelFactory<MyCoursesViewModel> viewModelFactory) {
    instance.viewModelFactory = viewModelFactory;
  }

  @InjectedFieldSignature("com.edu.android.daliketang.mycourse.MyCoursesFragment.adapter")
  public static void injectAdapter(MyCoursesFragment instance, ViewItemAdapter adapter) {
    instance.adapter = adapter;
  }
}
