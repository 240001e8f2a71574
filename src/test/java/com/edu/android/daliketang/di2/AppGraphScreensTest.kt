package com.edu.android.daliketang.di2

import android.app.Activity
import android.app.Application
import android.app.NotificationManager
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.net.Uri
import android.os.Looper
import android.provider.Settings
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.test.core.app.ApplicationProvider
import com.airbnb.lottie.LottieAnimationView
import com.bytedance.sdk.account.impl.LocalAccountService
import com.edu.android.common.dialog.CommonDialog
import com.edu.android.daliketang.R
import com.edu.android.daliketang.activity.MainActivity
import com.edu.android.daliketang.app.EduApplication
import com.edu.android.daliketang.course.activity.PreviewVideoActivity
import com.edu.android.daliketang.course.activity.MaterialVideoActivity
import com.edu.android.daliketang.exam.activity.KeciPreviewQuizActivity
import com.edu.android.daliketang.exam.widget.FillingEditText
import com.edu.android.daliketang.mycourse.CourseMaterialActivity
import com.edu.android.daliketang.mycourse.MyCourseBackend
import com.edu.android.daliketang.mycourse.MyCourseDetailActivity
import com.edu.android.daliketang.mycourse.MyCoursesFragment
import com.edu.android.common.activity.SchemeActivity
import com.edu.android.common.dialog.PushNoticeDialog
import com.edu.android.widget.ETabHost
import com.edu.android.daliketang.mycourse.KeciDetailActivity
import com.edu.android.daliketang.mycourse.KeshiDetailActivity
import com.edu.android.daliketang.mycourse.KeshiMaterialActivity
import com.edu.android.daliketang.mycourse.KeciPreviewInfoActivity
import com.edu.android.daliketang.mycourse.KeciPreviewResultActivity
import com.edu.android.daliketang.mycourse.QAndAClassActivity
import com.edu.android.daliketang.mycourse.honor.HonorRankActivity
import com.edu.android.daliketang.mycourse.honor.HonorRecordActivity
import com.edu.android.daliketang.mycourse.reward.RewardActivity
import com.edu.android.daliketang.mycourse.reward.v2.RewardV2Activity
import com.edu.android.widget.RefreshRecyclerView
import com.edu.classroom.assertApart
import com.edu.classroom.comment.ui.activity.EditCommentActivity
import com.edu.classroom.shows
import com.edu.classroom.textContrast
import com.edu.classroom.views
import com.edu.classroom.windowRect
import com.edu.stubserver.BackendServer
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.rules.TemporaryFolder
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
 * The app graph's screens: under the program's application, once the privacy notice is accepted
 * and the user signed in, the my-courses tab lays out the user's courses (with notifications off, offering the
 * enable-push guide, which opens the notification settings), a zlink to a path the app does not know opens
 * the lesson the backend's study tasks lead to, and a phased test's zlink the lesson of its period, and each my-courses screen that DaggerAppComponent injects opens from its intent and shows what
 * the backend stand-in answered: the class's lessons (the one on air marked, a tap on a lesson's name opening it), the lesson's study tasks (its evaluation opening the editor), the class (its login prompt and hidden rows gone with their words), the period's title, the material folder (opened from the class's material button) and a video in it, the Q&A lessons (the materials of the one on air opening from its row), the lesson preview's video task (its start button opening the video, which, played to its end, offers the practice: the preview's quiz, whose typed answer is handed in before the result opens), the preview's result (its paper analysis opening the preview's quiz by its route), the honour ranks of the
 * rank fragments that the honour screen's own graph injects (the top three as images of their rank; the user's own opening the records of the honour) and the class's rewards with their progress bars. The reward screen fetches a reward and plays its animation
 * with the reward type's art, in its layer over the screen (the later reward screen above a card with a ground, its tabs titled by the reward sections), its progress bar drawing the last target inside it. The class's materials, whose answer failed, offer a retry that, answered with no
 * materials, says so.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = EduApplication::class)
class AppGraphScreensTest {
    @get:Rule
    val folder = TemporaryFolder()

    @After
    fun tearDown() {
        BackendServer.stop()
    }

    @Test
    fun injectedScreensShowTheirData() {
        BackendServer.start(MyCourseBackend.data())
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.okBtnTextView).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        LocalAccountService.get().signInByCarrier("13800000000")

        // the my-courses tab lays out the rows of the user's courses
        shadowOf(main.getSystemService(NotificationManager::class.java)).setNotificationsEnabled(false)
        main.findViewById<ETabHost>(R.id.main_tab_host).setCurrentTabByTag("mycourse")
        shadowOf(Looper.getMainLooper()).idle()
        val courses = main.supportFragmentManager.fragments.filterIsInstance<MyCoursesFragment>().single()
            .requireView().findViewById<RecyclerView>(R.id.listView)
        await("the my-courses rows") { courses.adapter!!.itemCount > 0 && courses.childCount > 0 }
        // with notifications off, the listed courses offer the enable-push guide, whose button opens the app's
        // notification settings
        val guide = ShadowDialog.getLatestDialog()
        assertTrue(guide is PushNoticeDialog && guide.isShowing)
        guide.findViewById<View>(R.id.okBtn).performClick()
        assertFalse(guide.isShowing)
        assertTrue(generateSequence { shadowOf(main.application).nextStartedActivity }
            .any { it.action == Settings.ACTION_APP_NOTIFICATION_SETTINGS })

        val detail = open<MyCourseDetailActivity>("banke_id" to "b-3").apply { awaitText("Ratios") }
        assertEquals("b-3", BackendServer.requests("/ev/mine/v2/mybanke_detail/").last().fields["banke_id"])
        // the class's material button opens its materials (//course/material); a video among them opens the material
        // video screen (//material/video), which shows the material's title and the length the backend gives its video,
        // and no error
        detail.findViewById<View>(R.id.material).performClick()
        val materials = next<CourseMaterialActivity>(detail).apply { awaitText("Handouts"); awaitText("Fractions.pdf") }
        assertEquals("b-3", BackendServer.requests("/ev/mine/v1/course_material/").single().fields["banke_id"])
        val rows = materials.findViewById<RecyclerView>(R.id.recyclerView)
        // the page's title stands above the materials, not under them
        assertTrue(materials.findViewById<View>(R.id.textView3).bottom <= rows.top)
        // a file's row shows its icon beside its name, and its size under the name
        (0 until rows.childCount).map { rows.getChildAt(it) }.single { it.shows("Fractions.pdf") }.run {
            val (icon, name, size) = listOf(R.id.imageView2, R.id.titleView, R.id.sizeView).map { findViewById<View>(it) }
            assertTrue(icon.right <= name.left && name.bottom <= size.top && size.left == name.left)
        }
        (0 until rows.childCount).map { rows.getChildAt(it) }.single { it.shows("Recap") }.performClick()
        next<MaterialVideoActivity>(materials).run {
            awaitText("01:35")
            awaitText("Recap")
            assertFalse(findViewById<View>(R.id.error_retry_tv).isShown)
            // its title bar stands at the top, over the video, and holds the back button and the title
            val bar = findViewById<View>(R.id.title_bar)
            val video = findViewById<View>(R.id.texture_view)
            assertTrue(bar.top <= video.top && bar.bottom < video.bottom)
            assertEquals(listOf(bar, bar), listOf(R.id.back_icon, R.id.tv_title).map { findViewById<View>(it).parent })
        }
        // only the lesson on air shows the on-air words; a tap on a lesson's name lands on its row, which opens the
        // lesson (//mycourse/keci/detail)
        val lessons = detail.findViewById<RecyclerView>(R.id.recyclerView)
        // the list jumps to the lesson before the highlighted one; read the rows from the top
        lessons.scrollToPosition(0)
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals("On air", lessons.getChildAt(1).findViewById<TextView>(R.id.livingTxt).text.toString())
        assertFalse(lessons.getChildAt(0).findViewById<View>(R.id.livingTxt).isShown)
        // the withdrawn lesson's row says it is withdrawn
        lessons.getChildAt(2).findViewById<TextView>(R.id.withdrawText).run { assertTrue(isShown); assertEquals(context.getString(R.string.withdrawal), text.toString()) }
        // a lesson's row stands on its ground: its number apart before its name, the on-air mark a small icon beside its words
        lessons.getChildAt(1).run {
            val (number, name, icon, words) = listOf(R.id.index_num, R.id.keshiName, R.id.livingIcon, R.id.livingTxt).map { windowRect(findViewById(it)) }
            assertTrue(findViewById<View>(R.id.content).background != null && number.right < name.left && icon.height() <= name.height() && icon.right <= words.left)
        }
        var tapped: View = lessons.getChildAt(0).findViewById<TextView>(R.id.keshiName).also { assertEquals("Decimals", it.text.toString()) }
        while (!tapped.isClickable) tapped = tapped.parent as View
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        tapped.performClick()
        assertEquals("k-1", next<KeciDetailActivity>(detail).intent.getStringExtra("keci_id"))
        open<QAndAClassActivity>("banke_id" to "b-5").run {
            awaitText("Questions on decimals")
            assertEquals("b-5", BackendServer.requests("/ev/mine/v1/aq_lesson_list/").single().fields["banke_id"])
            // a lesson's row reads across: its number, then its title with the time under it
            val title = findViewById<View>(R.id.keshiTitle)
            val row = generateSequence(title.parent as View) { it.parent as? View }.first { it.findViewById<View>(R.id.order) != null }
            val (order, at, time) = listOf(row.findViewById<View>(R.id.order), title, row.findViewById(R.id.time)).map(::windowRect)
            assertTrue(order.right <= at.left && at.bottom <= time.top)
            // the row of its homework and material buttons under it keeps the lesson's number hidden, as a lesson row's
            // spacer is, not a second lesson numbered 1
            val buttons = findViewById<View>(R.id.materialBtn).parent as View
            assertFalse(buttons.findViewById<View>(R.id.order).isShown)
            // the lesson on air, its homework begun, offers its materials, which open (//mycourse/keshi/material) with
            // the lesson's class, as the materials' graph requires, and list what the backend gives for the lesson's ids
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
            val material = routesTo(findViewById(R.id.materialBtn), KeshiMaterialActivity::class.java)
            assertEquals("k-2", material.getStringExtra("keci_id"))
            Robolectric.buildActivity(KeshiMaterialActivity::class.java, material).setup().get().awaitText("Lesson slides")
            assertEquals(listOf("b-5", "s-1", "k-2", "l-1"), listOf("banke_id", "keshi_id", "keci_id", "lesson_id")
                .map { BackendServer.requests("/ev/mine/v1/keshi_material/").single().fields[it] })
        }
        val lesson = open<KeciDetailActivity>("banke_id" to "b-3", "keci_id" to "k-2", "period_exam_id" to "pe-9",
            "enter_from" to "course_detail", "out_count" to 1)
        lesson.awaitText(lesson.getString(R.string.keshi_correcting_exam))
        // the lesson's title stands below the pinned title bar, which shows no back button beside the screen's own
        lesson.findViewById<View>(R.id.title_bar).let { bar ->
            assertTrue(windowRect(lesson.findViewById(R.id.courseTitleView)).top >= windowRect(bar).bottom && bar.findViewById<View>(R.id.back)?.isShown != true)
        }
        // a study task's row shows its icon beside its name, in one row
        views(lesson.window.decorView, TextView::class.java).first { it.id == R.id.title_text && it.isShown && (it.parent as View).findViewById<View>(R.id.placeholder_img) != null }.let { name ->
            val icon = (name.parent as View).findViewById<View>(R.id.placeholder_img)
            assertApart(icon, name)
            assertTrue(icon.right <= name.left && icon.top < name.bottom && name.top < icon.bottom)
        }
        // a task named in the middle of its row (the homework) shows its name beside its icon too
        views(lesson.window.decorView, TextView::class.java).first { it.id == R.id.title_text_center && it.text == "Homework" }.let { name ->
            assertTrue(name.isShown && (name.parent as View).findViewById<View>(R.id.placeholder_img).right <= name.left && name.width >= name.paint.measureText("Homework"))
        }
        // the lesson's evaluation opens the simple editor with the evaluated class's type, which the editor requires
        lesson.awaitText("评价")
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        lesson.findViewById<View>(R.id.commentTxt).performClick()
        val editor = generateSequence { shadowOf(lesson).nextStartedActivity }
            .first { it.component?.className == EditCommentActivity::class.java.name }
        assertEquals("core", editor.getStringExtra("keshi_type"))
        Robolectric.buildActivity(EditCommentActivity::class.java, editor).setup()
        open<KeshiDetailActivity>("banke_id" to "b-3", "keshi_id" to "s-1", "keci_id" to "k-2", "xiaoban_id" to "x-1",
            "lesson_id" to "l-1").run {
            awaitText("Fractions, part 2")
            assertEquals("s-1", BackendServer.requests("/ev/mine/v1/keshi_detail/").last().fields["keshi_id"])
            // signed in, the login prompt is gone with its button; the marks row, hidden for a class of type 8 that
            // shows no playback, hides its count with it
            assertFalse(findViewById<View>(R.id.loginBtn).isShown)
            assertFalse(findViewById<View>(R.id.tagDesc).isShown)
        }
        // the preview's start button, by its word, opens the preview's video (//mycourse/keci/previewvideo) and closes
        val previewVideo = open<KeciPreviewInfoActivity>("preview_id" to "p-1", "preview_template_id" to "t-1").run {
            awaitText("5 min")
            assertFalse(findViewById<View>(R.id.errorBtn).isShown)
            // the video's and the quiz's rows stand one under the other, not on each other
            findViewById<android.view.ViewGroup>(R.id.previewContentLayout).run { assertApart(getChildAt(0), getChildAt(1)) }
            awaitText("Start the preview")
            routedBy(R.id.previewStartBtn, PreviewVideoActivity::class.java).also {
                assertEquals("p-1", it.getStringExtra("preview_id"))
                assertTrue(isFinishing)
            }
        }
        // the preview's practice: the video, played to its end, offers it, and the offer's button opens the preview's
        // quiz (//mycourse/keci/previewquiz) with its answers hidden; the answer typed into its blank, the answer sheet's
        // submit tapped, is handed in with the preview's record, and the quiz opens the preview's result
        val video = Robolectric.buildActivity(PreviewVideoActivity::class.java, previewVideo).setup().get() as PreviewVideoActivity
        // on mobile data the player asks first; playing on goes through the dialog's right button
        val player = video.supportFragmentManager.fragments.single { it.isResumed }
        await("the mobile data question") { player.childFragmentManager.fragments.any { it is CommonDialog && it.isResumed } }
        player.childFragmentManager.fragments.single { it is CommonDialog }.requireView().findViewById<View>(R.id.right_btn_textview).performClick()
        await("the practice offer") {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5))
            video.supportFragmentManager.findFragmentByTag("finishDialog")?.isResumed == true
        }
        val quiz = video.routesTo(video.supportFragmentManager.findFragmentByTag("finishDialog")!!.requireView()
            .findViewById(R.id.single_btn_textview), KeciPreviewQuizActivity::class.java)
        assertFalse(quiz.getBooleanExtra("show_answer", true))
        val paper = Robolectric.buildActivity(KeciPreviewQuizActivity::class.java, quiz).setup().visible().get()
        fun blanks(view: View) = views(view, FillingEditText::class.java)
        await("the quiz's blank") { blanks(paper.window.decorView).isNotEmpty() }
        blanks(paper.window.decorView).single().setText("4")
        paper.findViewById<View>(R.id.btnAnswerSheet).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        val result = paper.routesTo(ShadowDialog.getLatestDialog().findViewById(R.id.btnSubmit), KeciPreviewResultActivity::class.java)
        val sent = BackendServer.requests("/ev/exam/v1/submit_preview/").single().fields
        assertEquals(listOf("p-1", "r-p-1"), listOf(sent["preview_id"], sent["preview_record_id"]))
        assertTrue(sent["answer_map"]!!, sent["answer_map"]!!.contains("[\"4\"]"))
        assertEquals("p-1", result.getStringExtra("preview_id"))
        assertTrue(paper.isFinishing)
        // the preview result: finished with the clock-in's count shown, and the share button's coin reward
        open<KeciPreviewResultActivity>("preview_id" to "p-1", "keci_id" to "k-2").run {
            awaitText(getString(R.string.keci_preview_result_total_times, 6))
            awaitText(getString(R.string.exam_report_share_wechat) + "  # + 20")
            assertFalse(findViewById<View>(R.id.errorBtn).isShown)
            // the count, its words, the share button and the paper analysis stand apart down the result
            assertApart(*listOf(R.id.previewResultBadgeNum, R.id.previewResultBadgeDesc, R.id.previewResultShareBtn, R.id.tvPaperAnalysis).map { findViewById<View>(it) }.toTypedArray())
            // its paper analysis opens the preview's quiz (//mycourse/keci/previewquiz) on the result's examination,
            // its answers shown, at the first question
            val quiz = routedBy(R.id.tvPaperAnalysis, KeciPreviewQuizActivity::class.java)
            assertTrue(quiz.getBooleanExtra("show_answer", false))
            assertEquals("q-1", quiz.getStringExtra("question_id"))
            val paper = Robolectric.buildActivity(KeciPreviewQuizActivity::class.java, quiz).setup().get()
            assertFalse(paper.isFinishing)
            await("the preview's paper") { paper.supportFragmentManager.findFragmentByTag("exam_paper_fragment")?.isResumed == true }
        }
        // the rank fragments' lists hold the ranks (Ann, Ben) that the graph's repository fetched for the class; a top
        // rank shows as its image at the rank's level (Ann's first place gold, Ben's second silver)
        val rankScreen = open<HonorRankActivity>("banke_id" to "b-7", "honor_name" to "Star", "study_banke_type" to 1)
        val ranks = rankScreen.findViewById<RecyclerView>(R.id.refresh_recycler)
        await("ranks") { ranks.adapter!!.itemCount == 2 }
        assertEquals("b-7", BackendServer.requests("/ev/mine/v1/banke_honor_rank/").first().fields["banke_id"])
        // the list's error view, with its retry, stays hidden while the list shows
        assertFalse((ranks.parent as View).findViewById<View>(R.id.error_retry).isShown)
        fun View.rankColor() = (findViewById<ImageView>(R.id.iv_rank).drawable.current as GradientDrawable).color!!.defaultColor
        val first = ranks.adapter!!.run { createViewHolder(ranks, getItemViewType(0)).also { bindViewHolder(it, 0) } }
        assertEquals(Color.parseColor("#FDD835"), first.itemView.rankColor())
        // a rank's row shows the rank, the avatar, the name and the count side by side
        await("the rank rows") { ranks.childCount == 2 }
        ranks.getChildAt(0).run {
            val parts = listOf(R.id.iv_rank, R.id.avatar, R.id.name, R.id.gold).map { findViewById<View>(it) }
            assertApart(*parts.toTypedArray())
            assertTrue(parts[0].left >= 0 && parts.zipWithNext().all { (a, b) -> a.right <= b.left })
        }
        // the user's own rank in the bar below the list (Ben, second)
        val bar = generateSequence(ranks as View) { it.parent as? View }.firstNotNullOf { it.findViewById<View>(R.id.constraint_bottom) }
        await("the user's rank") { bar.isShown && bar.findViewById<ImageView>(R.id.iv_rank).drawable.level == 2 }
        assertEquals(Color.parseColor("#BDBDBD"), bar.rankColor())
        // the bar stands whole on the screen, at its foot, its rank, avatar, name and count side by side (the count at
        // its end), the words readable on its ground
        assertTrue(windowRect(bar).bottom <= rankScreen.window.decorView.height)
        val mine = listOf(R.id.iv_rank, R.id.avatar, R.id.name, R.id.gold).map { bar.findViewById<View>(it) }
        assertTrue(mine.zipWithNext().all { (a, b) -> a.right <= b.left } && mine[3].right > bar.width * 3 / 4)
        assertTrue(textContrast(mine[2] as TextView, bar) > 4.5)
        // a tap on the bar opens the user's records of the rank (//mycourse/honor/record), the gold rank's titled as the
        // class's gold: the lessons that won it
        val record = rankScreen.routesTo(bar, HonorRecordActivity::class.java)
        assertEquals("Star", record.getStringExtra("honor_name"))
        Robolectric.buildActivity(HonorRecordActivity::class.java, record).setup().get().run {
            awaitText("课程金币")
            awaitText("Lesson 1")
            awaitText("Lesson 2")
        }
        // the class's reward row lays out its progress bar at the height that the bar's attributes give it
        val rewards = open<RewardActivity>("banke_id" to "b-7", "xiaoban_id" to "x-1")
            .findViewById<RefreshRecyclerView>(R.id.reward_recycler).recyclerView!!
        await("the reward row") { rewards.childCount > 0 && rewards.getChildAt(0).findViewById<View>(R.id.fetch_progress) != null }
        assertTrue(rewards.getChildAt(0).findViewById<View>(R.id.fetch_progress).height > 0)
        // the reward's card: the teacher and the claim button at its top, the reward's name under them, the progress last
        rewards.getChildAt(0).run {
            val (teacher, claim, name, progress) = listOf(R.id.teacher_name, R.id.reward_fetch, R.id.reward_name, R.id.fetch_progress).map { findViewById<View>(it) }
            assertTrue(teacher.right <= claim.left && claim.bottom <= name.top && name.bottom <= progress.top)
        }

        // a zlink to a path the app does not know asks for the lesson's study tasks; with none on air or to
        // play back, it opens the lesson's detail
        val app = ApplicationProvider.getApplicationContext<Application>()
        // the lesson screen a zlink opens through the scheme screen
        fun lessonOf(link: String): Intent {
            Robolectric.buildActivity(SchemeActivity::class.java, Intent(Intent.ACTION_VIEW, Uri.parse(link))).setup()
            var routed: Intent? = null
            await(link) {
                routed = routed ?: generateSequence { shadowOf(app).nextStartedActivity }
                    .firstOrNull { it.component?.className == KeciDetailActivity::class.java.name }
                routed != null
            }
            return routed!!
        }
        val unknown = lessonOf("daliketang://class/unknown?bankeid=b-3&keciid=k-1")
        assertEquals(listOf("b-3", "k-1", "scheme"), listOf("banke_id", "keci_id", "enter_from").map { unknown.getStringExtra(it) })
        assertEquals("k-1", BackendServer.requests("/ev/mine/v1/keci_detail/").last().fields["keci_id"])
        // a zlink to a phased test not open yet opens the lesson of its period, with no mark count to compare (out_count
        // -1), which the lesson requires
        val period = lessonOf("daliketang://phased_test/unknown?bankeid=b-3&periodid=pe-9")
        assertEquals(listOf<Any?>("pe-9", -1), listOf(period.getStringExtra("period_exam_id"), period.getIntExtra("out_count", 0)))

        // with no lesson on air, the class marks its next lesson so
        val upcoming = folder.newFolder("upcoming").also { MyCourseBackend.data().copyRecursively(it) }
        File(upcoming, "ev/mine/v2/mybanke_detail.json").run { writeText(readText().replace("\"keshi_status\": 2", "\"keshi_status\": 1")) }
        BackendServer.start(upcoming)
        open<MyCourseDetailActivity>("banke_id" to "b-3").awaitText("Next lesson")

        // with no answer the class's materials offer a retry, which, answered with no materials, says so
        val data = folder.newFolder("backend")
        BackendServer.start(data)
        val failed = open<CourseMaterialActivity>("bankeid" to "b-3", "nodeid" to "b-3")
        val retry = failed.findViewById<View>(R.id.errorBtn)
        await("the retry") { retry.isShown }
        File(data, "ev/mine/v1").mkdirs()
        File(data, "ev/mine/v1/course_material.json").writeText("""{"err_no": 0, "material_node_list": []}""")
        retry.performClick()
        await("no materials") { failed.findViewById<View>(R.id.emptyTip).isShown }
        assertFalse(retry.isShown)
        assertEquals(2, BackendServer.requests("/ev/mine/v1/course_material/").size)
    }

    /** a fetched preview reward (type 6) draws its art, decoded as a bitmap (native graphics, as a phone decodes), into the animation */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    fun fetchedRewardPlaysItsArt() {
        BackendServer.start(MyCourseBackend.data())
        Robolectric.buildActivity(MainActivity::class.java).setup()
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.okBtnTextView).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        val rewards = open<RewardActivity>("banke_id" to "b-3", "xiaoban_id" to "x-1").apply { awaitText("Preview five lessons") }
        // the progress bar draws its last target, all reached, at its track's end: the node and its count's label lie
        // inside the bar, its last column left blank
        val bar = rewards.findViewById<View>(R.id.fetch_progress)
        val drawn = Bitmap.createBitmap(bar.width, bar.height, Bitmap.Config.ARGB_8888).also { bar.draw(Canvas(it)) }
        assertTrue((0 until bar.height).all { Color.alpha(drawn.getPixel(bar.width - 1, it)) == 0 })
        rewards.findViewById<View>(R.id.reward_fetch).performClick()
        val anim = rewards.findViewById<LottieAnimationView>(R.id.rewardAnimView)
        await("the reward's art") { anim.composition?.images?.get("image_0")?.bitmap != null }
        assertEquals("6", BackendServer.requests("/ev/mine/v1/fetch_banke_reward/").single().fields["reward_type"])
        // the animation plays in the reward's layer over the screen, above the holder of the coins' count
        val (layer, holder) = listOf(R.id.rewardAnimLayout, R.id.content_layout).map { windowRect(rewards.findViewById(it)) }
        assertTrue(layer.contains(windowRect(anim)) && layer.contains(holder) && windowRect(anim).bottom <= holder.top && layer.height() > rewards.window.decorView.height / 2)
        val art = anim.composition!!.images["image_0"]!!.bitmap!!
        assertEquals(Color.parseColor("#FB8C00"), art.getPixel(art.width / 2, art.height / 2))
        // the later reward screen plays a claimed reward's animation above a card whose ground hides the list under it
        val later = open<RewardV2Activity>("banke_id" to "b-3").apply { awaitText("领取奖励") }
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        // its tabs name the reward sections, each title whole inside the tab row
        val tabs = later.findViewById<View>(R.id.full_tab_layout)
        assertTrue(listOf("Preview", "Sign in").all { name -> views(tabs, TextView::class.java).any { it.text.toString() == name && it.isShown && windowRect(tabs).contains(windowRect(it)) } })
        views(later.window.decorView, TextView::class.java).first { it.text.toString() == "领取奖励" }.performClick()
        val card = later.findViewById<View>(R.id.content_layout)
        await("the later reward's card") { card.isShown }
        assertTrue(card.background != null && windowRect(later.findViewById(R.id.rewardAnimView)).bottom <= windowRect(card).top)
    }

    private inline fun <reified A : Activity> open(vararg extras: Pair<String, Any>): Activity {
        val intent = Intent(ApplicationProvider.getApplicationContext(), A::class.java)
        extras.forEach { (key, value) -> if (value is Int) intent.putExtra(key, value) else intent.putExtra(key, value as String) }
        return Robolectric.buildActivity(A::class.java, intent).setup().get()
    }

    private inline fun <reified A : Activity> next(from: Activity): Activity {
        val intent = shadowOf(from).nextStartedActivity
        assertEquals(A::class.java.name, intent.component!!.className)
        return Robolectric.buildActivity(A::class.java, intent).setup().get()
    }

    /** taps the view [id] and gives the intent of the screen its route opened, which must be [screen] */
    private fun Activity.routedBy(id: Int, screen: Class<out Activity>): Intent {
        val app = shadowOf(ApplicationProvider.getApplicationContext<EduApplication>())
        while (app.nextStartedActivity != null) Unit
        findViewById<View>(id).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        return app.nextStartedActivity.also { assertEquals(screen.name, it.component!!.className) }
    }

    /** taps the [view] that this screen shows and gives the intent of the screen its route opened, once started, which must be [screen] */
    private fun Activity.routesTo(view: View, screen: Class<out Activity>): Intent {
        while (shadowOf(this).nextStartedActivity != null) Unit
        view.performClick()
        var started: Intent? = null
        await(screen.simpleName) { started != null || shadowOf(this).nextStartedActivity?.also { started = it } != null }
        return started!!.also { assertEquals(screen.name, it.component!!.className) }
    }

    private fun Activity.awaitText(text: String) = await("$text on ${javaClass.simpleName}") { window.decorView.shows(text) }

    /** lets the backend answer and the screen lay out its rows (10 s at most), then checks that it shows them */
    private fun await(what: String, shown: () -> Boolean) {
        val deadline = System.currentTimeMillis() + 10_000
        while (!shown() && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20))
            Thread.sleep(20)
        }
        assertTrue(what, shown())
    }

}
