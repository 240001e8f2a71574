package com.edu.android.daliketang.browser

import android.os.Looper
import android.view.View
import android.webkit.WebView
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import com.edu.android.common.api.TestNetworkProvider
import com.edu.android.daliketang.app.JsBridgeImpl
import com.edu.android.daliketang.browser.activity.BaseBrowserFragment
import com.edu.android.daliketang.browser.activity.BrowserActivity
import com.edu.android.daliketang.browser.activity.BrowserPolicyActivity
import com.edu.android.daliketang.di.RetrofitProviderTest
import com.edu.android.daliketang.mine.datacenter.QuestionnaireCenter
import com.edu.basecommon.hybrid.HybridManger
import com.edu.classroom.windowRect
import com.edu.stubserver.BackendServer
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import java.io.File

/**
 * Web page with JS bridge: the web page route opens the browser screen on the page's URL, and a call the
 * page makes through the JS bridge reaches the browser's @BridgeMethod (app.setTitle), whose answer goes back to
 * the page's callback; a page's fetch of a host that the app does not trust for its bridges is refused. Questionnaire: the questionnaire page's bridge call reporting its submit (app.questionSubmitStatus)
 * reaches the questionnaire center through the mine module, which hides the questionnaire entry. The policy page
 * (BrowserPolicyActivity, opened as a dialog) shows its agree button only when its opener asks for it, once loaded.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = RetrofitProviderTest.AttachedApplication::class)
class BrowserTest {
    @Test
    fun pageOpensAndItsBridgeCallSetsTheTitle() {
        val backend = BackendServer.start(File(javaClass.getResource("/account/backend")!!.toURI()))
        try {
            val page = "$backend/h5/report/"
            val host = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
            com.bytedance.router.h.a(host, "//browser/webview").a("url", page).a("title", "Report").a()
            val opened = shadowOf(host).nextStartedActivity
            val screen = Robolectric.buildActivity(BrowserActivity::class.java, opened).setup().get()
            TestNetworkProvider.idleUntil { screen.findViewById<WebView>(R.id.webview).url != null }
            val webView = screen.findViewById<WebView>(R.id.webview)
            assertEquals(page, shadowOf(webView).lastLoadedUrl)
            assertEquals("Report", screen.getTitleView().text.toString())
            // the page's error view waits for a failed page
            assertFalse(screen.findViewById<View>(R.id.error_view).isShown)
            // and its action bar for a loaded page that asks for it
            assertFalse(screen.findViewById<View>(R.id.bottom_bar).isShown)
            // the page's action bar, once shown, lies below the page
            (screen.supportFragmentManager.findFragmentByTag("browser_fragment") as BaseBrowserFragment).bottomBarVisible(true)
            shadowOf(Looper.getMainLooper()).idle()
            assertTrue(windowRect(screen.findViewById(R.id.webview)).top < windowRect(screen.findViewById(R.id.bottom_bar)).top)

            callBridge(webView, """{"func":"app.setTitle","params":{"title":"Weekly report"},"callback_id":"7"}""")
            TestNetworkProvider.idleUntil { screen.getTitleView().text.toString() == "Weekly report" }
            assertEquals("Weekly report", screen.getTitleView().text.toString())
            assertTrue(shadowOf(webView).lastEvaluatedJavascript.contains("onCallback(\"7\""))
        } finally {
            BackendServer.stop()
        }
    }

    @Test
    fun pageFetchOfAHostTheAppDoesNotTrustIsRefused() {
        val backend = BackendServer.start(File(javaClass.getResource("/account/backend")!!.toURI()))
        try {
            HybridManger.bridgeDepend = JsBridgeImpl()
            val webView = openPage("$backend/h5/report/")

            callBridge(webView, """{"func":"fetch","params":{"method":"GET","url":"https://other.example/h5/report/"},"callback_id":"9"}""")
            TestNetworkProvider.idleUntil { shadowOf(webView).lastEvaluatedJavascript?.contains("onCallback(\"9\"") == true }
            assertTrue(shadowOf(webView).lastEvaluatedJavascript.contains("url is not allowed"))
        } finally {
            HybridManger.bridgeDepend = null
            BackendServer.stop()
        }
    }

    @Test
    fun questionnairePageReportsItsSubmitAndTheEntryHides() {
        val backend = BackendServer.start(File(javaClass.getResource("/account/backend")!!.toURI()))
        try {
            val shown = mutableListOf<Boolean>()
            QuestionnaireCenter.get().distinctQuestionnaireShow.observeForever { shown.add(it) }
            val webView = openPage("$backend/h5/report/")

            callBridge(webView, """{"func":"app.questionSubmitStatus","params":{"result":true},"callback_id":"8"}""")
            TestNetworkProvider.idleUntil { shown.isNotEmpty() }
            assertEquals(listOf(false), shown)
        } finally {
            BackendServer.stop()
        }
    }

    @Test
    fun policyPageShowsItsAgreeButtonOnlyWhenAskedOnceThePageHasLoaded() {
        val backend = BackendServer.start(File(javaClass.getResource("/account/backend")!!.toURI()))
        try {
            val host = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
            for (asked in listOf(false, true)) {
                com.bytedance.router.h.a(host, "//browser/webviewdialog").a("url", "$backend/h5/report/")
                    .a("bottom_bar_visible", asked).a()
                val screen = Robolectric.buildActivity(BrowserPolicyActivity::class.java, shadowOf(host).nextStartedActivity).setup().get()
                val agree = screen.findViewById<TextView>(R.id.sure)
                assertEquals(View.GONE, agree.visibility)
                // what the page's fragment calls once the page has finished loading
                screen.hideShareButton()
                assertEquals(if (asked) View.VISIBLE else View.GONE, agree.visibility)
            }
        } finally {
            BackendServer.stop()
        }
    }

    /** opens the page through the web page route, as the app does, and gives its web view once it has the page */
    private fun openPage(url: String): WebView {
        val host = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        com.bytedance.router.h.a(host, "//browser/webview").a("url", url).a()
        val screen = Robolectric.buildActivity(BrowserActivity::class.java, shadowOf(host).nextStartedActivity).setup().get()
        val webView = screen.findViewById<WebView>(R.id.webview)
        TestNetworkProvider.idleUntil { webView.url != null }
        return webView
    }

    /** the page's script calling the app's bridge with a message */
    private fun callBridge(webView: WebView, message: String) {
        val bridge = shadowOf(webView).getJavascriptInterface("JS2NativeBridge")
        bridge.javaClass.getMethod("call", String::class.java).apply { isAccessible = true }.invoke(bridge, message)
    }
}
