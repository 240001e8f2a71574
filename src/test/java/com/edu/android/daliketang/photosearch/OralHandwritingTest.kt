package com.edu.android.daliketang.photosearch

import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.os.Looper
import android.os.SystemClock
import android.view.MotionEvent
import android.view.ViewGroup
import android.widget.TextView
import com.bytedance.em.lib.answer.keyboard.handwrite.HandwritingView
import com.edu.android.daliketang.R
import com.edu.android.daliketang.app.EduApplication
import com.edu.android.daliketang.awaitShown
import com.edu.android.daliketang.startWithPrivacyAccepted
import com.edu.android.photosearch.base.model.ItemDetail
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
import java.time.Duration

/**
 * Mental-arithmetic practice, its first input: the answer written on the answer keyboard's writing pad goes,
 * after a pause, to the recognition service (backend data: it reads the strokes of the request's trace id as "7"),
 * and the recognised answer is judged and the result screen opens.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = EduApplication::class)
class OralHandwritingTest {
    @After
    fun tearDown() = BackendServer.stop()

    @Test
    fun writtenAnswerIsRecognisedAndJudged() {
        val main = startWithPrivacyAccepted("/photosearch/oral")
        com.bytedance.router.h.a(main, "//study/oral/practice").a("search_id", "s-1").a("enter_from", "photo")
            .a("cursor", 1).a()
        val practice = Robolectric.buildActivity(NewOralCalculationPracticeActivity::class.java,
            shadowOf(main).nextStartedActivity).setup().visible().get()
        awaitShown { practice.findViewById<TextView>(R.id.practiceTimer).text.toString() == "00:01" }

        // Robolectric draws nothing: the question is drawn once, which places its answer view
        val question = practice.findViewById<ViewGroup>(R.id.curQuestionView)
        awaitShown { question.width > 0 }
        question.draw(Canvas(Bitmap.createBitmap(question.width, question.height, Bitmap.Config.ARGB_8888)))

        val pad = practice.findViewById<HandwritingView>(R.id.realWritingArea)
        val now = SystemClock.uptimeMillis()
        pad.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 20f, 20f, 0))
        pad.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_MOVE, 30f, 60f, 0))
        pad.dispatchTouchEvent(MotionEvent.obtain(now, now + 100, MotionEvent.ACTION_UP, 30f, 60f, 0))
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300))
        awaitShown { BackendServer.requests("/olhwr/math/latin/recog/formula").isNotEmpty() }
        // the request carries the written stroke's points, from the touch down to the lift
        val strokes = BackendServer.requests("/olhwr/math/latin/recog/formula").single().fields["strokes"]!!
        assertTrue(strokes, strokes.startsWith("[{\"stroke\":[{\"x\":20.0,\"y\":20.0,") && strokes.contains("{\"x\":30.0,\"y\":60.0,"))

        var result: Intent? = null
        awaitShown {
            result = generateSequence { shadowOf(practice).nextStartedActivity }
                .firstOrNull { it.component?.className == OralCalculationResultActivity::class.java.name } ?: result
            result != null
        }
        assertEquals(2, ((result!!.getSerializableExtra("items") as List<*>).single() as ItemDetail).result)
    }
}
