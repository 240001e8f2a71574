/*
 * Dagger field-injection helper that stores a ViewModelFactory for MyGoldCountViewModel into
 * MineFragment's mViewModelFactory. The annotation names the exact field it fills.
 */
package com.edu.android.daliketang.mine.activity;

import com.edu.android.common.depends.ViewModelFactory;
import com.edu.android.daliketang.mine.viewmdoel.MyGoldCountViewModel;

import dagger.internal.InjectedFieldSignature;

public final class MineFragmentInjector {
  @InjectedFieldSignature("com.edu.android.daliketang.mine.activity.MineFragment.mViewModelFactory")
  public static void injectViewModelFactory(
      MineFragment instance, ViewModelFactory<MyGoldCountViewModel> mViewModelFactory) {
    instance.mViewModelFactory = mViewModelFactory;
  }
}
