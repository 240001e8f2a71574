/*
 * Checks that PreviewInfoViewModel, given a preview id, a template id, a repository over the
 * fetcher service and MyCourseDependImpl, publishes the preview's info and record id through
 * LiveData. The test observes both values and runs the network until the info arrives. It then
 * checks the values and the fields of the single request sent. Next it refreshes courses through
 * MyCourseDependImpl and waits for a second request. Finally it takes the view model out of the
 * dependency's tabs.
 */
package com.edu.android.daliketang.mycourse

import com.edu.android.common.api.TestNetworkProvider
import com.edu.android.daliketang.di.RetrofitProviderTest
import androidx.lifecycle.Observer
import com.edu.android.common.api.ApiServiceHolder
import com.edu.android.daliketang.mycourse.repository.KeciPreviewRepository
import com.edu.android.daliketang.mycourse.repository.fetcher.KeciPreviewFetcher
import com.edu.android.daliketang.mycourse.repository.model.PreviewInfo
import com.edu.android.daliketang.mycourse.viewmodel.PreviewInfoViewModel
import com.edu.stubserver.BackendServer
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/**
 * Pre-class preview: the preview screen's view model asks the backend for the preview by its id and
 * template, shows its video and record; when the course host refreshes its tabs, the preview is asked for again.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = RetrofitProviderTest.AttachedApplication::class)
class PreviewInfoTest {
    @After
    fun tearDown() {
        BackendServer.stop()
    }

    @Test
    fun previewIsShownAndReloadedWhenTheHostRefreshes() {
        TestNetworkProvider.startBackend(MyCourseBackend.data())
        // The service comes from ApiServiceHolder after startBackend, so its calls reach the stub
        // backend whose requests the test reads.
        val repository = KeciPreviewRepository(ApiServiceHolder.getInstance().getService(KeciPreviewFetcher::class.java))
        val viewModel = PreviewInfoViewModel("p-7", "t-1", repository, MyCourseDependImpl)
        var info: PreviewInfo? = null
        var record: String? = null
        // observeForever needs no lifecycle owner, which keeps both values delivered in a plain
        // test.
        viewModel.previewInfo.observeForever(Observer { info = it })
        viewModel.previewRecordId.observeForever(Observer { record = it })
        TestNetworkProvider.idleUntil { info != null }

        assertEquals("v-7", info!!.previewVid)
        assertEquals("r-p-7", record)
        // single() also checks that exactly one preview request has been sent so far.
        val sent = BackendServer.requests("/ev/exam/v1/get_preview_info/").single().fields
        assertEquals(listOf("p-7", "t-1"), listOf(sent["preview_id"], sent["preview_template_id"]))

        // The refresh makes the view model, held among the dependency's tabs, ask for the preview
        // again.
        MyCourseDependImpl.refreshCourses()
        TestNetworkProvider.idleUntil { BackendServer.requests("/ev/exam/v1/get_preview_info/").size == 2 }
        // MyCourseDependImpl is a shared object, so the view model is taken out of its tabs to
        // keep it from being refreshed by later tests.
        MyCourseDependImpl.getTabs().remove(viewModel)
        // Confirms that nothing beyond the two expected requests was sent.
        assertEquals(2, BackendServer.requests("/ev/exam/v1/get_preview_info/").size)
    }
}
