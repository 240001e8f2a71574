package com.edu.classroom.base.ui.utils

import android.app.Application
import androidx.test.core.app.ApplicationProvider
import com.edu.classroom.base.ui.UiConfig
import com.edu.classroom.initTestClassroomConfig
import java.util.concurrent.TimeUnit
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowLooper

/**
 * Leaving a live class takes two back presses: the first only shows the hint, a second one within the
 * threshold runs the leave action, and a second press after the threshold counts as a first press again.
 */
@RunWith(RobolectricTestRunner::class)
class DoubleBackPressCheckerTest {
    @Before
    fun setUp() {
        initTestClassroomConfig()
        if (runCatching { UiConfig.getInstance() }.isFailure) UiConfig.init(UiConfig.Builder().build())
    }

    @Test
    fun onlyASecondPressWithinTheThresholdLeaves() {
        var left = 0
        val checker = DoubleBackPressChecker(ApplicationProvider.getApplicationContext<Application>(), android.R.string.ok, 2000L) { left++ }

        checker.onBackPressed()
        ShadowLooper.idleMainLooper(2500, TimeUnit.MILLISECONDS)
        checker.onBackPressed()
        ShadowLooper.idleMainLooper(500, TimeUnit.MILLISECONDS)
        assertEquals(0, left)

        checker.onBackPressed()
        ShadowLooper.idleMainLooper()
        assertEquals(1, left)
    }
}
