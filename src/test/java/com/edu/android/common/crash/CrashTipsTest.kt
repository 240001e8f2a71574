package com.edu.android.common.crash

import android.app.Application
import androidx.test.core.app.ApplicationProvider
import com.bytedance.crash.CrashType
import com.edu.android.common.activity.CrashTipsActivity
import com.edu.android.common.app.BaseApplication
import com.edu.android.common.prefs.PreferenceStore
import com.edu.android.daliketang.di.RetrofitProviderTest
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/**
 * Job 26 (the crash tips screen): the launch-safe plugin as the crash monitor configures it, over the app's serial
 * crash reporter, hears the same crash three times; the third records it and the tips rule opens the tips screen by
 * its route (//crash/tips), which reports the recorded crash and clears it.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = RetrofitProviderTest.AttachedApplication::class)
class CrashTipsTest {
    @Test
    fun thirdLaunchCrashOpensTheTipsScreenWhichReportsIt() {
        val app = ApplicationProvider.getApplicationContext<Application>()
        val before = BaseApplication.appContext
        BaseApplication.appContext = app // as BaseApplication.onCreate sets it, which the test application skips
        try {
            crashThriceThenTips(app)
        } finally {
            BaseApplication.appContext = before
        }
    }

    private fun crashThriceThenTips(app: Application) {
        val plugin = com.bytedance.platform.godzilla.a.a.b(SerialCrashReporter(app)).apply { init(app) }
        val crash = IllegalStateException("launch")
        repeat(3) { plugin.onUncaughtException(Thread.currentThread(), crash) }

        val pending = PreferenceStore.getAppPrefs(app).getString("occur_serial_java_crash", "")
        assertNotEquals("", pending)
        val tips = shadowOf(app).nextStartedActivity
        assertEquals(CrashTipsActivity::class.java.name, tips.component!!.className)
        assertEquals(CrashType.LAUNCH.getName(), tips.getStringExtra("crashType"))

        val screen = Robolectric.buildActivity(CrashTipsActivity::class.java, tips).setup()
        assertEquals("", PreferenceStore.getAppPrefs(app).getString("occur_serial_java_crash", ""))
        screen.destroy()
    }
}
