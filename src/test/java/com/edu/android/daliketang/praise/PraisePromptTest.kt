package com.edu.android.daliketang.praise

import android.app.Activity
import android.content.pm.PackageInfo
import android.os.Looper
import android.view.View
import android.widget.TextView
import androidx.test.core.app.ApplicationProvider
import com.bytedance.sdk.account.impl.LocalAccountService
import com.edu.android.common.module.ModuleLocator
import com.edu.android.common.module.depend.AccountDepend
import com.edu.android.common.prefs.PreferenceStore
import com.edu.android.daliketang.activity.SplashActivity
import com.edu.android.daliketang.app.EduApplication
import com.edu.android.daliketang.startWithPrivacyAccepted
import com.edu.classroom.assertApart
import com.edu.classroom.assertCentred
import com.edu.stubserver.BackendServer
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog
import org.robolectric.RobolectricTestRunner
import java.time.Duration

/**
 * Rate-the-app prompt: a user signed in for over a year comes back from the splash to the main screen; five
 * seconds later the main screen asks the backend for the prompt's scenes, and as they hold the home scene, the rating
 * prompt shows and is recorded as shown (on the backend and for this user); its five-star button, which says so,
 * opens the app's comment page in the installed market. Own process: it starts the whole application.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = EduApplication::class)
class PraisePromptTest {
    @After
    fun tearDown() {
        BackendServer.stop()
    }

    @Test
    fun theSplashResultPromptsARatingThatOpensTheMarket() {
        val app = ApplicationProvider.getApplicationContext<EduApplication>()
        shadowOf(app.packageManager).installPackage(PackageInfo().apply { packageName = "com.xiaomi.market" })
        LocalAccountService.get().signInByCarrier("13800002222")
        val userId = ModuleLocator.getInstance(AccountDepend::class.java).userId
        PreferenceStore.getUserEditor(app)
            .putLong("key_user_first_login_time_prefix$userId", System.currentTimeMillis() - 366L * 24 * 3600 * 1000).apply()

        val main = startWithPrivacyAccepted("/shell/backend")
        val splash = shadowOf(app).nextStartedActivity
        assertEquals(SplashActivity::class.java.name, splash.component!!.className)
        shadowOf(main).receiveResult(splash, Activity.RESULT_OK, null)
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(5000))

        val deadline = System.currentTimeMillis() + 10_000
        while (ShadowDialog.getLatestDialog() !is FivePraiseDialog && System.currentTimeMillis() < deadline) {
            Thread.sleep(20)
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20))
        }
        val prompt = ShadowDialog.getLatestDialog() as FivePraiseDialog
        assertTrue(prompt.isShowing)
        assertTrue(PreferenceStore.getUserPrefs(app).getBoolean(FivePraiseDependImpl.prefix_for_user + userId, false))

        val gotoPraise = prompt.findViewById<TextView>(R.id.gotoPraise)
        assertEquals("Give five stars", gotoPraise.text.toString())
        // The dialog's window is transparent, so the texts stand on the prompt's own card, which stands in the middle of the
        // page with its two buttons apart.
        val card = gotoPraise.parent as View
        assertTrue(card.background != null && card.width < card.rootView.width)
        assertCentred(card, card.rootView, acrossOnly = true)
        assertApart(prompt.findViewById(R.id.closeImage), gotoPraise, prompt.findViewById(R.id.feedback))
        assertEquals("Give feedback", prompt.findViewById<TextView>(R.id.feedback).text.toString())
        gotoPraise.performClick()
        val market = shadowOf(app).nextStartedActivity
        assertEquals("market://comments?id=${app.packageName}", market.dataString)
        assertEquals("com.xiaomi.market", market.`package`)
        assertTrue(BackendServer.requests("/ev/feed/v1/applause_popup_click/").isNotEmpty())
    }
}
