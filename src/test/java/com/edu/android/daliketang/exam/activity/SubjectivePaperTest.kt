package com.edu.android.daliketang.exam.activity

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Color
import android.net.Uri
import android.os.Looper
import android.view.View
import android.widget.TextView
import com.bytedance.router.a.a_2
import com.bytedance.router.c_2
import com.bytedance.router.h
import com.edu.android.common.api.TestNetworkProvider
import com.edu.android.daliketang.exam.provider.ExamRepository
import com.edu.android.daliketang.exam.subjective.R
import com.edu.android.daliketang.exam.widget.HistoryAnswerView
import com.edu.android.daliketang.exam.widget.UploadImageItemView
import com.edu.android.exam.ExamPaperLoadTest
import com.edu.android.exam.support.ExamDataCache
import com.edu.classroom.assertApart
import com.edu.classroom.views
import com.edu.classroom.windowRect
import com.edu.stubserver.BackendServer
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import java.io.File
import java.time.Duration

/**
 * Written homework answered with photos: the upload button of a written question opens the camera, the
 * photo it hands back is uploaded and kept on the question with its size and the server's key, and the paper is
 * handed in with that image, after which the report opens. The photo's size is read through the image pipeline that
 * the application set up, decoding under native graphics.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = ExamPaperLoadTest.App::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class SubjectivePaperTest {
    @After
    fun tearDown() {
        BackendServer.stop()
        ExamPaperLoadTest.App.clearInstance()
    }

    @Test
    fun photoTakenForAQuestionIsUploadedAndHandedIn() {
        TestNetworkProvider.startBackend(File(javaClass.getResource("/exam/subjective")!!.toURI()))
        val reports = mutableListOf<c_2>()
        h.a(object : a_2 {
            override fun a(route: c_2) = route.a().startsWith("//subjective/report")
            override fun a(context: Context, route: c_2) = reports.add(route)
        })
        val exam = ExamRepository.getUserExamInfo2("e-9").blockingGet().examination
        val intent = Intent().putExtra("exam_data_id", ExamDataCache.saveExamination(exam)).putExtra("examination_id", "e-9")
        val activity = Robolectric.buildActivity(SubjectivePaperActivity::class.java, intent).setup().visible().get()
        val root = activity.window.decorView
        TestNetworkProvider.idleUntil { root.findViewById<View>(R.id.btnUpload) != null }
        assertEquals("Previous", root.findViewById<TextView>(R.id.tvPrevious).text.toString())
        // the top row (back, page number, answer sheet), the question pages, and previous and next side by side under them stand apart
        val (previous, next) = listOf(R.id.btnPrevious, R.id.btnNext).map { windowRect(root.findViewById(it)) }
        assertApart(*listOf(R.id.btnBack, R.id.tvTitle, R.id.btnAnswerSheet, R.id.viewPager, R.id.btnPrevious, R.id.btnNext).map { root.findViewById<View>(it) }.toTypedArray())
        assertTrue("$previous $next", previous.top == next.top && windowRect(root.findViewById(R.id.viewPager)).bottom <= previous.top)

        root.findViewById<View>(R.id.btnUpload).performClick()
        val camera = shadowOf(activity).nextStartedActivityForResult
        assertEquals("com.edu.daliketang.camera.CameraActivity", camera.intent.component!!.className)
        val photo = File(activity.cacheDir, "answer.jpg")
        photo.outputStream().use {
            Bitmap.createBitmap(60, 40, Bitmap.Config.ARGB_8888).apply { eraseColor(Color.BLUE) }
                .compress(Bitmap.CompressFormat.JPEG, 90, it)
        }
        shadowOf(activity).receiveResult(camera.intent, Activity.RESULT_OK,
            Intent().setData(Uri.fromFile(photo)).putExtra("is_camera", true))
        val answer = exam.sections.single().questions.single().quesTree.answerState
        TestNetworkProvider.idleUntil { answer.answerImages?.singleOrNull()?.status == 2 }

        val image = answer.answerImages!!.single()
        assertEquals(listOf("img-1", "60x40"), listOf(image.imageKey, "${image.width}x${image.height}"))
        // its tile, once its success note has gone, shows the photo over the whole square, with the delete button in the top end corner
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        val tile = views(root, UploadImageItemView::class.java).single()
        val (picture, delete) = listOf(R.id.imageView, R.id.btnDelete).map { tile.findViewById<View>(it) }
        assertEquals(listOf(tile.width, tile.height, View.VISIBLE, tile.width, 0), listOf(picture.width, picture.height, delete.visibility, delete.right, delete.top))
        activity.submitExam(exam, true, false)
        TestNetworkProvider.idleUntil { reports.isNotEmpty() }
        val answers = BackendServer.requests("/ev/exam/v1/submit_exam_paper/").single().fields["answer_map"]!!
        assertTrue(answers, answers.contains("\"image_key\":\"img-1\""))
        assertEquals("e-9", reports.single().j().getStringExtra("examination_id"))
    }

    /** the notice shows the homework's title, question count and coins down the page, and its start button below them */
    @Test
    fun noticeShowsTheHomeworkAboveItsStartButton() {
        TestNetworkProvider.startBackend(File(javaClass.getResource("/exam/subjective")!!.toURI()))
        val activity = Robolectric.buildActivity(SubjectiveNoticeActivity::class.java, Intent().putExtra("examination_id", "e-9"))
            .setup().visible().get()
        TestNetworkProvider.idleUntil { activity.findViewById<View>(R.id.btnEnterExam).isShown }

        assertEquals("Lesson 4 homework", activity.findViewById<TextView>(R.id.tvTitle).text.toString())
        assertEquals(activity.getString(R.string.exam_period_not_enter_btn), activity.findViewById<TextView>(R.id.btnEnterExam).text.toString())
        val rects = listOf(R.id.tvTitle, R.id.tvQuestionCount, R.id.tvGoldDesc, R.id.btnEnterExam).map { windowRect(activity.findViewById(it)) }
        assertTrue(rects.toString(), rects.zipWithNext().all { (above, below) -> above.bottom <= below.top })
    }

    /**
     * the paper shown with its answers: each earlier answer is titled by its place among them, counted from 1, over the
     * pictures of its correction
     */
    @Test
    @Config(qualifiers = "w411dp-h731dp-port")
    fun earlierAnswersAreCountedFromOne() {
        TestNetworkProvider.startBackend(File(javaClass.getResource("/exam/subjective")!!.toURI()))
        val exam = ExamRepository.getUserExamInfo2("e-9").blockingGet().examination
        val intent = Intent().putExtra("exam_data_id", ExamDataCache.saveExamination(exam)).putExtra("examination_id", "e-9")
            .putExtra("show_answer", true)
        val root = Robolectric.buildActivity(SubjectivePaperActivity::class.java, intent).setup().visible().get().window.decorView
        TestNetworkProvider.idleUntil { views(root, HistoryAnswerView::class.java).size == 2 }

        assertEquals(listOf("Answer 1 of 2, score 4", "Answer 2 of 2, score 9"),
            views(root, HistoryAnswerView::class.java).map { views(it, TextView::class.java).first().text.toString() })
        // and shows the pictures of its correction
        val pictures = views(views(root, HistoryAnswerView::class.java)[1], com.edu.android.daliketang.exam.widget.SubjectiveImageView::class.java)
        assertEquals(2, pictures.size)
        assertTrue(pictures.all { it.isShown && it.width > 0 })
        // the same view, bound again to an answer without pictures, as the list reuses it, shows none
        views(root, HistoryAnswerView::class.java)[1].bindCorrectData(0, 2, com.edu.android.exam.api.ScoreInfo())
        assertEquals(0, views(views(root, HistoryAnswerView::class.java)[1], com.edu.android.daliketang.exam.widget.SubjectiveImageView::class.java).size)
    }

    /** a corrected homework's report (status 6): its bottom button shares the report; the share button, the redo state's, is hidden */
    @Test
    fun correctedReportsBottomButtonSharesAndOpensNoPaper() {
        TestNetworkProvider.startBackend(File(javaClass.getResource("/exam/subjective")!!.toURI()))
        val intent = Intent().putExtra("examination_id", "e-9")
        val activity = Robolectric.buildActivity(SubjectiveReportActivity::class.java, intent).setup().visible().get()
        val bottom = activity.findViewById<View>(R.id.btnBottom)
        TestNetworkProvider.idleUntil { bottom.isShown }

        assertFalse(activity.findViewById<View>(R.id.btnShare).isShown)
        // the report's title stands above its question grid, and the bottom button, drawn as a button, below it
        val top = { id: Int -> windowRect(activity.findViewById(id)).top }
        assertTrue(top(R.id.tvReportTitle) < top(R.id.indexGridLayout) && top(R.id.indexGridLayout) < top(R.id.btnBottom))
        // the grid's title, which the code never sets, names it
        assertEquals("Answer sheet", activity.findViewById<TextView>(R.id.tvGridTitle).text.toString())
        assertNotNull(bottom.background)
        // before correction (status below 6) a WeChat task with follow status 1 shows its follow button, named as in the shared task view
        val report = activity.supportFragmentManager.fragments.filterIsInstance<com.edu.android.daliketang.exam.fragment.AbsReportFragment>().single()
        report.showWechatTaskLayout(com.edu.android.mycourse.api.model.FollowWechatPublicTask("t-1", 1, "", "", 0, "Lessons"), 2)
        assertEquals("Follow", activity.findViewById<TextView>(R.id.btnFollowWechat).text.toString())
        bottom.performClick()
        shadowOf(Looper.getMainLooper()).idle()
        assertNull(activity.supportFragmentManager.findFragmentByTag("exam_paper_fragment"))
    }
}
