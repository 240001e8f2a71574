package com.edu.android.common.crash

import android.widget.TextView
import com.bytedance.crash.CrashType
import com.bytedance.framwork.core.monitor.MonitorLog
import com.edu.android.common.activity.CrashTipsActivity
import com.edu.android.daliketang.R
import com.edu.android.daliketang.app.EduApplication
import com.edu.classroom.windowRect
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/**
 * Crash tips: the crash guard the application installs at its start (CrashMonitor) counts launch crashes;
 * the third in a row opens the tips screen (//crash/tips), which reports the serial crash. Own process: the program's
 * application runs whole, its crash guard is the process's uncaught-exception handler and its crash record a process
 * singleton.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = EduApplication::class)
class CrashTipsTest {
    @Test
    fun thirdLaunchCrashInARowOpensTheTipsScreen() {
        val app = RuntimeEnvironment.getApplication()
        val guard = Thread.getDefaultUncaughtExceptionHandler()!!
        val crash = IllegalStateException("launch failed")
        repeat(2) { guard.uncaughtException(Thread.currentThread(), crash) }
        assertNull(shadowOf(app).nextStartedActivity)

        guard.uncaughtException(Thread.currentThread(), crash)
        val tips = shadowOf(app).nextStartedActivity
        assertEquals(CrashTipsActivity::class.java.name, tips.component!!.className)
        assertEquals(CrashType.LAUNCH.getName(), tips.getStringExtra("crashType"))

        val screen = Robolectric.buildActivity(CrashTipsActivity::class.java, tips).setup()
        assertEquals(app.getString(R.string.crash_tips), screen.get().findViewById<TextView>(R.id.crashTips).text.toString())
        // the tip stands in from the screen's edges
        assertTrue(windowRect(screen.get().findViewById(R.id.crashTips)).left > 0)
        val report = MonitorLog.events().first { it.getString("name") == "launch_safe_monitor" }
        assertEquals(3, report.getJSONObject("category").getInt("crash_count"))
        screen.destroy()
    }
}
