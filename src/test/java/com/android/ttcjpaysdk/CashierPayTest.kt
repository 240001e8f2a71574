/*
 * Runs the cashier flow against a stub backend served from test resources and checks the outcome
 * that the pay callback reports. The helper turns the callback into a labelled pair, and the test
 * waits for it before asserting.
 */
package com.android.ttcjpaysdk

import android.app.Activity
import com.android.ttcjpaysdk.ttcjpayapi.TTCJPayResult
import com.edu.android.common.api.TestNetworkProvider
import com.edu.android.daliketang.di.RetrofitProviderTest
import com.edu.android.daliketang.pay.bean.OrderDetail
import com.edu.android.daliketang.pay.net.request.CreateConfirmOrderRequest
import com.edu.android.daliketang.pay.util.PayUtils
import com.edu.stubserver.BackendServer
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import java.io.File

/**
 * The pay step: the confirmed order goes to the cashier, whose pay service answers unpaid; the order then
 * fails as cancelled, with the server's pay params (the paid answer, set by the test, is OrderPayTest's path).
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = RetrofitProviderTest.AttachedApplication::class)
class CashierPayTest {
    /**
     * Stops the stub backend after each test, pass or fail, so it does not outlive the test that
     * started it.
     */
    @After
    fun tearDown() {
        BackendServer.stop()
    }

    @Test
    fun anUnpaidAnswerFailsTheOrder() {
        // The !! fails fast if the resource directory is not on the test classpath.
        TestNetworkProvider.startBackend(File(javaClass.getResource("/cashier/backend")!!.toURI()))
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()

        val unpaid = pay(activity)
        assertEquals("failed", unpaid.first)
        assertEquals(TTCJPayResult.CODE_CANCELED, unpaid.second!!.code)
        assertEquals("t-31", unpaid.second!!.callBackInfo["trade_no"])
    }

    /**
     * Each outcome callback overwrites answer. onResponse leaves it null, so it never ends the
     * wait, and an error yields a null result.
     */
    private fun pay(activity: Activity): Pair<String, TTCJPayResult?> {
        var answer: Pair<String, TTCJPayResult?>? = null
        PayUtils.createOrderAndPay(activity, CreateConfirmOrderRequest(), 1, object : PayUtils.PayCallback {
            override fun onPaySuccess(result: TTCJPayResult?, orderDetail: OrderDetail?) {
                answer = "paid" to result
            }

            override fun onPayFailed(result: TTCJPayResult?, orderDetail: OrderDetail?) {
                answer = "failed" to result
            }

            override fun onPayError(e: Throwable?) {
                answer = "error" to null
            }

            override fun onResponse() {}
        })
        // The !! below throws if idleUntil returns before any outcome callback ran.
        TestNetworkProvider.idleUntil { answer != null }
        return answer!!
    }
}
