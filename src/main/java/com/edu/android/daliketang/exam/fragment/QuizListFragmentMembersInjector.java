/*
 * Assigns an already built ViewItemAdapter to a QuizListFragment's adapter field by a direct field
 * write, so that field must stay visible within this package.
 */
package com.edu.android.daliketang.exam.fragment;

import com.android.clivia.ViewItemAdapter;

import dagger.internal.InjectedFieldSignature;

public final class QuizListFragmentMembersInjector {

  @InjectedFieldSignature("com.edu.android.daliketang.exam.fragment.QuizListFragment.adapter")
  public static void injectAdapter(QuizListFragment instance, ViewItemAdapter adapter) {
    instance.adapter = adapter;
  }
}
