package com.edu.classroom.comment

import com.edu.classroom.initTestClassroomConfig
import com.edu.classroom.comment.api.entity.UserEvaluationRecord
import com.edu.classroom.comment.api.provider.CommentApiProvider
import com.edu.stubserver.BackendServer
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.rules.TemporaryFolder
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import java.io.File

/**
 * Rate the class (job 65): the student's rating of a lesson is posted to the evaluation service as the
 * lesson's evaluation record, and the server's answer comes back to the caller.
 */
@RunWith(RobolectricTestRunner::class)
class SubmitEvaluationTest {
    @get:Rule
    val folder = TemporaryFolder()

    @Before
    fun setUp() {
        val data = folder.newFolder("backend")
        File(data, "ev/evaluation/v3").mkdirs()
        File(data, "ev/evaluation/v3/submit_evaluation.json")
                .writeText("""{"err_no": 0, "message": "success", "err_tips": ""}""")
        BackendServer.start(data)
        initTestClassroomConfig()
    }

    @After
    fun tearDown() = BackendServer.stop()

    @Test
    fun ratingIsPostedAsTheLessonsEvaluation() {
        val record = UserEvaluationRecord("config1", emptyList(), "clear and fun", false, 5)
        val response = CommentApiProvider.instance.submitEvaluation("lesson7", record).blockingGet()

        assertEquals(0, response.getErrNo())
        val posted = BackendServer.requests("ev/evaluation/v3/submit_evaluation").single().fields
        assertEquals("lesson7", posted["evaluation_instance_id"])
        assertEquals("1", posted["evaluation_type"])
        assertEquals(true, posted["user_evaluation_record"]!!.contains("clear and fun"))
    }
}
