package com.edu.android.daliketang

import android.os.Looper
import android.view.View
import com.edu.android.daliketang.activity.MainActivity
import com.edu.stubserver.BackendServer
import org.junit.Assert.assertTrue
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import java.io.File
import java.time.Duration

/**
 * The app's first start in the tests that run it whole: the backend stand-in answers from the given folder of the
 * test resources, the launcher opens and its privacy notice is accepted.
 */
fun startWithPrivacyAccepted(backend: String): MainActivity {
    BackendServer.start(File(MainActivity::class.java.getResource(backend)!!.toURI()))
    val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
    ShadowDialog.getLatestDialog().findViewById<View>(R.id.okBtnTextView).performClick()
    shadowOf(Looper.getMainLooper()).idle()
    return main
}

/** Lets the backend answer and the screen lay out (10 s at most), then checks that it shows what is awaited. */
fun awaitShown(shown: () -> Boolean) {
    val deadline = System.currentTimeMillis() + 10_000
    while (!shown() && System.currentTimeMillis() < deadline) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20))
        Thread.sleep(20)
    }
    assertTrue(shown())
}
