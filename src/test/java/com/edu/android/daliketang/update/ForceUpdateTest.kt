package com.edu.android.daliketang.update

import android.os.Looper
import android.view.View
import android.widget.TextView
import androidx.test.core.app.ApplicationProvider
import com.edu.android.daliketang.activity.MainActivity
import com.edu.android.daliketang.activity.SplashActivity
import com.edu.android.daliketang.app.EduApplication
import com.edu.stubserver.BackendServer
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog
import java.io.File
import java.time.Duration

/**
 * When the server asks a forced update, the version check that the splash starts (after the privacy notice)
 * shows the force dialog, with the update's notes, over the screen in front. Own process: it starts the whole
 * application.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = EduApplication::class)
class ForceUpdateTest {
    @After
    fun tearDown() {
        BackendServer.stop()
    }

    @Test
    fun forcedUpdateShowsOverTheScreenInFront() {
        BackendServer.start(File(javaClass.getResource("/update/backend")!!.toURI()))
        val app = ApplicationProvider.getApplicationContext<EduApplication>()
        val main = Robolectric.buildActivity(MainActivity::class.java).setup()
        ShadowDialog.getLatestDialog().findViewById<View>(com.edu.android.daliketang.R.id.okBtnTextView).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        val splash = Robolectric.buildActivity(SplashActivity::class.java, shadowOf(app).nextStartedActivity).setup()

        val deadline = System.currentTimeMillis() + 10_000
        while (!(UpdateManager.getInstance().isVersionChecked && splash.get().isFinishing) && System.currentTimeMillis() < deadline) {
            Thread.sleep(20)
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50))
        }
        // the splash gone, the main screen comes back to the front
        main.pause().resume()
        assertTrue(ShadowDialog.getLatestDialog().findViewById<View>(R.id.dialog_button_force_update)?.isShown == true)
        assertEquals("This version must be installed to go on", ShadowDialog.getLatestDialog().findViewById<TextView>(R.id.update_content).text.toString())
    }
}
