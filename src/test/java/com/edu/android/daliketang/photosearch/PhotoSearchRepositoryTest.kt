package com.edu.android.daliketang.photosearch

import android.graphics.RectF
import android.view.View
import androidx.test.core.app.ApplicationProvider
import com.edu.android.common.api.ApiServiceHolder
import com.edu.android.common.api.TestNetworkProvider
import com.edu.android.daliketang.photosearch.di.PhotoSearchModule
import com.edu.android.daliketang.photosearch.factory.PhotoSearchRepositoryImpl
import com.edu.android.daliketang.photosearch.widget.MarkCoverView
import com.edu.android.photosearch.base.model.SubmitOralCalRequest
import com.edu.stubserver.BackendServer
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import java.io.File

/**
 * Jobs 77 (photo check) and 78 (mental-arithmetic practice): the photo-search module builds the fetcher from the
 * app's API service holder; the repository the view models are given sends the uploaded page for marking, and the
 * result's cover view lays the marked items (right, wrong, asked about) over the page; it also fetches a practice set
 * and submits its answers. The screens and view models wait for the foundation (kept out).
 */
@RunWith(RobolectricTestRunner::class)
class PhotoSearchRepositoryTest {

    private lateinit var repository: PhotoSearchRepositoryImpl

    @Before
    fun setUp() {
        TestNetworkProvider.startBackend(File(javaClass.getResource("/photosearch/backend")!!.toURI()))
        repository = PhotoSearchRepositoryImpl(PhotoSearchModule.provideFetcher(ApiServiceHolder.getInstance()))
    }

    @After
    fun tearDown() {
        BackendServer.stop()
    }

    @Test
    fun uploadedPageComesBackMarkedItemByItem() {
        val result = repository.searchImageQuestion("tos-page-1", false).blockingGet().imageSearchResult

        assertEquals(77L, result.search_id)
        assertEquals(1, result.right_item_count)
        val cover = MarkCoverView(ApplicationProvider.getApplicationContext(), null)
        cover.setItems(result.pages!!.single().item_result)
        cover.measure(exactly(1000), exactly(2000))
        cover.layout(0, 0, 1000, 2000)

        assertEquals(3, cover.getDisplayItemCount())
        assertEquals(1L, cover.getFirstCorrectedItem()!!.getSearchItemId())
        assertEquals(3L, cover.getFirstQuestionItem()!!.getSearchItemId())
        assertEquals(1, cover.indexOfItem("212"))
        assertEquals(RectF(100f, 600f, 900f, 800f), cover.getDisplayItem(1).getFrameRect())
        val sent = BackendServer.requests("/ev/mine/v1/image_search_question/").single()
        assertEquals("tos-page-1", sent.fields["image_uri"])
        assertEquals("false", sent.fields["is_example"])
    }

    @Test
    fun practiceSetIsFetchedAndItsAnswersSubmitted() {
        val set = runBlocking { repository.getOralCalc("s-9", 0) }
        assertEquals(78L, set.oralCalId)
        assertEquals(listOf("3+4=", "6÷2="), set.questionList.map { it.itemContent })

        val reply = runBlocking { repository.submitOralCalc(SubmitOralCalRequest("s-9", "78", emptyList(), 42)) }

        assertTrue(reply.isSuccess)
        assertEquals("0", BackendServer.requests("/ev/mine/v1/get_oral_cal/").single().fields["cursor"])
        val sent = BackendServer.requests("/ev/mine/v1/submit_oral_cal/").single()
        assertEquals("78", sent.fields["oral_cal_id"])
        assertEquals("42", sent.fields["cost_time"])
    }

    private fun exactly(size: Int) = View.MeasureSpec.makeMeasureSpec(size, View.MeasureSpec.EXACTLY)
}
