/*
 * Dagger-style Factory for CourseTabHost. get and provideMyCourseDependNonNull both end in
 * StudyApiModule.provideMyCourseDepend, and create hands out one shared factory instance.
 */
package com.edu.android.daliketang.study.api;

import com.edu.android.mycourse.api.CourseTabHost;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class ProvideMyCourseDependFactory implements Factory<CourseTabHost> {
    public static ChangeQuickRedirect changeQuickRedirect;

    @Override
    public CourseTabHost get() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 15241);
        return proxy.isSupported ? (CourseTabHost) proxy.result : provideMyCourseDependNonNull();
    }

    public static ProvideMyCourseDependFactory create() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 15242);
        return proxy.isSupported ? (ProvideMyCourseDependFactory) proxy.result : InstanceHolder.INSTANCE;
    }

    public static CourseTabHost provideMyCourseDependNonNull() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 15243);
        // checkNotNull throws a NullPointerException carrying this message if the module returns
        // null, so this path never hands out null.
        return proxy.isSupported ? (CourseTabHost) proxy.result : Preconditions.checkNotNull(StudyApiModule.provideMyCourseDepend(), "Cannot return null from a non-@Nullable @Provides method");
    }

    /**
     * The holder class is loaded only when create first reads INSTANCE, so the factory is built
     * once, lazily.
     */
    private static final class InstanceHolder {
        private static final ProvideMyCourseDependFactory INSTANCE = new ProvideMyCourseDependFactory();
    }
}
