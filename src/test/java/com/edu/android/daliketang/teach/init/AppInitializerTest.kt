package com.edu.android.daliketang.teach.init

import androidx.test.core.app.ApplicationProvider
import com.edu.android.common.flavor.AppProperties
import com.edu.android.common.module.ModuleLocator
import com.edu.android.common.module.depend.AccountDepend
import com.edu.android.daliketang.app.EduApplication
import com.edu.classroom.base.config.ClassroomConfig2
import com.edu.classroom.courseware.api.imagepipeline.CoursewarePipeline
import org.junit.Assert.assertEquals
import org.junit.Assert.assertSame
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/**
 * The app sets the classroom up (job 49's first step): every step of the classroom's init runs through to the
 * courseware pipeline, the classroom reads the app's account and version, and a second setup in the same process is
 * refused. The classroom's init is once per process, so this runs in a process of its own.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = EduApplication::class)
class AppInitializerTest {
    @Test
    fun theAppSetsTheClassroomUpOnce() {
        val app = ApplicationProvider.getApplicationContext<EduApplication>()

        AppInitializer.init(app)

        assertSame(app, CoursewarePipeline.appContext)
        assertEquals(ModuleLocator.getInstance(AccountDepend::class.java).userId, ClassroomConfig2.get().accountInfo.userId())
        assertEquals(AppProperties.getInstance().versionCode, ClassroomConfig2.get().appProperty.appVersion)
        assertEquals("Classroom has inited", runCatching { AppInitializer.init(app) }.exceptionOrNull()?.message)
    }
}
