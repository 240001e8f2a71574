package com.edu.android.daliketang.app

import androidx.test.core.app.ApplicationProvider
import com.edu.android.common.depends.GraphHolder
import com.edu.android.daliketang.di2.AppComponent
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/**
 * The program's start: the application attaches and creates whole and builds its graph. The application inits
 * once-per-process singletons that refuse a second init, and Robolectric makes an application for each test in
 * one process, so the program's application runs here, in a process of its own, and the other tests keep the
 * plain one.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = EduApplication::class)
class EduApplicationStartTest {
    @Test
    fun applicationStartsAndBuildsItsGraph() {
        ApplicationProvider.getApplicationContext<EduApplication>()

        assertTrue(GraphHolder.getGraph<Any>() is AppComponent)
    }
}
