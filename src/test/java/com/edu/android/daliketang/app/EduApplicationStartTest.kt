package com.edu.android.daliketang.app

import android.content.Intent
import android.net.Uri
import android.os.Looper
import android.text.Spanned
import android.text.style.ClickableSpan
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.drawable.ColorDrawable
import android.graphics.drawable.GradientDrawable
import android.widget.ImageView
import android.view.View
import androidx.core.graphics.ColorUtils
import android.widget.TextView
import androidx.test.core.app.ApplicationProvider
import com.bytedance.framwork.core.monitor.MonitorLog
import com.bytedance.sdk.account.impl.LocalAccountService
import com.edu.android.common.activity.SchemeActivity
import com.edu.android.daliketang.browser.activity.BrowserActivity
import com.edu.android.common.thirdsdk.ThirdSdkManager
import com.edu.android.common.utils.UrlOpener
import com.edu.android.daliketang.account.activity.NewLoginActivity
import com.edu.android.daliketang.account.dialog.PrivacySafetyDialog
import com.edu.android.common.depends.GraphHolder
import com.edu.android.daliketang.R
import com.edu.android.daliketang.activity.MainActivity
import com.edu.android.daliketang.activity.SplashActivity
import com.edu.android.daliketang.course.activity.CourseFragment
import com.edu.android.daliketang.di2.AppComponent
import com.edu.android.daliketang.mine.activity.MineFragment
import com.edu.android.daliketang.privacy.PrivacyDialog
import com.edu.android.daliketang.privacy.PrivacyPolicyDialog
import com.edu.android.daliketang.splash.SplashManager
import com.edu.android.utils.Md5Utils
import com.edu.android.widget.image.RemoteDraweeView
import com.edu.classroom.assertApart
import com.edu.classroom.assertCentred
import com.edu.classroom.textContrast
import com.edu.classroom.waitFor
import com.edu.classroom.windowRect
import com.edu.android.widget.ETabHost
import com.edu.stubserver.BackendServer
import com.ss.android.common.applog.AppLog
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowDialog
import java.io.File
import java.time.Duration

/**
 * The program's start: the application builds its graph, and the launcher asks for the privacy
 * notice on a first start before it opens anything; declined, it asks again with a link back to the notice; once it
 * is accepted there, the SDKs and the classroom init without an
 * error, and the main screen sets up its tabs (the course tab first) and opens the splash, which finishes after its
 * default delay when no splash is cached, while it fetches the backend's splash and downloads its picture, which the
 * next start shows; signed out, a phased test's deep link asks for the sign-in first; once signed in, a
 * deep link through SchemeActivity brings the main screen back with the tab it names, and the mine tab opens its
 * injected fragment. The application inits once-per-process singletons that refuse a second init, and Robolectric
 * makes an application for each test in one process, so the program's application runs here, in a process of its
 * own, and the other tests keep the plain one.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = EduApplication::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class EduApplicationStartTest {
    @After
    fun tearDown() {
        BackendServer.stop()
    }

    @Test
    fun privacyNoticeThenSplashAndTabsThenADeepLinkPicksTheTab() {
        BackendServer.start(File(javaClass.getResource("/shell/backend")!!.toURI()))
        val app = ApplicationProvider.getApplicationContext<EduApplication>()
        val main = Robolectric.buildActivity(MainActivity::class.java).setup()

        assertTrue(GraphHolder.getGraph<Any>() is AppComponent)
        val privacy = ShadowDialog.getLatestDialog() as PrivacyPolicyDialog
        assertNull(shadowOf(app).nextStartedActivity)
        // a deep link that comes before the notice is accepted opens the main screen and leaves no blank screen behind
        val early = Intent(Intent.ACTION_VIEW, Uri.parse("daliketang://qingbei/tab?scene=study"))
        assertTrue(Robolectric.buildActivity(SchemeActivity::class.java, early).setup().get().isFinishing)
        shadowOf(app).nextStartedActivity
        // the notice's words stand above its two buttons, which stand side by side
        val (notice, cancel, ok) = listOf(R.id.protocolTextView, R.id.cancelBtnTextView, R.id.okBtnTextView).map { privacy.findViewById<View>(it) }
        assertApart(notice, cancel, ok)
        assertTrue(notice.bottom <= (cancel.parent as View).top && cancel.top == ok.top)
        // the notice's card stands in the middle of the page, as its second ask's does
        assertCentred(notice.parent as View)

        privacy.findViewById<View>(R.id.cancelBtnTextView).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        val persuade = ShadowDialog.getLatestDialog() as PrivacyDialog
        assertTrue(persuade.isShowing)
        shadowOf(Looper.getMainLooper()).idle()
        assertCentred(persuade.findViewById<View>(R.id.persuadeDesTextView).parent as View)
        val persuadeText = persuade.findViewById<TextView>(R.id.persuadeDesTextView).text as Spanned
        assertEquals(1, persuadeText.getSpans(0, persuadeText.length, ClickableSpan::class.java).size)
        assertEquals(listOf("Exit", "Agree"), listOf(R.id.persuadeCancelBtnTextView, R.id.persuadeOkBtnTextView).map { persuade.findViewById<TextView>(it).text.toString() })
        assertNull(shadowOf(app).nextStartedActivity)
        persuade.findViewById<View>(R.id.persuadeOkBtnTextView).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        assertTrue(MonitorLog.events().none { it.optString("kind") == "ensure" && it.optString("name") == "ThirdSdkManager init error." })
        waitFor { ThirdSdkManager.lastDid.isNotEmpty() }
        assertEquals(AppLog.getDeviceId(), ThirdSdkManager.lastDid)
        val tabs = main.get().findViewById<ETabHost>(R.id.main_tab_host)
        assertEquals("course", tabs.currentTabTag)
        // each tab's icon and title stand in the middle of its part of the bar
        for (tab in (0 until tabs.childCount).map { tabs.getChildAt(it) }) {
            assertTrue(listOf(R.id.indicator_icon, R.id.indicator_title).all { Math.abs(windowRect(tab.findViewById(it)).centerX() - windowRect(tab).centerX()) <= 1 })
        }
        assertTrue(main.get().supportFragmentManager.fragments.any { it is CourseFragment && it.isResumed })
        // the phone permission's explanation stands over the tabs on a ground of its own, its words readable
        val popup = main.get().findViewById<View>(R.id.popupwindow_container)
        waitFor { popup.isShown }
        assertTrue(ColorUtils.calculateContrast(popup.findViewById<TextView>(R.id.description_detail).currentTextColor, (popup.background as ColorDrawable).color) > 4.5)
        val splashIntent = shadowOf(app).nextStartedActivity
        assertEquals(SplashActivity::class.java.name, splashIntent.component!!.className)

        val splash = Robolectric.buildActivity(SplashActivity::class.java, splashIntent).setup()
        assertFalse(splash.get().isFinishing)
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200))
        assertTrue(splash.get().isFinishing)

        // the splash fetched the backend's splash and downloads its picture; the next start shows the picture with
        // its skip and detail buttons, and skip closes it
        val picture = File(SplashManager.splashDir, Md5Utils.md5("https://img.example/splash/ad.png"))
        waitFor { picture.isFile }
        val next = Robolectric.buildActivity(SplashActivity::class.java, splashIntent).setup().get()
        val ad = next.findViewById<RemoteDraweeView>(R.id.splash_image)
        assertEquals(View.VISIBLE, ad.visibility)
        assertEquals(Uri.fromFile(picture), ad.uri)
        // the picture (one orange pixel) is drawn in its place
        val drawn = { Bitmap.createBitmap(ad.width, ad.height, Bitmap.Config.ARGB_8888).also { ad.draw(Canvas(it)) } }
        waitFor { ad.width > 0 && drawn().getPixel(ad.width / 2, ad.height / 2) == 0xFFFF8000.toInt() }
        assertEquals(0xFFFF8000.toInt(), drawn().getPixel(ad.width / 2, ad.height / 2))
        assertEquals(View.VISIBLE, next.findViewById<View>(R.id.jumpToSplashDetail).visibility)
        // skip and detail stand apart, each a button whose words read on its ground
        listOf(R.id.next, R.id.jumpToSplashDetail).map { next.findViewById<TextView>(it) }.let { buttons ->
            assertApart(*buttons.toTypedArray())
            assertTrue(buttons.all { textContrast(it) > 4.5 })
        }
        next.findViewById<View>(R.id.next).performClick()
        assertTrue(next.isFinishing)

        // signed out, the my-courses tab offers the sign-in on a button whose word reads on its ground
        tabs.setCurrentTabByTag("mycourse")
        shadowOf(Looper.getMainLooper()).idle()
        val login = main.get().findViewById<TextView>(R.id.loginBtn)
        assertTrue(login.isShown && textContrast(login) > 3)
        tabs.setCurrentTabByTag("course")

        // signed out, a deep link to a phased test's report asks for the sign-in first, as the links' routes force it
        val report = Intent(Intent.ACTION_VIEW, Uri.parse("daliketang://phased_test/report?examination_id=e-9&banke_id=b-3"))
        Robolectric.buildActivity(SchemeActivity::class.java, report).setup()
        assertEquals(NewLoginActivity::class.java.name, shadowOf(app).nextStartedActivity.component!!.className)

        LocalAccountService.get().signInByCarrier("13800000000")
        val link = Intent(Intent.ACTION_VIEW, Uri.parse("daliketang://qingbei/tab?scene=study"))
        assertTrue(Robolectric.buildActivity(SchemeActivity::class.java, link).setup().get().isFinishing)
        val routed = shadowOf(app).nextStartedActivity
        assertEquals(MainActivity::class.java.name, routed.component!!.className)
        assertTrue(routed.getBooleanExtra("mycourseTab", false))
        // a class room's link first shows the privacy safety notice: its pictures above its Ok, a button whose word
        // reads on its ground, on a card in the middle of the screen
        Robolectric.buildActivity(SchemeActivity::class.java, Intent(Intent.ACTION_VIEW, Uri.parse("daliketang://class/room?keciid=k-1&room_id=1"))).setup()
        val safety = ShadowDialog.getLatestDialog() as PrivacySafetyDialog
        shadowOf(Looper.getMainLooper()).idle()
        val (pictures, safe) = listOf(R.id.scrollViewPager, R.id.okBtnTextView).map { windowRect(safety.findViewById(it)) }
        assertTrue(safe.top >= pictures.bottom && textContrast(safety.findViewById(R.id.okBtnTextView)) > 3)
        assertCentred(safety.findViewById(R.id.okBtnTextView), safety.window!!.decorView, acrossOnly = true)
        // a link with no host opens the page it carries in the app's browser, with the link safety check that another
        // app's launch cannot turn off
        val web = Intent(Intent.ACTION_VIEW, Uri.parse("daliketang://?url=https%3A%2F%2Fexample.com%2Fa&title=A")).putExtra("enable_seclink_check", false)
        Robolectric.buildActivity(SchemeActivity::class.java, web).setup()
        val page = shadowOf(app).nextStartedActivity
        assertEquals(listOf(BrowserActivity::class.java.name, "https://example.com/a", true), listOf(page.component?.className, page.getStringExtra("url"), page.getBooleanExtra("enable_safe_check", false)))
        // the app's own links (sslocal, opened under its scheme snssdk1585) come in through the scheme screen too
        UrlOpener.openUrl("sslocal://qingbei/tab?scene=study")
        assertEquals(SchemeActivity::class.java.name, app.packageManager.resolveActivity(shadowOf(app).nextStartedActivity, 0)!!.activityInfo.name)
        main.newIntent(routed)
        assertEquals("mycourse", tabs.currentTabTag)

        tabs.setCurrentTabByTag("mine")
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals("mine", tabs.currentTabTag)
        assertTrue(main.get().supportFragmentManager.fragments.any { it is MineFragment && it.isResumed })
        // the selected tab's icon tells itself apart from the others' (colour distance in Lab)
        val colours = (0 until tabs.childCount).map { i ->
            ((tabs.getChildAt(i).findViewById<ImageView>(R.id.indicator_icon).drawable.current as GradientDrawable).color!!.defaultColor).let { c -> DoubleArray(3).also { ColorUtils.colorToLAB(c, it) } }
        }
        val selected = colours[(0 until tabs.childCount).single { tabs.getChildAt(it).tag == "mine" }]
        assertTrue(colours.filter { it !== selected }.all { ColorUtils.distanceEuclidean(it, selected) > 20 })
    }
}
