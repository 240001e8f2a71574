package com.edu.android.daliketang.mycourse.honor

import com.edu.android.common.api.TestNetworkProvider
import android.os.Looper
import com.edu.android.common.api.ApiServiceHolder
import com.edu.android.common.manager.ListDataViewModel
import com.edu.android.daliketang.mycourse.MyCourseBackend
import com.edu.android.daliketang.mycourse.honor.repository.BankeHonorRankRepository
import com.edu.android.daliketang.mycourse.honor.repository.fetcher.BankeHonorRankFetcher
import com.edu.android.daliketang.mycourse.honor.repository.model.BankeHonorRankDetail
import com.edu.stubserver.BackendServer
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/**
 * Job 47 (honours): the class's honour rank list is asked for through the repository the honour module provides,
 * and the request hands the rows to the list view model, the user's own rank to the view and the class name to the
 * binder. The honour screens wait for the foundation's activity and fragment bases (kept out).
 */
@RunWith(RobolectricTestRunner::class)
class BankeHonorRankRequestTest {
    @After
    fun tearDown() {
        BackendServer.stop()
    }

    @Test
    fun rankListOfTheClassReachesTheListAndTheUsersOwnRankTheView() {
        TestNetworkProvider.startBackend(MyCourseBackend.data())
        val repo = BankeHonorRankRepository(ApiServiceHolder.getInstance().getService(BankeHonorRankFetcher::class.java))
        var mine: BankeHonorRankDetail? = null
        var className: String? = null
        val view = object : HonorRankView {
            override fun showMineInfo(myRank: BankeHonorRankDetail) { mine = myRank }
        }
        val listModel = ListDataViewModel()
        val request = BankeHonorRankRequest("b-7", 2, repo, view, object : HonorNameBinder {
            override fun bindName(name: String) { className = name }
        })
        request.registerViewModel(listModel)

        request.request(null)
        val deadline = System.currentTimeMillis() + 10_000
        while (listModel.list.value == null && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(20)
        }

        assertEquals(listOf("Ann", "Ben"), listModel.list.value!!.map { (it as BankeHonorRankDetail).userName })
        assertEquals(2, mine!!.rank)
        assertEquals(2, mine!!.honorType)
        assertEquals("Class b-7", className)
        val sent = BackendServer.requests("/ev/mine/v1/banke_honor_rank/").single()
        assertEquals("b-7", sent.fields["banke_id"])
    }
}
