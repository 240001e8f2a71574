package com.edu.android.daliketang.videohomework

import android.content.Intent
import android.os.Looper
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import android.widget.TextView
import androidx.test.core.app.ApplicationProvider
import com.bytedance.sdk.account.impl.LocalAccountService
import com.edu.android.common.prefs.PreferenceStore
import com.edu.android.daliketang.startWithPrivacyAccepted
import com.edu.classroom.views
import com.edu.classroom.windowRect
import org.junit.Assert.assertTrue
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import java.time.Duration

/**
 * The video homework tests' start: the backend stand-in answers from the video homework data, the app starts at its
 * launcher, the privacy notice is accepted and the user signs in by his carrier number; then the question page of
 * exam e-3 (class b-1, lesson k-1) opens as the given type.
 */
fun openQuestionPageSignedIn(type: Int): VideoHomeworkContentActivity {
    startWithPrivacyAccepted("/video/backend")
    val user = LocalAccountService.get().signInByCarrier("13800000000")
    // the user's id kept for the app, as the login screen keeps it on a sign-in
    PreferenceStore.getUserEditor(ApplicationProvider.getApplicationContext()).putString("user_id", "" + user.a).apply()

    return Robolectric.buildActivity(VideoHomeworkContentActivity::class.java,
        Intent(ApplicationProvider.getApplicationContext(), VideoHomeworkContentActivity::class.java)
            .putExtra("banke_id", "b-1").putExtra("exam_id", "e-3").putExtra("keci_id", "k-1").putExtra("type", type))
        .setup().get()
}

/** Lets the backend answer and the screen lay out (10 s at most), then checks that it shows what is awaited. */
fun await(what: String, shown: () -> Boolean) {
    val deadline = System.currentTimeMillis() + 10_000
    while (!shown() && System.currentTimeMillis() < deadline) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20))
        Thread.sleep(20)
    }
    assertTrue(what, shown())
}

/** The first text view in this view's tree that shows the given text. */
fun View.find(text: String): View? = views(this, TextView::class.java).firstOrNull { it.text.toString() == text }

/**
 * a finger's tap at the middle of [target], through the touch handling of [root] (the screen, or a list's row); then, with
 * [idle], the main looper runs what is due
 */
@JvmOverloads
fun tap(root: View, target: View, idle: Boolean = true) {
    val at = windowRect(target)
    val from = windowRect(root)
    val x = at.exactCenterX() - from.left
    val y = at.exactCenterY() - from.top
    val time = SystemClock.uptimeMillis()
    root.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_DOWN, x, y, 0))
    root.dispatchTouchEvent(MotionEvent.obtain(time, time + 50, MotionEvent.ACTION_UP, x, y, 0))
    if (idle) shadowOf(Looper.getMainLooper()).idle()
}
