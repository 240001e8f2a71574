/*
 * Checks the notices repository and screen against a backend served from a temporary folder. setUp
 * writes one notices answer and starts the backend, each test deletes or rewrites that file to
 * choose the answer, and tearDown stops the server. Results arrive through one shared callback
 * whose two fields the polling helper waits on. JUnit gives each test a fresh instance, so those
 * fields start null.
 */
package com.edu.android.daliketang.mine.repository.impl

import android.content.Intent
import android.os.Looper
import android.view.View
import com.bytedance.frameworks.baselib.network.http.exception.HttpResponseException
import com.edu.android.common.api.ApiServiceHolder
import com.edu.android.common.api.TestNetworkProvider
import com.edu.android.daliketang.R
import com.edu.android.daliketang.di.RetrofitProviderTest
import com.edu.android.daliketang.mine.activity.NoticeDetailActivity
import com.edu.android.daliketang.mine.bean.NoticeDataList
import com.edu.android.utils.ClickIntervalChecker
import com.edu.android.network.provider.ResultCallback
import com.edu.stubserver.BackendServer
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.rules.TemporaryFolder
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import java.io.File
import java.time.Duration

/**
 * The system notices of the mine tab: the app's repository asks the stand-in backend through ApiServiceHolder and
 * its API interface, and an HTTP error reaches the callback's onError on the main thread. The notices screen offers a retry
 * when the answer fails and shows the empty mark when it lists no notices. The provider builds the client
 * as the app's RetrofitProvider does, less the app's interceptors (not in the build yet).
 */
@RunWith(RobolectricTestRunner::class)
class NoticeDetailRepositoryTest {
    @get:Rule
    val folder = TemporaryFolder()

    /**
     * Written only by the callback's onSuccess; awaitCallback stops polling once this or error is
     * non-null.
     */
    private var result: NoticeDataList? = null
    private var error: Throwable? = null
    private val callback = object : ResultCallback<NoticeDataList> {
        override fun onSuccess(result: NoticeDataList) {
            // The qualified this is needed because inside onSuccess the name result means the
            // parameter, which would shadow the test's field.
            this@NoticeDetailRepositoryTest.result = result
        }

        override fun onError(throwable: Throwable) {
            error = throwable
        }
    }

    @Before
    fun setUp() {
        // The folder maps request paths to files: ev/me/v1/site_letters.json answers the
        // /ev/me/v1/site_letters/ requests counted below.
        val data = folder.newFolder("backend")
        File(data, "ev/me/v1").mkdirs()
        // ${'$'} is Kotlin's escape for a literal dollar sign, so the file holds the text
        // ${referer_type} and ${start_score} rather than Kotlin templates.
        File(data, "ev/me/v1/site_letters.json").writeText(
            """{"err_no": 0, "message": "success", "has_more": true, "letter_list": [
                 {"id": 31, "title": "notices of type ${'$'}{referer_type}", "score": ${'$'}{start_score}}]}""")
        TestNetworkProvider.startBackend(data)
    }

    @After
    fun tearDown() {
        BackendServer.stop()
    }

    @Test
    fun anHttpErrorReachesOnErrorWithItsStatusAndIsNotRetried() {
        // With the answer file gone the backend replies 404, which reaches onError as an
        // HttpResponseException carrying that status.
        File(folder.root, "backend/ev/me/v1/site_letters.json").delete()

        NoticeDetailRepository.fetchNoticeDetail(1, 0L, callback)
        awaitCallback()

        assertNull(result)
        assertTrue(error is HttpResponseException)
        assertEquals(404, (error as HttpResponseException).statusCode)
        // A single recorded request shows the failure went straight to onError with no second
        // attempt.
        assertEquals(1, BackendServer.requests("/ev/me/v1/site_letters/").size)
    }

    @Test
    @Config(application = RetrofitProviderTest.AttachedApplication::class)
    fun theNoticesScreenOffersARetryAndShowsTheEmptyMark() {
        // Deleted before the screen is built, so its first load fails and the retry button
        // appears.
        File(folder.root, "backend/ev/me/v1/site_letters.json").delete()
        val screen = Robolectric.buildActivity(NoticeDetailActivity::class.java, Intent().putExtra("referer_type", 2)).setup().get()
        val retry = screen.findViewById<View>(R.id.errorBtn)
        TestNetworkProvider.idleUntil { retry.isShown }

        // Rewritten before the click so the retry's request gets an empty list, which switches the
        // screen to the empty mark.
        File(folder.root, "backend/ev/me/v1/site_letters.json").writeText("""{"err_no": 0, "has_more": false, "letter_list": []}""")
        ClickIntervalChecker.isIntervalElapsed()
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        retry.performClick()
        val empty = screen.findViewById<View>(R.id.emptyIv)
        TestNetworkProvider.idleUntil { empty.isShown }
        assertFalse(retry.isShown)
        assertNotNull(empty.background)
        // Two requests: the first failed load and the retry.
        assertEquals(2, BackendServer.requests("/ev/me/v1/site_letters/").size)
    }

    /**
     * Runs pending main-thread tasks every 20 ms, since the callback is delivered on the main
     * looper, until a callback fires or 10 000 ms pass; on timeout it returns with both fields
     * null, so the asserts after it fail.
     */
    private fun awaitCallback() {
        val deadline = System.currentTimeMillis() + 10_000
        while (result == null && error == null && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(20)
        }
    }

    private val provider = TestNetworkProvider
}
