package com.edu.android.daliketang.exam.widget

import android.os.Looper
import android.widget.TextView
import androidx.test.core.app.ApplicationProvider
import com.edu.android.daliketang.exam.R
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.time.Duration

/**
 * Take an exam: the notice screen counts down to the start in minutes and seconds and enters the paper
 * when it reaches zero; leaving for the paper first cancels it, so the finish no longer fires.
 */
@RunWith(RobolectricTestRunner::class)
class CountdownTimerNoticeViewTest {

    private val view = CountdownTimerNoticeView(
        ApplicationProvider.getApplicationContext(), Robolectric.buildAttributeSet().build()
    )
    private var finished = 0
    private val listener = object : CountdownTimerNoticeView.CountdownFinishListener {
        override fun onCountdownFinished() {
            finished++
        }
    }

    private fun shown() = view.findViewById<TextView>(R.id.timerHour).text.toString() + ":" +
        view.findViewById<TextView>(R.id.timerMinute).text

    @Test
    fun countsDownInMinutesAndSecondsThenFinishes() {
        // A millisecond short of 2:06: the timer reads the process's one fake clock at its start and again at its first
        // tick, and what runs in between (the looper's other messages, a frame that moves the clock on, another
        // test's thread that sleeps) may move it; a count set on the whole second then read 02:04.
        view.startCountdown(125_999, listener)
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals("02:05", shown())

        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(126))

        assertEquals("00:00", shown())
        assertEquals(1, finished)
    }

    @Test
    fun cancelledCountdownNeverFinishes() {
        view.startCountdown(5_000, listener)
        view.cancelCountdown()

        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10))

        assertEquals(0, finished)
    }
}
