package com.edu.android.daliketang.course.activity

import android.view.View
import com.edu.android.daliketang.course.R
import com.edu.android.daliketang.di.RetrofitProviderTest
import com.edu.android.daliketang.pay.SellBackend
import com.edu.android.daliketang.pay.SellBackend.texts
import com.edu.classroom.windowRect
import com.edu.stubserver.BackendServer
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/**
 * Renewal list: the renewal screen asks the backend for the courses to renew and lists them under the
 * renewal banner.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = RetrofitProviderTest.AttachedApplication::class, qualifiers = "h2000dp")
class RepurchaseListTest {
    @After
    fun tearDown() {
        BackendServer.stop()
    }

    @Test
    fun coursesToRenewAreListed() {
        SellBackend.start()
        val activity = Robolectric.buildActivity(RepurchaseListActivity::class.java).setup().get()
        // the list's error view, shown under the spinner while the list loads, offers no retry then
        assertFalse(activity.findViewById<View>(R.id.error_retry).isShown)
        SellBackend.waitUntil { texts(activity.window.decorView).contains("Maths, next term") }

        assertTrue(texts(activity.window.decorView).toString(), texts(activity.window.decorView).contains("Maths, next term"))
        assertEquals(1, BackendServer.requests("/ev/trade/v1/repurchase_list/").size)
        // the card's name stands in from the list's edge, as its sibling cards' do (it sat on the edge)
        val list = activity.findViewById<View>(R.id.refresh_recycler_view)
        assertTrue(windowRect(activity.findViewById(R.id.course_name)).left > windowRect(list).left)
        // a deduction under 100 hides the banner's big number holder, and the digits inside it with it
        assertFalse(activity.findViewById<View>(R.id.course_repurchase_list_header_count).isShown)
        // the countdown the banner writes as a bare number (3) reads with its words around it
        val countdown = texts(activity.window.decorView).dropWhile { it != activity.getString(R.string.course_repurchase_countdown) }
        assertEquals(listOf("3", activity.getString(R.string.course_repurchase_days)), countdown.drop(1).take(2))
    }
}
