/*
 * Sets CoursewareHelper's injected fields by direct assignment, with one static method per field:
 * injectPageApi stores the ImageUploadChecker in the field repo, and injectContext stores the
 * Context. Neither method checks its arguments.
 */
package com.edu.classroom.courseware.helper;

import android.content.Context;

import com.edu.classroom.page.api.ImageUploadChecker;

import dagger.internal.InjectedFieldSignature;

public final class HelperMembersInjector {
  @InjectedFieldSignature("com.edu.classroom.courseware.helper.CoursewareHelper.context")
  public static void injectPageApi(CoursewareHelper instance, ImageUploadChecker pageApi) {
    instance.repo = pageApi;
  }

  @InjectedFieldSignature("com.edu.classroom.courseware.helper.CoursewareHelper.context")
  public static void injectContext(CoursewareHelper instance, Context context) {
    instance.context = context;
  }
}
