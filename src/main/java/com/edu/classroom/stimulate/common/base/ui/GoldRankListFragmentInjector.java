/*
 * Writes dependencies straight into the adapter and viewModeFactory fields of an
 * EVBaseGoldRankListFragment, with one static setter for each field. The annotation on each setter
 * names the exact field it writes. The setters do not depend on each other, and neither one checks
 * its arguments for null.
 */
package com.edu.classroom.stimulate.common.base.ui;

import com.android.clivia.ViewItemAdapter;
import com.edu.classroom.base.ui.viewmodel.ViewModelFactory;
import com.edu.classroom.stimulate.common.viewmodule.GoldRankListViewModel;

import dagger.internal.InjectedFieldSignature;

public final class GoldRankListFragmentInjector {
  @InjectedFieldSignature("com.edu.classroom.stimulate.common.base.ui.EVBaseGoldRankListFragment.adapter")
  public static void injectAdapter(EVBaseGoldRankListFragment instance, ViewItemAdapter adapter) {
    instance.adapter = adapter;
  }

  @InjectedFieldSignature("com.edu.classroom.stimulate.common.base.ui.EVBaseGoldRankListFragment.viewModeFactory")
  public static void injectViewModeFactory(EVBaseGoldRankListFragment instance,
      ViewModelFactory<GoldRankListViewModel> viewModeFactory) {
    instance.viewModeFactory = viewModeFactory;
  }
}
