package com.edu.android.daliketang.mine.servicecenter

import com.edu.android.common.api.TestNetworkProvider
import com.edu.stubserver.BackendServer
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.rules.TemporaryFolder
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import java.io.File

/**
 * The service centre's self-service grid: the tabs come from the backend stand-in, and a tab with
 * no page to open (or a null entry) is dropped before the grid sees it.
 */
@RunWith(RobolectricTestRunner::class)
class ServiceCenterManagerTest {
    @get:Rule
    val folder = TemporaryFolder()

    @Before
    fun setUp() {
        val data = folder.newFolder("backend")
        File(data, "ev/me/v1").mkdirs()
        File(data, "ev/me/v1/custom_service_tab.json").writeText(
            """{"err_no": 0, "message": "success", "tab_list": [
                 {"name": "My orders", "url": "https://www.learning.example/orders", "icon": "o", "bottom_bar_type": 2},
                 {"name": "No page", "url": ""}, null]}""")
        TestNetworkProvider.startBackend(data)
    }

    @After
    fun tearDown() {
        BackendServer.stop()
    }

    @Test
    fun tabsWithoutAPageAreDropped() {
        val data = ServiceCenterManager.getInstance().getSelfServiceItems().blockingGet()

        assertEquals(listOf("My orders"), data.tabs.map { it.name })
        assertEquals(2, data.tabs[0].bottomBarType)
        assertTrue(data.faqs.isEmpty())
        assertEquals(1, BackendServer.requests("/ev/me/v1/custom_service_tab/").size)
    }
}
