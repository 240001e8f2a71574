package com.edu.android.daliketang.mycourse

import com.edu.android.common.api.TestNetworkProvider
import androidx.lifecycle.Observer
import com.android.clivia.ViewItem
import com.edu.android.common.api.ApiServiceHolder
import com.edu.android.daliketang.mycourse.repository.QaClassListRepository
import com.edu.android.daliketang.mycourse.repository.fetcher.QaClassListFetcher
import com.edu.android.daliketang.mycourse.viewmodel.KeciKeshiViewItem
import com.edu.android.daliketang.mycourse.viewmodel.QaKeshiListViewModel
import com.edu.stubserver.BackendServer
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/**
 * Job 46 (Q&A class): the Q&A screen's view model asks the backend for the class group's Q&A lessons and lists one
 * lesson row each, the list opening at the lesson on air.
 */
@RunWith(RobolectricTestRunner::class)
class QAndAClassTest {
    @After
    fun tearDown() {
        BackendServer.stop()
    }

    @Test
    fun qaLessonsAreListedFromTheOneOnAir() {
        TestNetworkProvider.startBackend(MyCourseBackend.data())
        val repository = QaClassListRepository(ApiServiceHolder.getInstance().getService(QaClassListFetcher::class.java))
        val viewModel = QaKeshiListViewModel("b-5", repository, MyCourseBackend.account, MyCourseDependImpl)
        var items: List<ViewItem>? = null
        viewModel.viewItems.observeForever(Observer { items = it })

        TestNetworkProvider.idleUntil { !items.isNullOrEmpty() }
        MyCourseDependImpl.getTabs().remove(viewModel)

        assertEquals(2, items!!.filterIsInstance<KeciKeshiViewItem>().size)
        assertEquals(0, viewModel.range.value!!.first)
        assertEquals("b-5", BackendServer.requests("/ev/mine/v1/aq_lesson_list/").single().fields["banke_id"])
    }
}
