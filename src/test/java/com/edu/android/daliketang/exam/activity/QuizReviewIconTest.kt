package com.edu.android.daliketang.exam.activity

import android.graphics.Color
import android.text.Spanned
import android.widget.TextView
import com.edu.android.daliketang.app.EduApplication
import com.edu.android.daliketang.awaitShown
import com.edu.android.daliketang.exam.fragment.QuizListFragment
import com.edu.android.daliketang.startWithPrivacyAccepted
import com.edu.ev.latex.android.span.CustomImageSpan
import com.edu.stubserver.BackendServer
import org.junit.After
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode

/**
 * LaTeX text with an image (through the class quiz review): the review of a quiz answered wrong shows the
 * wrong-answer icon, written into its answer text as a res:/// image, drawn from the app's own drawable by the
 * formula renderer that the app's start sets, through the image pipeline that the application set up, decoding under
 * native graphics.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = EduApplication::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class QuizReviewIconTest {
    @After
    fun tearDown() = BackendServer.stop()

    @Test
    fun wrongAnswerIconOfTheReviewIsDrawn() {
        val main = startWithPrivacyAccepted("/exam/quiz")

        com.bytedance.router.h.a(main, "//exam/quiz_review").a("keshi_id", "k-3").a("keci_id", "").a("type", 0)
            .a("xiaoban_id", "x-1").a("out_count", 3).a()
        val screen = Robolectric.buildActivity(ClassQuizRecordActivity::class.java, shadowOf(main).nextStartedActivity)
            .setup().visible().get()
        val icon = {
            val wrongTab = screen.supportFragmentManager.fragments.filterIsInstance<QuizListFragment>()
                .firstOrNull { it.arguments?.getInt("quiz_list_type") == 2 }?.view
            (wrongTab?.findViewById<TextView>(com.edu.android.daliketang.exam.R.id.tvAnswerText)?.text as? Spanned)
                ?.let { it.getSpans(0, it.length, CustomImageSpan::class.java).firstOrNull() }
        }
        awaitShown { icon()?.drawable?.bitmap?.let { it.getPixel(it.width / 2, it.height / 2) } == Color.parseColor("#E53935") }
    }
}
