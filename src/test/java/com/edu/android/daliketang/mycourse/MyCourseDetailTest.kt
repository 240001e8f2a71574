package com.edu.android.daliketang.mycourse

import com.edu.android.common.api.TestNetworkProvider
import androidx.lifecycle.Observer
import com.android.clivia.ViewItem
import com.edu.android.common.api.ApiServiceHolder
import com.edu.android.daliketang.mycourse.repository.MyBankeRepositoryImpl
import com.edu.android.daliketang.mycourse.repository.fetcher.MyKeciListFetcher
import com.edu.android.daliketang.mycourse.viewmodel.KeciKeshiViewItemNew
import com.edu.android.daliketang.mycourse.viewmodel.MyCourseDetailViewModel
import com.edu.stubserver.BackendServer
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/**
 * Job 42 (class group detail): the detail screen's view model asks the backend for the class group by its id, lists
 * one row per lesson and marks the range from the lesson on air to the last one.
 */
@RunWith(RobolectricTestRunner::class)
class MyCourseDetailTest {
    @After
    fun tearDown() {
        BackendServer.stop()
    }

    @Test
    fun classGroupLessonsAreListedFromTheOneOnAir() {
        TestNetworkProvider.startBackend(MyCourseBackend.data())
        val repository = MyBankeRepositoryImpl(ApiServiceHolder.getInstance().getService(MyKeciListFetcher::class.java))
        val viewModel = MyCourseDetailViewModel("b-3", repository, MyCourseBackend.account, MyCourseDependImpl)
        var items: List<ViewItem>? = null
        viewModel.getItems().observeForever(Observer { items = it })

        TestNetworkProvider.idleUntil { items != null }
        MyCourseDependImpl.getTabs().remove(viewModel)

        assertEquals(3, items!!.size)
        assertTrue(items!!.all { it is KeciKeshiViewItemNew })
        assertEquals(Pair(1, 2), viewModel.getHighlightRange().value)
        assertEquals("b-3", BackendServer.requests("/ev/mine/v2/mybanke_detail/").single().fields["banke_id"])
    }
}
