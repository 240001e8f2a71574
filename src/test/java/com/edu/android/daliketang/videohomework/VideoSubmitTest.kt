/*
 * Loads exam e-3's paper through the data source from the video backend and writes a small temp
 * file as the recording. It hands both to a fresh VideoEditViewModel, then waits for either a
 * submit result or an error. It then reads the one submit request the backend received.
 */
package com.edu.android.daliketang.videohomework

import com.edu.android.base.videohomwork.datasource.DataSourceProvider
import com.edu.android.common.api.TestNetworkProvider
import com.edu.android.daliketang.videohomework.edit.VideoEditViewModel
import com.edu.android.exam.ExamPaperLoadTest
import com.edu.stubserver.BackendServer
import org.json.JSONObject
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import java.io.File
import java.nio.file.Files

/**
 * Video homework, submit: the edit page's view model asks the backend for an upload token, uploads the
 * recorded file through the uploader, and submits the paper with the uploaded video as the question's answer.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = ExamPaperLoadTest.App::class)
class VideoSubmitTest {
    @After
    fun tearDown() {
        BackendServer.stop()
        ExamPaperLoadTest.App.clearInstance()
    }

    @Test
    fun uploadedVideoIsSubmittedAsTheAnswer() {
        TestNetworkProvider.startBackend(File(javaClass.getResource("/video/backend")!!.toURI()))
        // blockingGet runs the fetch to its end here, so the paper is in hand before the view
        // model gets it.
        val paper = DataSourceProvider.getInstance().get().getUserExamInfo2("e-3").blockingGet().examination
        val recorded = Files.createTempFile("record", ".mp4").toFile().apply { writeText("frames") }
        val viewModel = VideoEditViewModel()
        viewModel.examPaper = paper
        viewModel.setVideoPath(recorded.absolutePath)
        // Waiting on either value ends the loop on failure too. The error assertion then reports
        // the failure rather than a timeout.
        TestNetworkProvider.idleUntil { viewModel.submitResult.value != null || viewModel.error.value != null }

        assertEquals(null, viewModel.error.value)
        // single() also fails if the paper was submitted more than once.
        val posted = BackendServer.requests("/ev/exam/v1/submit_exam_paper/").single().fields
        assertEquals("e-3", posted["examination_id"])
        // answer_map is a JSON object keyed by question id, and q-1's answer carries the uploaded
        // video under ans_video.
        val video = JSONObject(posted["answer_map"]!!).getJSONObject("q-1").getJSONObject("ans_video")
        assertTrue(video.getString("video_id").startsWith("v"))
    }
}
