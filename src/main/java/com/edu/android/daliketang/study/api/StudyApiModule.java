/*
 * Dagger module whose single static @Provides method supplies CourseTabHost by delegating to
 * StudyApiProvider.INSTANCE, unless a Robust patch supplies the result instead.
 */
package com.edu.android.daliketang.study.api;

import com.edu.android.mycourse.api.CourseTabHost;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import dagger.Module;
import dagger.Provides;

@Module
public class StudyApiModule {
    public static ChangeQuickRedirect changeQuickRedirect;

    @Provides
    public static CourseTabHost provideMyCourseDepend() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 15240);
        return proxy.isSupported ? (CourseTabHost) proxy.result : StudyApiProvider.INSTANCE.provideMyCourseDepend();
    }
}
