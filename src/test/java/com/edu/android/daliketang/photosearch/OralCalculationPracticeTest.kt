package com.edu.android.daliketang.photosearch

import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.edu.android.common.dialog.CustomizedDialog
import com.edu.android.daliketang.R
import com.edu.android.daliketang.app.EduApplication
import com.edu.android.daliketang.awaitShown
import com.edu.android.daliketang.photosearch.widget.OralCalculationKeyboard
import com.edu.android.daliketang.startWithPrivacyAccepted
import com.edu.android.photosearch.base.model.ItemDetail
import com.edu.android.utils.ClickIntervalChecker
import com.edu.classroom.views
import com.edu.ev.latex.android.LaTeXtView
import com.edu.stubserver.BackendServer
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import java.time.Duration

/**
 * Mental-arithmetic practice: the practice route loads the search's questions from the backend and shows
 * them from a cold start; the answer typed on the keyboard is judged against the question's standard answer, and
 * after the last question the result screen opens with the answers and the time the timer counted from the end of
 * "ready, go", which it hands in to the backend and counts; its share button opens the share panel, which back
 * closes before it leaves.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = EduApplication::class)
class OralCalculationPracticeTest {
    @After
    fun tearDown() = BackendServer.stop()

    @Test
    fun typedAnswerIsJudgedAndHandedIn() {
        val main = startWithPrivacyAccepted("/photosearch/oral")

        com.bytedance.router.h.a(main, "//study/oral/practice").a("search_id", "s-1").a("enter_from", "photo")
            .a("cursor", 1).a()
        val practice = Robolectric.buildActivity(NewOralCalculationPracticeActivity::class.java,
            shadowOf(main).nextStartedActivity).setup().visible().get()
        awaitShown { practice.findViewById<TextView>(R.id.practiceProgressTxt).text == "1/1" }
        assertEquals("1", BackendServer.requests("/ev/mine/v1/get_oral_cal/").single().fields["cursor"])
        // from a cold start the question shows (its LaTeX view needs the default image server the app's start sets)
        awaitShown { views(practice.findViewById(R.id.curQuestionView), LaTeXtView::class.java).single().text.startsWith("3 + 4 =") }
        // the timer starts when the "ready, go" animation ends, and then counts the seconds
        awaitShown { practice.findViewById<TextView>(R.id.practiceTimer).text.toString() == "00:01" }
        // the dimming behind "ready, go" fades once the countdown is over
        awaitShown { !practice.findViewById<View>(R.id.readyGoAnimBg).isShown }
        // back asks whether to quit: the dialog shows its title, words and two buttons, and no other; continuing stays
        practice.onBackPressed()
        shadowOf(Looper.getMainLooper()).idle()
        val quit = practice.supportFragmentManager.findFragmentByTag("exit_dialog") as CustomizedDialog
        assertEquals(listOf("确定退出？", "本次练习目标还没完成噢～\n坚持就是胜利，不轻易放弃！", "退出", "继续练习"),
            views(quit.requireView(), TextView::class.java).filter { it.isShown }.map { it.text.toString() })
        tap(quit.requireView().findViewById(R.id.right_btn_textview))

        tap(practice.findViewById(R.id.keyboardSwitch))
        val keyboard = practice.findViewById<OralCalculationKeyboard>(R.id.keyboard)
        awaitShown { keyboard.visibility == View.VISIBLE }
        tap(key(keyboard, "7"))
        // Robolectric draws nothing: the question is drawn once, which places its answer view (shown once placed)
        val question = practice.findViewById<ViewGroup>(R.id.curQuestionView)
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        awaitShown { question.width > 0 && question.childCount == 2 }
        question.draw(Canvas(Bitmap.createBitmap(question.width, question.height, Bitmap.Config.ARGB_8888)))
        tap(keyboard.getConfirmOrSubmitView())
        var result: Intent? = null
        awaitShown {
            result = generateSequence { shadowOf(practice).nextStartedActivity }
                .firstOrNull { it.component?.className == OralCalculationResultActivity::class.java.name } ?: result
            result != null
        }
        val items = result!!.getSerializableExtra("items") as List<*>
        assertEquals(77L, result!!.getLongExtra("calc_id", 0))
        assertTrue((result!!.getSerializableExtra("time_cost") as Long) > 1)
        assertEquals(2, (items.single() as ItemDetail).result)
        val screen = Robolectric.buildActivity(OralCalculationResultActivity::class.java, result).setup().get()
        assertTrue(screen.findViewById<TextView>(R.id.subtitle).text.startsWith("答对：1道题"))
        // its share button opens the share panel; back closes the panel first, then leaves the screen
        val shareButton = listOf(R.id.leftBottomBtn, R.id.rightBottomBtn).map { screen.findViewById<TextView>(it) }
            .single { it.text == screen.getString(R.string.oral_calculation_share) }
        tap(shareButton)
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500))
        assertTrue(screen.findViewById<View>(R.id.sharePanel).isShown)
        // the panel's cancel, whose words the code never sets, says what it does
        assertEquals("Cancel", screen.findViewById<TextView>(R.id.shareCancelButton).text.toString())
        screen.onBackPressed()
        assertFalse(screen.findViewById<View>(R.id.sharePanel).isShown || screen.isFinishing)
        screen.onBackPressed()
        assertTrue(screen.isFinishing)

        awaitShown { BackendServer.requests("/ev/mine/v1/submit_oral_cal/").isNotEmpty() }
        val handedIn = BackendServer.requests("/ev/mine/v1/submit_oral_cal/").single().fields
        assertEquals("77", handedIn["oral_cal_id"])
        assertTrue(handedIn["cost_time"]!!.toInt() > 0)
        assertTrue(handedIn["user_answer_list"]!!.contains("\"answer_res\":[\"7\"]"))

        // all right at under a second a question: the average time keeps its leading zero
        val fast = Robolectric.buildActivity(OralCalculationResultActivity::class.java, Intent(result).putExtra("time_cost", 0L))
            .setup().get()
        assertEquals("All right, in 0.00!", fast.findViewById<TextView>(R.id.secondResultTip).text.toString())
    }

    private fun key(view: View, label: String) = views(view, TextView::class.java).firstOrNull { it.text == label }

    /** a tap within 500 ms of the last one is dropped (ClickIntervalChecker): the user taps a second later */
    private fun tap(view: View?) {
        ClickIntervalChecker.isIntervalElapsed()
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        view!!.performClick()
    }
}
