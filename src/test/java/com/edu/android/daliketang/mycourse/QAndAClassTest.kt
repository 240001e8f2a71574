package com.edu.android.daliketang.mycourse

import android.os.Looper
import androidx.lifecycle.Observer
import com.android.clivia.ViewItem
import com.edu.android.common.api.ApiServiceHolder
import com.edu.android.common.module.depend.AccountDepend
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
import org.robolectric.Shadows.shadowOf
import java.lang.reflect.Proxy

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
        MyCourseBackend.start(MyCourseBackend.data())
        val account = Proxy.newProxyInstance(javaClass.classLoader, arrayOf(AccountDepend::class.java)) { _, method, _ ->
            if (method.returnType == java.lang.Boolean.TYPE) method.name == "isLogin" else null
        } as AccountDepend
        val repository = QaClassListRepository(ApiServiceHolder.getInstance().getService(QaClassListFetcher::class.java))
        val viewModel = QaKeshiListViewModel("b-5", repository, account, MyCourseDependImpl)
        var items: List<ViewItem>? = null
        viewModel.viewItems.observeForever(Observer { items = it })

        val deadline = System.currentTimeMillis() + 10_000
        while (items.isNullOrEmpty() && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(20)
        }
        MyCourseDependImpl.getTabs().remove(viewModel)

        assertEquals(2, items!!.filterIsInstance<KeciKeshiViewItem>().size)
        assertEquals(0, viewModel.range.value!!.first)
        assertEquals("b-5", BackendServer.requests("/ev/mine/v1/aq_lesson_list/").single().fields["banke_id"])
    }
}
