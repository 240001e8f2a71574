package com.edu.android.daliketang.di

import android.os.Looper
import android.view.View
import android.widget.TextView
import com.edu.android.common.api.ApiServiceHolder
import android.content.Context
import com.edu.android.common.app.BaseApplication
import com.edu.android.common.config.ServerConfig
import com.edu.android.common.prefs.PreferenceStore
import com.edu.android.common.thirdsdk.helper.FrescoInitializer
import com.edu.android.daliketang.goldmall.activity.GoldMallListActivity
import com.edu.android.network.provider.NetworkProvider
import com.edu.android.settings.SettingsConfig
import com.edu.classroom.views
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
import org.robolectric.annotation.Config
import java.io.File
import java.time.Duration

/**
 * A screen's request goes through the app's own client (the Retrofit provider the app component hands to
 * ApiServiceHolder, with its interceptors), reaches the backend stand-in, and the screen shows the answer: the gold
 * mall list shows the products the backend listed.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = RetrofitProviderTest.AttachedApplication::class)
class RetrofitProviderTest {
    /**
     * The app's base application as the app attaches it (settings first, as EduApplication does); of the SDK start of
     * onCreate, the app's own image pipeline setup.
     */
    class AttachedApplication : BaseApplication() {
        override fun attachBaseContext(base: Context) {
            SettingsConfig.setPrefs(PreferenceStore.getSettingPrefs(base))
            super.attachBaseContext(base)
        }

        override fun onCreate() {
            FrescoInitializer.initFresco(this)
        }
    }

    private var otherProvider: NetworkProvider? = null

    @Before
    fun setUp() {
        BackendServer.start(File(javaClass.getResource("/found/backend")!!.toURI()))
        otherProvider = ApiServiceHolder.getInstance().provider
        forgetClient()
        ApiServiceHolder.getInstance().setProvider(ProviderSingleton.getInstance().get())
        ApiServiceHolder.getInstance().setBaseUrl(ServerConfig.getApiBaseUrl())
    }

    @After
    fun tearDown() {
        forgetClient()
        ApiServiceHolder.getInstance().setProvider(otherProvider)
        BackendServer.stop()
    }

    /** ApiServiceHolder keeps the first client it builds; other tests build theirs from a test provider. */
    private fun forgetClient() {
        ApiServiceHolder::class.java.getDeclaredField("retrofit").apply { isAccessible = true }
            .set(ApiServiceHolder.getInstance(), null)
    }

    @Test
    fun goldMallListShowsTheProductsTheBackendAnswered() {
        val activity = Robolectric.buildActivity(GoldMallListActivity::class.java).setup().get()
        val deadline = System.currentTimeMillis() + 10_000
        while (texts(activity.window.decorView).none { it == "Pencil box" } && System.currentTimeMillis() < deadline) {
            Thread.sleep(50)
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50))
        }

        val request = BackendServer.requests("/ev/mall/v1/product_list/").single()
        assertEquals(listOf("20", "0"), listOf(request.fields["limit"], request.fields["offset"]))
        assertTrue(texts(activity.window.decorView).containsAll(listOf("Pencil box", "Story book")))
    }

    private fun texts(view: View) = views(view, TextView::class.java).map { it.text.toString() }
}
