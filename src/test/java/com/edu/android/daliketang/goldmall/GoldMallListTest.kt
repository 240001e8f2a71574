package com.edu.android.daliketang.goldmall

import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.edu.android.common.api.ApiServiceHolder
import com.edu.android.common.api.TestNetworkProvider
import com.edu.android.daliketang.goldmall.activity.GoldMallListActivity
import com.edu.stubserver.BackendServer
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.io.File

/**
 * Job 38 (gold mall): the mall's list screen asks the backend for its first page of 20 products and shows the
 * coin balance above the products' titles and prices.
 */
@RunWith(RobolectricTestRunner::class)
class GoldMallListTest {
    @Before
    fun setUp() {
        BackendServer.start(File(javaClass.getResource("/sell/backend")!!.toURI()))
        ApiServiceHolder.getInstance().setProvider(TestNetworkProvider)
        ApiServiceHolder.getInstance().setBaseUrl("https://api.learning.example")
    }

    @After
    fun tearDown() {
        BackendServer.stop()
    }

    @Test
    fun productsAndCoinBalanceAreShown() {
        val activity = Robolectric.buildActivity(GoldMallListActivity::class.java).setup().get()
        val root = activity.window.decorView
        val deadline = System.currentTimeMillis() + 10_000
        while (!texts(root).contains("Pencil case") && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(20)
        }

        val shown = texts(root)
        assertTrue(shown.toString(), shown.containsAll(listOf("Sticker book", "120", "Pencil case", "300")))
        assertTrue(shown.toString(), shown.any { it.contains("260") })
        assertEquals(mapOf("limit" to "20", "offset" to "0"), BackendServer.requests("/ev/mall/v1/product_list/").single().fields)
    }

    private fun texts(view: View): List<String> = when (view) {
        is TextView -> if (view.isShown) listOf(view.text.toString()) else emptyList()
        is ViewGroup -> (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
        else -> emptyList()
    }
}
