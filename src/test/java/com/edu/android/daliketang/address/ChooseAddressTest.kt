package com.edu.android.daliketang.address

import com.edu.android.common.api.ApiServiceHolder
import com.edu.android.daliketang.address.activity.ChooseAddressActivity
import com.edu.android.daliketang.address.net.IAddressApiService
import com.edu.android.daliketang.di.RetrofitProviderTest
import com.edu.android.daliketang.pay.SellBackend
import com.edu.android.daliketang.pay.SellBackend.texts
import com.edu.stubserver.BackendServer
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/**
 * Job 36 (delivery addresses): addresses added through the app's address service are listed by the choose-address
 * screen with their receiver, phone and whole address; a receiver's name longer than six characters is cut to six.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = RetrofitProviderTest.AttachedApplication::class)
class ChooseAddressTest {
    @After
    fun tearDown() {
        BackendServer.stop()
    }

    @Test
    fun addedAddressesAreListed() {
        SellBackend.start()
        val service = ApiServiceHolder.getInstance().getService(IAddressApiService::class.java)
        val added = service.addAddress("Li Lei", "13800000001", "Beijing", "Beijing", "Haidian", "Town", "No. 1 Road", true).a()
        assertTrue(added.d())
        service.addAddress("Han Meimei", "13800000002", "Shanghai", "Shanghai", "Xuhui", "", "No. 2 Road", false).a()

        val activity = Robolectric.buildActivity(ChooseAddressActivity::class.java).setup().get()
        SellBackend.waitUntil { texts(activity.window.decorView).contains("13800000002") }

        val shown = texts(activity.window.decorView)
        assertTrue(shown.containsAll(listOf("Li Lei", "13800000001", "BeijingBeijingHaidianTownNo. 1 Road")))
        assertTrue(shown.containsAll(listOf("Han Me...", "ShanghaiShanghaiXuhuiNo. 2 Road")))
        assertEquals(listOf("0", "2147483647"), BackendServer.requests("/ev/me/v1/address_list/").single().let {
            listOf(it.fields["offset"], it.fields["count"])
        })
    }
}
