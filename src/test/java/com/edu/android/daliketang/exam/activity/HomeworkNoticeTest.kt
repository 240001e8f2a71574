package com.edu.android.daliketang.exam.activity

import android.app.Application
import android.content.Intent
import android.os.Looper
import android.view.View
import android.widget.TextView
import androidx.test.core.app.ApplicationProvider
import com.bytedance.router.h
import com.edu.android.common.api.TestNetworkProvider
import com.edu.android.common.dialog.CommonDialog
import com.edu.android.daliketang.exam.R
import com.edu.android.exam.ExamPaperLoadTest
import com.edu.android.exam.ExamRoutes
import com.edu.android.exam.support.ExamDataCache
import com.edu.android.utils.ClickIntervalChecker
import com.edu.stubserver.BackendServer
import com.facebook.drawee.view.SimpleDraweeView
import com.edu.classroom.assertApart
import com.edu.classroom.windowRect
import org.junit.After
import org.junit.Assert.assertEquals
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
 * Homework, the notice (//exam/homework/notice): it reads the examination's info from the backend and shows
 * the number of questions, the full score and the coins for a full score; the start button enters the homework at
 * the backend and opens its paper with the examination handed over.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = ExamPaperLoadTest.App::class)
class HomeworkNoticeTest {
    @After
    fun tearDown() {
        BackendServer.stop()
        ExamPaperLoadTest.App.clearInstance()
    }

    @Test
    fun noticeShowsThePaperAndStartsIt() {
        TestNetworkProvider.startBackend(File(javaClass.getResource("/exam/homework-info")!!.toURI()))
        ExamRoutes.paper.clear()
        val activity = Robolectric.buildActivity(HomeworkNoticeActivity::class.java,
            Intent().putExtra("examination_id", "e-n1").putExtra("banke_id", "b-3")).setup().get()
        val reward = activity.findViewById<TextView>(R.id.goldDescView)
        TestNetworkProvider.idleUntil { reward.text.isNotEmpty() }

        assertEquals("题目数量：4题\n题目满分：40分", activity.findViewById<TextView>(R.id.tvPaperInfo).text.toString())
        assertEquals("取得满分共奖励 30 金币", reward.text.toString())
        // the notice's title, which the screen sets, heads the page, and the start button says what it does
        assertEquals("练习须知", activity.findViewById<TextView>(R.id.title).text.toString())
        assertEquals(activity.getString(R.string.exam_period_not_enter_btn), activity.findViewById<TextView>(R.id.btnEnterExam).text.toString())
        // the paper's facts stand above the reward's words, and the enter button below them
        val parts = listOf(R.id.tvPaperInfo, R.id.goldDescView, R.id.btnEnterExam).map { activity.findViewById<View>(it) }
        assertApart(*parts.toTypedArray())
        assertEquals(parts, parts.sortedBy { windowRect(it).top })
        // a tap within 500 ms of the last one is dropped (ClickIntervalChecker); the user taps a second later
        // (the checker's last tap may be an earlier test's, ahead of this test's clock: this call sets it now)
        ClickIntervalChecker.isIntervalElapsed()
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        // the coins' rules open in the one-button dialog, without the two-button pair
        reward.performClick()
        shadowOf(Looper.getMainLooper()).idle()
        val rules = activity.supportFragmentManager.fragments.filterIsInstance<CommonDialog>().single().requireView()
        assertEquals(listOf(true, false, false), listOf(R.id.single_btn_textview, R.id.left_btn_textview, R.id.right_btn_textview).map { rules.findViewById<View>(it).isShown })
        rules.findViewById<View>(R.id.single_btn_textview).performClick()
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        activity.findViewById<TextView>(R.id.btnEnterExam).performClick()
        TestNetworkProvider.idleUntil { ExamRoutes.paper.isNotEmpty() }

        val extras = ExamRoutes.paper.single().j().extras!!
        assertEquals("e-n1", BackendServer.requests("/ev/exam/v1/enter_exam/").single().fields["examination_id"])
        assertEquals("e-n1", ExamDataCache.findExamination(extras.getString("exam_data_id")!!)!!.examinationId)
    }

    @Test
    fun reminderRouteOffersTheHomeworkOnACard() {
        val app = ApplicationProvider.getApplicationContext<Application>()
        h.a(app, "//exam/homework/remind").a("notify_info_json", """{"tutor_name":"Ms Li","tutor_avatar_url":"","examination_id":"e-n1",
            "examination_count":"4","coin_count":"30","keci_id":"kc-1","keshi_id":"k-1","keshi_name":"Lesson 3","banke_id":"b-3","examination_type":1}""").a()
        val card = Robolectric.buildActivity(HomeworkNotifyDialog::class.java, shadowOf(app).nextStartedActivity).setup().visible().get()
        val teacher = card.findViewById<TextView>(R.id.tvTeacherName)
        TestNetworkProvider.idleUntil { teacher.text.isNotEmpty() }

        // the teacher, the homework's words, its counts and the button stand down the card, the button saying what it starts
        val parts = listOf(R.id.teacherAvatarView, R.id.tvTeacherName, R.id.tvHomeworkDesc, R.id.tvQuestionCount, R.id.btnEnterExam).map { card.findViewById<View>(it) }
        assertEquals(parts, parts.sortedBy { windowRect(it).top })
        // with no picture given, the teacher's place still shows the avatar placeholder
        assertTrue(card.findViewById<SimpleDraweeView>(R.id.teacherAvatarView).hierarchy.hasPlaceholderImage())
        assertEquals(card.getString(R.string.exam_period_not_enter_btn), card.findViewById<TextView>(R.id.btnEnterExam).text.toString())
    }
}
