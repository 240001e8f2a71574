package com.edu.android.daliketang.mine.activity

import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.net.Uri
import android.os.Looper
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import androidx.test.core.app.ApplicationProvider
import androidx.viewpager.widget.ViewPager
import com.bytedance.router.a.a_2
import com.bytedance.router.c_2
import com.bytedance.router.h
import com.bytedance.sdk.account.impl.LocalAccountService
import com.edu.android.common.activity.SchemeActivity
import com.edu.android.common.api.TestNetworkProvider
import com.edu.android.common.app.BaseApplication
import com.edu.android.common.helper.CacheManager
import com.edu.android.common.module.ModuleLocator
import com.edu.android.common.prefs.PreferenceStore
import com.edu.android.common.module.depend.AccountDepend
import com.edu.android.common.module.depend.MineDepend
import com.edu.android.daliketang.account.AccountDependImpl
import com.edu.android.common.widget.CommonTitleBar
import com.edu.android.daliketang.account.activity.NewLoginActivity
import com.edu.android.daliketang.browser.activity.BrowserActivity
import com.edu.android.daliketang.di.RetrofitProviderTest
import com.edu.classroom.assertApart
import com.edu.classroom.text
import com.edu.classroom.windowRect
import com.edu.classroom.initTestClassroomConfig
import com.edu.android.utils.ClickIntervalChecker
import com.edu.android.utils.EnvironmentUtils
import com.edu.android.daliketang.mine.R
import com.edu.android.daliketang.mine.bean.FAQList
import com.edu.evcommon.EvCommonPlugin
import com.edu.flutter_biz.FeedbackFlutterActivity
import com.edu.stubserver.BackendServer
import com.google.gson.Gson
import com.sobot.chat.SobotChatActivity
import io.flutter.plugin.common.MethodCall
import io.flutter.plugin.common.MethodChannel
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
 * Settings: the eye-protect switch is named; clearing the cache deletes the cached photos; logging out through the settings screen's dialog signs the user out of the account service and
 * closes the screen. Edit profile: the name screen shows the backend's rule for renaming, sends the new name
 * and keeps it. Customer chat: the mine tab's customer service item asks the backend for the chat link and
 * opens it, made safe to load, on the web page route; a customer-service deep link opens the customer-service SDK's
 * chat (//sobot/customer_service, a stand-in screen) with where the user came from;
 * the service centre shows the backend's self-service tabs, its contact row's words, and its question categories that hold questions, and a
 * question with no page of its own opens its answer (an empty one when the backend sends none).
 * Feedback: the settings screen opens the feedback page, which uploads the chosen photo, then posts the
 * feedback with the photo's address. About, tip-off: the settings screen's about item opens the about
 * page, whose tip-off item opens the tip-off page; it shows the service number, and a tap opens the dialer on it.
 * Sign-in: signed out, a tap on the mine tab's header words opens the login screen.
 * Notices: the mine tab's notice item opens the notice box, which lists the backend's notices, a long one
 * folded until unfolded and one with a link opening it from its card; a pull down on the list refreshes them; a row
 * bound again to another notice as the list scrolls shows that notice's title, or none.
 * AR card picture: the picture takes the screen's width, and a load that fails shows the retry panel.
 * Questionnaire: once signed in, the mine tab shows the backend's questionnaire entry; its tap opens its page,
 * whose submit hides it.
 * Network check: the settings screen's network check item opens //mine/net_diagnosis, which looks up the
 * hosts of the app's net_diagnosis_hosts setting and shows what the diagnoser reports until it finishes.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = RetrofitProviderTest.AttachedApplication::class)
class MineTest {
    @Before
    fun setUp() {
        // the click interval check keeps the last tap's time across tests, while the clock starts over for each test
        ClickIntervalChecker::class.java.getDeclaredField("lastClickTime").apply { isAccessible = true }.setLong(null, 0L)
    }

    @Test
    fun logOutThroughTheDialogSignsOut() {
        LocalAccountService.get().signInByCarrier("13800004444")
        PreferenceStore.getSettingEditor(ApplicationProvider.getApplicationContext()).putBoolean("eye_protection", true).commit()

        Robolectric.buildActivity(SettingActivity::class.java).setup().get().run {
            assertEquals("Eye protection", findViewById<View>(R.id.settings_eye_protect).findViewById<TextView>(R.id.titleTextView).text.toString())
            // the rows read across (the cache size inside its row), the log-out button closes the page below them, and
            // eye protection, on, tints the page with a see-through mask
            assertTrue(windowRect(findViewById(R.id.setting_clear_cache)).contains(windowRect(findViewById(R.id.cache_amount))))
            assertTrue(windowRect(findViewById(R.id.logout_button)).top >= windowRect(findViewById(R.id.settings_about)).bottom)
            // the mask lies over the screen's content, as the last view of the window's frame
            val frame = findViewById<View>(android.R.id.content).parent.parent as ViewGroup
            assertTrue(Color.alpha((frame.getChildAt(frame.childCount - 1).background as ColorDrawable).color) in 1..127)
            tap(R.id.logout_button)
            val dialog = supportFragmentManager.fragments.filterIsInstance<DialogFragment>().single()
            dialog.requireView().findViewById<View>(R.id.right_btn_textview).performClick()
            waitFor { isFinishing }
            assertTrue(isFinishing)
            assertEquals(0L, LocalAccountService.get().currentUserId())
        }
    }

    @Test
    fun clearCacheEmptiesTheCachedPhotos() {
        // the modules' cache processors, the classroom (its cache is one of them) and the app context, which the
        // application's start sets up
        CacheManager.getInstance().run { if (processors.isEmpty()) init() }
        initTestClassroomConfig()
        val app = ApplicationProvider.getApplicationContext<Context>()
        BaseApplication.applicationContext = app
        val photo = File(EnvironmentUtils.getCacheDir(app, true), "photo_search/shot.jpg")
        photo.parentFile!!.mkdirs()
        photo.writeBytes(ByteArray(2048))
        Robolectric.buildActivity(SettingActivity::class.java).setup().get().run {
            waitFor { text(R.id.cache_amount).isNotEmpty() }
            tap(R.id.setting_clear_cache)
            waitFor { text(R.id.cache_amount) == "0.0B" }
            assertEquals("0.0B", text(R.id.cache_amount))
            assertTrue(!photo.exists())
        }
    }

    @Test
    fun profileNameIsSentAndKept() {
        TestNetworkProvider.startBackend(File(javaClass.getResource("/account/backend")!!.toURI()))
        try {
            Robolectric.buildActivity(ProfileEditNameActivity::class.java).setup().get().run {
                waitFor { text(R.id.name_edit_desc) == "A name can change once in 30 days" }
                // the clear button stands at the name's end, the tip below
                assertTrue(findViewById<View>(R.id.name_edit_del).left >= findViewById<View>(R.id.name_edit).right)
                assertApart(findViewById(R.id.name_edit), findViewById(R.id.name_edit_desc))
                // the name field, when empty, hints at what it takes
                assertEquals(getString(R.string.mine_edit_name_hint), findViewById<EditText>(R.id.name_edit).hint?.toString())
                findViewById<EditText>(R.id.name_edit).setText("Da  Xiong")
                idle(600)
                rightTextView.performClick()
                waitFor { isFinishing }
                assertEquals("Da Xiong", BackendServer.requests("/ev/me/v1/modify_name/").single().fields["name"])
                assertEquals("Da Xiong", ModuleLocator.getInstance(AccountDepend::class.java).userName)
            }
        } finally {
            BackendServer.stop()
        }
    }

    @Test
    fun mineTabOpensTheCustomerChat() {
        LocalAccountService.get().signInByCarrier("13800005555")
        TestNetworkProvider.startBackend(File(javaClass.getResource("/account/backend")!!.toURI()))
        try {
            val host = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
            host.supportFragmentManager.beginTransaction().add(android.R.id.content, MineFragment()).commitNow()
            assertEquals("编辑个人资料", host.text(R.id.login_desc))

            val opened = mutableListOf<c_2>()
            h.a(object : a_2 {
                override fun a(route: c_2) = route.a().startsWith("//browser/webview")
                override fun a(context: Context, route: c_2) = opened.add(route)
            })
            // the loading overlay stays hidden until the chat link is asked for
            assertEquals(View.GONE, host.findViewById<View>(R.id.mloadingView).visibility)
            host.tap(R.id.mine_user_service)
            waitFor { opened.isNotEmpty() }
            assertEquals("https://chat.example/service?topic=%E8%AF%BE%E7%A8%8B", opened.single().j().getStringExtra("url"))
            assertEquals(View.GONE, host.findViewById<View>(R.id.loadingViewBg).visibility)
            // the tab's rows (MineItemView) hold their title in the row's middle, beside the row's images
            val row = host.findViewById<View>(R.id.mine_user_service)
            assertTrue(Math.abs(windowRect(row.findViewById(R.id.title_text)).centerY() - windowRect(row).centerY()) <= 1)
        } finally {
            BackendServer.stop()
        }
    }

    @Test
    fun signInShowsTheQuestionnaireWhosePageHidesIt() {
        TestNetworkProvider.startBackend(File(javaClass.getResource("/shell/backend")!!.toURI()))
        try {
            val host = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
            host.supportFragmentManager.beginTransaction().add(android.R.id.content, MineFragment()).commitNow()
            // the login screen's last step: the user is signed in and the sign-in published
            LocalAccountService.get().signInByCarrier("13800006666")
            (ModuleLocator.getInstance(AccountDepend::class.java) as AccountDependImpl).publishLoginEvent()
            waitFor { host.findViewById<View>(R.id.questionnaire_tv)?.isShown == true }
            assertEquals("Tell us about your classes", host.text(R.id.questionnaire_tv))

            var tapped: View = host.findViewById(R.id.questionnaire_tv)
            while (!tapped.isClickable) tapped = tapped.parent as View
            tapped.performClick()
            val page = shadowOf(host.application).nextStartedActivity
            assertEquals(BrowserActivity::class.java.name, page.component!!.className)
            assertEquals("https://www.edu-site.example/h5/pages/questionnaire/index", page.getStringExtra("url"))
            // the page reports its submit (app.questionSubmitStatus); the main screen's next resume does not bring it back
            ModuleLocator.getInstance(MineDepend::class.java).updateMineCenter(1, true)
            ModuleLocator.getInstance(MineDepend::class.java).fetchMineCenter(false, 0L)
            idle(500)
            assertEquals(View.GONE, tapped.visibility)
        } finally {
            BackendServer.stop()
        }
    }

    @Test
    fun signedOutHeaderTapOpensTheLogin() {
        LocalAccountService.get().a("test", null, object : com.bytedance.sdk.account.api.a.a_2<com.bytedance.sdk.account.api.a.c>() {
            override fun a(response: com.bytedance.sdk.account.api.a.c) {}
        })
        TestNetworkProvider.startBackend(File(javaClass.getResource("/account/backend")!!.toURI()))
        try {
            val host = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
            host.supportFragmentManager.beginTransaction().add(android.R.id.content, MineFragment()).commitNow()
            // a tap on the header's words lands on the header, which takes it
            // with no avatar the header shows the head placeholder, not an empty box
            assertTrue(host.findViewById<com.facebook.drawee.view.SimpleDraweeView>(R.id.profile_head).hierarchy.hasPlaceholderImage())
            var tapped: View = host.findViewById<TextView>(R.id.login_state).also { assertEquals("登录/注册", it.text.toString()) }
            while (!tapped.isClickable) tapped = tapped.parent as View
            assertEquals(R.id.login_state_layout, tapped.id)
            idle(600)
            tapped.performClick()
            assertEquals(NewLoginActivity::class.java.name, shadowOf(host).nextStartedActivity.component!!.className)
        } finally {
            BackendServer.stop()
        }
    }

    @Test
    fun arCardPictureFillsTheScreenAndAFailedLoadOffersRetry() {
        val screen = Robolectric.buildActivity(ARLargeImgActivity::class.java, Intent().putExtra("imgurl", "")).setup().get()
        waitFor { screen.findViewById<View>(R.id.arLargeError).isShown }
        assertTrue(screen.findViewById<View>(R.id.arLargeButton).isShown)
        assertEquals("Retry", screen.findViewById<TextView>(R.id.arLargeButton).text.toString())
        // the screen's title stands in its title bar, above the retry
        val title = screen.findViewById<View>(R.id.title_bar).findViewById<TextView>(R.id.title)
        assertEquals("About AR cards", title.text.toString())
        assertApart(title, screen.findViewById(R.id.arLargeButton))
        assertEquals(screen.window.decorView.width, screen.findViewById<View>(R.id.arLargeImg).width)
    }

    @Test
    fun customerServiceLinkOpensTheChat() {
        // a link is routed once the privacy notice was accepted (before, it opens the main screen)
        PreferenceStore.getAppPrefs(ApplicationProvider.getApplicationContext()).edit().putBoolean("privacy_protection_shown", true).commit()
        val link = Intent(Intent.ACTION_VIEW, Uri.parse("daliketang://sobot/customer_service?enter_from=banner"))
        val scheme = Robolectric.buildActivity(SchemeActivity::class.java, link).setup().get()

        val chat = shadowOf(scheme.application).nextStartedActivity
        assertEquals(SobotChatActivity::class.java.name, chat.component!!.className)
        assertEquals("banner", chat.getStringExtra("enter_from"))
        assertTrue(chat.getBooleanExtra("forcelogin", false))
    }

    @Test
    fun serviceCentreShowsTheTabsAndTheQuestions() {
        TestNetworkProvider.startBackend(File(javaClass.getResource("/account/backend")!!.toURI()))
        try {
            Robolectric.buildActivity(ServiceCenterActivity::class.java).setup().get().run {
                waitFor { findViewById<RecyclerView>(R.id.self_service_recycler).adapter != null }
                assertEquals(View.VISIBLE, findViewById<View>(R.id.selfServiceContainer).visibility)
                assertEquals(1, findViewById<RecyclerView>(R.id.self_service_recycler).adapter!!.itemCount)
                // an entry's icon shows its placeholder until its picture loads, its name under it in the cell's middle
                findViewById<RecyclerView>(R.id.self_service_recycler).getChildAt(0).let { cell ->
                    assertTrue(cell.findViewById<com.facebook.drawee.view.SimpleDraweeView>(R.id.icon).hierarchy.hasPlaceholderImage())
                    assertTrue(Math.abs(windowRect(cell.findViewById(R.id.name)).centerX() - windowRect(cell).centerX()) <= 1)
                }
                assertEquals(1, findViewById<ViewPager>(R.id.viewPager).adapter!!.count)
                // the title bar that fades in over the header stands at the top of the page and holds the back button
                val bar = findViewById<View>(R.id.titleBar)
                assertEquals(windowRect(findViewById(R.id.container)).top, windowRect(bar).top)
                assertEquals(bar, findViewById<View>(R.id.backBlack).parent)
                // the contact row's words lie in the row that takes the tap
                var tapped: View = findViewById<TextView>(R.id.call).also { assertEquals("Contact customer service", it.text.toString()) }
                while (!tapped.isClickable) tapped = tapped.parent as View
                assertEquals(R.id.callContainer, tapped.id)
                // a question with no page of its own opens its answer on the FAQ detail route (//mine/faqDetail)
                val questions = findViewById<ViewPager>(R.id.viewPager).findViewById<RecyclerView>(R.id.list)
                waitFor { questions.childCount == 2 }
                // a question's words stand in from the screen's edge
                assertTrue(windowRect(questions.getChildAt(0).findViewById(R.id.item_title)).left > 0)
                idle(600)
                questions.getChildAt(1).performClick()
                val detail = shadowOf(application).nextStartedActivity
                assertEquals(FAQDetailActivity::class.java.name, detail.component!!.className)
                Robolectric.buildActivity(FAQDetailActivity::class.java, detail).setup().get().run {
                    assertEquals("Where is my replay?", text(R.id.title))
                    assertEquals("Under the lesson, once the class ends.", text(R.id.content))
                    assertEquals(getString(R.string.mine_faq_not_solved), text(R.id.no))
                    // the answer, the two votes side by side and the service link stand apart
                    idle(100)
                    assertApart(findViewById(R.id.title), findViewById(R.id.content), findViewById(R.id.done), findViewById(R.id.no), findViewById(R.id.service))
                    assertTrue(findViewById<View>(R.id.no).left >= findViewById<View>(R.id.done).right)
                }
            }
        } finally {
            BackendServer.stop()
        }
    }

    @Test
    fun faqDetailOfAQuestionWithoutAnAnswerOpens() {
        // the backend may send a question with no "value"
        val question = Gson().fromJson("""{"id": "13", "name": "Can I change my class?"}""", FAQList::class.java)
        val intent = Intent(ApplicationProvider.getApplicationContext(), FAQDetailActivity::class.java).putExtra("data", question)
        Robolectric.buildActivity(FAQDetailActivity::class.java, intent).setup().get().run {
            assertEquals("Can I change my class?", text(R.id.title))
            assertEquals("", text(R.id.content))
        }
    }

    @Test
    fun mineTabOpensTheNoticesAndTheyAreListed() {
        LocalAccountService.get().signInByCarrier("13800008888")
        TestNetworkProvider.startBackend(File(javaClass.getResource("/account/backend")!!.toURI()))
        try {
            val host = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
            host.supportFragmentManager.beginTransaction().add(android.R.id.content, MineFragment()).commitNow()
            host.tap(R.id.mine_notice)
            val intent = shadowOf(host).nextStartedActivity
            Robolectric.buildActivity(NoticeDetailActivity::class.java, intent).setup().get().run {
                val list = findViewById<RecyclerView>(R.id.noticeRecyclerView)
                waitFor { list.adapter!!.itemCount == 2 }
                val asked = BackendServer.requests("/ev/me/v1/site_letters/").single()
                assertEquals("POST", asked.method)
                assertEquals(mapOf("referer_type" to "2", "start_score" to "0"), asked.fields)
                assertEquals("消息盒子", findViewById<CommonTitleBar>(R.id.title_bar).titleText.text.toString())
                list.measure(0, 0)
                list.layout(0, 0, 1080, 1920)
                val first = list.findViewHolderForAdapterPosition(0)!!.itemView
                assertEquals("Your lesson starts at 19:00", first.findViewById<TextView>(R.id.titleView).text.toString())
                // each notice stands on a card ground, in from the list's edges
                val card = first.findViewById<View>(R.id.cardView)
                assertTrue(card.background != null && card.left > 0 && card.right < list.width)
                // a notice of more than four lines shows folded, and its button unfolds it
                first.findViewById<TextView>(R.id.contentView).viewTreeObserver.dispatchOnPreDraw()
                assertEquals(4, first.findViewById<TextView>(R.id.contentView).maxLines)
                idle(600)
                first.findViewById<TextView>(R.id.openMoreView).performClick()
                assertEquals("收起", first.findViewById<TextView>(R.id.openMoreView).text.toString())
                assertEquals(100, first.findViewById<TextView>(R.id.contentView).maxLines)
                // a tap on a notice with a link, on its title, lands on its card, which opens the link
                val opened = mutableListOf<c_2>()
                h.a(object : a_2 {
                    override fun a(route: c_2) = route.j().getStringExtra("url") == "https://learn.example/notice/40"
                    override fun a(context: Context, route: c_2) = opened.add(route)
                })
                var tapped: View = list.findViewHolderForAdapterPosition(1)!!.itemView.findViewById(R.id.titleView)
                while (!tapped.isClickable) tapped = tapped.parent as View
                idle(600)
                tapped.performClick()
                assertEquals("browser/webview", opened.single().a().trimStart('/'))
                // a pull down on the list refreshes it
                val refresh = findViewById<ViewGroup>(R.id.refreshLayout)
                refresh.onInterceptTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10f, 10f, 0))
                refresh.onInterceptTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_MOVE, 10f, 400f, 0))
                waitFor { BackendServer.requests("/ev/me/v1/site_letters/").size == 2 }
                assertEquals(2, BackendServer.requests("/ev/me/v1/site_letters/").size)
            }
        } finally {
            BackendServer.stop()
        }
    }

    @Test
    fun aFailedNoticeLoadOffersRetry() {
        TestNetworkProvider.startBackend(kotlin.io.path.createTempDirectory().toFile())
        try {
            val notices = Robolectric.buildActivity(NoticeDetailActivity::class.java, Intent().putExtra("referer_type", 2)).setup().get()
            val retry = notices.findViewById<TextView>(R.id.errorBtn)
            waitFor { retry.isShown }
            assertEquals("Retry", retry.text.toString())
            // the retry stands over the list's place, below the title bar, not in a column above the list
            assertTrue(windowRect(notices.findViewById(R.id.refreshLayout)).contains(windowRect(retry)))
        } finally {
            BackendServer.stop()
        }
    }

    @Test
    fun aNoticeRowBoundAgainShowsItsOwnTitle() {
        // notices with and without a title, one after the other: scrolled, rows are bound again to other notices
        val data = kotlin.io.path.createTempDirectory().toFile()
        val letters = (0 until 12).joinToString(",") { """{"id": $it, "score": ${100 - it}, "content": "Notice $it"${if (it % 2 == 1) ", \"title\": \"Title $it\"" else ""}}""" }
        File(data, "ev/me/v1").mkdirs()
        File(data, "ev/me/v1/site_letters.json").writeText("""{"err_no": 0, "has_more": false, "letter_list": [$letters]}""")
        TestNetworkProvider.startBackend(data)
        try {
            Robolectric.buildActivity(NoticeDetailActivity::class.java, Intent().putExtra("referer_type", 2)).setup().get().run {
                val list = findViewById<RecyclerView>(R.id.noticeRecyclerView)
                waitFor { list.adapter!!.itemCount == 12 }
                list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(600, View.MeasureSpec.EXACTLY))
                list.layout(0, 0, 1080, 600)
                repeat(15) {
                    list.scrollBy(0, 150)
                    for (row in (0 until list.childCount).map { list.getChildAt(it) }) {
                        val titled = list.getChildAdapterPosition(row) % 2 == 1
                        assertEquals(titled, row.findViewById<View>(R.id.titleView).visibility == View.VISIBLE)
                    }
                }
            }
        } finally {
            BackendServer.stop()
        }
    }

    @Test
    fun feedbackPageUploadsThePhotoThenPostsTheFeedback() {
        LocalAccountService.get().signInByCarrier("13800009999")
        TestNetworkProvider.startBackend(File(javaClass.getResource("/account/backend")!!.toURI()))
        try {
            // the settings screen's feedback item opens the feedback page (//mine/feedback, the setting's default)
            val settings = Robolectric.buildActivity(SettingActivity::class.java).setup().get()
            settings.tap(R.id.settings_feedback)
            val page = shadowOf(settings.application).nextStartedActivity
            assertEquals(FeedbackFlutterActivity::class.java.name, page.component!!.className)
            val screen = Robolectric.buildActivity(FeedbackFlutterActivity::class.java, page).setup().get()
            val photo = File(screen.cacheDir, "shot.jpg").apply { writeBytes(byteArrayOf(1, 2, 3)) }
            // the page's Dart side, which does not run here, submits the form through the common plugin
            EvCommonPlugin.getInstance().onMethodCall(MethodCall("submit_feedback", mapOf("problem" to "The video stops",
                "contact" to "13800009999", "image_list" to arrayListOf("add", photo.path))), object : MethodChannel.Result {
                override fun success(result: Any?) {}
                override fun error(errorCode: String?, errorMessage: String?, errorDetails: Any?) {}
                override fun notImplemented() {}
            })
            waitFor { screen.isFinishing }
            val post = BackendServer.requests("/feedback/1/post_message/").single().fields
            assertEquals("The video stops", post["content"])
            assertEquals("""[{"image_uri":"https:\/\/img.example\/fb\/1.jpg","image_width":640,"image_height":480}]""", post["image_list"])
        } finally {
            BackendServer.stop()
        }
    }

    @Test
    fun feedbackPageClosesOnBack() {
        // the page's Dart side takes a back only with a route of its own to pop: on its first route, a back closes it
        val screen = Robolectric.buildActivity(FeedbackFlutterActivity::class.java).setup().get()
        screen.onBackPressed()
        assertTrue(screen.isFinishing)
    }

    @Test
    fun settingsNetworkCheckLooksUpTheSetHost() {
        PreferenceStore.getAppEditor(ApplicationProvider.getApplicationContext()).putString("net_diagnosis_hosts", "localhost").commit()
        val settings = Robolectric.buildActivity(SettingActivity::class.java).setup().get()
        settings.tap(R.id.settings_netcheck)
        val check = Robolectric.buildActivity(NetDiagnosisActivity::class.java, shadowOf(settings).nextStartedActivity).setup().get()
        waitFor { check.text(R.id.net_diagnosis_result).endsWith("Check finished\n") }
        val lines = check.text(R.id.net_diagnosis_result).lines()
        assertEquals("远端域名:localhost", lines[0])
        assertTrue(lines[1], lines[1].startsWith("DNS解析结果:") && "127.0.0.1" in lines[1])
        assertEquals("Network check", check.findViewById<CommonTitleBar>(R.id.title_bar).titleText.text.toString())
    }

    @Test
    fun aboutPagesTipOffShowsTheServiceNumberAndDialsIt() {
        val app = ApplicationProvider.getApplicationContext<Context>()
        val dialer = ComponentName("com.android.dialer", "com.android.dialer.Dial")
        shadowOf(app.packageManager).addActivityIfNotPresent(dialer)
        shadowOf(app.packageManager).addIntentFilterForActivity(dialer,
            IntentFilter(Intent.ACTION_DIAL).apply { addCategory(Intent.CATEGORY_DEFAULT); addDataScheme("tel") })
        val settings = Robolectric.buildActivity(SettingActivity::class.java).setup().get()
        settings.tap(R.id.settings_about)
        val about = Robolectric.buildActivity(AboutActivity::class.java, shadowOf(settings).nextStartedActivity).setup().get()
        about.tap(R.id.tip_off)
        // the version heads the about page, above its items, and the copyright closes it below them
        val top = { id: Int -> windowRect(about.findViewById(id)).top }
        assertTrue(top(R.id.version_tv) < top(R.id.check_version_item) && top(R.id.copyright) > top(R.id.tip_off))
        // an item's words stand in from the screen's edge
        assertTrue(windowRect(about.findViewById<View>(R.id.tip_off).findViewById(R.id.title_text)).left > 0)
        val tipOff = Robolectric.buildActivity(TipOffActivity::class.java, shadowOf(about).nextStartedActivity).setup().get()
        assertEquals("5550100000", tipOff.text(R.id.phone_call))
        // the page has its title and back button above the number
        assertEquals(tipOff.getString(R.string.mine_tip_off), tipOff.findViewById<CommonTitleBar>(R.id.title_bar).titleText.text.toString())
        assertTrue(windowRect(tipOff.findViewById(R.id.back)).bottom <= windowRect(tipOff.findViewById(R.id.phone_call)).top)

        tipOff.tap(R.id.phone_call)
        val dial = shadowOf(tipOff).nextStartedActivity
        assertEquals(Intent.ACTION_DIAL, dial.action)
        assertEquals("tel", dial.data!!.scheme)
        assertEquals("5550100000", dial.data!!.schemeSpecificPart.trim())
    }

    private fun FragmentActivity.tap(id: Int) {
        idle(600)
        findViewById<View>(id).performClick()
        idle(100)
    }

    private fun waitFor(done: () -> Boolean) {
        val deadline = System.currentTimeMillis() + 10_000
        while (!done() && System.currentTimeMillis() < deadline) {
            Thread.sleep(20)
            idle(100)
        }
    }

    private fun idle(ms: Long) = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms))
}
