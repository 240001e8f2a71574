package com.edu.android.common.network

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.net.ConnectivityManager
import android.os.Looper
import android.widget.TextView
import com.edu.android.daliketang.R
import com.edu.android.daliketang.app.EduApplication
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import java.time.Duration

/**
 * Network-change handling: the receiver the application registers at its start waits for a burst of connectivity
 * broadcasts to settle (1 s after the last) and then, if the device is offline, warns on the screen in front (the application's toast popup). Own
 * process: the program's application runs whole.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = EduApplication::class)
class NetworkChangeWarningTest {
    @Test
    fun goingOfflineWarnsOnTheScreenInFrontOnceTheBroadcastsSettle() {
        val app = RuntimeEnvironment.getApplication()
        Robolectric.buildActivity(Activity::class.java).setup()
        val connectivity = app.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        shadowOf(connectivity).setActiveNetworkInfo(null)
        val looper = shadowOf(Looper.getMainLooper())

        app.sendBroadcast(Intent(ConnectivityManager.CONNECTIVITY_ACTION))
        looper.idleFor(Duration.ofMillis(600))
        app.sendBroadcast(Intent(ConnectivityManager.CONNECTIVITY_ACTION))
        looper.idleFor(Duration.ofMillis(600))
        assertNull(shadowOf(app).latestPopupWindow)

        looper.idleFor(Duration.ofMillis(500))
        val warning = shadowOf(app).latestPopupWindow!!
        assertEquals("网络数据异常,请检测网络", warning.contentView.findViewById<TextView>(R.id.toast_content).text.toString())
    }
}
