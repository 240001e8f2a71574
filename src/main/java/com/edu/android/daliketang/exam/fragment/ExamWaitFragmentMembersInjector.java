/*
 * Stores a Provider of CourseTabHost into the myCourseDepend field of an ExamWaitFragment, so the
 * fragment holds the provider itself and must call get on it to obtain a host.
 */
package com.edu.android.daliketang.exam.fragment;

import com.edu.android.mycourse.api.CourseTabHost;

import dagger.internal.InjectedFieldSignature;

import javax.inject.Provider;

public final class ExamWaitFragmentMembersInjector {

  @InjectedFieldSignature("com.edu.android.daliketang.exam.fragment.ExamWaitFragment.myCourseDepend")
  public static void injectMyCourseDepend(com.edu.android.daliketang.exam.fragment.ExamWaitFragment instance,
      Provider<CourseTabHost> myCourseDepend) {
    instance.myCourseDepend = myCourseDepend;
  }
}
