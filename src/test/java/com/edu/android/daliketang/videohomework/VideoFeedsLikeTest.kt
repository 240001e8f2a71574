package com.edu.android.daliketang.videohomework

import com.edu.android.base.videohomwork.datasource.DataSourceProvider
import com.edu.android.base.videohomwork.service.RepositoryFactory
import com.edu.android.common.api.TestNetworkProvider
import com.edu.android.daliketang.videohomework.question.viewmodel.VideoFeedsViewModel
import com.edu.android.exam.ExamPaperLoadTest
import com.edu.stubserver.BackendServer
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import java.io.File

/**
 * Job 76 (video homework), browse and like: the feed's view model on the video homework repository lists the
 * classmates' videos the backend's collection holds, and a like is posted with the video's work id and counted at
 * once in the list.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = ExamPaperLoadTest.App::class)
class VideoFeedsLikeTest {
    @After
    fun tearDown() {
        BackendServer.stop()
        ExamPaperLoadTest.App.clearInstance()
    }

    @Test
    fun collectionIsListedAndALikeIsPostedAndCounted() {
        TestNetworkProvider.startBackend(File(javaClass.getResource("/video/backend")!!.toURI()))
        val repository = RepositoryFactory(DataSourceProvider.getInstance()).get()
        val viewModel = VideoFeedsViewModel(0, "e-3", "b-1", "v-2", "k-1", false, repository)
        TestNetworkProvider.idleUntil { viewModel.videoList.value != null }

        assertEquals(listOf("Ann", "Ben"), viewModel.videoList.value!!.map { it.userName })
        assertEquals("v-2", viewModel.currentVideoId.value)
        assertEquals("e-3", BackendServer.requests("/ev/exam/v1/get_user_exam_info/").single().fields["examination_id"])

        viewModel.likeOrCancel("vw-2", false)
        TestNetworkProvider.idleUntil { BackendServer.requests("/ev/mine/v1/like_video_work/").isNotEmpty() }

        assertEquals("vw-2", BackendServer.requests("/ev/mine/v1/like_video_work/").single().fields["v_work_id"])
        val liked = viewModel.collectionVideos.value!!.single { it.vWorkId == "vw-2" }
        assertEquals(1, liked.likeCount)
        assertTrue(liked.hasLiked)
    }
}
