package com.edu.android.exam

import android.content.Context
import com.edu.android.common.api.TestNetworkProvider
import com.bytedance.common.utility.UIUtils
import com.edu.android.common.app.BaseApplication
import com.edu.android.exam.api.AnswerNode
import com.edu.android.exam.exception.PaperParseException
import com.edu.android.exam.provider.ExamProvider
import com.edu.android.settings.SettingsConfig
import com.edu.stubserver.BackendServer
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import java.io.File

/**
 * Take an exam, the paper's data: the exam API asks the backend for the user's examination, and every
 * question's tree is parsed before the paper is handed on (answer tags of a fill-in question become blank spans,
 * the answer state carries the question's id, type and index); an examination without sections fails as a parse
 * error. The paper screen itself: ExamPaperTest.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = ExamPaperLoadTest.App::class)
class ExamPaperLoadTest {
    private val exams by lazy { object : ExamProvider() {} }

    /** the app's base application with the settings store EduApplication hands it first (EduApplication is kept out) */
    class App : BaseApplication() {
        override fun attachBaseContext(base: Context) {
            SettingsConfig.setPrefs(base.getSharedPreferences("settings", Context.MODE_PRIVATE))
            super.attachBaseContext(base)
        }

        companion object {
            /** the base application's instance and its toast hook are process-wide: cleared after a test so later tests under the plain application don't see them */
            fun clearInstance() {
                BaseApplication::class.java.getDeclaredField("instance").apply { isAccessible = true }.set(null, null)
                UIUtils.setToastHook(null)
            }
        }
    }

    @Before
    fun setUp() {
        TestNetworkProvider.startBackend(File(javaClass.getResource("/exam/backend")!!.toURI()))
    }

    @After
    fun tearDown() {
        BackendServer.stop()
    }

    @Test
    fun examinationIsFetchedAndEveryQuestionParsed() {
        val response = exams.getUserExamInfo2("e-7").blockingGet()

        val exam = response.examination
        assertEquals("e-7", exam.examinationId)
        assertEquals(listOf("finish on time: 5 coins"), exam.extraItems)
        val node = exam.sections.single().questions.single().quesTree
        assertEquals(listOf(1, 2), node.selectedIndexes)
        assertEquals(2, node.answerOptions.size)
        assertEquals(AnswerNode("q-1", 2, 3, null), node.answerState)
        assertEquals("e-7", BackendServer.requests("/ev/exam/v1/get_user_exam_info/").single().fields["examination_id"])
    }

    @Test
    fun examinationWithoutSectionsFailsAsParseError() {
        val empty = File(javaClass.getResource("/exam/backend")!!.toURI()).parentFile.resolve("empty-paper")
        BackendServer.stop()
        BackendServer.start(empty)
        exams.getUserExamInfo2("e-8").test().await().assertError(PaperParseException::class.java)
    }
}
