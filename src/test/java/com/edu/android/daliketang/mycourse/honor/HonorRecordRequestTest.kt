/*
 * Runs one HonorRecordRequest end to end against the stub backend. A repository over the fetcher
 * service feeds the request, and the request publishes its rows into a ListDataViewModel. The test
 * waits on that model, then checks the rows, the pager and the one recorded backend call. The
 * backend must be started before the service is fetched, and the model must be registered before
 * request(null).
 */
package com.edu.android.daliketang.mycourse.honor

import com.edu.android.common.api.ApiServiceHolder
import com.edu.android.common.api.TestNetworkProvider
import com.edu.android.common.manager.ListDataViewModel
import com.edu.android.daliketang.mycourse.MyCourseBackend
import com.edu.android.daliketang.mycourse.honor.repository.BankeHonorRecordRepository
import com.edu.android.daliketang.mycourse.honor.repository.fetcher.BankeHonorRecordFetcher
import com.edu.android.daliketang.mycourse.honor.repository.model.BankeHonorRankDetail
import com.edu.android.daliketang.mycourse.honor.repository.model.BankeHonorRecordDetail
import com.edu.android.daliketang.mycourse.honor.repository.model.HonorRecordDivider
import com.edu.android.daliketang.mycourse.honor.repository.model.HonorRecordKingTitle
import com.edu.stubserver.BackendServer
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/**
 * Honour records: the record page of a king honour asks the backend for the user's records of that honour
 * from offset 0; its first page starts with the user's own rank, counted as the server totals it, a divider and the
 * title naming the honour, then the records.
 */
@RunWith(RobolectricTestRunner::class)
class HonorRecordRequestTest {
    @After
    fun tearDown() {
        // Stops the backend each test starts, so no server or recorded requests outlive the test.
        BackendServer.stop()
    }

    @Test
    fun firstPageStartsWithTheUsersRankAndTheHonoursTitle() {
        // Started first, so the fetcher service taken from ApiServiceHolder on the next line talks
        // to this backend.
        TestNetworkProvider.startBackend(MyCourseBackend.data())
        val repo = BankeHonorRecordRepository(ApiServiceHolder.getInstance().getService(BankeHonorRecordFetcher::class.java))
        // None of these arguments is 12, yet honorCount reads 12 after the load: the request
        // writes the server's total into this same object.
        val myRank = BankeHonorRankDetail("u-2", "Ben", "", 2, 4, 2)
        val listModel = ListDataViewModel()
        val request = HonorRecordRequest("b-7", "学霸", myRank, repo)
        // Registered before the request so the loaded rows land in listModel; its list stays null
        // until then, and the wait below polls for that.
        request.registerViewModel(listModel)

        request.request(null)
        TestNetworkProvider.idleUntil { listModel.list.value != null }

        val rows = listModel.list.value!!
        // Five rows: the rank, the divider and the title, then the two records.
        assertEquals(5, rows.size)
        assertEquals(myRank, rows[0])
        assertEquals(12, myRank.honorCount)
        assertTrue(rows[1] is HonorRecordDivider)
        assertEquals("以下课程获得了\"学霸\"称号", (rows[2] as HonorRecordKingTitle).text)
        assertEquals(listOf("Lesson 1", "Lesson 2"), rows.drop(3).map { (it as BankeHonorRecordDetail).honorContent })
        // Loading one page moves the pager's cur() to 1.
        assertEquals(1, request.getPager()!!.cur())
        // single() fails unless exactly one request reached this path.
        val sent = BackendServer.requests("/ev/mine/v1/banke_honor_record/").single()
        assertEquals("2", sent.fields["honor_type"])
        assertEquals("0", sent.fields["offset"])
    }
}
