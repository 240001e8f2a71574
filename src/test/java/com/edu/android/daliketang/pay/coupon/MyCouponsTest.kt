package com.edu.android.daliketang.pay.coupon

import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import com.edu.android.daliketang.di.RetrofitProviderTest
import com.edu.android.daliketang.pay.SellBackend
import com.edu.android.daliketang.pay.SellBackend.findText
import com.edu.android.daliketang.pay.SellBackend.texts
import com.edu.classroom.windowRect
import com.edu.stubserver.BackendServer
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowToast

/**
 * Coupons: the valid-coupons screen asks the backend for the usable coupons (status 1) and for the expired
 * ones (status 3, counted for the entry below the list), and lists the usable ones with their title and amount in yuan.
 * The expired-coupons screen lists the first page of expired ones, and a pull up on the list asks for the next page
 * (for the first page again when the first load failed).
 * Each coupon reads as a ticket: its amount stands beside its title, on the same line.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = RetrofitProviderTest.AttachedApplication::class)
class MyCouponsTest {
    @After
    fun tearDown() {
        BackendServer.stop()
    }

    @Test
    fun usableCouponsAreListed() {
        SellBackend.start()
        val activity = Robolectric.buildActivity(MyValidCouponsActivity::class.java).setup().get()
        val statuses = { BackendServer.requests("/ev/coupon/v1/mine/").map { it.fields["status"] }.toSet() }
        SellBackend.waitUntil { texts(activity.window.decorView).contains("Coupon of status 1") && statuses().size == 2 }

        assertTrue(texts(activity.window.decorView).containsAll(listOf("Coupon of status 1", "20", "For any class")))
        assertEquals(setOf("1", "3"), statuses())
        assertBeside(activity.window.decorView, "20", "Coupon of status 1")
    }

    @Test
    fun expiredCouponsLoadTheNextPageOnPullUp() {
        SellBackend.start()
        val activity = Robolectric.buildActivity(MyNonvalidCouponsActivity::class.java).setup().get()
        SellBackend.waitUntil { texts(activity.window.decorView).contains("Coupon of status 3") }
        assertBeside(activity.window.decorView, "20", "Coupon of status 3")

        val refresh = activity.findViewById<ViewGroup>(com.edu.android.daliketang.R.id.refresh_layout)
        refresh.onInterceptTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10f, 400f, 0))
        refresh.onInterceptTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_MOVE, 10f, 10f, 0))
        val offsets = { BackendServer.requests("/ev/coupon/v1/mine/").map { it.fields["offset"] } }
        SellBackend.waitUntil { offsets().size == 2 }
        assertEquals(listOf("0", "1"), offsets())
    }

    @Test
    fun aPullUpAfterAFailedFirstPageAsksForTheFirstPage() {
        SellBackend.start()
        BackendServer.stop()
        val activity = Robolectric.buildActivity(MyNonvalidCouponsActivity::class.java).setup().get()
        SellBackend.waitUntil { ShadowToast.getTextOfLatestToast() == "网络不通，请检查网络" }
        SellBackend.start()
        val refresh = activity.findViewById<ViewGroup>(com.edu.android.daliketang.R.id.refresh_layout)
        refresh.onInterceptTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10f, 400f, 0))
        refresh.onInterceptTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_MOVE, 10f, 10f, 0))
        SellBackend.waitUntil { texts(activity.window.decorView).contains("Coupon of status 3") }
        assertEquals(listOf("0"), BackendServer.requests("/ev/coupon/v1/mine/").map { it.fields["offset"] })
    }

    /** the coupon's [amount] stands left of its [title], the two sharing a line */
    private fun assertBeside(root: View, amount: String, title: String) {
        val price = windowRect(findText(root, amount)!!)
        val name = windowRect(findText(root, title)!!)
        assertTrue("$price $name", price.right <= name.left && price.top < name.bottom && name.top < price.bottom)
    }
}
