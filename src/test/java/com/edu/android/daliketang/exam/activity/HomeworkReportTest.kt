package com.edu.android.daliketang.exam.activity

import android.app.Activity
import android.content.Intent
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.airbnb.lottie.LottieAnimationView
import com.edu.android.common.api.TestNetworkProvider
import com.edu.android.common.widget.CommonTitleBar
import com.edu.android.daliketang.exam.R
import com.edu.android.daliketang.exam.dialog.ExamShareHelper
import com.edu.android.daliketang.exam.dialog.ReportClockInDialog
import com.edu.android.daliketang.exam.fragment.ExamPaperFragment
import com.edu.android.exam.ExamPaperLoadTest
import com.edu.android.daliketang.share.ShareListener
import com.edu.android.exam.api.StudentInfo
import com.edu.android.exam.dialog.GoldRewardDialog
import com.edu.android.exam.widget.QuestionIndexItemView
import com.edu.android.mycourse.api.model.GoldCoinRewardDetail
import com.edu.classroom.assertCentred
import com.edu.classroom.views
import com.edu.classroom.windowRect
import com.edu.stubserver.BackendServer
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.rules.TemporaryFolder
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog
import java.io.File
import java.time.Duration

/**
 * Homework, its report: the homework report asks the backend for the homework's result, shows the score and
 * one cell per question, and a cell tapped opens the paper with its answers shown.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = ExamPaperLoadTest.App::class)
class HomeworkReportTest {
    @get:Rule
    val folder = TemporaryFolder()

    @After
    fun tearDown() {
        BackendServer.stop()
        ExamPaperLoadTest.App.clearInstance()
    }

    private fun cells(view: View) = views(view, QuestionIndexItemView::class.java)

    @Test
    fun reportShowsTheScoreAndOpensATappedQuestion() {
        TestNetworkProvider.startBackend(File(javaClass.getResource("/exam/report")!!.toURI()))
        val intent = Intent().putExtra("examination_id", "e-8").putExtra("banke_id", "b-1")
        val activity = Robolectric.buildActivity(HomeworkReportActivity::class.java, intent).setup().visible().get()
        val root = activity.window.decorView
        TestNetworkProvider.idleUntil { cells(root).size == 2 }

        assertEquals("8", activity.findViewById<TextView>(R.id.tvScore).text.toString())
        // the screen's and the report's title bars keep to a bar's height, leaving the report its room
        val bars = views(root, CommonTitleBar::class.java)
        assertEquals(2, bars.size)
        assertTrue(bars.all { it.height in 1 until root.height / 4 })
        // both bars stand above the report's question grid
        val grid = windowRect(activity.findViewById(R.id.questionGrid)).top
        assertTrue(bars.all { windowRect(it).top < grid })
        // the report lies over the screen, its bar over the screen's bar below the status bar: one bar, not two stacked
        assertEquals(windowRect(bars[0]).bottom, windowRect(bars[1]).bottom)
        // the paper analysis link stands below the score, the question grid below its title
        val below = { upper: Int, lower: Int -> windowRect(activity.findViewById(upper)).bottom <= windowRect(activity.findViewById(lower)).top }
        assertTrue(below(R.id.tvScore, R.id.tvPaperAnalysis) && below(R.id.tvQuestionGridTitle, R.id.questionGrid))
        // the grid's title, which the code never sets, names it
        assertEquals("Answer sheet", activity.findViewById<TextView>(R.id.tvQuestionGridTitle).text.toString())
        assertEquals("e-8", BackendServer.requests("/ev/exam/v1/get_exam_result/").single().fields["examination_id"])
        cells(root)[1].performClick()
        TestNetworkProvider.idleUntil { activity.supportFragmentManager.findFragmentByTag("exam_paper_fragment") != null }

        val paper = activity.supportFragmentManager.findFragmentByTag("exam_paper_fragment") as ExamPaperFragment
        assertTrue(paper.requireArguments().getBoolean("show_answer"))
        assertEquals("e-8", paper.examination.examinationId)
    }

    /** a missed homework (user exam status 1): the report (reportGroup) and the score are hidden, the button opens the paper */
    @Test
    fun missedHomeworkHidesTheReport() {
        val report = File(javaClass.getResource("/exam/report/ev/exam/v1/get_exam_result.json")!!.toURI()).readText()
        val data = folder.newFolder("backend")
        File(data, "ev/exam/v1").mkdirs()
        File(data, "ev/exam/v1/get_exam_result.json").writeText(report.replace("\"user_exam_status\": 5", "\"user_exam_status\": 1"))
        TestNetworkProvider.startBackend(data)
        val intent = Intent().putExtra("examination_id", "e-7").putExtra("banke_id", "b-1")
        val activity = Robolectric.buildActivity(HomeworkReportActivity::class.java, intent).setup().visible().get()
        TestNetworkProvider.idleUntil { cells(activity.window.decorView).size == 2 }

        assertFalse(activity.findViewById<View>(R.id.tvQuestionGridTitle).isShown)
        assertFalse(activity.findViewById<View>(R.id.tvScore).isShown)
        assertEquals(activity.getString(R.string.exam_report_enter_paper), activity.findViewById<TextView>(R.id.btnBottom).text.toString())
    }

    /** a period homework (exam type 14) opened with its reward: the gold reward dialog plays its head animation */
    @Test
    fun periodHomeworkRewardPlaysItsAnimation() {
        val report = File(javaClass.getResource("/exam/report/ev/exam/v1/get_exam_result.json")!!.toURI()).readText()
        val data = folder.newFolder("backend")
        File(data, "ev/exam/v1").mkdirs()
        File(data, "ev/exam/v1/get_exam_result.json").writeText(report.replace("\"user_exam\": {", "\"user_exam\": {\"exam_type\": 14, "))
        TestNetworkProvider.startBackend(data)
        val intent = Intent().putExtra("examination_id", "e-9").putExtra("banke_id", "b-1")
            .putExtra("gold_coin_reward", GoldCoinRewardDetail(5, "", 0, emptyList(), ""))
        val activity = Robolectric.buildActivity(HomeworkReportActivity::class.java, intent).setup().visible().get()
        TestNetworkProvider.idleUntil { cells(activity.window.decorView).size == 2 }
        // a period homework's report leaves out the score block (userScoreLayout) and keeps its question grid
        assertFalse(activity.findViewById<View>(R.id.tvScore).isShown)
        assertTrue(activity.findViewById<View>(R.id.tvQuestionGridTitle).isShown)
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400))

        val dialog = ShadowDialog.getLatestDialog() as GoldRewardDialog
        // the reward's number stands in the dialog's content, which scales in with the dialog
        val content = dialog.findViewById<ViewGroup>(R.id.contentLayout)
        assertTrue(generateSequence(dialog.findViewById<View>(R.id.ivNumber1).parent) { it.parent }.contains(content))
        // and stands in the middle of the dialog's page-wide frame, not at its top start
        assertCentred(content, dialog.findViewById(R.id.rootView))
        // under the title's animation the coin, the plus and the number stand side by side
        val (heading, coin, plus, number) = listOf(R.id.lottieHeadView, R.id.ivCoin, R.id.ivPlus, R.id.numberLayout).map { dialog.findViewById<View>(it) }
        assertTrue(heading.bottom <= (coin.parent as View).top && coin.right <= plus.left && plus.right <= number.left)
        val head = dialog.findViewById<LottieAnimationView>(R.id.lottieHeadView)
        TestNetworkProvider.idleUntil { head.composition != null }
        // as it starts, the animation's title image is the period homework's title
        assertNotNull(head.composition!!.images["image_0"]!!.bitmap)
    }

    /** a period homework opened without a reward, whose corrected report (status 6) holds one: that reward's dialog shows */
    @Test
    fun periodHomeworkShowsTheRewardItsReportHolds() {
        val report = File(javaClass.getResource("/exam/report/ev/exam/v1/get_exam_result.json")!!.toURI()).readText()
        val data = folder.newFolder("backend")
        File(data, "ev/exam/v1").mkdirs()
        File(data, "ev/exam/v1/get_exam_result.json").writeText(report.replace("\"user_exam\": {", "\"user_exam\": {\"exam_type\": 14, ")
            .replace("\"user_exam_status\": 5", "\"user_exam_status\": 6, \"gold_coin_reward\": {\"got_coin_cnt\": 5}"))
        TestNetworkProvider.startBackend(data)
        val intent = Intent().putExtra("examination_id", "e-10").putExtra("banke_id", "b-1")
        val activity = Robolectric.buildActivity(HomeworkReportActivity::class.java, intent).setup().visible().get()
        TestNetworkProvider.idleUntil { cells(activity.window.decorView).size == 2 }
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400))

        assertTrue(ShadowDialog.getLatestDialog() is GoldRewardDialog)
    }

    /** the report's clock-in share with no picture made yet opens the clock-in dialog, which fills one card only to capture it: the user sees its loading view, not the cards stacked */
    @Test
    fun clockInShareWithoutItsPictureShowsTheLoadingViewAlone() {
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        val info = StudentInfo().apply {
            studentName = "Cat"; banxingName = "Maths"; coinCount = "30"; keciSortName = "Lesson 3"; avatarUrl = ""
            wechatNotifyText = ""; qrCode = ""; tips = ""
        }
        ExamShareHelper.shareClockInInfo(activity, info, object : ShareListener {
            override fun onSuccess(socializeType: Int) {}
            override fun onStart(socializeType: Int, pageUrl: String?) {}
            override fun onFail(socializeType: Int, code: Int, errorMsg: String) {}
            override fun onCancel(socializeType: Int) {}
        })
        TestNetworkProvider.idleUntil { ShadowDialog.getLatestDialog() is ReportClockInDialog }

        val dialog = ShadowDialog.getLatestDialog()
        assertTrue(dialog.findViewById<View>(R.id.loadingView).isShown)
        assertEquals(listOf(false, false, false), listOf(R.id.sharePeriodImageLayout, R.id.sharePreviewImageLayout, R.id.shareImageLayout)
            .map { dialog.findViewById<View>(it).isShown })
    }
}
