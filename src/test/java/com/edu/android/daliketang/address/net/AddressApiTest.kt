package com.edu.android.daliketang.address.net

import com.edu.android.common.api.ApiServiceHolder
import com.edu.android.common.api.TestNetworkProvider
import com.edu.stubserver.BackendServer
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import java.io.File

/**
 * Job 36 (delivery addresses): an address is added, listed, modified and deleted through the address service the
 * address screens call (kept out until the foundation's BaseFragment lands); the list comes back as the
 * AddressInfo rows the screens bind.
 */
@RunWith(RobolectricTestRunner::class)
class AddressApiTest {
    @Before
    fun setUp() {
        TestNetworkProvider.startBackend(File(javaClass.getResource("/sell/backend")!!.toURI()))
    }

    @After
    fun tearDown() {
        BackendServer.stop()
    }

    @Test
    fun addressIsAddedListedModifiedAndDeleted() {
        val service = ApiServiceHolder.getInstance().getService(IAddressApiService::class.java)

        val added = service.addAddress("Li Lei", "13800000000", "Zhejiang", "Hangzhou", "Xihu", "Lingyin", "Road 1", true).a()
        assertEquals("a-13800000000", added.e().addressId)

        val listed = service.fetchAddressList(0, Int.MAX_VALUE.toLong()).a().e().addressModels.single()
        assertEquals("Li Lei", listed.name)
        assertEquals("ZhejiangHangzhouXihuLingyinRoad 1", listed.fullAddress)
        assertTrue(listed.isAddressValid)

        assertTrue(service.modifyAddress("a-13800000000", "Li Lei", "13900000000", "Zhejiang", "Hangzhou", "Xihu", "Lingyin", "Road 2", false).a().d())
        assertEquals("Road 2", BackendServer.requests("/ev/me/v1/modify_address/").single().fields["address_detail"])

        assertTrue(service.deleteAddressById("a-13800000000").a().d())
        assertEquals("a-13800000000", BackendServer.requests("/ev/me/v1/delete_address/").single().fields["address_id"])
    }
}
