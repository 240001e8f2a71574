package com.edu.android.daliketang.mycourse

import com.edu.android.common.api.TestNetworkProvider
import android.app.Activity
import android.content.Context
import android.graphics.Bitmap
import android.net.Uri
import android.os.Looper
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import androidx.test.core.app.ApplicationProvider
import com.bytedance.frameworks.service.ServiceLocator
import com.edu.android.common.api.ApiServiceHolder
import com.edu.android.common.module.ModuleLocator
import com.edu.android.common.module.depend.AccountDepend
import com.edu.android.daliketang.mycourse.apiprovider.MyCourseApiImpl
import com.edu.android.daliketang.mycourse.repository.MyCoursesRepositoryImpl
import com.edu.android.daliketang.mycourse.repository.model.BankeCard
import com.edu.android.daliketang.mycourse.repository.model.StudyTask
import com.edu.android.daliketang.exam.activity.InteractiveReportActivity
import com.edu.android.daliketang.mycourse.repository.fetcher.MyCoursesFetcher
import com.edu.android.daliketang.mycourse.viewholder.CourseInfo2ViewHolderFactory
import com.edu.android.daliketang.mycourse.viewholder.CourseInfoViewHolderFactory
import com.edu.android.daliketang.pay.SellBackend
import com.edu.android.daliketang.mycourse.viewholder.CourseLabelViewHolderFactory
import com.edu.android.daliketang.mycourse.viewholder.CourseLiveViewHolderFactory
import com.edu.android.daliketang.mycourse.viewholder.RepurchaseHeaderViewHolderFactory
import com.edu.android.daliketang.mycourse.viewmodel.CourseInfo2ViewItem
import com.edu.android.daliketang.mycourse.viewmodel.CourseInfoViewItem
import com.edu.android.daliketang.mycourse.viewmodel.CourseLabelViewItem
import com.edu.android.daliketang.mycourse.viewmodel.CourseLivingViewItem
import com.edu.android.daliketang.mycourse.viewmodel.MyCoursesViewModel
import com.edu.android.daliketang.mycourse.viewmodel.MyCoursesViewModelFactory
import com.edu.android.daliketang.mycourse.viewmodel.NoMoreViewItem
import com.edu.android.daliketang.mycourse.viewmodel.RepurchaseHeaderViewItem
import com.edu.android.daliketang.mycourse.widget.LiveKeciRemindDialog
import com.edu.android.daliketang.study.api.MyCourseDependsHolder
import com.edu.android.settings.SettingsConfig
import com.edu.classroom.textContrast
import com.edu.stubserver.BackendServer
import com.edu.classroom.initFresco
import com.google.gson.Gson
import io.reactivex.schedulers.Schedulers
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import java.io.File
import java.util.concurrent.TimeUnit

/**
 * My-courses tab: the tab's view model, built by its factory on the repository and the course host, loads
 * the user's courses from the backend and lists a live course as a label, its card and its live row; refreshing the
 * course manager that other parts reach (MyCourseDependsHolder, through the host StudyApiProvider loads) asks the
 * backend again. The main screen's live check and the live-lesson reminder take the backend's live lessons.
 */
@RunWith(RobolectricTestRunner::class)
class MyCoursesTabTest {
    private lateinit var viewModel: MyCoursesViewModel

    @Before
    fun setUp() {
        TestNetworkProvider.startBackend(MyCourseBackend.data())
        val context = ApplicationProvider.getApplicationContext<Context>()
        SettingsConfig.setPrefs(context.getSharedPreferences("settings", Context.MODE_PRIVATE))
        val account = MyCourseBackend.account
        ModuleLocator.registerInstance(AccountDepend::class.java, account)
        val repository = MyCoursesRepositoryImpl(ApiServiceHolder.getInstance().getService(MyCoursesFetcher::class.java))
        viewModel = MyCoursesViewModelFactory.newInstance(repository, account, MyCourseDependImpl)
    }

    @After
    fun tearDown() {
        viewModel.onCleared()
        ServiceLocator.remove(AccountDepend::class.java, MyCourseBackend.account)
        BackendServer.stop()
    }

    private fun awaitRequests(count: Int) {
        TestNetworkProvider.idleUntil {
            BackendServer.requests("/ev/mine/v2/mybanke_list/").size >= count && viewModel.isLoading.value == false
        }
    }

    @Test
    fun loadsTheCoursesAndRefreshesThemWhenTheStartAsks() {
        awaitRequests(1)
        val items = viewModel.data.value!!.second
        assertTrue(items[0] is CourseLabelViewItem)
        assertTrue(items.any { it is CourseLivingViewItem })
        assertEquals(NoMoreViewItem, items.last())
        assertEquals(3, viewModel.userCoinCount.value)
        // a course's row, bound by its holder, stands its two teachers side by side, each name beside its avatar
        val context = ApplicationProvider.getApplicationContext<Context>()
        initFresco()
        val card = Gson().fromJson("""{"banke_id": "b-2", "title": "Reading", "label": "", "date": "May 2", "task_style": 2, "banke_type": 1,
            "teacher_list": [{"name": "Ann", "teacher_type": 1}, {"name": "Bo", "teacher_type": 2}]}""", BankeCard::class.java)
            .apply { bankeStatusForTea = "unfinished" } // as the view model marks the cards it lists
        val row = LayoutInflater.from(context).inflate(R.layout.item_course_info2, FrameLayout(context), false)
        CourseInfo2ViewItem(card).bindViewHolder(CourseInfo2ViewHolderFactory().createViewHolder(row))
        row.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.UNSPECIFIED)
        row.layout(0, 0, row.measuredWidth, row.measuredHeight)
        val ends = listOf(R.id.teacher1Avatar, R.id.teacher1Name, R.id.teacher1Type, R.id.teacher2Avatar, R.id.teacher2Name).map { row.findViewById<View>(it) }
        assertTrue(ends.zipWithNext().all { (a, b) -> a.visibility == View.VISIBLE && b.left >= a.right })
        // a live course's row, on the card's white, stands the on-air icon, the lesson and the enter button (on a ground
        // of its own) in one line; the list's ground keeps the section label's words readable
        val live = Gson().fromJson("""{"banke_id": "b-1", "recent_live_info": {"living_now": true, "text": "Lesson 3"}}""", BankeCard::class.java)
            .apply { bankeStatusForTea = "unfinished" }
        val liveRow = LayoutInflater.from(context).inflate(R.layout.item_course_living, FrameLayout(context), false)
        CourseLivingViewItem(live).bindViewHolder(CourseLiveViewHolderFactory().createViewHolder(liveRow))
        liveRow.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.UNSPECIFIED)
        liveRow.layout(0, 0, liveRow.measuredWidth, liveRow.measuredHeight)
        val (icon, lesson, enter) = listOf(R.id.livingIcon, R.id.keci, R.id.enter_button).map { liveRow.findViewById<View>(it) }
        assertTrue(icon.right <= lesson.left && lesson.right <= enter.left && icon.bottom > lesson.top && enter.top < lesson.bottom)
        assertTrue(textContrast(enter as TextView) > 3)
        val label = LayoutInflater.from(context).inflate(R.layout.item_label, FrameLayout(context), false)
        CourseLabelViewItem(R.string.uncompleted).bindViewHolder(CourseLabelViewHolderFactory().createViewHolder(label))
        assertTrue(textContrast(label.findViewById(R.id.title_label), View(context).apply { background = context.getDrawable(R.drawable.course_layout_bg) }) > 3)
        val first = BackendServer.requests("/ev/mine/v2/mybanke_list/").single()
        assertEquals("POST", first.method)
        assertEquals("0", first.fields["offset"])

        shadowOf(Looper.getMainLooper()).idleFor(2, TimeUnit.SECONDS)
        MyCourseDependsHolder.get().courseManager.refresh()
        awaitRequests(2)
        assertEquals(2, BackendServer.requests("/ev/mine/v2/mybanke_list/").size)
    }
    /** the main screen's live check (StudyApi) gets the backend's live-tab info, the tab's word and the bubble's */
    @Test
    fun liveTabInfoComesFromTheBackend() {
        val info = MyCourseApiImpl().getLiveTabInfo().subscribeOn(Schedulers.io()).blockingGet().liveTabInfo!!
        assertEquals(listOf("Live", "Maths is on now"), listOf(info.tabInfo, info.bubbleMessage))
    }

    /** the live-lesson fragment a screen hosts (an exam's wait screen) asks for its keci's live lessons and reminds of the live one */
    @Test
    fun liveKeciFragmentRemindsOfTheLiveLesson() {
        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        MyCourseDependImpl.showFragment(activity.supportFragmentManager, "k-3")
        val remind = { activity.supportFragmentManager.findFragmentByTag("live_keci_fragment")?.childFragmentManager?.findFragmentByTag(LiveKeciRemindDialog.F_TAG) }
        TestNetworkProvider.idleUntil { remind() != null }
        assertEquals("Fractions", (remind() as LiveKeciRemindDialog).keshi.keshiName)
        assertEquals("k-3", BackendServer.requests("/ev/mine/v1/live_keci_list/").single().fields["keci_id"])
    }

    /** the re-enrol header (an activity card) shows its picture across its row, as high as the picture's ratio gives */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    fun repurchaseHeaderPictureTakesItsRatio() {
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        initFresco()
        val picture = File(activity.cacheDir, "header.png").apply {
            outputStream().use { Bitmap.createBitmap(300, 100, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, it) }
        }
        val row = LayoutInflater.from(activity).inflate(R.layout.item_repurchase_header, FrameLayout(activity), false)
        activity.setContentView(row)
        RepurchaseHeaderViewItem(Uri.fromFile(picture).toString(), "//course/detail")
            .bindViewHolder(RepurchaseHeaderViewHolderFactory().createViewHolder(row))
        val header = row.findViewById<View>(R.id.mycourse_linkpurchase_header)
        SellBackend.waitUntil { header.height > 0 && header.height == row.width / 3 }
        assertTrue(row.width > 0)
        assertEquals(listOf(row.width, row.width / 3), listOf(header.width, header.height))
    }

    /** a course with one teacher and two tutors shows the first two of them side by side, on both kinds of card */
    @Test
    fun cardWithOneTeacherAndTwoTutorsShowsTwoOfThem() {
        val context = ApplicationProvider.getApplicationContext<Context>()
        initFresco()
        val card = Gson().fromJson("""{"banke_id": "b-2", "title": "Reading", "label": "", "date": "May 2", "task_style": 2, "banke_type": 1,
            "teacher_list": [{"name": "Ann", "teacher_type": 1}, {"name": "Bo", "teacher_type": 2}, {"name": "Cy", "teacher_type": 2}]}""", BankeCard::class.java)
            .apply { bankeStatusForTea = "unfinished" }
        val row = LayoutInflater.from(context).inflate(R.layout.item_course_info, FrameLayout(context), false)
        CourseInfoViewItem(card).bindViewHolder(CourseInfoViewHolderFactory().createViewHolder(row))
        val row2 = LayoutInflater.from(context).inflate(R.layout.item_course_info2, FrameLayout(context), false)
        CourseInfo2ViewItem(card).bindViewHolder(CourseInfo2ViewHolderFactory().createViewHolder(row2))
        for (r in listOf(row, row2)) {
            assertEquals(listOf("Ann", "Bo"), listOf(R.id.teacher1Name, R.id.teacher2Name).map { r.findViewById<TextView>(it).text.toString() })
        }
    }

    /** the course host opens the study task it is given as the task's row does: a done practice opens its report */
    @Test
    fun courseHostOpensTheGivenTask() {
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        val task = Gson().fromJson("""{"study_task_type": 14, "task_name": "Practice", "interactive_task": {"homework_id": "h-7",
            "bind_keshi_id": "s-1", "homework_status": 3, "user_homework_info": {"user_homework_status": 2}}}""", StudyTask::class.java)
        shadowOf(Looper.getMainLooper()).idleFor(1, TimeUnit.SECONDS)
        MyCourseDependImpl.openTask(activity, task)
        val opened = shadowOf(activity).nextStartedActivity
        assertEquals(InteractiveReportActivity::class.java.name, opened.component!!.className)
        assertEquals(listOf("h-7", "s-1"), listOf(opened.getStringExtra("examination_id"), opened.getStringExtra("keshi_id")))
    }
}
