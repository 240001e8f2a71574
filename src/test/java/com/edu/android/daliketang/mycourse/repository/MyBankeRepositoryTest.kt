package com.edu.android.daliketang.mycourse.repository

import com.edu.android.common.api.ApiServiceHolder
import com.edu.android.daliketang.mycourse.MyCourseBackend
import com.edu.android.daliketang.mycourse.repository.fetcher.MyKeciListFetcher
import com.edu.android.daliketang.mycourse.repository.model.Course
import com.edu.android.daliketang.mycourse.repository.model.Keci
import com.edu.stubserver.BackendServer
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/**
 * Job 42 (class group detail): the detail screen's repository asks the backend for one class group by its id and
 * hands back the group with its lessons still to come and those done. The screen and its view model wait for the
 * foundation's activity base and EventLogger (kept out).
 */
@RunWith(RobolectricTestRunner::class)
class MyBankeRepositoryTest {
    @After
    fun tearDown() {
        BackendServer.stop()
    }

    @Test
    fun classGroupDetailComesBackWithItsLessons() {
        MyCourseBackend.start(MyCourseBackend.data())
        val repository = MyBankeRepositoryImpl(ApiServiceHolder.getInstance().getService(MyKeciListFetcher::class.java))

        val detail = repository.getMyBankeDetail("b-3").blockingGet()

        assertEquals("b-3", detail.bankeId)
        assertEquals(Course.State.NORMAL, detail.state)
        assertEquals("Maths", detail.bankeBaseInfo!!.bankeName)
        assertEquals("Fractions", detail.unfinishedKecis.single().keciName)
        assertEquals(Keci.Status.WITHDRAW, detail.finishedKecis.single().keciStatus)
        assertEquals("b-3", BackendServer.requests("/ev/mine/v2/mybanke_detail/").single().fields["banke_id"])
    }
}
