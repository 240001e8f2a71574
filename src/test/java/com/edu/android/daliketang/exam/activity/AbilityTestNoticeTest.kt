package com.edu.android.daliketang.exam.activity

import android.content.Intent
import android.os.Looper
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import com.edu.android.common.api.TestNetworkProvider
import com.edu.android.common.dialog.CommonDialog
import com.edu.android.daliketang.exam.R
import com.edu.android.exam.ExamPaperLoadTest
import com.edu.android.exam.ExamRoutes
import com.edu.android.exam.support.ExamDataCache
import com.edu.stubserver.BackendServer
import com.edu.classroom.assertApart
import com.edu.classroom.windowRect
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
import java.io.File
import java.time.Duration

/**
 * Placement tests, the ability test's notice (//exam/AbilityTest/notice): it reads the class's test meta from
 * the backend and shows the test's name and notes; confirming the start enters the maths examination and opens its
 * paper as an ability test.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = ExamPaperLoadTest.App::class)
class AbilityTestNoticeTest {
    @After
    fun tearDown() {
        BackendServer.stop()
        ExamPaperLoadTest.App.clearInstance()
    }

    @Test
    fun noticeShowsTheTestAndStartsItsPaper() {
        TestNetworkProvider.startBackend(File(javaClass.getResource("/exam/ability")!!.toURI()))
        ExamRoutes.paper.clear()
        val activity = Robolectric.buildActivity(AbilityTestNoticeActivity::class.java,
            Intent().putExtra("banke_id", "b-5").putExtra("channel_id", "c-1")).setup().get()
        val title = activity.findViewById<TextView>(R.id.tvNoticeTitle)
        TestNetworkProvider.idleUntil { title.text == "Maths level test" }

        assertEquals(2, activity.findViewById<LinearLayout>(R.id.noticeContainer).childCount)
        // the test's name stands above its notices, one under the other, and the enter button below them
        val notices = activity.findViewById<LinearLayout>(R.id.noticeContainer)
        val parts = listOf(title, notices.getChildAt(0), notices.getChildAt(1), activity.findViewById<View>(R.id.btnEnterExam))
        assertApart(*parts.toTypedArray())
        assertEquals(parts, parts.sortedBy { windowRect(it).top })
        // the enter button, whose word the code never sets, says what it does
        assertEquals("Start the test", (parts[3] as TextView).text.toString())
        assertFalse(activity.findViewById<View>(R.id.errorView).isShown)
        val meta = BackendServer.requests("/ev/feed/v1/get_entrance_exam_meta/").single().fields
        assertEquals(listOf("b-5", "c-1"), listOf(meta["banke_id"], meta["channel_id"]))
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        activity.findViewById<View>(R.id.btnEnterExam).performClick()
        TestNetworkProvider.idleUntil { activity.supportFragmentManager.fragments.any { it is CommonDialog } }
        activity.supportFragmentManager.fragments.filterIsInstance<CommonDialog>().single()
            .requireView().findViewById<View>(R.id.right_btn_textview).performClick()
        TestNetworkProvider.idleUntil { ExamRoutes.paper.isNotEmpty() }

        val extras = ExamRoutes.paper.single().j().extras!!
        assertTrue(extras.getBoolean("is_ability_test"))
        assertEquals("e-math", BackendServer.requests("/ev/exam/v1/enter_exam/").single().fields["examination_id"])
        assertEquals("e-math", ExamDataCache.findExamination(extras.getString("exam_data_id")!!)!!.examinationId)
    }

    /** the v2 notice (//exam/AbilityTest/noticeV2): the test's name, its facts in a row, its tips, then the chances left and the enter button at the foot */
    @Test
    @Config(qualifiers = "w411dp-h731dp-port")
    fun noticeV2StandsItsTestAboveTheEnterButton() {
        TestNetworkProvider.startBackend(File(javaClass.getResource("/exam/ability")!!.toURI()))
        val activity = Robolectric.buildActivity(AbilityTestV2NoticeActivity::class.java, Intent().putExtra("examination_id", "e-9")).setup().visible().get()
        val title = activity.findViewById<TextView>(R.id.tvNoticeTitle)
        TestNetworkProvider.idleUntil { title.text.isNotEmpty() }

        val facts = listOf(R.id.tvQualifiedScore, R.id.tvQuestionCount, R.id.tvTestDuration).map { activity.findViewById<View>(it) }
        assertApart(*facts.toTypedArray())
        assertEquals(1, facts.map { windowRect(it).top }.distinct().size)
        val column = listOf(title, facts[0], activity.findViewById(R.id.noticeContainer), activity.findViewById(R.id.tvRemainTimes), activity.findViewById<View>(R.id.btnEnterExam))
        assertTrue(column.all { it.isShown })
        assertEquals(column, column.sortedBy { windowRect(it).top })
        assertTrue(windowRect(column[4]).bottom > activity.window.decorView.height * 9 / 10)
    }

    /** the English guide (//exam/AbilityTest/guide), opened by the notice with the English meta, titles its list above its tip and choices */
    @Test
    fun guideTitleStandsAboveItsChoices() {
        val meta = com.edu.android.daliketang.exam.entity.EnglishEntranceExamMeta("English level test",
            listOf(com.edu.android.daliketang.exam.entity.EntranceExamTypeRel("Phonics", "Pick your level", emptyList())))
        val activity = Robolectric.buildActivity(AbilityTestGuideActivity::class.java, Intent().putExtra("english_meta", meta)).setup().visible().get()
        shadowOf(Looper.getMainLooper()).idle()

        val parts = listOf(R.id.tvGuideTitle, R.id.tvGuideTip, R.id.itemContainer).map { activity.findViewById<View>(it) }
        assertEquals("English level test", (parts[0] as TextView).text.toString())
        assertEquals(parts, parts.sortedBy { windowRect(it).top })
    }
}
