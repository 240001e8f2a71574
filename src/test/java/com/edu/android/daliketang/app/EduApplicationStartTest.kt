package com.edu.android.daliketang.app

import androidx.test.core.app.ApplicationProvider
import com.edu.android.common.depends.GraphHolder
import com.edu.android.daliketang.activity.MainActivity
import com.edu.android.daliketang.di2.AppComponent
import com.edu.android.daliketang.privacy.PrivacyPolicyDialog
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog

/**
 * The program's start: the application builds its graph, and the launcher asks for the privacy notice on a first
 * start before it opens anything. The application inits once-per-process singletons that refuse a
 * second init, and Robolectric makes an application for each test in one process, so the program's application
 * runs here, in a process of its own, and the other tests keep the plain one.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = EduApplication::class)
class EduApplicationStartTest {
    @Test
    fun firstStartAsksForThePrivacyNoticeBeforeAnythingElse() {
        val app = ApplicationProvider.getApplicationContext<EduApplication>()
        Robolectric.buildActivity(MainActivity::class.java).setup()

        assertTrue(GraphHolder.getGraph<Any>() is AppComponent)
        assertTrue(ShadowDialog.getLatestDialog() is PrivacyPolicyDialog)
        assertNull(shadowOf(app).nextStartedActivity)
    }
}
