package com.edu.android.daliketang.exam.activity

import android.content.Context
import android.content.Intent
import android.text.Spanned
import android.text.style.LeadingMarginSpan
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.viewpager.widget.ViewPager
import com.bytedance.router.a.a_2
import com.bytedance.router.c_2
import com.bytedance.router.h
import com.edu.android.daliketang.exam.R
import com.edu.android.common.api.TestNetworkProvider
import com.edu.android.daliketang.exam.provider.ExamRepository
import com.edu.android.daliketang.exam.widget.ClozeOptionsView
import com.edu.android.daliketang.exam.widget.ExamClozeQuestionPageView
import com.edu.android.daliketang.exam.widget.ExamReadingQuestionView
import com.edu.android.daliketang.exam.widget.FillingEditText
import com.edu.android.daliketang.exam.widget.QuestionOptionView
import com.edu.android.daliketang.exam.widget.SingleOptionQuestionView
import com.edu.android.daliketang.exam.widget.UploadImageItemView
import com.edu.android.exam.ExamPaperLoadTest
import com.edu.android.exam.api.UploadImage
import com.edu.android.exam.support.ExamDataCache
import com.edu.android.exam.widget.QuestionIndexItemView
import com.edu.classroom.textContrast
import com.edu.classroom.views
import com.edu.classroom.windowRect
import com.edu.ev.latex.android.span.AnswerImageSpan
import com.edu.stubserver.BackendServer
import com.edu.android.daliketang.exam.widget.QuestionSubtitleView
import com.edu.android.daliketang.exam.widget.SectionOutlineView
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.rules.TemporaryFolder
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowLooper
import java.io.File
import java.util.concurrent.TimeUnit

/**
 * An exam or placement-test paper: the paper screen shows the user's examination, the answers
 * typed into a fill-in question's blanks are handed in with the paper, and a placement test's paper then opens its
 * report; an exam's paper opens the exam's wait page with its exam type. A question with sub-questions shows as a
 * reading page holding them, a cloze question as a text with one options page per blank; the option tapped for a
 * blank moves the page on to the next blank and is handed in as its answer. Homework: the answer sheet's
 * question numbers and Submit still work once the sheet has been closed.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = ExamPaperLoadTest.App::class)
class ExamPaperTest {
    @get:Rule
    val folder = TemporaryFolder()

    @After
    fun tearDown() {
        BackendServer.stop()
        ExamPaperLoadTest.App.clearInstance()
    }

    private fun blanks(view: View): List<FillingEditText> = views(view, FillingEditText::class.java)

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    fun typedAnswersAreHandedInWithThePaper() {
        TestNetworkProvider.startBackend(File(javaClass.getResource("/exam/paper")!!.toURI()))
        val reports = mutableListOf<c_2>()
        h.a(object : a_2 {
            override fun a(route: c_2) = route.a().startsWith("//exam/baseline_report")
            override fun a(context: Context, route: c_2) = reports.add(route)
        })
        val exam = ExamRepository.getUserExamInfo2("e-5").blockingGet().examination
        val intent = Intent().putExtra("exam_data_id", ExamDataCache.saveExamination(exam)).putExtra("exam_type", 7)
        val activity = Robolectric.buildActivity(ExamPaperActivity::class.java, intent).setup().visible().get()
        val root = activity.window.decorView
        TestNetworkProvider.idleUntil { blanks(root).size == 2 }
        // the question's paragraph shows its words and blanks, with no image for its tags
        val text = root.findViewById<TextView>(R.id.tvQuestionContent).text as Spanned
        assertTrue(text.toString(), text.startsWith("2 + 2 = ") && text.getSpans(0, text.length, AnswerImageSpan::class.java).isEmpty())
        // its words drawn on one line, each blank's field laid over its place in the words
        val content = root.findViewById<TextView>(R.id.tvQuestionContent)
        ShadowLooper.idleMainLooper()
        assertEquals(0, content.layout.getLineForOffset(text.lastIndexOf("3 + 3")))
        blanks(root).forEach { assertTrue(windowRect(content).contains(windowRect(it))) }
        // the question's label and its number stand side by side on one line above it
        val subtitle = views(root, QuestionSubtitleView::class.java).first { it.isShown }
        val (label, number) = listOf(R.id.tvIndexLabel, R.id.tvIndexNum).map { subtitle.findViewById<TextView>(it) }
        assertTrue(number.text.isNotEmpty())
        assertTrue(label.right <= number.left && label.top < number.bottom && number.top < label.bottom)
        // the title row: the answer sheet stands in from the screen's edge, level with the back button
        val (back, sheet) = listOf(R.id.btnBack, R.id.btnAnswerSheet).map { windowRect(root.findViewById(it)) }
        assertTrue(sheet.right < root.width && Math.abs(sheet.centerY() - back.centerY()) <= 1)

        blanks(root)[0].setText("4")
        blanks(root)[1].setText("6")
        activity.submitExam(exam, true, false)
        TestNetworkProvider.idleUntil { reports.isNotEmpty() }

        val submit = BackendServer.requests("/ev/exam/v1/submit_exam_paper/").single().fields
        assertEquals("e-5", submit["examination_id"])
        assertTrue(submit["answer_map"]!!, submit["answer_map"]!!.contains("[\"4\"]") && submit["answer_map"]!!.contains("[\"6\"]"))
        assertEquals("e-5", reports.single().j().getStringExtra("examination_id"))
        assertTrue(activity.isFinishing)
    }

    @Test
    fun examPaperOpensExamWaitActivityWithItsExamType() {
        TestNetworkProvider.startBackend(File(javaClass.getResource("/exam/paper")!!.toURI()).resolveSibling("paper-exam"))
        val waits = mutableListOf<c_2>()
        var listening = true  // the router keeps its interceptors for the whole run
        h.a(object : a_2 {
            override fun a(route: c_2) = listening && route.a().startsWith("//exam/exam_wait")
            override fun a(context: Context, route: c_2) = waits.add(route)
        })
        try {
            val exam = ExamRepository.getUserExamInfo2("e-5").blockingGet().examination
            val intent = Intent().putExtra("exam_data_id", ExamDataCache.saveExamination(exam)).putExtra("exam_type", 1)
            val activity = Robolectric.buildActivity(ExamPaperActivity::class.java, intent).setup().visible().get()
            TestNetworkProvider.idleUntil { blanks(activity.window.decorView).size == 2 }
            // an exam opens each section with its outline page, the section's name amid the page, not at its top
            val outline = views(activity.window.decorView, SectionOutlineView::class.java).single()
            val name = outline.findViewById<TextView>(R.id.tvSectionName)
            assertEquals("Fill in", name.text.toString())
            assertTrue(windowRect(name).top - windowRect(outline).top > outline.height / 4)

            activity.submitExam(exam, true, false)
            TestNetworkProvider.idleUntil { waits.isNotEmpty() }

            assertEquals(1, waits.single().j().getIntExtra("exam_type", 0))
            assertEquals("e-5", waits.single().j().getStringExtra("examination_id"))
        } finally {
            listening = false
        }
    }

    @Test
    fun readingAndClozePagesTakeTheTappedOption() {
        TestNetworkProvider.startBackend(File(javaClass.getResource("/exam/paper-cloze")!!.toURI()))
        val exam = ExamRepository.getUserExamInfo2("e-6").blockingGet().examination
        val intent = Intent().putExtra("exam_data_id", ExamDataCache.saveExamination(exam)).putExtra("exam_type", 2)
        val activity = Robolectric.buildActivity(ExamPaperActivity::class.java, intent).setup().visible().get()
        val root = activity.window.decorView
        TestNetworkProvider.idleUntil { views(root, ClozeOptionsView::class.java).isNotEmpty() }

        val reading = views(root, ExamReadingQuestionView::class.java).single()
        assertEquals(1, blanks(reading).size)
        // its choice question lists its options one under another
        assertEquals(2, views(reading, QuestionOptionView::class.java).map { it.top }.distinct().size)
        // under its question's text
        val choice = views(reading, SingleOptionQuestionView::class.java).single()
        assertTrue(windowRect(choice.findViewById(R.id.tvQuestionContent)).bottom <= windowRect(choice.findViewById(R.id.optionContainer)).top)
        // its words and options stand in from both edges of its page
        val page = windowRect(generateSequence(choice as View) { it.parent as? View }.first { it.parent is ViewPager })
        listOf(R.id.tvQuestionContent, R.id.optionContainer).map { windowRect(choice.findViewById(it)) }
            .forEach { assertTrue(it.left > page.left && it.right < page.right) }
        val cloze = views(root, ExamClozeQuestionPageView::class.java).single()
        // the reading's passage and the cloze's text stand in from both edges of their pages
        listOf(reading, cloze).forEach { p -> val words = windowRect(p.findViewById(R.id.tvQuestionContent))
            assertTrue(words.left > windowRect(p).left && words.right < windowRect(p).right) }
        val blanks = views(cloze, ViewPager::class.java).single()
        val firstBlank = views(blanks, ClozeOptionsView::class.java).single { it.left == 0 }
        val option = views(firstBlank, QuestionOptionView::class.java).single { it.optionKey == "B" }
        option.performClick()
        assertTrue(option.isSelected)
        // the option's background box is the whole option, picked with it, holding its key letter beside its text
        val box = option.findViewById<ViewGroup>(R.id.optionRootView)
        assertTrue(box.isSelected)
        assertEquals("B", box.findViewById<TextView>(R.id.tvOptionKey).text.toString())
        assertTrue(box.findViewById<View>(R.id.tvOptionKey).right <= box.findViewById<View>(R.id.tvOptionContent).left)
        // an option not picked keeps its key and text readable on its ground
        val other = views(firstBlank, QuestionOptionView::class.java).single { it.optionKey == "A" }.findViewById<ViewGroup>(R.id.optionRootView)
        listOf(R.id.tvOptionKey, R.id.tvOptionContent).forEach { assertTrue(textContrast(other.findViewById(it), other) > 3) }
        ShadowLooper.idleMainLooper(300, TimeUnit.MILLISECONDS)
        assertEquals(1, blanks.currentItem)  // a pick moves on to the next blank

        activity.submitExam(exam, true, false)
        TestNetworkProvider.idleUntil { activity.isFinishing }
        val answers = BackendServer.requests("/ev/exam/v1/submit_exam_paper/").single().fields["answer_map"]!!
        assertTrue(answers, answers.contains("[\"B\"]"))
    }

    /** a written question holding a photo taken earlier shows that photo's tile when its paper opens */
    @Test
    fun writtenQuestionShowsItsEarlierPhoto() {
        TestNetworkProvider.startBackend(File(javaClass.getResource("/exam/subjective")!!.toURI()))
        val exam = ExamRepository.getUserExamInfo2("e-9").blockingGet().examination
        exam.sections.single().questions.single().quesTree.addAnswerImage(UploadImage("img-1", "file:///img-1.png", 60, 40))
        val intent = Intent().putExtra("exam_data_id", ExamDataCache.saveExamination(exam)).putExtra("exam_type", 3)
        val root = Robolectric.buildActivity(ExamPaperActivity::class.java, intent).setup().visible().get().window.decorView
        TestNetworkProvider.idleUntil { views(root, UploadImageItemView::class.java).isNotEmpty() }

        assertEquals(1, views(root, UploadImageItemView::class.java).size)
    }

    /** a question whose words stand in an indented paragraph shows those words */
    @Test
    fun indentedQuestionShowsItsWords() {
        val data = folder.newFolder("backend")
        File(javaClass.getResource("/exam/subjective")!!.toURI()).copyRecursively(data)
        val info = File(data, "ev/exam/v1/get_user_exam_info.json")
        info.writeText(info.readText().replace("\"Draw a square\"", "\"<div style=\\\"text-indent:20px\\\">Draw a square</div>\""))
        TestNetworkProvider.startBackend(data)
        val exam = ExamRepository.getUserExamInfo2("e-9").blockingGet().examination
        val intent = Intent().putExtra("exam_data_id", ExamDataCache.saveExamination(exam)).putExtra("exam_type", 3)
        val root = Robolectric.buildActivity(ExamPaperActivity::class.java, intent).setup().visible().get().window.decorView
        val content = { root.findViewById<TextView?>(R.id.tvQuestionContent)?.text.toString().trim() }
        TestNetworkProvider.idleUntil { content() == "Draw a square" }

        assertEquals("Draw a square", content())
        // its first line stands in from the others
        val text = root.findViewById<TextView>(R.id.tvQuestionContent).text as Spanned
        assertTrue(text.getSpans(0, text.length, LeadingMarginSpan::class.java).single().getLeadingMargin(true) > 0)
    }

    @Test
    fun answerSheetStillWorksAfterItsFirstClose() {
        TestNetworkProvider.startBackend(File(javaClass.getResource("/exam/backend")!!.toURI()))
        val exam = ExamRepository.fetchExamInfo("e-5").blockingGet().examination
        val intent = Intent().putExtra("exam_data_id", ExamDataCache.saveExamination(exam)).putExtra("exam_type", 3)
        val activity = Robolectric.buildActivity(ExamPaperActivity::class.java, intent).setup().visible().get()
        val root = activity.window.decorView
        val sheet = { root.findViewById<View>(R.id.btnAnswerSheet).performClick(); ShadowDialog.getLatestDialog().window!!.decorView }
        sheet().findViewById<View>(R.id.btnClose).performClick()
        views(sheet(), QuestionIndexItemView::class.java)[1].performClick()
        TestNetworkProvider.idleUntil { root.findViewById<ViewPager>(R.id.viewPager).currentItem == 1 }
        assertEquals(1, root.findViewById<ViewPager>(R.id.viewPager).currentItem)
        sheet().findViewById<View>(R.id.btnSubmit).performClick()
        // a homework all blank is held back, and the app's toast says so
        val said = shadowOf(activity.application).latestPopupWindow!!.contentView.findViewById<TextView>(R.id.toast_content)
        assertEquals("还没有作答题目呢，先作答再来提交吧", said.text.toString())
    }
}
