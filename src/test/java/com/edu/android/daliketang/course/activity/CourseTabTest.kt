package com.edu.android.daliketang.course.activity

import android.content.Context
import android.content.res.Configuration
import android.os.Looper
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import androidx.test.core.app.ApplicationProvider
import com.bytedance.frameworks.service.ServiceLocator
import com.bytedance.router.Router
import com.edu.android.common.module.ModuleLocator
import com.edu.android.common.module.depend.AccountDepend
import com.edu.android.common.prefs.PreferenceStore
import com.edu.android.common.api.TestNetworkProvider
import com.edu.android.common.dialog.CommonDialog
import com.edu.android.common.widget.CommonTitleBar
import com.edu.android.daliketang.course.CourseDependImpl
import com.edu.android.daliketang.course.R
import com.edu.android.daliketang.course.adapter.CourseListAdapter
import com.edu.android.daliketang.course.entity.CourseCard
import com.edu.android.daliketang.course.widget.AdSpaceView
import com.edu.android.daliketang.course.widget.DoubleQualityClassView
import com.edu.android.daliketang.course.widget.card.DoubleTeacherCardView
import com.edu.android.daliketang.course.widget.card.VideoCardView
import com.edu.android.daliketang.videoplayer.R as VR
import com.edu.android.daliketang.videoplayer.control.overlay.BottomControlView as FullBottomControlView
import com.edu.android.daliketang.videoplayer.control.smallvideo.VideoPlayView
import com.edu.android.daliketang.videoplayer.control.overlay.CompleteView
import com.edu.android.daliketang.videoplayer.entity.PlayState
import com.edu.android.daliketang.di.RetrofitProviderTest
import com.edu.android.daliketang.pay.SellBackend
import com.edu.android.daliketang.pay.SellBackend.texts
import com.edu.classroom.assertApart
import com.edu.classroom.assertCentred
import com.edu.classroom.textContrast
import com.edu.classroom.views
import com.edu.classroom.windowRect
import com.edu.android.utils.ClickIntervalChecker
import com.facebook.drawee.view.SimpleDraweeView
import com.google.gson.Gson
import com.edu.stubserver.BackendServer
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.rules.TemporaryFolder
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog
import java.io.File
import java.lang.reflect.Proxy
import java.time.Duration

/**
 * Browse courses, the course tab: the tab the course module hands to the start (CourseDependImpl) loads the
 * periods and grades, shows the stored grade's name and one channel tab each, and its first channel's list asks the
 * backend for that channel's courses of the grade. A collection card's route (//course/collection_course) opens the
 * collection's course list, which asks the backend for the collection's courses and shows the collection's name.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = RetrofitProviderTest.AttachedApplication::class)
class CourseTabTest {
    @get:Rule
    val folder = TemporaryFolder()

    private val account = Proxy.newProxyInstance(javaClass.classLoader, arrayOf(AccountDepend::class.java)) { _, method, _ ->
        if (method.returnType == Boolean::class.javaPrimitiveType) false else null
    } as AccountDepend

    @After
    fun tearDown() {
        ServiceLocator.remove(AccountDepend::class.java, account)
        BackendServer.stop()
    }

    @Test
    fun storedGradeShowsItsChannelsAndLoadsTheFirst() {
        SellBackend.start()
        ModuleLocator.registerInstance(AccountDepend::class.java, account)
        val context = ApplicationProvider.getApplicationContext<Context>()
        PreferenceStore.getAppPrefs(context).edit().putString("grade_id", "3").commit()
        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        activity.supportFragmentManager.beginTransaction()
            .add(android.R.id.content, CourseDependImpl().fragmentClass.newInstance()).commitNow()
        val grade = activity.findViewById<TextView>(R.id.current_grade)
        SellBackend.waitUntil { grade.text.toString() == "Grade 3" && BackendServer.requests("/ev/feed/v1/channel_feed/").isNotEmpty() }

        assertEquals("Grade 3", grade.text.toString())
        assertEquals(listOf("Math", "English"), texts(activity.findViewById(R.id.course_channel_indicator)))
        // the grade and the channels stand in the header (parent_constraint), which takes the course background
        val header = activity.findViewById<View>(R.id.parent_constraint)
        assertEquals(listOf(header, header), listOf(R.id.current_grade, R.id.course_channel_indicator).map { activity.findViewById<View>(it).parent })
        assertTrue(header.background != null && header.height > 0)
        val feed = BackendServer.requests("/ev/feed/v1/channel_feed/").first()
        assertEquals("3", feed.fields["grade_id"])
        assertEquals("31", feed.fields["channel_id"])

        // the grade, tapped, offers the grades with the stored one selected; each button's text reads on its state
        SellBackend.tap(grade)
        val choice = ShadowDialog.getLatestDialog().window!!.decorView
        val buttons = listOf("Grade 3", "Grade 4").map { SellBackend.findText(choice, it)!! }
        assertEquals(listOf(true, false), buttons.map { it.isSelected })
        assertTrue(buttons.all { textContrast(it) > 3 })
        // the title and the grades stand inside the card, in from its edges, and the card stands in the middle
        shadowOf(Looper.getMainLooper()).idle()
        val card = windowRect(choice.findViewById(R.id.dialog_content_layout))
        assertTrue((buttons + choice.findViewById<View>(R.id.course_choose_title)).map { windowRect(it) }.all { card.contains(it) && it.left > card.left })
        assertCentred(choice.findViewById(R.id.dialog_content_layout), choice, acrossOnly = true)
    }

    /** the channel's video card plays its video once the mobile-data dialog is confirmed; it pauses while the tab's
     * screen is away and plays on when it comes back */
    @Test
    fun videoCardPlaysAndPlaysOnWhenTheScreenComesBack() {
        SellBackend.start()
        ModuleLocator.registerInstance(AccountDepend::class.java, account)
        PreferenceStore.getAppPrefs(ApplicationProvider.getApplicationContext<Context>()).edit().putString("grade_id", "3").commit()
        val host = Robolectric.buildActivity(FragmentActivity::class.java).setup()
        host.get().supportFragmentManager.beginTransaction()
            .add(android.R.id.content, CourseDependImpl().fragmentClass.newInstance()).commitNow()
        SellBackend.waitUntil { SellBackend.rowWithText(host.get().window.decorView, "Meet the maths teacher") != null }
        val card = SellBackend.rowWithText(host.get().window.decorView, "Meet the maths teacher") as VideoCardView
        // the cover fills the video's frame, and its play button shows in the cover's middle
        val cover = card.findViewById<View>(VR.id.cover)
        val play = card.findViewById<ImageView>(VR.id.play)
        assertEquals(card.getVideoContainer().height, cover.height)
        assertTrue(play.drawable != null && Math.abs(play.top + play.height / 2 - cover.height / 2) <= 1)
        SellBackend.tap(card.findViewById(VR.id.play))
        SellBackend.waitUntil { host.get().supportFragmentManager.fragments.flatMap { it.childFragmentManager.fragments + it.childFragmentManager.fragments.flatMap { f -> f.childFragmentManager.fragments } }.any { it is CommonDialog } }
        val dialog = host.get().supportFragmentManager.fragments.flatMap { it.childFragmentManager.fragments + it.childFragmentManager.fragments.flatMap { f -> f.childFragmentManager.fragments } }.filterIsInstance<CommonDialog>().single()
        // the dialog's question stands above its two buttons, which stand side by side
        val (question, stay, go) = listOf(R.id.title_textview, R.id.left_btn_textview, R.id.right_btn_textview).map { dialog.requireView().findViewById<View>(it) }
        assertApart(question, stay, go)
        assertTrue(question.bottom <= (stay.parent as View).top && stay.top == go.top)
        dialog.requireView().findViewById<View>(R.id.right_btn_textview).performClick()
        val player = card.getVideoContainer().getChildAt(1) as VideoPlayView
        SellBackend.waitUntil { player.playState == PlayState.PLAYING }
        assertEquals(PlayState.PLAYING, player.playState)
        // the full-screen bar's play button, play time and seek bar lie in its bar, which slides in and out whole,
        // inside the video's frame; its seek tip shows only while the user seeks
        val full = views(player, FullBottomControlView::class.java).single()
        val bar = full.findViewById<View>(VR.id.bottom_container)
        assertEquals(View.GONE, full.findViewById<View>(VR.id.seekTip).visibility)
        bar.visibility = View.VISIBLE
        SellBackend.waitUntil { bar.height > 0 }
        val parts = listOf(VR.id.play, VR.id.play_time, VR.id.seekBar).map { full.findViewById<View>(it) }
        assertTrue(parts.all { it.parent === bar && windowRect(player).contains(windowRect(it)) })
        // the end-of-video layer covers the video with its replay in the middle, under the card's title
        val done = views(player, CompleteView::class.java).single()
        done.visibility = View.VISIBLE
        SellBackend.waitUntil { done.height > 0 }
        val (title, replay, now) = listOf(VR.id.title, VR.id.rePlay, VR.id.viewNow).map { windowRect(done.findViewById(it)) }
        assertEquals("Meet the maths teacher", done.findViewById<TextView>(VR.id.title).text.toString())
        assertTrue(windowRect(done) == windowRect(player) && title.bottom <= replay.top && replay.right <= now.left && replay.centerY() == windowRect(done).centerY())
        done.visibility = View.GONE

        host.pause()
        SellBackend.waitUntil { player.playState == PlayState.PAUSE }
        assertEquals(PlayState.PAUSE, player.playState)
        host.resume()
        SellBackend.waitUntil { player.playState == PlayState.PLAYING }
        assertEquals(PlayState.PLAYING, player.playState)
    }
    /** a two-teacher course card shows its learning target in its tag row and its lecturer in its teacher row; a card
     * with neither shows neither row */
    @Test
    fun doubleTeacherCardShowsItsTagsAndTeacher() {
        SellBackend.start()
        ModuleLocator.registerInstance(AccountDepend::class.java, account)
        PreferenceStore.getAppPrefs(ApplicationProvider.getApplicationContext<Context>()).edit().putString("grade_id", "3").commit()
        val host = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        host.supportFragmentManager.beginTransaction()
            .add(android.R.id.content, CourseDependImpl().fragmentClass.newInstance()).commitNow()
        SellBackend.waitUntil { SellBackend.rowWithText(host.window.decorView, "Maths, two teachers") != null }
        val card = SellBackend.rowWithText(host.window.decorView, "Maths, two teachers") as DoubleTeacherCardView
        assertEquals(View.VISIBLE, card.findViewById<View>(R.id.course_tag_layout).visibility)
        assertEquals("Fractions", card.findViewById<TextView>(R.id.course_learn_target).text.toString())
        assertEquals(View.VISIBLE, card.findViewById<View>(R.id.teacher_layout).visibility)
        assertEquals(View.GONE, card.findViewById<View>(R.id.tutor_teacher_avatar).visibility)
        // the card's words, its price too, read on the card
        val words = listOf(R.id.course_learn_target, R.id.course_price).map { card.findViewById<TextView>(it) }
        assertTrue(words.all { textContrast(it, card) > 4.5 })
        // the target stands inside the card's edge, and the card, with no difficulty level, shows no difficulty; the
        // lecturer's avatar shows its placeholder
        val target = windowRect(card.findViewById(R.id.course_learn_target))
        assertTrue(target.left > windowRect(card).left && !card.findViewById<View>(R.id.course_difficult_view).isShown)
        assertTrue(card.findViewById<View>(R.id.lecturer_teacher_avatar).findViewById<SimpleDraweeView>(R.id.teacher_avatar_dv).hierarchy.hasPlaceholderImage())

        // a card with neither target nor teachers hides both rows with what they hold
        val list = card.parent as RecyclerView
        list.scrollToPosition(list.getChildAdapterPosition(card) + 1)
        SellBackend.waitUntil { SellBackend.rowWithText(host.window.decorView, "Reading, teachers to come") != null }
        val bare = SellBackend.rowWithText(host.window.decorView, "Reading, teachers to come") as DoubleTeacherCardView
        assertEquals(listOf(false, false), listOf(R.id.course_learn_target, R.id.lecturer_teacher_avatar).map { bare.findViewById<View>(it).isShown })
    }

    /** the quality list (//course/quality/list) pairs the channel's courses two to a row: a free one shows its free
     * label, a priced one its price */
    @Test
    fun qualityListPairsFreeAndPricedClasses() {
        val data = folder.newFolder("backend")
        File(data, "ev/feed/v1").mkdirs()
        File(data, "ev/feed/v1/channel_feed.json").writeText("""{"err_no": 0, "card_list": [
            {"card_id": "q-1", "card_type": 10, "title": "Chess for beginners", "sale_info": {"sale_state": 2, "sale_text": "0"}},
            {"card_id": "q-2", "card_type": 10, "title": "Painting", "sale_info": {"sale_state": 2, "sale_text": "99"}}]}""")
        TestNetworkProvider.startBackend(data)
        ModuleLocator.registerInstance(AccountDepend::class.java, account)
        val host = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        Router.buildRoute(host, "//course/quality/list").withParam("fragment_type", 10).withParam("grade_id", "3").open()
        val screen = Robolectric.buildActivity(QualityListActivity::class.java, shadowOf(host).nextStartedActivity).setup().get()
        SellBackend.waitUntil { SellBackend.rowWithText(screen.window.decorView, "Chess for beginners") != null }
        val row = SellBackend.rowWithText(screen.window.decorView, "Chess for beginners") as DoubleQualityClassView

        val free = row.findViewById<View>(R.id.leftQualityClassView)
        assertEquals(listOf(true, false), listOf(R.id.freeView, R.id.priceView).map { free.findViewById<View>(it).isShown })
        val priced = row.findViewById<View>(R.id.rightQualityClassView)
        assertEquals("Painting", priced.findViewById<TextView>(R.id.titleView).text.toString())
        assertEquals(listOf(false, true), listOf(R.id.freeView, R.id.priceView).map { priced.findViewById<View>(it).isShown })
        assertEquals("10", BackendServer.requests("/ev/feed/v1/channel_feed/").single().fields["channel_type"])
    }

    /** a recommend channel shows the grade's diamonds, each tapped as a whole, and its modules under their titles, whose
     * "More" opens the quality list */
    @Test
    fun recommendChannelShowsDiamondsAndModuleTitles() {
        val data = folder.newFolder("backend")
        File(data, "ev/feed/v1").mkdirs()
        File(data, "ev/feed/v1/grade_channel.json").writeText("""{"err_no": 0, "period_list": [{"period_id": "1", "grade_list": [
            {"grade_id": "3", "grade_name": "Grade 3", "channel_list": [{"channel_id": "30", "channel_name": "Picks", "channel_type": 1}]}]}]}""")
        File(data, "ev/feed/v1/banner_list.json").writeText("""{"err_no": 0, "diamond_banner_list": [
            {"banner_id": "d-1", "title": "Gift", "mobile_hyperlink": "https://learn.example/free"}]}""")
        File(data, "ev/feed/v1/index_feed.json").writeText("""{"err_no": 0, "module_list": [{"module_id": "m-1",
            "module_name": "Picks for you", "display_module_name": true, "display_show_more": true, "display_style": 2,
            "card_list": [{"card_id": "q-1", "card_type": 10, "title": "Chess", "sale_info": {"sale_state": 2, "sale_text": "0"}}]}]}""")
        TestNetworkProvider.startBackend(data)
        ModuleLocator.registerInstance(AccountDepend::class.java, account)
        PreferenceStore.getAppPrefs(ApplicationProvider.getApplicationContext<Context>()).edit().putString("grade_id", "3").commit()
        val host = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        host.supportFragmentManager.beginTransaction()
            .add(android.R.id.content, CourseDependImpl().fragmentClass.newInstance()).commitNow()
        SellBackend.waitUntil { SellBackend.rowWithText(host.window.decorView, "Picks for you") != null }

        val diamond = SellBackend.rowWithText(host.window.decorView, "Gift")!!
        val word = diamond.findViewById<View>(R.id.text)
        assertEquals(R.id.container, generateSequence(word) { it.parent as? View }.first { it.hasOnClickListeners() }.id)
        val more = SellBackend.rowWithText(host.window.decorView, "Picks for you")!!.findViewById<TextView>(R.id.showMoreView)
        assertEquals("More", more.text.toString())
        SellBackend.tap(more)
        assertEquals(QualityListActivity::class.java.name, shadowOf(host).nextStartedActivity.component!!.className)
    }

    /** an activity card on sale shows how much is sold and hides the countdown with its group; an ad card's picture
     * spans the list, as high as its size's ratio gives */
    @Test
    fun activityCardOnSaleShowsItsProgressOnly() {
        val data = folder.newFolder("backend")
        File(data, "ev/feed/v1").mkdirs()
        File(data, "ev/feed/v1/grade_channel.json").writeText("""{"err_no": 0, "period_list": [{"period_id": "1", "grade_list": [
            {"grade_id": "3", "grade_name": "Grade 3", "channel_list": [{"channel_id": "31", "channel_name": "Math", "channel_type": 2}]}]}]}""")
        File(data, "ev/feed/v1/channel_feed.json").writeText("""{"err_no": 0, "card_list": [{"card_id": "a-1", "card_type": 8,
            "title": "Spring sale", "h5_banner": {"banner_id": "ab-1", "title": "Spring sale", "marketing_item_type": "2", "remaining_count": 35}},
            {"card_id": "a-2", "card_type": 7, "h5_banner": {"banner_id": "ab-2", "image_url": "", "photo": {"width": 750, "height": 250}}}]}""")
        File(data, "ev/feed/v1/banner_list.json").writeText("""{"err_no": 0}""")
        TestNetworkProvider.startBackend(data)
        ModuleLocator.registerInstance(AccountDepend::class.java, account)
        PreferenceStore.getAppPrefs(ApplicationProvider.getApplicationContext<Context>()).edit().putString("grade_id", "3").commit()
        val host = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        host.supportFragmentManager.beginTransaction()
            .add(android.R.id.content, CourseDependImpl().fragmentClass.newInstance()).commitNow()
        SellBackend.waitUntil { SellBackend.rowWithText(host.window.decorView, "Spring sale") != null }

        val card = SellBackend.rowWithText(host.window.decorView, "Spring sale")!!
        assertEquals("已抢购35%", card.findViewById<TextView>(R.id.sale_progress_text).text.toString())
        assertEquals(listOf(true, false), listOf(R.id.sale_progress_text, R.id.count_down_time).map { card.findViewById<View>(it).isShown })
        // the card's name and progress stand beside its cover, the buy button below them
        val cover = card.findViewById<View>(R.id.activity_avatar)
        assertTrue(card.findViewById<View>(R.id.activity_name).left >= cover.right && card.findViewById<View>(R.id.sale_progress_text).left >= cover.right)
        assertApart(cover, card.findViewById(R.id.activity_name), card.findViewById(R.id.sale_progress_text), card.findViewById(R.id.course_buy))
        val ad = views(host.window.decorView, AdSpaceView::class.java).single()
        val picture = ad.findViewById<View>(R.id.ad_space)
        assertEquals(listOf(ad.width, ad.width / 3), listOf(picture.width, picture.height))
    }

    /** an ad card the list binds again to an ad with no banner takes a tap and opens nothing */
    @Test
    fun adCardRenewedWithoutBannerOpensNothing() {
        val host = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        val ad = CourseListAdapter().createItemView(host, 7) as AdSpaceView
        val gson = Gson()
        ad.setData(gson.fromJson("""{"card_type": 7, "h5_banner": {"banner_id": "ab-2", "image_url": "", "mobile_hyperlink": "https://learn.example/ad"}}""", CourseCard::class.java))
        ad.setData(gson.fromJson("""{"card_type": 7, "title": "No ad"}""", CourseCard::class.java))
        ClickIntervalChecker.isIntervalElapsed()
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        ad.findViewById<View>(R.id.ad_space).performClick()
        assertNull(shadowOf(host).nextStartedActivity)
    }

    @Test
    fun collectionRouteListsTheCollectionsCourses() {
        SellBackend.start()
        ModuleLocator.registerInstance(AccountDepend::class.java, account)
        PreferenceStore.getAppPrefs(ApplicationProvider.getApplicationContext<Context>()).edit().putString("grade_id", "3").commit()
        val host = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        Router.buildRoute(host, "//course/collection_course").withParam("collection_id", "c-7")
            .withParam("collection_name", "Summer").withParam("grade_id", "3").withParam("enter_from", "category").open()
        val controller = Robolectric.buildActivity(CollectionCourseActivity::class.java, shadowOf(host).nextStartedActivity).setup()
        val screen = controller.get()
        val title = screen.findViewById<CommonTitleBar>(R.id.title_bar).titleText
        SellBackend.waitUntil { title.text.toString() == "Summer maths" }

        assertEquals("Summer maths", title.text.toString())
        assertEquals("c-7", BackendServer.requests("/ev/feed/v1/collection_banke_list/").single().fields["collection_id"])
        // a card's video in full screen turns the screen to landscape, in place: the same screen takes the turn
        controller.configurationChange(Configuration(screen.resources.configuration).apply { orientation = Configuration.ORIENTATION_LANDSCAPE })
        assertSame(screen, controller.get())
    }
}
